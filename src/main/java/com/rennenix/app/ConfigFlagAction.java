package com.rennenix.app;

// source is a one-argument function (case 0) or a no-argument action (case 1), set by the constructor used.
public final class ConfigFlagAction implements M1.a_2 {
    public final int caseIndex;
    public final z1.a_2 source;
    public final boolean flag;

    @Override
    public final Object invoke() {
        // Each constructor fixes caseIndex together with the kind of source it stores, so the cast
        // in each branch matches.
        switch (this.caseIndex) {
            case 0: return ConfigActivityKt.onCheckedChanged((M1.c_2) this.source, this.flag);
            default: return ConfigActivityKt.toggleWithAction(this.flag, (M1.a_2) this.source);
        }
    }

    public ConfigFlagAction(M1.c_2 function, boolean flag) {
        this.caseIndex = 0;
        this.source = function;
        this.flag = flag;
    }

    /**
     * The flag comes first here and last in the other constructor, so the overloads differ by
     * position as well as type.
     */
    public ConfigFlagAction(boolean flag, M1.a_2 action) {
        this.caseIndex = 1;
        this.flag = flag;
        this.source = action;
    }
}
