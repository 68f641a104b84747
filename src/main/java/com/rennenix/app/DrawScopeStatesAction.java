/*
 * Carries four Compose State references into a draw callback. It passes them in the same order,
 * with the DrawScope, to the onboarding blob painter for variant 0 and to the phone background
 * painter for any other variant. Because the State objects themselves are passed, each redraw can
 * read whatever they hold at that moment.
 */
package com.rennenix.app;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

/** Defers a Compose drawing call through captured Compose states until DrawScope invokes it. */
public final class DrawScopeStatesAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final State stateA;
    public final State stateB;
    public final State stateC;
    public final State stateD;

    public DrawScopeStatesAction(State stateA, State stateB, State stateC, State stateD, int variant) {
        this.variant = variant;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke(Object obj) {
        // Casting once before the switch makes an argument that is not a DrawScope throw before
        // any painter runs.
        DrawScope drawScope = (DrawScope) obj;
        switch (this.variant) {
            case 0:
                OnboardingContent.drawBlobs(this.stateA, this.stateB, this.stateC, this.stateD, drawScope); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.drawPhoneBackground(this.stateA, this.stateB, this.stateC, this.stateD, drawScope); return kotlin.Unit.INSTANCE;
        }
    }
}
