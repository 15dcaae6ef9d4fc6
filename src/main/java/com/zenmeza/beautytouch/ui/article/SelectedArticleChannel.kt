/*
 * Declares an article adapter bound to the "article_selected" name and adds nothing to it.
 */
package com.zenmeza.beautytouch.ui.article

class SelectedArticleChannel : ArticleAdapter("article_selected")
