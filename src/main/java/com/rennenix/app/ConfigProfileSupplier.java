package com.rennenix.app;

/** Defers a Compose config profile action until the UI invokes it. */
public final class ConfigProfileSupplier implements functions.NoArgFunction {
    public final int variant;
    public final functions.OneArgFunction action;
    public final ManualProfile profile;

    public ConfigProfileSupplier(functions.OneArgFunction action, ManualProfile profile, int variant) {
        this.variant = variant;
        this.action = action;
        this.profile = profile;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 are matched; any other variant, including negative ones, runs
        // onProfileSelected, so a new case needs its own number.
        switch (this.variant) {
            case 0:
                return ConfigActivityKt.onProfileChanged(this.action, this.profile);
            case 1:
                return ConfigActivityKt.onProfileSelected2(this.action, this.profile);
            default:
                return ConfigActivityKt.onProfileSelected(this.action, this.profile);
        }
    }
}
