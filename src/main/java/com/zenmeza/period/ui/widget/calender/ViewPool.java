/*
 * Marker type for view pools; it declares no methods, so callers use RecycledViewPool's own
 * recycle and acquire.
 */
package com.zenmeza.period.ui.widget.calender;

import android.view.View;

public interface ViewPool<T extends View> {


}
