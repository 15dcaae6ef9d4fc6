// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, not served): only setText.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless it is unchanged (null and empty count as the same), so the cursor and spans are kept. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (TextUtils.isEmpty(text) && TextUtils.isEmpty(old))) return;
        if (text != null && old != null && text.toString().equals(old.toString()) && !(text instanceof android.text.Spanned)) return;
        view.setText(text);
    }
}
