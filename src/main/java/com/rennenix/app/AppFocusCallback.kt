/*
 * Copies a focus target's state into the shared Boolean: true while focused, false otherwise.
 */
package com.rennenix.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class AppFocusCallback(private val appFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        appFocused.value = it.isFocused
    }
}
