package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zenmeza.beautytouch.ui.article.ArticleAdapter;
import com.zenmeza.common.data.model.Article;

/**
 * Binding of layout_article_read_label, the "read up to here, tap to refresh" row over a list
 * item: it shows for an article marked showRead, and a tap asks the presenter to retry.
 */
public abstract class ArticleHeaderBinding extends ViewDataBinding {
    protected Article article;
    protected ArticleAdapter.ItemCallback presenter;

    protected ArticleHeaderBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setArticle(Article article);

    public abstract void setPresenter(ArticleAdapter.ItemCallback presenter);
}
