/*
 * A click action that stores the chosen app's package name, clears the no-app flag and closes the
 * app picker, all through shared Compose states.
 */
package com.rennenix.app

import androidx.compose.runtime.MutableState

internal class SelectAppAction(private val app: AppInfo, private val selectedApp: MutableState<String>, private val noApp: MutableState<Boolean>, private val showAppPicker: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        selectedApp.value = app.packageName
        noApp.value = false
        showAppPicker.value = false
    }
}
