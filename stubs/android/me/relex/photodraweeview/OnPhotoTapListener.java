// Stand-in for me.relex.photodraweeview.OnPhotoTapListener (PhotoDraweeView, not on Maven Central).
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /** x and y are the tap's position on the photo, from 0 to 1. */
    void onPhotoTap(View view, float x, float y);
}
