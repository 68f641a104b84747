/*
 * Disposable-effect body that adds the holder as a back-press callback on the dispatcher, bound to
 * the owner's lifecycle, then returns a disposal handle built over that same holder with kind 1.
 */
package app.compose

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

class ObserverEffectLambda(
    val dispatcher: OnBackPressedDispatcher,
    val owner: LifecycleOwner,
    val holderRef: ObserverHolder
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        dispatcher.addCallback(owner, holderRef)
        return HolderDisposable(holderRef, 1)
    }
}
