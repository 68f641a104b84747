/*
 * Renders an onboarding card about connecting at boot and runs the setup chain that follows it.
 * Content reads isTv to pick the body text and button label, draws one bulleted row per entry in
 * steps, and wires the button to dismissGuideAndRequestVpn. That method clears showBootGuide, then
 * calls requestVpnPerm on the activity with requestBatteryOptimizationExemption as its callback,
 * which may open the system battery-optimization dialog and then sets bootConnect to true. The
 * MutableState holders come from the caller, so every write here is seen wherever those holders
 * are read.
 */
package com.rennenix.app

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Card that explains how to enable connecting on boot and lets the user start the setup.
class ConfigOnboardingContent(
    private val activity: ConfigActivity,
    private val isTv: MutableState<Boolean>,
    private val steps: List<String>,
    private val showBootGuide: MutableState<Boolean>,
    private val bootConnect: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // Reading isTv.value here subscribes this composable, so a change to isTv recomposes the
        // card with the other text and button label.
        val bodyText = if (isTv.value) {
            "Para TV solo necesitás activar VPN siempre activa:"
        } else {
            "Para que funcione correctamente en tu dispositivo:"
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFF130F20))
                .border(1.dp, Color(0xFF7C6FF7).copy(alpha = 0.3f), RoundedCornerShape(20.dp))
                .padding(24.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    "Conectar al iniciar",
                    color = Color(0xFFDDD9FF),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Text(
                    bodyText,
                    color = Color(0xFF7B77A8),
                    fontSize = 13.sp
                )
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // An empty steps list draws no rows, and the title, body and button still
                    // show.
                    steps.forEach { step ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // A 6.dp dot shifted down 6.dp is centred at 9.dp, half the 18.sp line
                            // height of the step text when font scale is 1, so it lines up with
                            // the text's first line.
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .offset(y = 6.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFF6C5CE7))
                            )
                            Text(
                                step,
                                color = Color(0xFFB8B4D8),
                                fontSize = 12.sp,
                                lineHeight = 18.sp
                            )
                        }
                    }
                }
                val buttonLabel = if (isTv.value) "Entendido" else "Entendido, configurar →"
                // The lambda is keyed only on activity, so it is reused across recompositions. It
                // captures the state holders rather than their values, so it reads isTv and
                // bootConnect when clicked.
                val onConfirm = remember(activity) {
                    { dismissGuideAndRequestVpn(activity, showBootGuide, isTv, bootConnect) }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFF6C5CE7))
                        .clickable(onClick = onConfirm)
                        .padding(12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        buttonLabel,
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun dismissGuideAndRequestVpn(
            activity: ConfigActivity,
            showBootGuide: MutableState<Boolean>,
            isTv: MutableState<Boolean>,
            bootConnect: MutableState<Boolean>
        ) {
            // The guide flag is cleared before the permission request starts, so it is already
            // false whatever the VPN permission flow does next.
            showBootGuide.value = false
            activity.requestVpnPerm { requestBatteryOptimizationExemption(activity, isTv, bootConnect) }
        }

        // On non-TV devices, asks to be exempted from battery optimizations before enabling boot connect.
        @JvmStatic
        fun requestBatteryOptimizationExemption(
            activity: ConfigActivity,
            isTv: MutableState<Boolean>,
            bootConnect: MutableState<Boolean>
        ) {
            // TV devices skip the exemption prompt. The API check is needed because
            // isIgnoringBatteryOptimizations and this settings action exist only from API 23.
            if (!isTv.value && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val powerManager = activity.getSystemService(PowerManager::class.java)
                // Comparing with != true makes a null PowerManager count the same as not exempt,
                // so the request is still sent.
                if (powerManager?.isIgnoringBatteryOptimizations(activity.packageName) != true) {
                    activity.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                        data = Uri.parse("package:${activity.packageName}")
                    })
                }
            }
            // startActivity does not wait for the user's answer, so on a phone bootConnect turns
            // true right after the dialog opens, whether or not the exemption is granted.
            bootConnect.value = true
        }
    }
}
