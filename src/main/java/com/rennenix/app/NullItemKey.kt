/*
 * A per-item function that ignores its argument and always returns null.
 */
package com.rennenix.app

internal class NullItemKey : (Any?) -> Any? {
    override fun invoke(any: Any?): Any? = null
}
