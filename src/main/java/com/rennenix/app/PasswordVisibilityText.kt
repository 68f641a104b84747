/*
 * Renders a small clickable label whose wording follows a shared Boolean state, and a click
 * inverts that state for whichever password field reads it.
 */
package com.rennenix.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Toggleable "ver" / "ocultar" label that shows or hides the password. */
internal class PasswordVisibilityText(
    private val accentColor: Color,
    private val passVisibleDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // A true value shows "ocultar" and false shows "ver"; reading the value here makes the
        // label recompose after each flip.
        val label = if (passVisibleDelegate.value) "ocultar" else "ver"

        val state = passVisibleDelegate
        // Without keys, remember keeps one lambda across recompositions, bound to the state
        // captured on first composition.
        val onClick = remember { { toggleVisibility(state) } }

        Text(
            text = label,
            color = accentColor,
            fontSize = 10.sp,
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(end = 8.dp)
        )
    }

    companion object {
        @JvmStatic
        fun toggleVisibility(state: MutableState<Boolean>) {
            flipPasswordVisibility(state = state)
        }

        private fun flipPasswordVisibility(state: MutableState<Boolean>) {
            // A click on true sets false, and vice versa.
            state.value = !state.value
        }
    }
}
