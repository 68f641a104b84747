/*
 * Sets the holder's enabled flag, then invokes its callback if one is set.
 */
package app.compose

class FlagSetterLambda(
    val toggleHolder: ObserverHolder,
    val enabled: Boolean
) : () -> Unit {
    override fun invoke() {
        toggleHolder.enabled = enabled
        toggleHolder.callback?.invoke()
    }
}
