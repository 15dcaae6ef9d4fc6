/*
 * Turns an HTML string into styled text on every API level, reading null as an empty string.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml on every API level; null reads as empty.
 */
public class HtmlUtils {
    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String html, int flags) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, flags);
        }
        // Below API 24 the flags argument is ignored.
        return Html.fromHtml(source);
    }
}
