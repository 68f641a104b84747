/*
 * Renders one row of a lazy app picker from the item at the given index, and compares its package
 * name with the shared selectedApp state to choose the tint, label color and check mark. The
 * caller owns the three MutableState holders. A click writes all three, so the list and the
 * picker's visibility update on the next recomposition. Each icon is turned into an ImageBitmap
 * once per package name before it is drawn.
 */
package com.rennenix.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A single row of the app picker: the app's icon, its label and, for the
 * selected app, a check mark. Clicking a row selects that app and closes the picker.
 */
class AppItemContent(
    private val items: List<AppInfo>,
    private val accentColor: Color,
    private val borderColor: Color,
    private val selectedApp: MutableState<String?>,
    private val noApp: MutableState<Boolean>,
    private val showAppPicker: MutableState<Boolean>,
    private val activeText: Color,
    private val textColor: Color,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this throws.
        val app = items[index]
        // A null selectedApp never matches, so no row is marked until an app is chosen.
        val selected = app.packageName == selectedApp.value
        // Each row keeps its own focus flag across recompositions.
        var isFocused by remember { mutableStateOf(false) }
        // onFocusChanged sits before focusable so that it sees that modifier's focus changes. The
        // padding comes last, so the background and the click area cover the padded edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(when {
                    // Focus wins over selection, so a focused selected row shows white rather than
                    // the accent tint.
                    isFocused -> Color.White
                    selected -> accentColor.copy(alpha = 0.15f)
                    else -> Color.Transparent
                })
                .onFocusChanged { isFocused = it.isFocused }
                .focusable()
                .clickable {
                    // One click selects the app, clears the noApp flag and closes the picker.
                    selectedApp.value = app.packageName
                    noApp.value = false
                    showAppPicker.value = false
                }
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Show the app's icon when it has one; otherwise the row has no icon.
            val icon = app.icon
            if (icon != null) {
                // Keyed on packageName, so the conversion runs again only when this row shows a
                // different app.
                val bitmap = remember(app.packageName) {
                    // Convert to a 48x48 ARGB bitmap once and cache it.
                    val drawable = icon
                    val b = if (drawable is BitmapDrawable) {
                        // A BitmapDrawable may hold a null bitmap; requireNotNull then throws
                        // IllegalArgumentException with this message.
                        val source = requireNotNull(drawable.bitmap) { "bitmap is null" }
                        // A 96x96 source is scaled down with filtering to 48x48; a source that is
                        // already 48x48 is used directly.
                        if (source.width == 48 && source.height == 48) source
                        else Bitmap.createScaledBitmap(source, 48, 48, true)
                    } else {
                        // The original bounds are saved because setBounds changes the drawable
                        // itself, and they are restored after drawing.
                        val bounds = drawable.bounds
                        val left = bounds.left
                        val top = bounds.top
                        val right = bounds.right
                        val bottom = bounds.bottom
                        val bmp = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
                        // Setting the bounds to the bitmap's size makes the drawing fill all 48x48
                        // pixels.
                        drawable.setBounds(0, 0, 48, 48)
                        drawable.draw(Canvas(bmp))
                        drawable.setBounds(left, top, right, bottom)
                        bmp
                    }
                    b.asImageBitmap()
                }
                // The 48-pixel bitmap is shown at 32dp.
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                )
            }
            // weight(1f) takes the remaining width, which pushes the check mark to the right edge.
            Text(
                text = app.label,
                color = if (selected) activeText else textColor,
                fontSize = 14.sp,
                modifier = Modifier.weight(1f),
            )
            if (selected) {
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(accentColor),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("✓", color = Color.White, fontSize = 11.sp)
                }
            }
        }
        // The divider sits outside the Row, so it follows every row and is neither tinted nor
        // clickable.
        HorizontalDivider(thickness = 0.5.dp, color = borderColor)
    }
}
