/*
 * Binds an Article to a single FrameLayout row. The root's visibility follows
 * article.getShowRead(), and a click on the root calls onRetry on the presenter. Setters record a
 * bit in dirtyFlags under the object lock and request a rebind. executeBindings later takes and
 * clears those bits and updates only the views they cover. Bit 0x1 marks a new article, 0x2 a new
 * presenter and 0x4 a full invalidate. Only bit 0x4 attaches the click listener.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenmeza.beautytouch.ui.article.ArticleAdapter;
import com.zenmeza.common.data.model.Article;

public class ArticleItemBinding2 extends ArticleHeaderBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final FrameLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;
    // dirty flags of the pending bindings
    private long dirtyFlags = -1L;

    public ArticleItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ArticleItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // invalidateAll overwrites the -1 start value with 0x4. The first pass therefore attaches
        // the listener, and because 0x4 lies inside the 0x5 mask it also sets visibility, which is
        // GONE while no article is set.
        invalidateAll();
    }

    @Override
    public final void onClick(int id, @NonNull View v) {
        // localize variables for thread safety
        // api
        final ArticleAdapter.ItemCallback api = presenter;

        // The presenter is read into a local once, so the null check and the call see the same
        // object; with no presenter set, a click does nothing.
        if (api != null) {


            api.onRetry();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs during this pass
        // leaves its bit pending for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final Article article = this.article;
        // article.getShowRead()
        boolean articleShowRead = false;
        // article.getShowRead() ? View.VISIBLE : View.GONE
        int articleVisibleViewVISIBLEViewGONE = 0;

        // Mask 0x5 covers a new article or a full invalidate. For example, setArticle with
        // getShowRead() true sets 0x1 and the root becomes VISIBLE; a null article keeps
        // articleShowRead false and gives GONE.
        if ((dirtyFlags & 0x5L) != 0) {

                if (article != null) {
                    // read article.getShowRead()
                    articleShowRead = article.getShowRead();
                }


                if((dirtyFlags & 0x5L) != 0) {
                    if(articleShowRead) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                    // read article.getShowRead() ? View.VISIBLE : View.GONE
                    articleVisibleViewVISIBLEViewGONE = ((articleShowRead) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // setPresenter needs no view update here because onClick reads the presenter at click
            // time.
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                this.rootLayout.setVisibility(articleVisibleViewVISIBLEViewGONE);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces any pending bits with 0x4, and that one bit reaches both the listener
                // branch and the visibility branch in executeBindings.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setArticle(@Nullable Article Article) {
        // The field is assigned before the flag is raised, so the rebind that follows reads the
        // new article.
        this.article = Article;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable ArticleAdapter.ItemCallback Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

}
