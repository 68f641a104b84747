/*
 * Holds a one-argument function and, when invoked with no arguments, passes it to
 * onConfigValueChanged or applyFocusProperties, then returns Unit.
 */
package com.rennenix.app;

// caseIndex selects which ConfigActivityKt helper receives the function.
public final class ConfigFunctionAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final kotlin.jvm.functions.Function1 function;
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: ConfigActivityKt.onConfigValueChanged(this.function); return kotlin.Unit.INSTANCE;
            // Every caseIndex other than 0 reaches applyFocusProperties.
            default: ConfigActivityKt.applyFocusProperties(this.function); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * The function comes before caseIndex here, the reverse of ConfigActionWrapper's constructor.
     */
    public ConfigFunctionAction(kotlin.jvm.functions.Function1 function, int caseIndex) { this.caseIndex = caseIndex; this.function = function; }
}
