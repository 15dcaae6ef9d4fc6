/*
 * Abstract base of the bindings for the forum tag item layouts. It holds the tag's views and the
 * item, selected and highlighted values. Its setVariable routes data binding ids to the abstract
 * setters, which each layout's subclass implements.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenmeza.period.ui.widget.ImageClickLoadLayout;

/**
 * Binding of the forum tag items (item_forum_hot_layout, item_forum_hot_tag, item_forum_tag_layout): the tag's
 * image, name and post count. selected and highlighted mark the first and the last item of a strip.
 */
public abstract class ItemForumHotLayoutBinding extends ViewDataBinding {
    public final ImageClickLoadLayout imageClickLayout;
    public final TextView topicCountText;
    public final TextView contentText;

    /**
     * Boxed Booleans, so each stays null until a value is set.
     */
    protected Boolean selected;
    protected Boolean highlighted;
    /**
     * Read by getItem, and null until setItem runs.
     */
    protected ForumTagDetailData item;

    protected ItemForumHotLayoutBinding(Object bindingComponent, View root, int localFieldCount,
                                        ImageClickLoadLayout imageClickLayout, TextView topicCountText, TextView contentText) {
        super(bindingComponent, root, localFieldCount);
        this.imageClickLayout = imageClickLayout;
        this.topicCountText = topicCountText;
        this.contentText = contentText;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 9 is the item, 12 selected and 4 highlighted. A value of the wrong type throws
        // ClassCastException, and an unknown id returns false.
        if (variableId == 9) {
            setItem((ForumTagDetailData) variable);
        } else if (variableId == 12) {
            setSelected((Boolean) variable);
        } else if (variableId == 4) {
            setHighlighted((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    public Boolean getSelected() {
        return selected;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }

    public ForumTagDetailData getItem() {
        return item;
    }

    public abstract void setSelected(Boolean selected);

    public abstract void setHighlighted(Boolean highlighted);

    public abstract void setItem(ForumTagDetailData item);
}
