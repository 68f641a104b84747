/*
 * Passes two captured State references and the invoking DrawScope to the first onboarding ring
 * painter for variant 0, and to the second for any other variant.
 */
package com.rennenix.app;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

/** Defers a Compose drawing call through two captured Compose states until DrawScope invokes it. */
public final class DrawScopeTwoStatesAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final State stateA;
    public final State stateB;

    public DrawScopeTwoStatesAction(State stateA, State stateB, int variant) {
        this.variant = variant;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke(Object obj) {
        // The single cast up front covers both branches; a wrong argument type throws here.
        DrawScope drawScope = (DrawScope) obj;
        switch (this.variant) {
            case 0:
                OnboardingContentKt.drawRing1(this.stateA, this.stateB, drawScope); return kotlin.Unit.INSTANCE;
            default:
                OnboardingContentKt.drawRing2(this.stateA, this.stateB, drawScope); return kotlin.Unit.INSTANCE;
        }
    }
}
