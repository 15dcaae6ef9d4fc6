/*
 * Binds one article list item: an article and an item callback are pushed into a ConstraintLayout
 * row and two included child bindings, a header and a footer. Setters record what changed as bits
 * in dirtyFlags and request a rebind. executeBindings later reads and clears those bits under the
 * lock, then derives visibilities, the title's minimum lines and the history text from the article
 * and writes them to the views. It also passes the article and callback to the children and runs
 * their pending bindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.ui.article.ArticleAdapter;
import com.zenmeza.common.data.model.Article;
import com.zenmeza.period.ui.widget.ImageClickLoadLayout;

public class ArticleItemBinding3 extends ArticleItemBaseBinding {
    /**
     * Slot layout for mapBindings: the root in slot 0 includes the read-label layout into slot 5
     * and the time-count layout into slot 6, out of nine slots in all.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Ids of views without expressions, mapped to slots 7 (bottom divider) and 8 (bottom barrier)
     * so they can be handed to the base constructor.
     */
    private static final SparseIntArray VIEW_IDS;
    
    static {
        ((ViewDataBinding.IncludedLayouts)(INCLUDES = new ViewDataBinding.IncludedLayouts(9))).setIncludes(0, new String[] { "layout_article_read_label", "layout_article_time_count" }, new int[] { 5, 6 }, new int[] { R.layout.layout_article_read_label, R.layout.layout_article_time_count });
        (VIEW_IDS = new SparseIntArray()).put(R.id.bottomDivider, 7);
        ArticleItemBinding3.VIEW_IDS.put(R.id.bottomBarrier, 8);
    }
    
    /**
     * Bit set of pending work: 0x1 time-count child changed, 0x2 read-label child changed, 0x4
     * article, 0x8 item callback, 0x10 everything invalidated. It starts at -1, so every bit reads
     * as dirty until invalidateAll narrows it to 0x10.
     */
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;
    
    public ArticleItemBinding3(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, ArticleItemBinding3.INCLUDES, ArticleItemBinding3.VIEW_IDS));
    }
    
    private ArticleItemBinding3(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // The count 2 is the number of observed child bindings, matched by index 0 (time count)
        // and index 1 (read label) in onFieldChange. Array slots follow INCLUDES and VIEW_IDS: 1
        // is the history text, 2 the title, 3 the image layout and 4 the thumb view.
        super(bindingComponent, view, 2, (Barrier)array[8], (View)array[7], (ImageClickLoadLayout)array[3], (ImageView)array[4], (ArticleHeaderBinding)array[5], (ArticleFooterBinding)array[6], (TextView)array[1], (TextView)array[2]);
        this.dirtyFlags = -1L;
        this.imageLayout.setTag((Object)null);
        this.thumbView.setTag((Object)null);
        (this.rootLayout = (ConstraintLayout)array[0]).setTag((Object)null);
        this.tvHistory.setTag((Object)null);
        this.tvTitle.setTag((Object)null);
        // Ties the root view to this binding so the binding can be found from the view later.
        this.setRootTag(view);
        // Forces a full first bind, including both child bindings.
        this.invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // With its own flags clear, the item is still pending if either included binding has
        // unbound changes.
        return this.timeCountBinding.hasPendingBindings() || this.readLabelBinding.hasPendingBindings();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 0x10 alone covers every view, because executeBindings
            // tests it together with each specific bit (masks 0x14 and 0x18).
            this.dirtyFlags = 16L;
        }
        this.timeCountBinding.invalidateAll();
        this.readLabelBinding.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int n, final Object o, final int n2) {
        // The index follows the base class's observed-field order; the method returns true only
        // when a child reported a change that marks this binding dirty.
        switch (n) {
            default: {
                return false;
            }
            case 1: {
                return this.onChangeReadLabel((ArticleHeaderBinding)o, n2);
            }
            case 0: {
                return this.onChangeTimeCount((ArticleFooterBinding)o, n2);
            }
        }
    }
    
    private boolean onChangeTimeCount(final ArticleFooterBinding timeCount, final int fieldId) {
        // Field id 0 means the whole child binding changed; narrower property changes are ignored
        // here.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    private boolean onChangeReadLabel(final ArticleHeaderBinding readLabel, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(final int n, final Object value) {
        boolean b = true;
        // Ids 6 and 1 are the variable ids for article and viewModel, the same ones passed to
        // notifyPropertyChanged; any other id returns false, so the caller knows it was not
        // handled.
        if (6 == n) {
            this.setArticle((Article)value);
        }
        else if (1 == n) {
            this.setViewModel((ArticleAdapter.ItemCallback)value);
        }
        else {
            b = false;
        }
        return b;
    }
    
    public void setViewModel(final ArticleAdapter.ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running during this pass leaves its
            // bit for the next pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final Article article = this.article;
        final ArticleAdapter.ItemCallback itemCallback = this.itemCallback;
        // 0x14: article changed or everything invalidated
        final long articleDirty = dirtyFlags & 0x14L;
        String thumb = null;
        int imageVisibility = 0;
        String formatReadHistoryLabel;
        int titleMinLines;
        int historyVisibility;
        int videoVisibility;
        // Values are derived only when the article or a full invalidation is pending; otherwise
        // the defaults below are never written to views.
        if (articleDirty != 0L) {
            boolean showReadHistoryLabel;
            boolean haveImage;
            boolean haveImage1;
            Article.ArticleType kind;
            if (article != null) {
                thumb = article.getThumb();
                formatReadHistoryLabel = article.getFormatReadHistoryLabel();
                kind = article.getKind();
                showReadHistoryLabel = article.isShowReadHistoryLabel();
                haveImage = article.haveImage();
                haveImage1 = article.haveImage();
            }
            else {
                thumb = null;
                formatReadHistoryLabel = null;
                kind = null;
                showReadHistoryLabel = false;
                haveImage = false;
                haveImage1 = false;
            }
            if (articleDirty != 0L) {
                dirtyFlags |= (showReadHistoryLabel ? 256L : 128L);
            }
            if ((dirtyFlags & 0x14L) != 0L) {
                dirtyFlags |= (haveImage ? 64L : 32L);
            }
            if ((dirtyFlags & 0x14L) != 0L) {
                dirtyFlags |= (haveImage1 ? 1024L : 512L);
            }
            final boolean isVideo = kind == Article.ArticleType.Video;
            // 0 and 8 are View.VISIBLE and View.GONE. Example: an article with an image, not a
            // video and no history label gives image shown, thumb gone, history gone and a
            // two-line minimum title.
            historyVisibility = showReadHistoryLabel ? 0 : 8;
            titleMinLines = haveImage ? 2 : 1;
            imageVisibility = haveImage1 ? 0 : 8;
            if ((dirtyFlags & 0x14L) != 0L) {
                dirtyFlags |= (isVideo ? 4096L : 2048L);
            }
            videoVisibility = isVideo ? 0 : 8;
        }
        else {
            formatReadHistoryLabel = null;
            videoVisibility = 0;
            titleMinLines = 0;
            historyVisibility = 0;
        }
        // 0x18: item callback changed or everything invalidated
        final long callbackDirty = dirtyFlags & 0x18L;
        // These are the article-driven view writes; both children receive the same article, which
        // may be null.
        if ((dirtyFlags & 0x14L) != 0L) {
            ViewBindingsKt.setVisibility(this.imageLayout, imageVisibility);
            // The image source is the thumb string with a fixed ratio of 0.3.
            ViewBindingsKt.setLoadParamsByRatio(this.imageLayout, thumb, 0.3F);
            ViewBindingsKt.setVisibility(this.thumbView, videoVisibility);
            this.timeCountBinding.setArticle(article);
            this.readLabelBinding.setArticle(article);
            TextViewBindingAdapter.setText(this.tvHistory, formatReadHistoryLabel);
            this.tvHistory.setVisibility(historyVisibility);
            this.tvTitle.setMinLines(titleMinLines);
        }
        // The callback reaches only the child bindings; this layout's own views don't use it.
        if (callbackDirty != 0L) {
            this.timeCountBinding.setPresenter(itemCallback);
            this.readLabelBinding.setPresenter(itemCallback);
        }
        // These run on every pass, so child changes flagged by 0x1 or 0x2 get bound even when this
        // binding's own views are untouched.
        ViewDataBinding.executeBindingsOn(this.timeCountBinding);
        ViewDataBinding.executeBindingsOn(this.readLabelBinding);
    }
    
    public void setArticle(final Article article) {
        // The field is stored before bit 0x4 is set, so the rebind reads the new value.
        super.article = article;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }
}
