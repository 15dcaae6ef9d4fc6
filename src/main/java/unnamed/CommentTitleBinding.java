/*
 * Fills a comment group's title row by hand: bind stores the header, marks the binding dirty and
 * runs executeBindings at once. The count shows only for a non-hot group with at least one
 * comment. No observable fields are tracked, so the row changes only when bind is called again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_comment_title: the title of a comment group and, for all comments, their count.
 */
public class CommentTitleBinding extends ViewDataBinding {
    public final TextView tvCommentTitle;
    public final TextView tvCommentCountInTitle;
    private CommentHeader header;
    /**
     * Starts true so that the first executePendingBindings writes the views even before bind is
     * called.
     */
    private boolean dirty = true;

    public CommentTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    /**
     * The two text views are read from slots 1 and 2 of the array that mapBindings filled for the
     * layout.
     */
    private CommentTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        tvCommentTitle = (TextView) bindings[1];
        tvCommentCountInTitle = (TextView) bindings[2];
        setRootTag(root);
    }

    public void bind(CommentHeader header) {
        this.header = header;
        invalidateAll();
        executePendingBindings();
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
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the null check, so a null header leaves the old texts in place with no
        // binding pending.
        dirty = false;
        if (header == null) return;
        tvCommentTitle.setText(header.getText());
        // Example: a group with count 5 and isHeader false shows "5"; the hot group, or a count of
        // 0, hides the count view.
        boolean showCount = !header.isHeader() && header.getCount() > 0;
        tvCommentCountInTitle.setText(showCount ? String.valueOf(header.getCount()) : "");
        tvCommentCountInTitle.setVisibility(showCount ? View.VISIBLE : View.GONE);
    }
}
