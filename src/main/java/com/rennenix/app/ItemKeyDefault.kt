/*
 * Item key function that ignores its argument and returns null for every item.
 */
package com.rennenix.app

internal object ItemKeyDefault : kotlin.jvm.functions.Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
