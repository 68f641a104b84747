/*
 * Turns a per-item key function into a by-index key lookup on items.
 */
package com.rennenix.app

internal class ItemKeyMapper(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(p0: Int): Any? = key(items[p0])
}
