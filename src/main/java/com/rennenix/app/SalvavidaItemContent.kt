/*
 * Draws one selectable row of a lazy list for the name at index i: a flag from svFlag, the name,
 * and a check mark when it equals selectedSalvavidaName. Focus lives in a remembered state that
 * FocusChangeHandler updates, and a click runs SalvavidaSelectHandler, which writes the shared
 * selection and clears the dialog flag. The row reads both states, so a focus or selection change
 * recomposes it with new colors.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SalvavidaItemContent(
    private val items: List<String>,
    private val accentColor: Color,
    private val borderColor: Color,
    private val selectedSalvavidaName: MutableState<String>,
    private val showSalvavidaDialog: MutableState<Boolean>,
    private val activeText: Color,
    private val textColor: Color
) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        // i must be from 0 to items.size - 1; any other index makes the list lookup throw.
        val sv = items[i]
        val isSelected = selectedSalvavidaName.value == sv
        val isFocused = remember { mutableStateOf(false) }
        val svItemFoc = isFocused.value
        // Remembered without keys, so the same handler stays bound to this row's isFocused state
        // across recompositions.
        val focusHandler = remember { FocusChangeHandler(isFocused) }
        // Keyed on sv, so the handler is rebuilt when the row starts showing a different name.
        val selectHandler = remember(sv) { SalvavidaSelectHandler(sv, selectedSalvavidaName, showSalvavidaDialog) }
        // onFocusChanged sits before focusable so it sees that target's focus, and padding comes
        // last so the background and click area also cover the padded space.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    when {
                        // Focus beats selection: a focused row turns white even when selected,
                        // which is why the text below switches to black for the same case.
                        svItemFoc -> Color.White
                        isSelected -> accentColor.copy(alpha = 0.2f)
                        else -> Color.Transparent
                    }
                )
                .onFocusChanged(focusHandler)
                .focusable()
                .clickable(onClick = selectHandler)
                .padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(svFlag(sv), fontSize = 20.sp)
                Text(
                    text = sv,
                    color = when {
                        svItemFoc -> Color.Black
                        isSelected -> activeText
                        else -> textColor
                    },
                    fontSize = 15.sp
                )
            }
            // Only the selected row gets the check mark, so other rows hold just the flag-and-name
            // group.
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(accentColor),
                    contentAlignment = Alignment.Center
                ) {
                    Text("✓", color = Color.White, fontSize = 11.sp)
                }
            }
        }
        // The divider is emitted in the same item after the row, so every item ends with a line,
        // the last one included.
        HorizontalDivider(thickness = 0.5.dp, color = borderColor)
    }
}
