/*
 * Binds an article row. The constructor maps the inflated views from an 8-slot array into fields
 * and registers the two included layouts. setVariable and invalidateAll mark the binding dirty and
 * request a rebind. executeBindings clears the flag, then sets the first three image URLs, the
 * read-history label and both includes, and runs the includes at once so all parts of the row
 * update together.
 */
package com.zenmeza.beautytouch.ui.article;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meltatec.hayaa.R;
import com.zenmeza.common.data.model.Article;
import com.zenmeza.period.ui.widget.ImageClickLoadLayout;

import java.util.List;

import unnamed.ArticleFooterBinding;
import unnamed.ArticleHeaderBinding;
import unnamed.ViewBindingsKt;

/**
 * Binding of item_article_three_img, an article row with its title over three images.
 */
public class ThreeImgBinding extends ViewDataBinding {
    /**
     * Eight view slots are mapped from the root; slot 0 is the root that hosts the includes.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(8);

    static {
        // The two layouts included in the root (slot 0) fill binding slots 6 and 7.
        INCLUDES.setIncludes(0, new String[]{"layout_article_read_label", "layout_article_time_count"}, new int[]{6, 7},
                new int[]{R.layout.layout_article_read_label, R.layout.layout_article_time_count});
    }

    public final TextView tvHistory;
    public final TextView tvTitle;
    /**
     * Filled in order from binding slots 3, 4 and 5, so index i shows the article's i-th image
     * URL.
     */
    private final ImageClickLoadLayout[] images;
    private final ArticleHeaderBinding readLabelBinding;
    private final ArticleFooterBinding timeCountBinding;
    private Article article;
    private ArticleAdapter.ItemCallback itemCallback;
    /**
     * Starts true so that the first executeBindings does its work before any variable is set.
     */
    private boolean dirty = true;

    public ThreeImgBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, null));
    }

    private ThreeImgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        tvHistory = (TextView) bindings[1];
        tvTitle = (TextView) bindings[2];
        images = new ImageClickLoadLayout[]{(ImageClickLoadLayout) bindings[3], (ImageClickLoadLayout) bindings[4],
                (ImageClickLoadLayout) bindings[5]};
        readLabelBinding = (ArticleHeaderBinding) bindings[6];
        setContainedBinding(readLabelBinding);
        timeCountBinding = (ArticleFooterBinding) bindings[7];
        setContainedBinding(timeCountBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable ids 6 and 1 are accepted; any other id returns false without marking the
        // binding dirty.
        if (variableId == 6) {
            article = (Article) value;
        } else if (variableId == 1) {
            itemCallback = (ArticleAdapter.ItemCallback) value;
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
        // The row counts as pending if it or either include still needs a rebind.
        return dirty || readLabelBinding.hasPendingBindings() || timeCountBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is watched, so only setVariable and invalidateAll trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        Article article = this.article;
        List<String> urls = article == null ? null : article.getImgUrl();
        for (int i = 0; i < images.length; i++) {
            // For example, an article with two URLs gives slots 0 and 1 those URLs and slot 2
            // null. A null article or a null list gives null to all three. Each slot gets the
            // ratio 0.3f.
            ViewBindingsKt.setLoadParamsByRatio(images[i], urls != null && urls.size() > i ? urls.get(i) : null, 0.3f);
        }
        // The label text is set even when hidden; it is GONE for a null article or when the flag
        // is false.
        boolean showHistory = article != null && article.isShowReadHistoryLabel();
        tvHistory.setText(article == null ? null : article.getFormatReadHistoryLabel());
        tvHistory.setVisibility(showHistory ? View.VISIBLE : View.GONE);
        readLabelBinding.setArticle(article);
        readLabelBinding.setPresenter(itemCallback);
        timeCountBinding.setArticle(article);
        timeCountBinding.setPresenter(itemCallback);
        // Runs the includes now instead of leaving them to their own rebind, after their article
        // and presenter are set.
        executeBindingsOn(readLabelBinding);
        executeBindingsOn(timeCountBinding);
    }
}
