/*
 * Draws one selectable row of a country list shown in a lazy list. Each row reads a (code, name)
 * pair by index and keeps its own focus flag. Clicking the row, or releasing Enter or the D-pad
 * centre key on it, makes the same three writes to state shared with the caller: it sets the
 * selected code, sets showCountryPicker to false and clears statusMsg. Background and text colour
 * depend first on focus, then on whether the row is selected, and the selected row also shows a
 * check badge.
 */
package com.rennenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The three MutableState fields belong to the caller, so a write from one row recomposes every row
 * that reads selectedCountry.
 */
internal class CountryItemContent(
    private val items: List<*>,
    private val accentColor: Color,
    private val borderColor: Color,
    private val selectedCountry: MutableState<String>,
    private val showCountryPicker: MutableState<Boolean>,
    private val statusMsg: MutableState<String>,
    private val activeText: Color,
    private val textColor: Color,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Each item is a (country code, display name) pair
        val flagInfo = items[index] as Pair<*, *>
        val code = flagInfo.first as String
        val name = flagInfo.second as String
        // remember ties this flag to this item's composition, so each row tracks its own focus
        // rather than sharing one flag.
        val isFocusedState = remember { mutableStateOf(false) }

        // Order matters here: background comes before padding so the colour fills the padded area,
        // and onFocusChanged sits before focusable so it sees that node's focus changes.
        val itemModifier = Modifier
            .fillMaxWidth()
            .background(
                when {
                    isFocusedState.value -> Color.White
                    selectedCountry.value == code -> accentColor.copy(alpha = 0.2f)
                    else -> Color.Transparent
                }
            )
            .onFocusChanged { isFocusedState.value = it.isFocused }
            .focusable()
            .clickable {
                selectedCountry.value = code
                showCountryPicker.value = false
                statusMsg.value = ""
            }
            .onKeyEvent { keyEvent ->
                if (keyEvent.type == KeyEventType.KeyUp &&
                    (keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter)
                ) {
                    selectedCountry.value = code
                    showCountryPicker.value = false
                    // The empty string clears any status message as soon as a country is chosen,
                    // exactly as the click path does.
                    statusMsg.value = ""
                    true
                } else false
            }
            .padding(horizontal = 20.dp, vertical = 16.dp)

        Row(
            modifier = itemModifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = name,
                color = when {
                    // This keeps the same priority as the background, so text turns black on the
                    // white focused row.
                    isFocusedState.value -> Color.Black
                    selectedCountry.value == code -> activeText
                    else -> textColor
                },
                fontSize = 15.sp
            )
            // The badge appears on every row whose code equals selectedCountry.
            if (selectedCountry.value == code) {
                Box(
                    modifier = Modifier.size(20.dp).clip(CircleShape).background(accentColor),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "✓", color = Color.White, fontSize = 11.sp)
                }
            }
        }
        // Drawn after every row, including the last.
        HorizontalDivider(thickness = 0.5.dp, color = borderColor)
    }
}
