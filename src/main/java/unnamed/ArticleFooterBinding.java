/*
 * Data-binding base for an article footer layout. It exposes the layout's action button and keeps
 * the article and the item callback, which a concrete binding fills in through the two abstract
 * setters.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zenmeza.beautytouch.ui.article.ArticleAdapter.ItemCallback;
import com.zenmeza.beautytouch.ui.widget.IconTextButton;
import com.zenmeza.common.data.model.Article;

public abstract class ArticleFooterBinding extends ViewDataBinding {

    public final IconTextButton actionButton;

    protected ItemCallback mPresenter;

    protected Article mArticle;

    protected ArticleFooterBinding(Object bindingComponent, View root, int localFieldCount, IconTextButton actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
    }

    public abstract void setPresenter(ItemCallback presenter);

    public abstract void setArticle(Article article);
}
