/*
 * Binds a callback and a ManualProfile into a zero-argument action, so a Compose click handler can
 * pass the profile on later. The variant picks one of three ConfigActivityKt handlers.
 */
package com.rennenix.app;

/** Defers a Compose config profile action until the UI invokes it. */
public final class ConfigProfileSupplier implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function1 action;
    public final ManualProfile profile;

    public ConfigProfileSupplier(kotlin.jvm.functions.Function1 action, ManualProfile profile, int variant) {
        this.variant = variant;
        this.action = action;
        this.profile = profile;
    }

    @Override
    public final Object invoke() {
        // Variants other than 0 and 1 run onProfileSelected.
        switch (this.variant) {
            case 0:
                ConfigActivityKt.onProfileChanged(this.action, this.profile); return kotlin.Unit.INSTANCE;
            case 1:
                ConfigActivityKt.onProfileSelected2(this.action, this.profile); return kotlin.Unit.INSTANCE;
            default:
                ConfigActivityKt.onProfileSelected(this.action, this.profile); return kotlin.Unit.INSTANCE;
        }
    }
}
