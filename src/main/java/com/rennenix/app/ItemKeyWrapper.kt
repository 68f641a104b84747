/*
 * Maps a list index to the key computed from the item at that index.
 */
package com.rennenix.app

internal class ItemKeyWrapper(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : kotlin.jvm.functions.Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
