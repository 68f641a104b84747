package com.rennenix.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState

// Restarts the config screen with the captured arguments and the updated changed flags.
private fun PhoneConfigScreen_qNsp7q0_lambda_153(items: List<Any>, text: String, action: () -> Unit, flag: Boolean, action2: () -> Unit, action3: () -> Unit, text2: String, items2: List<Any>, flag2: Boolean, callback: Function1<*, Unit>, flag3: Boolean, callback2: Function1<*, Unit>, focusRequester: FocusRequester, count: Int, callback3: Function1<*, Unit>, flag4: Boolean, callback4: Function1<*, Unit>, text3: String, flag5: Boolean, action4: () -> Unit, text4: String, callback5: Function1<*, Unit>, flag6: Boolean, action5: () -> Unit, color: Long, color2: Long, color3: Long, color4: Long, color5: Long, color6: Long, color7: Long, color8: Long, color9: Long, text5: String, callback6: Function1<*, Unit>, items3: List<Any>, text6: String, callback7: Function1<*, Unit>, action6: () -> Unit, callback8: Function1<*, Unit>, callback9: Function1<*, Unit>, text7: String, action7: () -> Unit, changed: Int, changed1: Int, changed2: Int, changed3: Int, changed4: Int, defaults: Int, defaults1: Int, composer: Composer?, force: Int) {
    // Setting the lowest bit of the first changed word asks Compose to recompose this call even if
    // its arguments look unchanged. The other four words only pass through updateChangedFlags. The
    // composer goes ahead of the flag words because PhoneConfigScreen_qNsp7q0 takes it in that
    // position. The force argument is not forwarded.
    return PhoneConfigScreen_qNsp7q0(items, text, action, flag, action2, action3, text2, items2, flag2, callback, flag3, callback2, focusRequester, count, callback3, flag4, callback4, text3, flag5, action4, text4, callback5, flag6, action5, color, color2, color3, color4, color5, color6, color7, color8, color9, text5, callback6, items3, text6, callback7, action6, callback8, callback9, text7, action7, composer, updateChangedFlags(changed or 1), updateChangedFlags(changed1), updateChangedFlags(changed2), updateChangedFlags(changed3), updateChangedFlags(changed4), defaults, defaults1)
}

public fun madeLambda1(scope: RowScope, flag: Boolean, action: () -> Unit, color: Long, color2: Long, color3: Long, color4: Long, color5: Long, focusRequester: FocusRequester, content: @Composable () -> Unit, changed: Int, defaults: Int, composer: Composer?, force: Int) {
    // Everything, including the changed and defaults words, passes through unaltered, unlike the
    // restart above.
    return FocusPill_aETHJOU_lambda_10(scope, flag, action, color, color2, color3, color4, color5, focusRequester, content, changed, defaults, composer, force)
}

// Event handlers delegating to the lambdas of the config screen and the focus pill.
public fun onConfigValueChanged(callback: Function1<*, Unit>) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_128_lambda_127_lambda_103_lambda_100_lambda_99(callback)
}

public fun onFieldFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    // Each focus handler below has the same signature but targets a different nested lambda, so
    // swapping two of them would run one field's focus logic for another.
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_139_lambda_138_lambda_134_lambda_133(state, focusState)
}

public fun onToggleChanged(action: () -> Unit) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_95_lambda_94(action)
}

public fun onIndexSelected(callback: (Int) -> Unit, index: Int) {
    // The index reaches the callback unchecked, so any range rule has to hold at the call site or
    // inside the lambda.
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_128_lambda_127_lambda_126_lambda_125_lambda_123_lambda_122(callback, index)
}

public fun onSwitchToggled(action: () -> Unit) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_128_lambda_127_lambda_103_lambda_102_lambda_101(action)
}

public fun onOptionToggled(action: () -> Unit) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_128_lambda_127_lambda_108_lambda_107_lambda_106(action)
}

public fun onProfileFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_88_lambda_87_lambda_86_lambda_66_lambda_65(state, focusState)
}

public fun setFocusOrder(focusRequester: FocusRequester, focusProperties: FocusProperties) {
    // This only forwards the requester and properties; what focus order results is decided by
    // FocusPill_aETHJOU_lambda_4_lambda_3.
    return FocusPill_aETHJOU_lambda_4_lambda_3(focusRequester, focusProperties)
}

public fun onPillFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_93_lambda_92(state, focusState)
}

public fun onNameFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_29_lambda_28_lambda_23_lambda_22(state, focusState)
}

public fun onSecondaryFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_88_lambda_87_lambda_86_lambda_74_lambda_73(state, focusState)
}

public fun onEnabledChanged(action: () -> Unit) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_54_lambda_53(action)
}

public fun onFlagChanged(flag: Boolean) {
    // No callback is passed here, so the flag can only reach whatever that lambda itself captures.
    return PhoneConfigScreen_qNsp7q0_lambda_12_lambda_11(flag)
}

public fun onSliderFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_128_lambda_127_lambda_126_lambda_125_lambda_113_lambda_112(state, focusState)
}

public fun onTextValueChanged(callback: (String) -> Unit, text: String) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_29_lambda_28_lambda_25_lambda_24(callback, text)
}

public fun onPillSelected(action: () -> Unit) {
    return FocusPill_aETHJOU_lambda_8_lambda_7(action)
}

public fun onCheckedChanged(callback: (Boolean) -> Unit, checked: Boolean) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_139_lambda_138_lambda_136_lambda_135(callback, checked)
}

public fun onDropdownFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_52_lambda_51(state, focusState)
}

public fun onProfileChanged(callback: (ManualProfile) -> Unit, manualProfile: ManualProfile) {
    // onProfileChanged and onProfileSelected2 both take a ManualProfile callback but lead to
    // different lambdas, so they are not interchangeable.
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_88_lambda_87_lambda_86_lambda_68_lambda_67(callback, manualProfile)
}

public fun onFocusRequestChanged(state: MutableState<Boolean>, focusState: FocusState) {
    // This belongs to the focus pill, not the config screen, despite sharing the focus handler
    // signature.
    return FocusPill_aETHJOU_lambda_6_lambda_5(state, focusState)
}

public fun onTimeFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_43_lambda_42(state, focusState)
}

public fun onProfileSelected2(callback: (ManualProfile) -> Unit, manualProfile: ManualProfile) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_88_lambda_87_lambda_86_lambda_76_lambda_75(callback, manualProfile)
}

public fun onActionTriggered(action: () -> Unit) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_36_lambda_35(action)
}

public fun onSpeedFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return PhoneConfigScreen_qNsp7q0_lambda_152_lambda_151_lambda_98_lambda_97_lambda_88_lambda_87_lambda_86_lambda_82_lambda_81(state, focusState)
}
