/*
 * Callback that copies a focus event's isFocused flag into a shared boolean state on every focus
 * change.
 */
package com.rennenix.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusItemCallback(
    private val itemFocused: MutableState<Boolean>
) : (FocusState) -> Unit {

    override fun invoke(
        focusState: FocusState
    ) {
        itemFocused.value = focusState.isFocused
    }
}
