/*
 * Turns a numeric list index into the key computed for that item.
 */
package com.rennenix.app

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = invoke((p1 as Number).toInt())
    fun invoke(index: Int): Any? = key.invoke(items[index])
}
