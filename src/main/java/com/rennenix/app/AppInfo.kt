package com.rennenix.app

import android.graphics.drawable.Drawable

/**
 * icon is nullable, so callers must handle entries without one.
 */
data class AppInfo(
    val packageName: String,
    val label: String,
    val icon: Drawable?
)
