/*
 * Adapters between Compose effects and AndroidX activity APIs: a back-pressed callback whose
 * enabled property reads and writes isEnabled, a holder for a result launcher, a disposable that
 * releases either of them by kind, and a result callback that forwards to a function kept in a
 * State.
 */
package app.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

class ObserverHolder(enabled: Boolean) : OnBackPressedCallback(enabled) {
    @set:JvmName("setEnabledFlag") var enabled: Boolean by this::isEnabled
    var callback: (() -> Unit)? = null
    override fun handleOnBackPressed() {}
}

class RememberHolder {
    var value: ActivityResultLauncher<*>? = null
}

/** Kind 0 unregisters the launcher held in a RememberHolder; kind 1 removes an OnBackPressedCallback. */
class HolderDisposable(val holder: Any, val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 0) (holder as RememberHolder).value?.unregister() else (holder as OnBackPressedCallback).remove()
    }
}

@Suppress("UNCHECKED_CAST")
class StateValueLambda<O>(val state: State<*>, val kind: Int) : ActivityResultCallback<O> {
    /**
     * The function is read from state when the result arrives, so whichever lambda the State holds
     * at that moment receives the result.
     */
    override fun onActivityResult(result: O) { (state.value as (O) -> Unit)(result) }
}
