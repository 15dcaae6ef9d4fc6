// Stand-in for the Instagram-style filters of that filter pack that the app lacks (AmaroFilter ... LordKelvinFilter, Filter1977,
// NormalFilter; the pack is not on Maven Central): each is a colour grade (saturation, contrast, channel gains, lift, vignette).
package unnamed

import android.content.Context
import java.util.Locale

private fun grade(saturation: Float, contrast: Float, r: Float, g: Float, b: Float, lift: Float, vignette: Float) = String.format(
    Locale.US,
    """precision lowp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
void main() {
    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;
    c = mix(vec3(dot(c, vec3(0.299, 0.587, 0.114))), c, %f);
    c = (c - 0.5) * %f + 0.5;
    c = c * vec3(%f, %f, %f) + vec3(%f);
    vec2 d = textureCoordinate - 0.5;
    c *= 1.0 - %f * dot(d, d) * 2.0;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);
}""", saturation, contrast, r, g, b, lift, vignette
)

/**
 * Each filter ignores its context and loads no lookup bitmaps (input count 0), while the pack's
 * filters take their look from map images loaded through the context.
 */
class NormalFilter(context: Context) : ShaderFilter(grade(1f, 1f, 1f, 1f, 1f, 0f, 0f), 0)
class AmaroFilter(context: Context) : ShaderFilter(grade(1.1f, 1.1f, 1.05f, 1f, 0.95f, 0.05f, 0.3f), 0)
class RiseFilter(context: Context) : ShaderFilter(grade(0.9f, 0.9f, 1.08f, 1.02f, 0.92f, 0.06f, 0.2f), 0)
class HudsonFilter(context: Context) : ShaderFilter(grade(1.1f, 1.15f, 0.92f, 1f, 1.1f, 0f, 0.5f), 0)
class XproIIFilter(context: Context) : ShaderFilter(grade(1.3f, 1.3f, 1.05f, 1f, 0.9f, -0.03f, 0.6f), 0)
class SierraFilter(context: Context) : ShaderFilter(grade(0.85f, 0.85f, 1.05f, 1f, 0.95f, 0.08f, 0.3f), 0)
class LomofiFilter(context: Context) : ShaderFilter(grade(1.3f, 1.35f, 1f, 1f, 0.95f, -0.05f, 0.7f), 0)
class EarlybirdFilter(context: Context) : ShaderFilter(grade(0.8f, 1f, 1.1f, 1f, 0.85f, 0.05f, 0.5f), 0)
class SutroFilter(context: Context) : ShaderFilter(grade(0.7f, 1.2f, 1f, 0.95f, 0.95f, -0.05f, 0.8f), 0)
class InkwellFilter(context: Context) : ShaderFilter(grade(0f, 1.1f, 1f, 1f, 1f, 0f, 0f), 0)
class WaldenFilter(context: Context) : ShaderFilter(grade(0.9f, 0.9f, 1f, 1.05f, 1.1f, 0.1f, 0.2f), 0)
class HefeFilter(context: Context) : ShaderFilter(grade(1.2f, 1.25f, 1.05f, 1f, 0.9f, -0.02f, 0.6f), 0)
class ValenciaFilter(context: Context) : ShaderFilter(grade(0.9f, 1.05f, 1.08f, 1f, 0.95f, 0.04f, 0.1f), 0)
class NashvilleFilter(context: Context) : ShaderFilter(grade(0.9f, 0.95f, 1.05f, 0.95f, 1f, 0.08f, 0.1f), 0)
class Filter1977(context: Context) : ShaderFilter(grade(1f, 0.9f, 1.1f, 0.95f, 1f, 0.08f, 0f), 0)
class LordKelvinFilter(context: Context) : ShaderFilter(grade(1.2f, 1.1f, 1.15f, 1f, 0.8f, 0.03f, 0.2f), 0)
