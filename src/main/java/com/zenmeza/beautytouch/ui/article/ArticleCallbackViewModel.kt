package com.zenmeza.beautytouch.ui.article

import androidx.lifecycle.ViewModel

/**
 * Holds a nullable callback that outlives configuration changes.
 */
class ArticleCallbackViewModel : ViewModel() {
    var callback: (() -> Unit)? = null
}
