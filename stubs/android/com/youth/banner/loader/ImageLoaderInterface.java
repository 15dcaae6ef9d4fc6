// Stand-in for com.youth.banner.loader.ImageLoaderInterface (youth banner 1.4.x, not on Maven Central).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
