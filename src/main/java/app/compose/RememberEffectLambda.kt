package app.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import effects.EffectRegistry
import keys.KeyGenerator
import state.StateValueLambda

class RememberEffectLambda(
    val holder: RememberHolder,
    val registry: EffectRegistry,
    val key: String,
    val keyGenerator: KeyGenerator,
    val stateValue: State<*>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The registration result goes into holder, the same object handed to the returned
        // disposable with kind 0.
        holder.value = registry.register(key, keyGenerator, StateValueLambda(stateValue, 3))
        return HolderDisposable(holder, 0)
    }
}
