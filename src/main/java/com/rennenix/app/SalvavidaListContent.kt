/*
 * Draws a rounded dark panel holding a header and a lazily built list of server names.
 * SalvavidaListContent lays out the panel and header, then hands the names, colours and both
 * MutableState values to salvavidaItems. salvavidaItems emits one row per name through
 * SalvavidaItemContent, passing the shared states on unchanged.
 */
package com.rennenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Emits exactly list.size rows. Row i builds a fresh SalvavidaItemContent from the same arguments
 * and runs it in this item scope with index i.
 */
private fun LazyListScope.salvavidaItems(
    list: List<String>,
    accentColor: Color,
    borderColor: Color,
    selectedSalvavidaName: MutableState<String>,
    showSalvavidaDialog: MutableState<Boolean>,
    activeText: Color,
    textColor: Color
) {
    // With key null, rows are keyed by position, so reordering the list rebinds row state by
    // index. Through NullItemKey, every row's content type resolves to null.
    items(
        count = list.size,
        key = null,
        contentType = ItemContentTypeMapper(NullItemKey(), list),
        itemContent = { index ->
            SalvavidaItemContent(list, accentColor, borderColor, selectedSalvavidaName, showSalvavidaDialog, activeText, textColor).invoke(this, index)
        }
    )
}

@Composable
internal fun SalvavidaListContent(
    accentColor: Color,
    svNames: List<String>,
    textColor: Color,
    borderColor: Color,
    selectedSalvavidaName: MutableState<String>,
    showSalvavidaDialog: MutableState<Boolean>,
    activeText: Color
) {
    // The panel takes 70% of the available height, for example 560 of 800 px. Clip comes before
    // background so the fill follows the 24 dp corners, and the border reuses that shape with the
    // accent colour at alpha 0.25.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.7f)
            .clip(RoundedCornerShape(24.dp))
            .background(Color(0xFF130F20))
            .border(1.dp, accentColor.copy(alpha = 0.25f), RoundedCornerShape(24.dp))
    ) {
        Column {
            // Background is applied before padding, so the 40%-alpha tint also covers the 20 dp
            // padded area around the title.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF3D1A8F).copy(alpha = 0.4f)).padding(20.dp)
            ) {
                Text(text = "Elegí un servidor", color = textColor, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            }
            // LazyColumn composes only the visible rows and scrolls within the height the header
            // leaves free.
            LazyColumn {
                salvavidaItems(svNames, accentColor, borderColor, selectedSalvavidaName, showSalvavidaDialog, activeText, textColor)
            }
        }
    }
}
