/*
 * Builds a GLSL fragment-shader filter that recolors each pixel through a chain of lookup textures
 * and loads its five lookup bitmaps from drawable resources. The shader maps each channel through
 * the soft-light texture keyed by the metal texture, then through the curves texture, then through
 * the warm overlay map keyed by distance from the image center. It then passes each channel
 * through the color-shift texture and writes the result with alpha 1.0.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.meltatec.hayaa.R;

public class ToasterFilter extends ShaderFilter {

    public ToasterFilter(Context context) {
        // The distance term is dot(2*coord - 1) with itself: 0 at the center (0.5, 0.5), 1 at an
        // edge midpoint such as (1, 0.5), and 2 at a corner. That term is the overlay lookup's x,
        // while the channel value is its y. The curves and color-shift lookups read red, green and
        // blue at fixed y values of 0.16666, 0.5 and 0.833333.
        super("precision lowp float;\n varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2; //toasterMetal\n uniform sampler2D inputImageTexture3; //toasterSoftlight\n uniform sampler2D inputImageTexture4; //toasterCurves\n uniform sampler2D inputImageTexture5; //toasterOverlayMapWarm\n uniform sampler2D inputImageTexture6; //toasterColorshift\n \n void main()\n {\n     lowp vec3 texel;\n     mediump vec2 lookup;\n     vec2 blue;\n     vec2 green;\n     vec2 red;\n     lowp vec4 tmpvar_1;\n     tmpvar_1 = texture2D (inputImageTexture, textureCoordinate);\n     texel = tmpvar_1.xyz;\n     lowp vec4 tmpvar_2;\n     tmpvar_2 = texture2D (inputImageTexture2, textureCoordinate);\n     lowp vec2 tmpvar_3;\n     tmpvar_3.x = tmpvar_2.x;\n     tmpvar_3.y = tmpvar_1.x;\n     texel.x = texture2D (inputImageTexture3, tmpvar_3).x;\n     lowp vec2 tmpvar_4;\n     tmpvar_4.x = tmpvar_2.y;\n     tmpvar_4.y = tmpvar_1.y;\n     texel.y = texture2D (inputImageTexture3, tmpvar_4).y;\n     lowp vec2 tmpvar_5;\n     tmpvar_5.x = tmpvar_2.z;\n     tmpvar_5.y = tmpvar_1.z;\n     texel.z = texture2D (inputImageTexture3, tmpvar_5).z;\n     red.x = texel.x;\n     red.y = 0.16666;\n     green.x = texel.y;\n     green.y = 0.5;\n     blue.x = texel.z;\n     blue.y = 0.833333;\n     texel.x = texture2D (inputImageTexture4, red).x;\n     texel.y = texture2D (inputImageTexture4, green).y;\n     texel.z = texture2D (inputImageTexture4, blue).z;\n     mediump vec2 tmpvar_6;\n     tmpvar_6 = ((2.0 * textureCoordinate) - 1.0);\n     mediump vec2 tmpvar_7;\n     tmpvar_7.x = dot (tmpvar_6, tmpvar_6);\n     tmpvar_7.y = texel.x;\n     lookup = tmpvar_7;\n     texel.x = texture2D (inputImageTexture5, tmpvar_7).x;\n     lookup.y = texel.y;\n     texel.y = texture2D (inputImageTexture5, lookup).y;\n     lookup.y = texel.z;\n     texel.z = texture2D (inputImageTexture5, lookup).z;\n     red.x = texel.x;\n     green.x = texel.y;\n     blue.x = texel.z;\n     texel.x = texture2D (inputImageTexture6, red).x;\n     texel.y = texture2D (inputImageTexture6, green).y;\n     texel.z = texture2D (inputImageTexture6, blue).z;\n     lowp vec4 tmpvar_8;\n     tmpvar_8.w = 1.0;\n     tmpvar_8.xyz = texel;\n     gl_FragColor = tmpvar_8;\n }",
                5);

        //toasterMetal, toasterSoftlight, toasterCurves, toasterOverlayMapWarm, toasterColorshift;
        lookupBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.toaster_metal);
        // Bitmaps 0 to 4 follow the order of the names in the shader's uniform comments,
        // inputImageTexture2 to inputImageTexture6. The 5 passed to super equals the number of
        // bitmaps decoded here, and each new filter decodes all five again.
        lookupBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.toaster_soft_light);
        lookupBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.toaster_curves);
        lookupBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.toaster_overlay_map_warm);
        lookupBitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.toaster_color_shift);
    }
}
