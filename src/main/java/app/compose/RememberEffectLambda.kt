/*
 * Disposable-effect body that registers an activity-result launcher under the key and contract,
 * keeps it in the holder, and returns a disposal handle over that holder with kind 0.
 */
package app.compose

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

class RememberEffectLambda<I, O>(
    val holder: RememberHolder,
    val registry: ActivityResultRegistry,
    val key: String,
    val contract: ActivityResultContract<I, O>,
    val stateValue: State<*>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Each run overwrites the holder's value with a new registration under the same key.
        holder.value = registry.register(key, contract, StateValueLambda<O>(stateValue, 3))
        return HolderDisposable(holder, 0)
    }
}
