/*
 * Shows the "Temporizador" label, in activeText at semibold weight when useTimer is true and in
 * textDimColor at normal weight otherwise.
 */
package com.rennenix.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class FocusPillTimerLabel(
    private val useTimer: Boolean,
    private val activeText: Long,
    private val textDimColor: Long
) {
    @Composable
    fun Content(rowScope: RowScope) {
        with(rowScope) {
            Text(
                "Temporizador",
                color = Color((if (useTimer) activeText else textDimColor).toULong()),
                fontSize = 13.sp, fontWeight =
                    if (useTimer) FontWeight.SemiBold else FontWeight.Normal
            )
        }
    }
}
