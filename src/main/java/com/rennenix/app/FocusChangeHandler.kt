/*
 * Copies a modifier's focus state into a shared Boolean, true only while focused.
 */
package com.rennenix.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class FocusChangeHandler(
    private val svItemFoc: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        svItemFoc.value = it.isFocused
    }
}
