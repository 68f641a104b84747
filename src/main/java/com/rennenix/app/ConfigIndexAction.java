package com.rennenix.app;

// caseIndex selects which helper receives the function together with seconds.
public final class ConfigIndexAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final kotlin.jvm.functions.Function1 function;
    public final int seconds;
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: ConfigActivityKt.decrementTimer(this.function, this.seconds); return kotlin.Unit.INSTANCE;
            default: ConfigActivityKt.incrementTimer(this.function, this.seconds); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * Both ints come before the function: seconds first, then caseIndex. Swapping them still
     * compiles but changes both the branch and the seconds passed.
     */
    public ConfigIndexAction(int seconds, int caseIndex, kotlin.jvm.functions.Function1 function) { this.caseIndex = caseIndex; this.function = function; this.seconds = seconds; }
}
