/*
 * Sets the selected country to this code, closes the country picker and clears the status message,
 * as a no-argument function object.
 */
package com.rennenix.app

import androidx.compose.runtime.MutableState

internal class CountrySelectAction(
    private val code: String,
    private val selectedCountry: MutableState<String>,
    private val showCountryPicker: MutableState<Boolean>,
    private val statusMsg: MutableState<String>
) : () -> Unit {

    override operator fun invoke() {
        selectedCountry.value = code
        showCountryPicker.value = false
        statusMsg.value = ""
    }
}
