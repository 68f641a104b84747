/*
 * A content-type function that returns null for every item it gets.
 */
package com.rennenix.app

object NullContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
