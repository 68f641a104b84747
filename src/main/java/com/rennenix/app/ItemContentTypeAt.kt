/*
 * Turns a numeric list index into the content type contentType computes for that item.
 */
package com.rennenix.app

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = invoke((p1 as Number).toInt())
    fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
