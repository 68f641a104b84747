package com.rennenix.app;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;

/** Dispatches one-argument UI and fetcher lambdas by variant. */
public final class AnimationLambdaDispatcher implements functions.OneArgFunction {
    public final int variant;

    /**
     * One class serves ten unrelated lambdas, and the variant alone fixes the expected argument
     * type.
     */
    public AnimationLambdaDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 0 and 1 need an Integer; 2, 7 and 8 an AnimatedContentTransitionScope; 3, 4 and 6
        // a DrawScope; 5 a Boolean; any other value a String.
        switch (this.variant) {
            case 0:
                return OnboardingActivity$onCreate$1.identityInt((Integer) obj);
            case 1:
                return OnboardingActivity$onCreate$1.negateInt((Integer) obj);
            case 2:
                return OnboardingActivity$onCreate$1.pageTransition((AnimatedContentTransitionScope) obj);
            case 3:
                return OnboardingActivity$onCreate$1$2$3.drawTvIcon((DrawScope) obj);
            case 4:
                return OnboardingActivity$onCreate$1$2$3.drawPhoneIcon((DrawScope) obj);
            case 5:
                return ConfigActivityKt.onFlagChanged((Boolean) obj);
            case 6:
                return MainActivityKt.drawTvBackground((DrawScope) obj);
            case 7:
                return MainActivityKt.tvContentTransform((AnimatedContentTransitionScope) obj);
            case 8:
                return MainActivityKt.phoneContentTransform((AnimatedContentTransitionScope) obj);
            default:
                return VpnGateFetcher.ignoreMessage((String) obj);
        }
    }
}
