/*
 * Supplies default values: kind 0 yields a fresh random UUID string on every call, while any other
 * kind yields null.
 */
package app.compose

import java.util.UUID

class IdProviderLambda(val kind: Int) : () -> Any? {
    companion object {
        @JvmField
        val uuidProvider = IdProviderLambda(0)
        @JvmField
        val nullProviderA = IdProviderLambda(1)
        @JvmField
        val nullProviderB = IdProviderLambda(2)
    }
    override fun invoke(): Any? {
        return when (kind) {
            0 -> UUID.randomUUID().toString()
            else -> null
        }
    }
}
