/*
 * Click action for one entry: stores its name as the shared selection and sets the
 * dialog-visibility state to false.
 */
package com.rennenix.app

import androidx.compose.runtime.MutableState

class SalvavidaSelectHandler(
    private val name: String,
    private val selectedSalvavidaName: MutableState<String>,
    private val showSalvavidaDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedSalvavidaName.value = name
        showSalvavidaDialog.value = false
    }
}
