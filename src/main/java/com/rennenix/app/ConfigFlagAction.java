/*
 * Binds a boolean to either a one-argument function or a no-argument action and exposes the pair
 * as a no-argument callback, so a fixed flag reaches a ConfigActivityKt helper later.
 */
package com.rennenix.app;

// source is a one-argument function (case 0) or a no-argument action (case 1), set by the constructor used.
public final class ConfigFlagAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final kotlin.Function source;
    public final boolean flag;

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: ConfigActivityKt.onCheckedChanged((kotlin.jvm.functions.Function1) this.source, this.flag); return kotlin.Unit.INSTANCE;
            // The two helpers take the pair in opposite orders: onCheckedChanged gets the function
            // first, toggleWithAction gets the flag first.
            default: ConfigActivityKt.toggleWithAction(this.flag, (kotlin.jvm.functions.Function0) this.source); return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Each overload sets caseIndex itself and stores the matching function type, so the cast in
     * invoke() lines up with what was stored.
     */
    public ConfigFlagAction(kotlin.jvm.functions.Function1 function, boolean flag) {
        this.caseIndex = 0;
        this.source = function;
        this.flag = flag;
    }

    public ConfigFlagAction(boolean flag, kotlin.jvm.functions.Function0 action) {
        this.caseIndex = 1;
        this.flag = flag;
        this.source = action;
    }
}
