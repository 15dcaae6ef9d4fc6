/*
 * Orders image items newest date first; the reversed arguments put null dates last.
 */
package com.zenmeza.beautytouch.imagespickers

import unnamed.ImageItem

class DateDescComparator : Comparator<ImageItem> {
    override fun compare(o1: ImageItem?, o2: ImageItem?): Int {
        return compareValues(o2?.date, o1?.date)
    }
}
