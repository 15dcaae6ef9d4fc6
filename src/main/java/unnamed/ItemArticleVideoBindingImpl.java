/*
 * Binds a video article row by hand. setVariable stores the article or the presenter and marks the
 * row dirty. executeBindings fills the title, thumbnail, time and size, passes the same two values
 * to the included header and footer bindings, and runs their bindings at once. hasPendingBindings
 * also counts the includes' pending work.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.ui.article.ArticleAdapter;
import com.zenmeza.common.data.model.Article;
import com.zenmeza.period.ui.widget.ImageClickLoadLayout;

import java.util.Locale;

/**
 * Binding of item_article_video, a video in the article list: title, picture with the play mark,
 * length and size.
 */
public class ItemArticleVideoBindingImpl extends ArticleLayoutBinding {
    /**
     * The layout has eight bound views. The root's two includes sit at slots 6 and 7, which the
     * constructor casts to the header and footer bindings.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(8);

    static {
        INCLUDES.setIncludes(0, new String[]{"layout_article_read_label", "layout_article_time_count"}, new int[]{6, 7},
                new int[]{R.layout.layout_article_read_label, R.layout.layout_article_time_count});
    }

    private boolean dirty = true;

    public ItemArticleVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, null));
    }

    private ItemArticleVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageClickLoadLayout) bindings[2], (ImageView) bindings[3],
                (ArticleHeaderBinding) bindings[6], (ArticleFooterBinding) bindings[7], (TextView) bindings[1],
                (TextView) bindings[4], (TextView) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Id 6 is the article and id 1 the presenter, the same ids
        // LayoutArticleTimeCountBindingImpl accepts. Any other id returns false, which tells the
        // caller the variable was not taken.
        if (variableId == 6) {
            mArticle = (Article) value;
        } else if (variableId == 1) {
            mPresenter = (ArticleAdapter.ItemCallback) value;
        } else {
            return false;
        }
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty || headerLayout.hasPendingBindings() || footerLayout.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        Article article = mArticle;
        titleText.setText(article == null ? null : article.getTitle());
        ViewBindingsKt.setLoadParamsByRatio(imageLoadLayout, article == null ? null : article.getThumb(), 0.9f);
        dateText.setText(article == null ? null : article.formatVideoTime());
        int size = article == null ? 0 : article.getVideoSize();
        // The byte count is divided by 1024 twice and shown with one decimal, e.g. 5767168 gives
        // "5.5M". No article, zero or a negative size leaves the text empty.
        countText.setText(size > 0 ? String.format(Locale.US, "%.1fM", size / 1024f / 1024f) : "");
        headerLayout.setArticle(article);
        headerLayout.setPresenter(mPresenter);
        footerLayout.setArticle(article);
        footerLayout.setPresenter(mPresenter);
        // Runs the includes' bindings now, right after their setters marked them dirty, instead of
        // leaving them to their own rebind.
        executeBindingsOn(headerLayout);
        executeBindingsOn(footerLayout);
    }
}
