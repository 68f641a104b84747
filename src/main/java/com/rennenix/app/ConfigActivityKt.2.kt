@file:JvmName("ConfigActivityKt")

package com.rennenix.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

// Private callback helpers used by the phone configuration screen: they read and write toggle state,
// forward focus changes, and invoke the supplied change and click handlers.

private fun ignoreBooleanChange(value: Boolean) {
}

/**
 * Accepts the event and does nothing with it.
 */
private fun ignoreUnit() {
}

private fun notifyTrue(onChange: (Boolean) -> Unit) {
    // Always reports true, whatever the current value is.
    onChange(true)
}

private fun runFirstAction(action: () -> Unit) {
    action()
}

private fun notifyFalse(onChange: (Boolean) -> Unit) {
    onChange(false)
}

private fun runSecondAction(action: () -> Unit) {
    action()
}

/**
 * Reading value during composition subscribes the caller, so writes through writeToggle1 recompose
 * it.
 */
private fun readToggle1(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle1(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle1OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // The state mirrors focus: it becomes true on gaining focus and false as soon as focus leaves,
    // overwriting any earlier value.
    writeToggle1(state, focusState.isFocused)
}

// Steps the value down, never below 1.
private fun notifyDecremented(onChange: (Int) -> Unit, value: Int) {
    // For example, 5 gives 4, 1 stays 1, and 0 or any negative input comes back as 1.
    onChange(Math.max(1, value - 1))
}

private fun readToggle2(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle2OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle2(state, focusState.isFocused)
}

// Steps the value up, never above 3600.
private fun notifyIncremented(onChange: (Int) -> Unit, value: Int) {
    // Clamps to at most 3600 after stepping: 3599 gives 3600, 3600 stays 3600, and 5000 comes back
    // as 3600 rather than 5001.
    onChange(Math.min(3600, value + 1))
}

private fun readToggle3(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle3(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle3OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle3(state, focusState.isFocused)
}

private fun notifyInverted(onChange: (Boolean) -> Unit, value: Boolean) {
    // Reports the opposite of the value passed in, so callers must pass the value from before the
    // toggle, not the new one.
    onChange(!value)
}

private fun readToggle4(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle4(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle4OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle4(state, focusState.isFocused)
}

private fun runIfTrue(enabled: Boolean, action: () -> Unit) {
    // When enabled is false the action is dropped and the caller gets no sign of it.
    if (enabled) {
        action()
    }
}

private fun readToggle5(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle5(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle5OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle5(state, focusState.isFocused)
}

private fun notifyText(onChange: (String) -> Unit, text: String) {
    onChange(text)
}

private fun readToggle6(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle6(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle6OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle6(state, focusState.isFocused)
}

private fun runThirdAction(action: () -> Unit) {
    action()
}

private fun readToggle7(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle7(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle7OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle7(state, focusState.isFocused)
}

private fun runFourthAction(action: () -> Unit) {
    action()
}

private fun readToggle8(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle8(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle8OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle8(state, focusState.isFocused)
}

private fun runFifthAction(action: () -> Unit) {
    action()
}

private fun readToggle9(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle9(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle9OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle9(state, focusState.isFocused)
}

private fun notifyProfileId(onSelect: (String) -> Unit, profile: ManualProfile) {
    // Only the id is forwarded, so the handler never sees the rest of the profile.
    onSelect(profile.id)
}

private fun readToggle10(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle10(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle10OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle10(state, focusState.isFocused)
}

/**
 * Forwards the whole profile rather than its id, unlike notifyProfileId.
 */
private fun notifyProfile(onSelect: (ManualProfile) -> Unit, profile: ManualProfile) {
    onSelect(profile)
}

private fun readToggle11(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle11(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle11OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle11(state, focusState.isFocused)
}

private fun notifyProfileIdAgain(onSelect: (String) -> Unit, profile: ManualProfile) {
    onSelect(profile.id)
}

private fun readToggle12(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle12(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle12OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle12(state, focusState.isFocused)
}

private fun runSixthAction(action: () -> Unit) {
    action()
}
