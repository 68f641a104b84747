/*
 * Orders items by AppInfo label; non-AppInfo items throw ClassCastException.
 */
package com.rennenix.app

class AppLabelComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as AppInfo).label, (b as AppInfo).label)
    }
}
