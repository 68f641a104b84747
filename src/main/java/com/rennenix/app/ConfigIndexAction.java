package com.rennenix.app;

// caseIndex selects which helper receives the function together with index.
public final class ConfigIndexAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final kotlin.jvm.functions.Function1 function;
    public final int index;
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: ConfigActivityKt.selectIndexed(this.function, this.index); return kotlin.Unit.INSTANCE;
            default: ConfigActivityKt.onIndexSelected(this.function, this.index); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * Both ints come before the function: index first, then caseIndex. Swapping them still
     * compiles but changes both the branch and the index passed.
     */
    public ConfigIndexAction(int index, int caseIndex, kotlin.jvm.functions.Function1 function) { this.caseIndex = caseIndex; this.function = function; this.index = index; }
}
