package com.rennenix.app;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

// Fills a lazy list; source is a List (case 0) or the ConfigActivity (otherwise).
public final class ConfigListBuilder implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final long secondColor;
    public final MutableState firstState;
    public final MutableState secondState;
    public final long activeText;
    public final long firstColor;
    public final Object source;
    public final MutableState thirdState;
    public final long borderColor;

    @Override
    public final Object invoke(Object obj) {
        // source's type is checked only by these casts, so a List built with a nonzero caseIndex
        // fails at invoke time rather than at construction. Both branches pass the remaining
        // arguments in identical order.
        switch (this.caseIndex) {
            case 0: ConfigActivityAppList.populateAppList((List) this.source, this.firstColor, this.secondColor, this.firstState, this.secondState, this.thirdState, this.borderColor, this.activeText, (LazyListScope) obj); return kotlin.Unit.INSTANCE;
            default: CountryListContent.addCountryItems((ConfigActivity) this.source, this.firstColor, this.secondColor, this.firstState, this.secondState, this.thirdState, this.borderColor, this.activeText, (LazyListScope) obj); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * Follow this signature, not the field declaration order, when building one. It takes
     * firstColor, secondColor, three states, then borderColor and activeText. Passing the two long
     * pairs in the wrong order compiles without error.
     */
    public ConfigListBuilder(Object source, long firstColor, long secondColor, MutableState firstState, MutableState secondState, MutableState thirdState, long borderColor, long activeText, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.borderColor = borderColor;
        this.activeText = activeText;
    }
}
