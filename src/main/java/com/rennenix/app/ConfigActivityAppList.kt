/*
 * Draws an app picker panel in Compose: Content builds a rounded, bordered sheet with a header and
 * a lazy list that populateAppList fills with one row per app. The selected package, the "no app"
 * flag and picker visibility live in MutableState objects supplied by the caller. Rows read these
 * states to decide their highlight and write them when tapped, so recomposition updates the
 * highlight and the caller sees the picker close. Colors reach the companion as raw Long bits and
 * are rebuilt there with Color(ULong).
 */
package com.rennenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Keeps no state of its own, so each Content call reflects whatever the shared states currently
 * hold.
 */
class ConfigActivityAppList(
    private val accentColor: Color,
    private val installedApps: List<AppInfo>,
    private val textColor: Color,
    private val borderColor: Color,
    private val selectedApp: MutableState<String?>,
    private val noApp: MutableState<Boolean>,
    private val showAppPicker: MutableState<Boolean>,
    private val activeText: Color
) {
    companion object {
        /**
         * Reads the noApp flag; while it is true, no row counts as selected, whatever selectedApp
         * holds.
         */
        private fun isNoAppChecked(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        private fun setNoAppChecked(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        // One row per installed app; tapping a row selects it and closes the picker.
        @JvmStatic
        fun populateAppList(
            apps: List<AppInfo>,
            accentColor: Long,
            textColor: Long,
            selectedApp: MutableState<String?>,
            noApp: MutableState<Boolean>,
            showAppPicker: MutableState<Boolean>,
            borderColor: Long,
            activeText: Long,
            listScope: LazyListScope
        ) {
            // Rows are keyed by position because key is null. A row is highlighted only if its
            // packageName equals selectedApp and noApp is false. For example, selectedApp "com.a"
            // with noApp true highlights nothing.
            listScope.items(
                count = apps.size,
                key = null,
                itemContent = { index: Int ->
                    val app = apps[index]
                    val isSelected = app.packageName == selectedApp.value && !isNoAppChecked(noApp)
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                if (isSelected) Color(accentColor.toULong())
                                    .copy(alpha = 0.13f) else Color.Transparent
                            )
                            .border(
                                0.5.dp,
                                Color(borderColor.toULong()).copy(alpha = 0.15f)
                            )
                            .clickable {
                                // Choosing an app stores its package name first.
                                selectedApp.value = app.packageName
                                // Clears noApp so the row just tapped satisfies the highlight
                                // rule.
                                setNoAppChecked(noApp, false)
                                // Hides the picker last; the caller's state drives whether this
                                // panel stays shown.
                                showAppPicker.value = false
                            }
                            .padding(
                                horizontal = 18.dp,
                                vertical = 12.dp
                            ),
                        contentAlignment = Alignment.CenterStart
                    ) { Text(text = app.label, color = Color((if (isSelected) accentColor else activeText).toULong()), fontSize = 14.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal, fontFamily = FontFamily.SansSerif) }
                }
            )
        }
    }

    @Composable
    fun Content() {
        // Takes 80% of the incoming maximum height. Clipping comes before background, so the fill
        // follows the 24dp corners, and the border uses the same shape.
        val modifier: Modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
            .clip(RoundedCornerShape(24.dp))
            .background(Color(0xFF130F20))
            .border(
                1.dp,
                accentColor.copy(alpha = 0.25f),
                RoundedCornerShape(24.dp)
            )
        Box(
            modifier = modifier
        ) {
            Column {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF3D1A8F).copy(alpha = 0.4f))
                        .padding(20.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(text = "Elegí una app", color = textColor, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                }

                // Composes only the rows currently visible.
                LazyColumn {
                    // Color.value is a ULong of raw bits. toLong reinterprets those bits, and
                    // populateAppList's toULong restores them unchanged, so the colors survive the
                    // round trip. this is the LazyColumn's LazyListScope.
                    populateAppList(
                        installedApps,
                        accentColor.value.toLong(),
                        textColor.value.toLong(),
                        selectedApp = selectedApp,
                        noApp,
                        showAppPicker,
                        borderColor.value.toLong(),
                        activeText.value.toLong(),
                        this
                    )
                }
            }
        }
    }
}
