package app.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import factories.EnumEntriesFactory

class ComposableWrapperLambda(
    val flag: Boolean,
    val content: () -> Any?,
    val changed: Int
) : (Composer, Int) -> Unit {
    // Recomposition entry point: re-runs the composable with the forced-change bit set
    override fun invoke(composer: Composer, force: Int) {
        // The force argument is ignored; changed is always passed on with bit 0 set.
        EnumEntriesFactory.callbackEffect(flag, content, composer, updateChangedFlags(changed or 1))
    }
}
