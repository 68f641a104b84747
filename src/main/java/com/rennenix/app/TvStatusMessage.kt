/*
 * Renders a status line: the message in stateColor, preceded by a small pulsing dot when vpnState
 * is CONNECTED. Content runs inside an AnimatedContent scope and receives the message to show. The
 * dot's alpha comes from pulseA, so the dot fades as that value changes.
 */
package com.rennenix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class TvStatusMessage(
    private val vpnState: VpnState,
    private val activeText: Long,
    private val stateColor: Long,
    private val pulseA: State<Float>
) {
    @Composable
    fun Content(animatedContentScope: AnimatedContentScope, msg: String) {
        with(animatedContentScope) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // vpnState is fixed per instance, so the dot appears or disappears only when a new
                // TvStatusMessage is built.
                if (vpnState == VpnState.CONNECTED) {
                    Box(
                        Modifier.size(7.dp).clip(CircleShape).background(
                            Color(activeText.toULong())
                                .copy(alpha = pulseA.value)
                        )
                    )
                }
                Text(
                    msg, color = Color(stateColor.toULong()), fontSize = 15.sp,
                    fontWeight = FontWeight.Medium, letterSpacing = 0.5.sp
                )
            }
        }
    }
}
