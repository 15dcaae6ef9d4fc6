package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.ui.article.ArticleAdapter;
import com.zenmeza.common.data.model.Article;
import com.zenmeza.period.ui.widget.ImageClickLoadLayout;

/**
 * Binding of item_article_psychological, a test, vote or survey in the article list: its picture,
 * title and description under the read label.
 */
public class PsychologicalBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(5);

    static {
        INCLUDES.setIncludes(0, new String[]{"layout_article_read_label"}, new int[]{4},
                new int[]{R.layout.layout_article_read_label});
    }

    public final ImageClickLoadLayout imageLayout;
    public final TextView tvTitle;
    public final TextView tvDesc;
    private final ArticleHeaderBinding readLabelBinding;
    private Article article;
    private ArticleAdapter.ItemCallback itemCallback;
    private boolean dirty = true;
    private final float imageRatio;

    public PsychologicalBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 0.9f);
    }

    protected PsychologicalBinding(DataBindingComponent bindingComponent, View root, float imageRatio) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, null), imageRatio);
    }

    private PsychologicalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings, float imageRatio) {
        super(bindingComponent, root, 0);
        this.imageRatio = imageRatio;
        imageLayout = (ImageClickLoadLayout) bindings[1];
        tvTitle = (TextView) bindings[2];
        tvDesc = (TextView) bindings[3];
        readLabelBinding = (ArticleHeaderBinding) bindings[4];
        setContainedBinding(readLabelBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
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
        return dirty || readLabelBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        Article article = this.article;
        ViewBindingsKt.setLoadParamsByRatio(imageLayout, article == null ? null : article.firstImage(), imageRatio);
        tvTitle.setText(article == null ? null : article.getTitle());
        tvDesc.setText(article == null ? null : article.getDesc());
        readLabelBinding.setArticle(article);
        readLabelBinding.setPresenter(itemCallback);
        executeBindingsOn(readLabelBinding);
    }
}
