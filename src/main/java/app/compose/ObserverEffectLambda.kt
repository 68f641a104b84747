package app.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.x
import callbacks.ObserverRegistry

class ObserverEffectLambda(
    val observerRegistry: ObserverRegistry,
    val owner: x,
    val holderRef: ObserverHolder
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        observerRegistry.register(owner, holderRef)
        // Kind 1 gets holderRef, the same object just registered against owner.
        return HolderDisposable(holderRef, 1)
    }
}
