/*
 * Turns a per-item content-type function into a by-index lookup on items.
 */
package com.rennenix.app

internal class ItemContentTypeMapper(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(p0: Int): Any? = contentType(items[p0])
}
