package com.rennenix.app;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

// Fills a lazy list; source is a List (case 0) or the ConfigActivity (otherwise).
public final class ConfigListBuilder implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final long endValue;
    public final MutableState firstState;
    public final MutableState secondState;
    public final long secondSize;
    public final long startValue;
    public final Object source;
    public final MutableState thirdState;
    public final long firstSize;

    @Override
    public final Object invoke(Object obj) {
        // source's type is checked only by these casts, so a List built with a nonzero caseIndex
        // fails at invoke time rather than at construction. Both branches pass the remaining
        // arguments in identical order.
        switch (this.caseIndex) {
            case 0: ConfigActivityAppList.populateAppList((List) this.source, this.startValue, this.endValue, this.firstState, this.secondState, this.thirdState, this.firstSize, this.secondSize, (LazyListScope) obj); return kotlin.Unit.INSTANCE;
            default: CountryListContent.addCountryItems((ConfigActivity) this.source, this.startValue, this.endValue, this.firstState, this.secondState, this.thirdState, this.firstSize, this.secondSize, (LazyListScope) obj); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * Follow this signature, not the field declaration order, when building one. It takes
     * startValue, endValue, three states, then firstSize and secondSize. Passing the two long
     * pairs in the wrong order compiles without error.
     */
    public ConfigListBuilder(Object source, long startValue, long endValue, MutableState firstState, MutableState secondState, MutableState thirdState, long firstSize, long secondSize, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
        this.startValue = startValue;
        this.endValue = endValue;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.firstSize = firstSize;
        this.secondSize = secondSize;
    }
}
