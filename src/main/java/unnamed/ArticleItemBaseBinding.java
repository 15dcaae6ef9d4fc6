/*
 * Holds the views of an article row as final fields, filled once in the constructor, along with
 * the two included bindings for the read label and the time line. The article and item callback
 * are held in protected fields and set through the abstract setters, which the concrete binding
 * implements.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.zenmeza.beautytouch.ui.article.ArticleAdapter;
import com.zenmeza.common.data.model.Article;
import com.zenmeza.period.ui.widget.ImageClickLoadLayout;

/**
 * Binding of item_article_one_img, an article row with one image (a play mark over it for a
 * video), its title, the read-history line and the read label and time line around it.
 */
public abstract class ArticleItemBaseBinding extends ViewDataBinding {
    public final Barrier bottomBarrier;
    public final View bottomDivider;
    public final ImageClickLoadLayout imageLayout;
    public final ImageView thumbView;
    /**
     * readLabelBinding and timeCountBinding are bindings, not views, so the rows inside them are
     * reached through their own fields.
     */
    public final ArticleHeaderBinding readLabelBinding;
    public final ArticleFooterBinding timeCountBinding;
    public final TextView tvHistory;
    public final TextView tvTitle;
    protected Article article;
    protected ArticleAdapter.ItemCallback itemCallback;

    protected ArticleItemBaseBinding(Object bindingComponent, View root, int localFieldCount, Barrier bottomBarrier,
                                     View bottomDivider, ImageClickLoadLayout imageLayout, ImageView thumbView,
                                     ArticleHeaderBinding readLabelBinding, ArticleFooterBinding timeCountBinding,
                                     TextView tvHistory, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.bottomBarrier = bottomBarrier;
        this.bottomDivider = bottomDivider;
        this.imageLayout = imageLayout;
        this.thumbView = thumbView;
        this.readLabelBinding = readLabelBinding;
        // Marks the included binding as contained by this one, so running this binding's pending
        // bindings also runs the included one's; timeCountBinding is marked the same way below.
        setContainedBinding(readLabelBinding);
        this.timeCountBinding = timeCountBinding;
        setContainedBinding(timeCountBinding);
        this.tvHistory = tvHistory;
        this.tvTitle = tvTitle;
    }

    public abstract void setArticle(Article article);

    public abstract void setViewModel(ArticleAdapter.ItemCallback itemCallback);
}
