/*
 * Builds a five-lookup color filter. The constructor hands a fragment shader to ShaderFilter and
 * decodes the images that the shader samples. The shader runs each pixel through per-channel curve
 * lookups, a saturation matrix, a center-weighted blend, a contrast curve, a half-strength luma
 * blend and a final screen curve, and writes opaque output.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.meltatec.hayaa.R;

public class BrannanFilter extends ShaderFilter {
    public BrannanFilter(Context context) {
        // Each curve lookup reads a texture row at y 0.5, with the channel value as x. The blend
        // weight is smoothstep of d, the squared distance from the center in -1..1 space. At the
        // center d is 0, so the blowout sample wins outright; at an edge midpoint d is 1, so the
        // processed texel is kept. The luma step looks up dot(texel, luma) and averages that color
        // with texel.
        super("precision lowp float;\n varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;  //process\n uniform sampler2D inputImageTexture3;  //blowout\n uniform sampler2D inputImageTexture4;  //contrast\n uniform sampler2D inputImageTexture5;  //luma\n uniform sampler2D inputImageTexture6;  //screen\n \n mat3 saturateMatrix = mat3(\n                            1.105150,\n                            -0.044850,\n                            -0.046000,\n                            -0.088050,\n                            1.061950,\n                            -0.089200,\n                            -0.017100,\n                            -0.017100,\n                            1.132900);\n \n vec3 luma = vec3(.3, .59, .11);\n \n void main()\n {\n     \n     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n     \n     vec2 lookup;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture2, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture2, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture2, lookup).b;\n     \n     texel = saturateMatrix * texel;\n     \n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     vec3 sampled;\n     lookup.y = 0.5;\n     lookup.x = texel.r;\n     sampled.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.x = texel.g;\n     sampled.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.x = texel.b;\n     sampled.b = texture2D(inputImageTexture3, lookup).b;\n     float value = smoothstep(0.0, 1.0, d);\n     texel = mix(sampled, texel, value);\n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture4, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture4, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture4, lookup).b;\n     \n     \n     lookup.x = dot(texel, luma);\n     texel = mix(texture2D(inputImageTexture5, lookup).rgb, texel, .5);\n\n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture6, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture6, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture6, lookup).b;\n     \n     gl_FragColor = vec4(texel, 1.0);\n }", 5);
        // The bitmaps fill lookupBitmaps slots 0 to 4 in the same order that the shader comments
        // list textures 2 to 6: process, blowout, contrast, luma, screen.
        this.lookupBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_process);
        this.lookupBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_blowout);
        this.lookupBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_contrast);
        this.lookupBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_luma);
        this.lookupBitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_screen);
    }
}
