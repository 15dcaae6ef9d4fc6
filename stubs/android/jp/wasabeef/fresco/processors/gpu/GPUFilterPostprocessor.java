// Stand-in for jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor (fresco-processors, not on Maven Central): draws the source
// through the GPUImage filter into the destination bitmap.
package jp.wasabeef.fresco.processors.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public abstract class GPUFilterPostprocessor extends BasePostprocessor {
    private final Context context;
    private final GPUImageFilter filter;

    public GPUFilterPostprocessor(Context context, GPUImageFilter filter) {
        this.context = context.getApplicationContext();
        this.filter = filter;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(source);
        gpuImage.setFilter(filter);
        super.process(dest, gpuImage.getBitmapWithFilterApplied());
    }
}
