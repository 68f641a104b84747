/*
 * Maps a list index to the content type of the item at that index.
 */
package com.rennenix.app

internal class ItemContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
