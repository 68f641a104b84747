/*
 * Routes one Kotlin Function1 class to ten different targets, chosen by the variant fixed at
 * construction. The targets are Int mappers and a page transition for onboarding, icon and
 * background painters, TV and phone content transforms, a flag callback and a message sink. Each
 * branch casts the argument to the type it expects, so an instance must only get arguments that
 * match its variant, or the cast throws ClassCastException. Branches that only have side effects
 * return Unit to satisfy the Function1 contract.
 */
package com.rennenix.app;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

/** Dispatches one-argument UI and fetcher lambdas by variant. */
public final class AnimationLambdaDispatcher implements kotlin.jvm.functions.Function1 {
    public final int variant;

    public AnimationLambdaDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any variant outside 0 to 8 falls into the default branch, which expects a String.
        switch (this.variant) {
            case 0:
                return OnboardingContent.identityInt((Integer) obj);
            case 1:
                return OnboardingContent.negateInt((Integer) obj);
            case 2:
                return OnboardingContent.pageTransition((AnimatedContentTransitionScope) obj);
            case 3:
                OnboardingContentKt.drawTvIcon((DrawScope) obj); return kotlin.Unit.INSTANCE;
            case 4:
                OnboardingContentKt.drawPhoneIcon((DrawScope) obj); return kotlin.Unit.INSTANCE;
            case 5:
                ConfigActivityKt.onFlagChanged((Boolean) obj); return kotlin.Unit.INSTANCE;
            case 6:
                MainActivityKt.drawTvBackground((DrawScope) obj); return kotlin.Unit.INSTANCE;
            case 7:
                return MainActivityKt.tvContentTransform((AnimatedContentTransitionScope) obj);
            case 8:
                return MainActivityKt.phoneContentTransform((AnimatedContentTransitionScope) obj);
            default:
                VpnGateFetcher.ignoreMessage((String) obj); return kotlin.Unit.INSTANCE;
        }
    }
}
