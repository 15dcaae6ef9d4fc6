/*
 * A shader filter whose fragment shader copies each input texel's RGB and sets alpha to 1.0, so
 * the output is fully opaque.
 */
package unnamed;

import android.content.Context;

public class OpaqueTextureFilter extends ShaderFilter {
    public OpaqueTextureFilter(Context context) {
        super("precision lowp float;\n precision lowp float;\n varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n\n void main()\n {\n     \n     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n     \n     gl_FragColor = vec4(texel, 1.0);\n }", 0);
    }
}
