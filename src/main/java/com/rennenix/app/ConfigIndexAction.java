package com.rennenix.app;

// caseIndex selects which helper receives the function together with index.
public final class ConfigIndexAction implements M1.a_2 {
    public final int caseIndex;
    public final M1.c_2 function;
    public final int index;
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: return ConfigActivityKt.selectIndexed(this.function, this.index);
            default: return ConfigActivityKt.onIndexSelected(this.function, this.index);
        }
    }
    /**
     * Both ints come before the function: index first, then caseIndex. Swapping them still
     * compiles but changes both the branch and the index passed.
     */
    public ConfigIndexAction(int index, int caseIndex, M1.c_2 function) { this.caseIndex = caseIndex; this.function = function; this.index = index; }
}
