/*
 * Keeps five CellView switches in step, in both directions, with the NotificationSettings held by
 * the view model's period LiveData. executeBindings reads the current settings and pushes each
 * boolean into its switch. The five inverse listeners read a switch back and write its state into
 * that same settings object. A dirty bit mask, guarded by synchronizing on the binding, records
 * why a rebind is needed: 0x1 when the observed LiveData reports a change, 0x2 when a new view
 * model is set, and 0x4 for a full invalidation. requestRebind schedules executeBindings, which
 * uses up the mask and re-registers the LiveData observer on every pass that reads values.
 */
package unnamed;

import android.view.View;

import com.zenmeza.beautytouch.ui.user.PeriodViewModel;
import com.zenmeza.beautytouch.widget.CellView;
import com.zenmeza.period.data.model.NotificationSettings;

/**
 * The switch fields and viewModel are inherited from SettingsBindingBase, as are mapBindings,
 * requestRebind, updateLiveDataRegistration and the other binding calls used below.
 */
public class NotificationSettingBinding extends SettingsBindingBase {

    /**
     * Both are null, so mapBindings has no included layouts and no extra id-only views to resolve
     * beyond its six slots.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Slot 0 of the mapped views; it is kept here only so its tag can be cleared, because the
     * switches live in the base class.
     */
    private final android.widget.LinearLayout root;
    // listeners
    private androidx.databinding.InverseBindingListener articleRecommendedListener = new androidx.databinding.InverseBindingListener() {
        // Runs when the article switch changes. It copies the switch's new state into the current
        // settings object by walking viewModel, then its LiveData, then the held value, and it
        // drops the change without notice if any link is null. The value is set on the object
        // itself and no new value is posted to the LiveData here.
        @Override
        public void onChange() {
            // Inverse of viewModel.periodData.articleRecommend
            //         is viewModel.periodData.setArticleRecommend(callbackArg_0)
            boolean callbackArg_0 = CellView.readSwitchValue(articleRecommend);
            // localize variables for thread safety
            // viewModel.periodData
            androidx.lifecycle.LiveData<NotificationSettings> periodData = null;
            // viewModel.periodData != null
            boolean viewModelPeriodDataJavaLangObjectNull = false;
            // viewModel
            PeriodViewModel viewModel = NotificationSettingBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.periodData.articleRecommend != null
            boolean viewModelPeriodDataArticleRecommendJavaLangObjectNull = false;
            // viewModel.periodData
            NotificationSettings periodDataValue = null;
            // Example: if viewModel is set but getValue() still returns null, the first two checks
            // pass and the third fails, so the toggle is not stored anywhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                periodData = viewModel.getPeriodData();
                viewModelPeriodDataJavaLangObjectNull = (periodData) != (null);
                if (viewModelPeriodDataJavaLangObjectNull) {
                    periodDataValue = periodData.getValue();


                    viewModelPeriodDataArticleRecommendJavaLangObjectNull = (periodDataValue) != (null);
                    if (viewModelPeriodDataArticleRecommendJavaLangObjectNull) {




                        periodDataValue.setArticleRecommend(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same walk as the article listener, for the follow-me switch, ending in setFollowedMe, the
     * counterpart of getFollowedMe read in executeBindings.
     */
    private androidx.databinding.InverseBindingListener followMeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.periodData.followMe
            //         is viewModel.periodData.setFollowedMe(callbackArg_0)
            boolean callbackArg_0 = CellView.readSwitchValue(followMe);
            // localize variables for thread safety
            // viewModel.periodData
            androidx.lifecycle.LiveData<NotificationSettings> periodData = null;
            // viewModel.periodData != null
            boolean viewModelPeriodDataJavaLangObjectNull = false;
            // viewModel
            PeriodViewModel viewModel = NotificationSettingBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.periodData.followMe != null
            boolean viewModelPeriodDataFollowMeJavaLangObjectNull = false;
            // viewModel.periodData
            NotificationSettings periodDataValue = null;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                periodData = viewModel.getPeriodData();
                viewModelPeriodDataJavaLangObjectNull = (periodData) != (null);
                if (viewModelPeriodDataJavaLangObjectNull) {
                    periodDataValue = periodData.getValue();


                    viewModelPeriodDataFollowMeJavaLangObjectNull = (periodDataValue) != (null);
                    if (viewModelPeriodDataFollowMeJavaLangObjectNull) {




                        periodDataValue.setFollowedMe(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same pattern for the followed-user posts switch; its setter is setFollowedUserPostsUpdate,
     * which matches getFollowedUserPostsUpdate read in executeBindings.
     */
    private androidx.databinding.InverseBindingListener followedUserNewPostsListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.periodData.followedUserNewPosts
            //         is viewModel.periodData.setFollowedUserPostsUpdate(callbackArg_0)
            boolean callbackArg_0 = CellView.readSwitchValue(followedUserNewPosts);
            // localize variables for thread safety
            // viewModel.periodData
            androidx.lifecycle.LiveData<NotificationSettings> periodData = null;
            // viewModel.periodData.followedUserNewPosts != null
            boolean viewModelPeriodDataFollowedUserNewPostsJavaLangObjectNull = false;
            // viewModel.periodData != null
            boolean viewModelPeriodDataJavaLangObjectNull = false;
            // viewModel
            PeriodViewModel viewModel = NotificationSettingBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.periodData
            NotificationSettings periodDataValue = null;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                periodData = viewModel.getPeriodData();
                viewModelPeriodDataJavaLangObjectNull = (periodData) != (null);
                if (viewModelPeriodDataJavaLangObjectNull) {
                    periodDataValue = periodData.getValue();


                    viewModelPeriodDataFollowedUserNewPostsJavaLangObjectNull = (periodDataValue) != (null);
                    if (viewModelPeriodDataFollowedUserNewPostsJavaLangObjectNull) {




                        periodDataValue.setFollowedUserPostsUpdate(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same pattern for the reply switch, writing through setReplyToMe when the model, its LiveData
     * and the held value are all non-null.
     */
    private androidx.databinding.InverseBindingListener replyToMeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.periodData.replyToMe
            //         is viewModel.periodData.setReplyToMe(callbackArg_0)
            boolean callbackArg_0 = CellView.readSwitchValue(replyToMe);
            // localize variables for thread safety
            // viewModel.periodData
            androidx.lifecycle.LiveData<NotificationSettings> periodData = null;
            // viewModel.periodData.replyToMe != null
            boolean viewModelPeriodDataReplyToMeJavaLangObjectNull = false;
            // viewModel.periodData != null
            boolean viewModelPeriodDataJavaLangObjectNull = false;
            // viewModel
            PeriodViewModel viewModel = NotificationSettingBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.periodData
            NotificationSettings periodDataValue = null;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                periodData = viewModel.getPeriodData();
                viewModelPeriodDataJavaLangObjectNull = (periodData) != (null);
                if (viewModelPeriodDataJavaLangObjectNull) {
                    periodDataValue = periodData.getValue();


                    viewModelPeriodDataReplyToMeJavaLangObjectNull = (periodDataValue) != (null);
                    if (viewModelPeriodDataReplyToMeJavaLangObjectNull) {




                        periodDataValue.setReplyToMe(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same pattern for the topic invite switch; the local variables are declared in a different
     * order, which has no effect on the result.
     */
    private androidx.databinding.InverseBindingListener topicInviteListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.periodData.topicInvite
            //         is viewModel.periodData.setTopicInvite(callbackArg_0)
            boolean callbackArg_0 = CellView.readSwitchValue(topicInvite);
            // localize variables for thread safety
            // viewModel
            PeriodViewModel viewModel = NotificationSettingBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.periodData.topicInvite != null
            boolean viewModelPeriodDataTopicInviteJavaLangObjectNull = false;
            // viewModel.periodData
            NotificationSettings periodDataValue = null;
            // viewModel.periodData
            androidx.lifecycle.LiveData<NotificationSettings> periodData = null;
            // viewModel.periodData != null
            boolean viewModelPeriodDataJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                periodData = viewModel.getPeriodData();
                viewModelPeriodDataJavaLangObjectNull = (periodData) != (null);
                if (viewModelPeriodDataJavaLangObjectNull) {
                    periodDataValue = periodData.getValue();


                    viewModelPeriodDataTopicInviteJavaLangObjectNull = (periodDataValue) != (null);
                    if (viewModelPeriodDataTopicInviteJavaLangObjectNull) {




                        periodDataValue.setTopicInvite(callbackArg_0);
                    }
                }
            }
        }
    };
    // state
    private long dirtyFlags = -1;

    /**
     * Public entry point: mapBindings resolves six views under root into an array, and the private
     * constructor unpacks that array.
     */
    public NotificationSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(PeriodViewModel viewModel) {
        // The model is stored before the flag is raised so that the rebind that follows reads the
        // new model.
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 lies inside the 0x7 mask, so the next executeBindings reads settings from
            // the new model and moves the LiveData observer to its periodData. It lies outside
            // 0x4, so listeners and tags are not applied again.
            dirtyFlags |= 0x2L;
        }
        // Tells binding observers that property id 16 changed, then schedules executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the starting value of -1, which has every bit
        // set.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces every bit with 0x4 rather than adding to the existing bits. Because 0x4
            // falls inside both masks checked in executeBindings, the next pass still does the
            // full work: it reads values, sets all switches, and attaches listeners and tags.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private NotificationSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the number of observable fields this binding tracks, namely the
        // single LiveData registered under id 0. The five casts hand array slots 5, 2, 3, 1 and 4
        // to the superclass in its parameter order.
        super(bindingComponent, root, 1
                , (com.zenmeza.beautytouch.widget.CellView) bindings[5]
                , (com.zenmeza.beautytouch.widget.CellView) bindings[2]
                , (com.zenmeza.beautytouch.widget.CellView) bindings[3]
                , (com.zenmeza.beautytouch.widget.CellView) bindings[1]
                , (com.zenmeza.beautytouch.widget.CellView) bindings[4]
        );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.articleRecommend.setTag(null);
        this.followMe.setTag(null);
        this.followedUserNewPosts.setTag(null);
        this.replyToMe.setTag(null);
        this.topicInvite.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Construction ends with the flags set to 0x4, so the first executeBindings performs the
        // full setup.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, the period LiveData registered in executeBindings; any other
        // id is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((androidx.lifecycle.MutableLiveData<NotificationSettings>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelData(androidx.lifecycle.MutableLiveData<NotificationSettings> ViewModelData, int fieldId) {
        // Field id 0 is the LiveData's own change signal. Returning true asks the base binding to
        // schedule a rebind, while returning false for other ids leaves the flags untouched.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one synchronized step. A change that arrives while
        // the views are being updated then sets fresh bits and causes another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.periodData != null
        boolean viewModelPeriodDataJavaLangObjectNull = false;
        // viewModel.periodData.followMe
        boolean periodDataFollowMe = false;
        // viewModel.periodData.followedUserNewPosts
        boolean periodDataFollowedUserNewPosts = false;
        // viewModel
        PeriodViewModel viewModel = this.viewModel;
        // viewModel.periodData.articleRecommend
        boolean periodDataArticleRecommend = false;
        // viewModel.periodData
        androidx.lifecycle.LiveData<NotificationSettings> periodData = null;
        // viewModel.periodData.topicInvite
        boolean periodDataTopicInvite = false;
        // viewModel.periodData.replyToMe
        boolean periodDataReplyToMe = false;
        // viewModel.periodData
        NotificationSettings periodDataValue = null;

        // Any of bits 0x1, 0x2 or 0x4 calls for a fresh read of the settings.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.periodData
                    periodData = viewModel.getPeriodData();
                }
                // Called even when periodData is null. This moves the observer from any earlier
                // LiveData to the current one, or drops it, so field id 0 always tracks what the
                // model exposes now.
                updateLiveDataRegistration(0, periodData);


                if (periodData != null) {
                    // read viewModel.periodData.getValue()
                    periodDataValue = periodData.getValue();
                }


                // If the model, its LiveData or the held value is null, the five booleans stay
                // false, so every switch is shown as off.
                viewModelPeriodDataJavaLangObjectNull = (periodDataValue) != (null);
                if (viewModelPeriodDataJavaLangObjectNull) {

                    // read viewModel.periodData.followMe
                    periodDataFollowMe = periodDataValue.getFollowedMe();
                    // read viewModel.periodData.replyToMe
                    periodDataReplyToMe = periodDataValue.getReplyToMe();
                    // read viewModel.periodData.followedUserNewPosts
                    periodDataFollowedUserNewPosts = periodDataValue.getFollowedUserPostsUpdate();
                    // read viewModel.periodData.articleRecommend
                    periodDataArticleRecommend = periodDataValue.getArticleRecommend();
                    // read viewModel.periodData.topicInvite
                    periodDataTopicInvite = periodDataValue.getTopicInvite();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // All five switches are rewritten together on every pass that reads values, even when
            // only one setting changed.
            com.zenmeza.beautytouch.widget.CellView.bindIsSwitchOnNotNotify(this.articleRecommend, periodDataArticleRecommend);
            com.zenmeza.beautytouch.widget.CellView.bindIsSwitchOnNotNotify(this.followMe, periodDataFollowMe);
            com.zenmeza.beautytouch.widget.CellView.bindIsSwitchOnNotNotify(this.followedUserNewPosts, periodDataFollowedUserNewPosts);
            com.zenmeza.beautytouch.widget.CellView.bindIsSwitchOnNotNotify(this.replyToMe, periodDataReplyToMe);
            com.zenmeza.beautytouch.widget.CellView.bindIsSwitchOnNotNotify(this.topicInvite, periodDataTopicInvite);
        }
        // Only a full invalidation (0x4) attaches the inverse listeners and tags. They are
        // therefore set at construction and again on invalidateAll, but never on a view model swap
        // or a LiveData update.
        if ((dirtyFlags & 0x4L) != 0) {

            com.zenmeza.beautytouch.widget.CellView.bindSwitchStatsInverseListener(this.articleRecommend, articleRecommendedListener);
            // Each switch gets the NotificationType constant matching its name as its tag.
            com.zenmeza.beautytouch.widget.CellView.bindTag(this.articleRecommend, unnamed.NotificationType.hayaa_push_article_recommended);
            com.zenmeza.beautytouch.widget.CellView.bindSwitchStatsInverseListener(this.followMe, followMeListener);
            com.zenmeza.beautytouch.widget.CellView.bindTag(this.followMe, unnamed.NotificationType.hayaa_push_follow_me);
            com.zenmeza.beautytouch.widget.CellView.bindSwitchStatsInverseListener(this.followedUserNewPosts, followedUserNewPostsListener);
            com.zenmeza.beautytouch.widget.CellView.bindTag(this.followedUserNewPosts, unnamed.NotificationType.hayaa_push_followed_user_new_posts);
            com.zenmeza.beautytouch.widget.CellView.bindSwitchStatsInverseListener(this.replyToMe, replyToMeListener);
            com.zenmeza.beautytouch.widget.CellView.bindTag(this.replyToMe, unnamed.NotificationType.hayaa_push_reply_to_me);
            com.zenmeza.beautytouch.widget.CellView.bindSwitchStatsInverseListener(this.topicInvite, topicInviteListener);
            com.zenmeza.beautytouch.widget.CellView.bindTag(this.topicInvite, unnamed.NotificationType.hayaa_push_topic_invite);
        }
    }
}
