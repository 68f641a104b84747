/*
 * Draws a country picker: a rounded, bordered panel at 70% of the available height, with a fixed
 * title header above a lazy list that holds one row per entry in activity.countries. Content hands
 * its constructor values to the static addCountryItems, which builds each row as a
 * CountryItemContent and invokes it with the row's item scope and index. The three MutableState
 * holders are only passed through in this file, and pickerFlag and setPickerFlag just read and
 * write a Boolean state.
 */
package com.rennenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Colour parameters are Longs turned into Color through toULong, so each must hold Compose's
 * packed Color value (as in Color.value), not a plain 0xAARRGGBB number.
 */
class CountryListContent(
    private val accentColor: Long,
    private val activity: ConfigActivity,
    private val textColor: Long,
    private val borderColor: Long,
    private val selectedCountry: MutableState<String>,
    private val showCountryPicker: MutableState<Boolean>,
    private val statusMsg: MutableState<String>,
    private val activeText: Long
) {
    @Composable
    fun Content() {
        val pickerModifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.7f)
            .clip(RoundedCornerShape(24.dp))
            .background(Color(0xFF130F20))
        // The border is added after the clip and background but uses the same 24dp shape, so its
        // outline follows the clipped corners.
        Box(
            pickerModifier.border(
                1.dp,
                Color(accentColor.toULong()).copy(alpha = 0.25f),
                RoundedCornerShape(24.dp)
            )
        ) {
            Column(verticalArrangement = Arrangement.Top) {
                // Header pegado del tope
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF3D1A8F).copy(alpha = 0.4f))
                        .padding(20.dp)
                ) {
                    Text(
                        "País VPN", color = Color(textColor.toULong()), fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Inside the Column the lazy list gets the height left under the header and
                // composes only the visible rows; with an empty country list only the header
                // shows.
                LazyColumn {
                    addCountryItems(
                        activity, textColor, accentColor, selectedCountry, showCountryPicker,
                        statusMsg, borderColor, activeText, this
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The item count is read from activity.countries each time the list content runs, and the
         * Long colours are converted again for every row.
         */
        @JvmStatic
        fun addCountryItems(
            activity: ConfigActivity,
            textColor: Long,
            accentColor: Long,
            selectedCountry: MutableState<String>,
            showCountryPicker: MutableState<Boolean>,
            statusMsg: MutableState<String>,
            borderColor: Long,
            activeText: Long,
            scope: LazyListScope
        ) {
            // One picker row per country of the activity
            scope.items(activity.countries.size) { index ->
                CountryItemContent(
                    activity.countries, Color(accentColor.toULong()), Color(borderColor.toULong()), selectedCountry,
                    showCountryPicker, statusMsg, Color(activeText.toULong()), Color(textColor.toULong())
                ).invoke(this, index)
            }
        }

        fun pickerFlag(state: MutableState<Boolean>) = state.value

        fun setPickerFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }
    }
}
