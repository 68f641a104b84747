package com.rennenix.app;

// caseIndex selects which ConfigActivityKt helper receives the function.
public final class ConfigFunctionAction implements M1.a_2 {
    public final int caseIndex;
    public final M1.c_2 function;
    @Override
    public final Object invoke() {
        // Any caseIndex other than 0 goes to applyFocusProperties. The function is handed on as
        // stored and never called here.
        switch (this.caseIndex) {
            case 0: return ConfigActivityKt.onConfigValueChanged(this.function);
            default: return ConfigActivityKt.applyFocusProperties(this.function);
        }
    }
    public ConfigFunctionAction(M1.c_2 function, int caseIndex) { this.caseIndex = caseIndex; this.function = function; }
}
