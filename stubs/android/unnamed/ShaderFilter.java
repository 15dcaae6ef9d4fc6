// Stand-in for the base class of the Instagram-style GPUImage filter pack whose filters the app copied (the pack is not on Maven
// Central): a GPUImage filter whose fragment shader also samples the lookup bitmaps as inputImageTexture2, 3, ...
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

public class ShaderFilter extends GPUImageFilter {
    protected final Bitmap[] lookupBitmaps;
    private final int[] textures;
    private final int[] uniforms;

    public ShaderFilter(String fragmentShader, int inputCount) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        lookupBitmaps = new Bitmap[inputCount];
        textures = new int[inputCount];
        uniforms = new int[inputCount];
        Arrays.fill(textures, OpenGlUtils.NO_TEXTURE);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < lookupBitmaps.length; i++) {
            uniforms[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
            if (lookupBitmaps[i] != null) textures[i] = OpenGlUtils.loadTexture(lookupBitmaps[i], OpenGlUtils.NO_TEXTURE, false);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == OpenGlUtils.NO_TEXTURE) continue;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(uniforms[i], 3 + i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] != OpenGlUtils.NO_TEXTURE) GLES20.glDeleteTextures(1, new int[]{textures[i]}, 0);
            textures[i] = OpenGlUtils.NO_TEXTURE;
        }
    }
}
