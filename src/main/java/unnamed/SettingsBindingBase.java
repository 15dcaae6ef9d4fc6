package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.zenmeza.beautytouch.ui.user.PeriodViewModel;
import com.zenmeza.beautytouch.widget.CellView;

/**
 * Binding of fragment_push_setting, one switch cell per kind of push.
 */
public abstract class SettingsBindingBase extends ViewDataBinding {
    public final CellView articleRecommend;
    public final CellView followMe;
    public final CellView followedUserNewPosts;
    public final CellView replyToMe;
    public final CellView topicInvite;
    protected PeriodViewModel viewModel;

    protected SettingsBindingBase(Object bindingComponent, View root, int localFieldCount, CellView articleRecommend, CellView followMe, CellView followedUserNewPosts, CellView replyToMe, CellView topicInvite) {
        super(bindingComponent, root, localFieldCount);
        this.articleRecommend = articleRecommend;
        this.followMe = followMe;
        this.followedUserNewPosts = followedUserNewPosts;
        this.replyToMe = replyToMe;
        this.topicInvite = topicInvite;
    }

    public PeriodViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(PeriodViewModel viewModel);
}
