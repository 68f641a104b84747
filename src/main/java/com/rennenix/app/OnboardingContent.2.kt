package com.rennenix.app

import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentKt
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.AnimationSpecKt
import androidx.compose.animation.core.EasingKt
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransitionKt
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.CanvasKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text2.input.internal.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.SnapshotIntStateKt
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.OffsetKt
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import outline.LayoutOutlines

class OnboardingContent(private val isTV: Boolean, private val prefs: SharedPreferences, private val activity: OnboardingActivity) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    @Composable
@ComposableTarget(applier = "androidx.compose.ui.UiComposable")
override fun invoke(composer: Composer, changed: Int) {
    // When the low two bits of changed equal 2 and the composer is skipping, the whole body is
    // skipped with skipToGroupEnd; any other value recomposes everything below.
    if ((changed and 3) != 2 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-979812659, changed, -1, "com.rennenix.app.OnboardingActivity.onCreate.<anonymous> (OnboardingActivity.kt:67)")
        }
        composer.startReplaceGroup(487722360)
        // The page index starts at 0 on first composition and survives recompositions. It is read
        // by the effect, the pages and AnimatedContent.
        var pageValue = composer.rememberedValue()
        if (pageValue == Composer.Empty) {
            pageValue = SnapshotIntStateKt.mutableIntStateOf(0)
            composer.updateRememberedValue(pageValue)
        }
        val currentPage = pageValue as MutableIntState
        composer.endReplaceGroup()
        composer.startReplaceGroup(487724495)
        var deviceTypeValue = composer.rememberedValue()
        if (deviceTypeValue == Composer.Empty) {
            // The device type is chosen from isTV only on first composition. After that it is
            // remembered with no key, so only the page content changes it.
            deviceTypeValue = SnapshotStateKt.`mutableStateOf$default`(if (this.isTV) "tv" else "phone", null, 2, null)
            composer.updateRememberedValue(deviceTypeValue)
        }
        val deviceType = deviceTypeValue as MutableState<String>
        // The three FocusRequesters are created once, so the focus effect and the page content act
        // on the same instances.
        var tvFocusValue = c_2.n(composer, 487727156)
        if (tvFocusValue == Composer.Empty) {
            tvFocusValue = FocusRequester()
            composer.updateRememberedValue(tvFocusValue)
        }
        val tvFocusRequester = tvFocusValue as FocusRequester
        var phoneFocusValue = c_2.n(composer, 487728948)
        if (phoneFocusValue == Composer.Empty) {
            phoneFocusValue = FocusRequester()
            composer.updateRememberedValue(phoneFocusValue)
        }
        val phoneFocusRequester = phoneFocusValue as FocusRequester
        var continueFocusValue = c_2.n(composer, 487730740)
        if (continueFocusValue == Composer.Empty) {
            continueFocusValue = FocusRequester()
            composer.updateRememberedValue(continueFocusValue)
        }
        val continueFocusRequester = continueFocusValue as FocusRequester
        // The interaction and first-focus flags all start false and persist across page changes.
        var interactedTVValue = c_2.n(composer, 487732633)
        if (interactedTVValue == Composer.Empty) {
            interactedTVValue = SnapshotStateKt.`mutableStateOf$default`(false, null, 2, null)
            composer.updateRememberedValue(interactedTVValue)
        }
        val hasInteractedTV = interactedTVValue as MutableState<Boolean>
        var interactedPhoneValue = c_2.n(composer, 487734649)
        if (interactedPhoneValue == Composer.Empty) {
            interactedPhoneValue = SnapshotStateKt.`mutableStateOf$default`(false, null, 2, null)
            composer.updateRememberedValue(interactedPhoneValue)
        }
        val hasInteractedPhone = interactedPhoneValue as MutableState<Boolean>
        var firstTVFocusValue = c_2.n(composer, 487736665)
        if (firstTVFocusValue == Composer.Empty) {
            firstTVFocusValue = SnapshotStateKt.`mutableStateOf$default`(false, null, 2, null)
            composer.updateRememberedValue(firstTVFocusValue)
        }
        val isFirstTVFocus = firstTVFocusValue as MutableState<Boolean>
        var firstPhoneFocusValue = c_2.n(composer, 487738681)
        if (firstPhoneFocusValue == Composer.Empty) {
            firstPhoneFocusValue = SnapshotStateKt.`mutableStateOf$default`(false, null, 2, null)
            composer.updateRememberedValue(firstPhoneFocusValue)
        }
        val isFirstPhoneFocus = firstPhoneFocusValue as MutableState<Boolean>
        composer.endReplaceGroup()
        val background = ColorKt.Color(4279439403L)
        val surface = ColorKt.Color(4278979102L)
        val textPrimary = ColorKt.Color(4293058303L)
        val textMuted = ColorKt.Color(4285229200L)
        val accent = ColorKt.Color(4286345207L)
        val accentLight = ColorKt.Color(4289170426L)
        val accentPale = ColorKt.Color(4291081725L)
        val card = Color.`copy_wmQWz5c$default`(Color.Companion.`getWhite_0d7_KjU`(), 0.05f, 0.0f, 0.0f, 0.0f, 14, null)
        val surfaceBorder = Color.`copy_wmQWz5c$default`(Color.Companion.`getWhite_0d7_KjU`(), 0.09f, 0.0f, 0.0f, 0.0f, 14, null)
        val animateFlags = InfiniteTransition.`$stable` or 0x61b0 or (InfiniteRepeatableSpec.`$stable` shl 9)
        val negativeAnimateFlags = InfiniteTransition.`$stable` or 0x6030 or (InfiniteRepeatableSpec.`$stable` shl 9)
        val blob1Transition = InfiniteTransitionKt.rememberInfiniteTransition("b1", composer, 6, 0)
        // Blob offsets are in dp and run 9000 ms each way with Reverse, so one full drift out and
        // back takes 18 s.
        val blob1X = InfiniteTransitionKt.animateFloat(blob1Transition, 0.0f, 18.0f, AnimationSpecKt.`infiniteRepeatable_9IiC70o$default`(AnimationSpecKt.`tween$default`(9000, 0, EasingKt.getFastOutSlowInEasing(), 2, null), RepeatMode.Reverse, 0L, 4, null), "b1x", composer, animateFlags, 0)
        val blob1Y = InfiniteTransitionKt.animateFloat(blob1Transition, 0.0f, -28.0f, AnimationSpecKt.`infiniteRepeatable_9IiC70o$default`(AnimationSpecKt.`tween$default`(9000, 0, EasingKt.getFastOutSlowInEasing(), 2, null), RepeatMode.Reverse, 0L, 4, null), "b1y", composer, negativeAnimateFlags, 0)
        val blob2Transition = InfiniteTransitionKt.rememberInfiniteTransition("b2", composer, 6, 0)
        val blob2X = InfiniteTransitionKt.animateFloat(blob2Transition, 0.0f, -14.0f, AnimationSpecKt.`infiniteRepeatable_9IiC70o$default`(AnimationSpecKt.`tween$default`(9000, 0, EasingKt.getFastOutSlowInEasing(), 2, null), RepeatMode.Reverse, 0L, 4, null), "b2x", composer, negativeAnimateFlags, 0)
        val blob2Y = InfiniteTransitionKt.animateFloat(blob2Transition, 0.0f, 18.0f, AnimationSpecKt.`infiniteRepeatable_9IiC70o$default`(AnimationSpecKt.`tween$default`(9000, 0, EasingKt.getFastOutSlowInEasing(), 2, null), RepeatMode.Reverse, 0L, 4, null), "b2y", composer, animateFlags, 0)
        val ring1Transition = InfiniteTransitionKt.rememberInfiniteTransition("ring1", composer, 6, 0)
        val ring1Scale = InfiniteTransitionKt.animateFloat(ring1Transition, 1.0f, 1.05f, AnimationSpecKt.`infiniteRepeatable_9IiC70o$default`(AnimationSpecKt.`tween$default`(4000, 0, EasingKt.getFastOutSlowInEasing(), 2, null), RepeatMode.Reverse, 0L, 4, null), "r1s", composer, animateFlags, 0)
        // The alpha falls from 1.0 to 0.4 while the matching scale grows from 1.0 to 1.05 on the
        // same timing.
        val ring1Alpha = InfiniteTransitionKt.animateFloat(ring1Transition, 1.0f, 0.4f, AnimationSpecKt.`infiniteRepeatable_9IiC70o$default`(AnimationSpecKt.`tween$default`(4000, 0, EasingKt.getFastOutSlowInEasing(), 2, null), RepeatMode.Reverse, 0L, 4, null), "r1a", composer, animateFlags, 0)
        val ring2Transition = InfiniteTransitionKt.rememberInfiniteTransition("ring2", composer, 6, 0)
        // Ring 2 shares ring 1's range and 4000 ms run but adds a 2000 ms tween delay, so its
        // pulse does not start together with ring 1.
        val ring2Scale = InfiniteTransitionKt.animateFloat(ring2Transition, 1.0f, 1.05f, AnimationSpecKt.`infiniteRepeatable_9IiC70o$default`(AnimationSpecKt.tween(4000, 2000, EasingKt.getFastOutSlowInEasing()), RepeatMode.Reverse, 0L, 4, null), "r2s", composer, animateFlags, 0)
        val ring2Alpha = InfiniteTransitionKt.animateFloat(ring2Transition, 1.0f, 0.4f, AnimationSpecKt.`infiniteRepeatable_9IiC70o$default`(AnimationSpecKt.tween(4000, 2000, EasingKt.getFastOutSlowInEasing()), RepeatMode.Reverse, 0L, 4, null), "r2a", composer, animateFlags, 0)
        // Reading intValue here makes the page index the LaunchedEffect key below.
        val page = currentPage.intValue
        composer.startReplaceGroup(487803961)
        var focusEffectValue = composer.rememberedValue()
        if (focusEffectValue == Composer.Empty) {
            // The effect is built once, so it holds the currentPage state object rather than an
            // int and reads the latest page whenever it runs.
            focusEffectValue = OnboardingFocusEffect(phoneFocusRequester, tvFocusRequester, currentPage, null)
            composer.updateRememberedValue(focusEffectValue)
        }
        val focusEffect = focusEffectValue as suspend CoroutineScope.() -> Unit
        composer.endReplaceGroup()
        // Because focusEffect is remembered once, only a change of page restarts this effect. The
        // running coroutine is cancelled before the new one starts.
        EffectsKt.LaunchedEffect(page, focusEffect, composer, 0)
        val boxModifier = BackgroundKt.`background_bw27NRU$default`(SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null), background, null, 2, null)
        // Box layout
        composer.startReplaceableGroup(733328855)
        val measurePolicy: MeasurePolicy = LayoutOutlines.boxMeasurePolicy(Alignment.Companion, false, composer, 0, -1323940314)
        val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
        val nodeCompanion = ComposeUiNode.Companion
        val nodeConstructor = nodeCompanion.constructor
        val materializer = LayoutKt.modifierMaterializerOf(boxModifier)
        // invalidApplier throws if there is no applier, so no node is created without one.
        if (composer.applier == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // A new layout node is created only while inserting; otherwise the existing node is
        // reused.
        if (composer.inserting) {
            composer.createNode(nodeConstructor)
        } else {
            composer.useNode()
        }
        val updater = Updater.`constructor_impl`(composer)
        val setCompositeKeyHash = LayoutOutlines.applyMeasurePolicyAndLocals(nodeCompanion, updater, measurePolicy, updater, localMap)
        // The composite key hash is written on first insertion, or when it differs from the stored
        // one.
        if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
            LayoutOutlines.applyCompositeKeyHash(compositeKeyHash, updater, compositeKeyHash, setCompositeKeyHash)
        }
        LayoutOutlines.applyModifierMaterializer(0, materializer, SkippableUpdater.`box_impl`(SkippableUpdater.`constructor_impl`(composer)), composer, 2058660585)
        val boxScope = BoxScopeInstance
        val canvasModifier = SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null)
        composer.startReplaceGroup(-1299376493)
        // The draw lambda is rebuilt only when one of the four State objects is replaced. Their
        // values are read inside drawing, so each animation frame redraws the canvas without
        // recomposing this function.
        val blobsChanged = composer.changed(blob1X) or composer.changed(blob1Y) or composer.changed(blob2X) or composer.changed(blob2Y)
        var drawValue = composer.rememberedValue()
        if (blobsChanged || drawValue == Composer.Empty) {
            drawValue = { drawScope: DrawScope -> drawBlobs(blob1X, blob1Y, blob2X, blob2Y, drawScope) }
            composer.updateRememberedValue(drawValue)
        }
        val onDraw = drawValue as (DrawScope) -> Unit
        composer.endReplaceGroup()
        // The canvas is emitted before AnimatedContent, and the Box stacks its children in order,
        // so the blobs always stay behind the pages.
        CanvasKt.Canvas(canvasModifier, onDraw, composer, 6)
        val targetPage = currentPage.intValue
        composer.startReplaceGroup(-1299340171)
        var transitionValue = composer.rememberedValue()
        if (transitionValue == Composer.Empty) {
            // The transition never reads its scope, so one remembered instance serves every page
            // change.
            transitionValue = { _: AnimatedContentTransitionScope<Int> -> pageTransition() }
            composer.updateRememberedValue(transitionValue)
        }
        val transitionSpec = transitionValue as (AnimatedContentTransitionScope<Int>) -> ContentTransform
        composer.endReplaceGroup()
        // AnimatedContent animates whenever targetPage changes. Each page receives the shared
        // colours, ring animations, focus requesters, flags, prefs and activity.
        AnimatedContentKt.AnimatedContent(targetPage, null, transitionSpec, null, "page", null, ComposableLambdaKt.rememberComposableLambda(847374973, true, OnboardingPageContent(ring2Alpha, ring2Scale, ring1Alpha, ring1Scale, surface, textMuted, accentLight, textPrimary, accentPale, card, surfaceBorder, phoneFocusRequester, continueFocusRequester, deviceType, isFirstTVFocus, accent, isFirstPhoneFocus, tvFocusRequester, this.prefs, this.activity, this.isTV, currentPage, hasInteractedTV, hasInteractedPhone), composer, 54), composer, 1597824, 42)
        if (c_2.z(composer)) {
            ComposerKt.traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
}

    companion object {

        /** Marks onboarding as done, stores the device type and opens the configuration screen. */
        @JvmStatic
        fun finishOnboarding(preferences: SharedPreferences, activity: OnboardingActivity, isTV: Boolean) {
            // apply() saves asynchronously. Both keys are queued before the next screen starts.
            preferences.edit().putBoolean("onboarding_done", true).putBoolean("is_tv", isTV).apply()
            activity.startActivity(Intent(activity, ConfigActivity::class.java))
            // Finishing the activity takes onboarding off the back stack, so Back from the
            // configuration screen does not return here.
            activity.finish()
        }

        /** Draws the two drifting radial-gradient blobs behind the pages. */
        private fun drawBlobs(blob1X: State<Float>, blob1Y: State<Float>, blob2X: State<Float>, blob2Y: State<Float>, drawScope: DrawScope) {
            val brushCompanion = Brush.Companion
            // The first blob fades from accent colour at 0.16 alpha to transparent, and the second
            // uses 0.12 alpha.
            val firstColor = Color.`box_impl`(Color.`copy_wmQWz5c$default`(ColorKt.Color(4286345207L), 0.16f, 0.0f, 0.0f, 0.0f, 14, null))
            val colorCompanion = Color.Companion
            val firstColors = listOf(firstColor, Color.`box_impl`(colorCompanion.`getTransparent_0d7_KjU`()))
            val firstShiftX = 60f
            // The first blob's centre is its base (-60 dp, -80 dp) plus the animated offset. At
            // blob1X = 18 and blob1Y = -28 it sits at (-42 dp, -108 dp), beyond the top-left
            // corner, so only its fading edge is visible.
            val firstLeft = -drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(firstShiftX))
            val firstCenterX = drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(blob1X.value)) + firstLeft
            val firstShiftY = 80f
            val firstTop = -drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(firstShiftY))
            val firstCenter = OffsetKt.Offset(firstCenterX, drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(blob1Y.value)) + firstTop)
            val firstRadius = 150f
            // The same 150 dp radius sizes both the gradient and the circle, so the colour reaches
            // transparent exactly at the circle's rim.
            val firstBrush = Brush.Companion.`radialGradient_P_Vx_Ks$default`(brushCompanion, firstColors, firstCenter, drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(firstRadius)), 0, 8, null)
            val firstRadiusPx = drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(firstRadius))
            val firstDrawLeft = -drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(firstShiftX))
            val firstDrawX = drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(blob1X.value)) + firstDrawLeft
            val firstDrawTop = -drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(firstShiftY))
            // This centre repeats the formula of firstCenter, and the radius matches the brush
            // radius. If either drifts apart, the gradient no longer lines up with the circle and
            // shows a hard edge.
            androidx.compose.ui.graphics.drawscope.c_2.w(drawScope, firstBrush, firstRadiusPx,
                OffsetKt.Offset(firstDrawX, drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(blob1Y.value)) + firstDrawTop),
                0.0f, null, null, 0, 120, null)
            val secondColors = listOf(Color.`box_impl`(Color.`copy_wmQWz5c$default`(ColorKt.Color(4290782931L), 0.12f, 0.0f, 0.0f, 0.0f, 14, null)), Color.`box_impl`(colorCompanion.`getTransparent_0d7_KjU`()))
            val width = Size.`getWidth_impl`(drawScope.`getSize_NH_jbRc`())
            val secondShiftX = 50f
            // The second blob's centre is (width + 50 dp, height - 120 dp) plus its offset. blob2X
            // runs from 0 to -14 and blob2Y from 0 to 18, so at the far end it sits at (width + 36
            // dp, height - 102 dp), just past the right edge.
            val secondRight = drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(secondShiftX)) + width
            val secondCenterX = drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(blob2X.value)) + secondRight
            val height = Size.`getHeight_impl`(drawScope.`getSize_NH_jbRc`())
            val secondShiftY = 120f
            val secondBottom = height - drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(secondShiftY))
            val secondCenter = OffsetKt.Offset(secondCenterX, drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(blob2Y.value)) + secondBottom)
            val secondRadius = 110f
            val secondBrush = Brush.Companion.`radialGradient_P_Vx_Ks$default`(brushCompanion, secondColors, secondCenter, drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(secondRadius)), 0, 8, null)
            val secondRadiusPx = drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(secondRadius))
            val drawWidth = Size.`getWidth_impl`(drawScope.`getSize_NH_jbRc`())
            val secondDrawRight = drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(secondShiftX)) + drawWidth
            val secondDrawX = drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(blob2X.value)) + secondDrawRight
            val secondDrawBottom = Size.`getHeight_impl`(drawScope.`getSize_NH_jbRc`()) - drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(secondShiftY))
            // The centre and radius must match secondCenter and the brush radius, for the same
            // reason as the first blob.
            androidx.compose.ui.graphics.drawscope.c_2.w(drawScope, secondBrush, secondRadiusPx,
                OffsetKt.Offset(secondDrawX, drawScope.`toPx_0680j_4`(Dp.`constructor_impl`(blob2Y.value)) + secondDrawBottom),
                0.0f, null, null, 0, 120, null)
        }

        /** New pages slide in from the right and fade in while the old page slides out to the left and fades out. */
        private fun pageTransition(): ContentTransform {
            return AnimatedContentKt.togetherWith(
                EnterExitTransitionKt.`slideInHorizontally$default`(null, { fullWidth: Int -> fullWidth }, 1, null)
                    .plus(EnterExitTransitionKt.`fadeIn$default`(null, 0.0f, 3, null)),
                EnterExitTransitionKt.`slideOutHorizontally$default`(null, { fullWidth: Int -> -fullWidth }, 1, null)
                    .plus(EnterExitTransitionKt.`fadeOut$default`(null, 0.0f, 3, null)))
        }
    }
}
