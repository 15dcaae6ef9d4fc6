/*
 * Sets a button's text to the formatted count, or to empty text when the count is null.
 */
package unnamed

import com.zenmeza.beautytouch.ui.article.formatCount
import com.zenmeza.beautytouch.ui.widget.IconTextButton

object ButtonTextBinder {

    @JvmStatic
    fun bindButtonText(view: IconTextButton, integer: Int?) {
        val textValue = integer?.let { formatCount(integer) } ?: ""
        view.setText(textValue)
    }
}
