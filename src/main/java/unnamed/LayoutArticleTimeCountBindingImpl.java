/*
 * Binds the footer line of an article row. The article and presenter arrive through setVariable or
 * the setters, and each marks the binding dirty. executeBindings shows the relative posting time
 * and the read count on the action button. It shows the not-interested entry only when the
 * presenter asks for it. ItemArticleVideoBindingImpl sets both values and runs this binding at
 * once.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.zenmeza.beautytouch.ui.article.ArticleAdapter;
import com.zenmeza.beautytouch.ui.article.ArticleHelper;
import com.zenmeza.beautytouch.ui.widget.IconTextButton;
import com.zenmeza.common.data.model.Article;

/**
 * Binding of layout_article_time_count, the line under a list item: when the article was posted
 * and how often it was read.
 */
public class LayoutArticleTimeCountBindingImpl extends ArticleFooterBinding {
    private final TextView timeText;
    private final View notInterested;
    private boolean dirty = true;

    public LayoutArticleTimeCountBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private LayoutArticleTimeCountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the action button held by ArticleFooterBinding. The views at slots 1 and 3
        // stay private to this class.
        super(bindingComponent, root, 0, (IconTextButton) bindings[2]);
        timeText = (TextView) bindings[1];
        notInterested = (View) bindings[3];
        // the "not interested" entry: the presenter opens its dialog anchored here
        notInterested.setOnClickListener(v -> {
            // The listener reads mPresenter and mArticle when the click happens, so it sees the
            // latest values without being set again. With no presenter a click does nothing.
            if (mPresenter != null) mPresenter.onItemExposed(v, mArticle);
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 6) {
            setArticle((Article) value);
        } else if (variableId == 1) {
            setPresenter((ArticleAdapter.ItemCallback) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(ArticleAdapter.ItemCallback presenter) {
        mPresenter = presenter;
        invalidateAll();
    }

    @Override
    public void setArticle(Article article) {
        mArticle = article;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        Article article = mArticle;
        String createdAt = article == null ? null : article.getCreatedAt();
        // A null article or posting time leaves the text empty instead of calling the formatter.
        timeText.setText(createdAt == null ? "" : TimeFormatter.INSTANCE.formatRelativeTime(createdAt));
        actionButton.setText(ArticleHelper.formatCount(article == null ? 0 : article.getViewTimes()));
        // The entry is hidden when there is no presenter or its shouldReport returns false.
        notInterested.setVisibility(mPresenter != null && mPresenter.shouldReport() ? View.VISIBLE : View.GONE);
    }
}
