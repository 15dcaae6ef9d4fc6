/*
 * Binds one forum post row to a PostItemViewModel and a ForumPostActions item. It turns their
 * LiveData values into text, images, click listeners and visibility for the row's views and for an
 * included bottom layout. Setters and LiveData change callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later snapshots and clears those bits, reads the view model,
 * and writes only the views whose bits were set. The low bits 0x1 to 0x100 mark changed inputs and
 * 0x200 marks a full invalidation, while higher bits are added during a pass to record which side
 * of a condition was taken. Seven click-listener classes are each created once, cached, and
 * re-pointed at the current view model on every bind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meltatec.hayaa.R;
import com.zenmeza.beautytouch.ui.forum.ForumImagesLayout;
import com.zenmeza.beautytouch.ui.forum.ForumPostActions;
import com.zenmeza.beautytouch.ui.forum.PostItemViewModel;
import com.zenmeza.beautytouch.widget.FollowView;
import com.zenmeza.common.data.model.BaseUser;
import com.zenmeza.common.data.model.ForumPost;
import com.zenmeza.common.data.model.ForumTag;
import com.zenmeza.common.data.model.Photo;
import com.zenmeza.common.data.model.PostUser;

import java.util.List;

/**
 * Concrete binding for the post row; the view references and the viewModel and listItem fields are
 * inherited from ForumPostBindingBase, while this class keeps the dirty-flag bookkeeping and the
 * binding logic.
 */
public class ForumPostItemBinding2 extends ForumPostBindingBase {

    /**
     * Describes the 21 binding slots and which of them are filled by included layouts; mapBindings
     * consumes it.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 21 matches the bindings array that mapBindings returns, indices 0 to 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // The bottom bar is an included layout bound at index 20.
        sIncludes.setIncludes(0, new String[]{"forum_bottom_layout"}, new int[]{20}, new int[]{R.layout.forum_bottom_layout});
        // No extra views are collected by id alone, so every slot comes from a binding tag or the
        // include.
        sViewsWithIds = null;
    }

    /**
     * Cached listener instances: each is created the first time a non-null view model is bound and
     * then reused, with setValue switching it to the current view model.
     */
    private EditClickListener mEditListener;
    private DeleteClickListener mDeleteListener;
    private ShareClickListener mShareListener;
    private UserClickListener mUserListener;
    private PostClickListener mPostListener;
    private RetryClickListener mRetryListener;
    private TagClickListener mTagListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with the
     * full-invalidation bit 0x200.
     */
    private long mDirtyFlags = -1L;
    /**
     * Root view at slot 0, which receives the post click listener directly.
     */
    private final ConstraintLayout mboundView0;

    public ForumPostItemBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated root and returns the 21-slot array that the private
        // constructor casts into typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ForumPostItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable slots this binding tracks, matching local field ids 0
        // to 6 in onFieldChange; the casts must follow the slot order used by mapBindings, so
        // changing an index binds the wrong view.
        super(bindingComponent, root, 7
                , (FollowView) bindings[10]
                , (ForumBottomLayoutBinding) bindings[20]
                , (FrameLayout) bindings[18]
                , (ImageView) bindings[14]
                , (ForumImagesLayout) bindings[17]
                , (ImageView) bindings[9]
                , (ImageView) bindings[8]
                , (SimpleDraweeView) bindings[4]
                , (ImageView) bindings[3]
                , (ImageView) bindings[11]
                , (LinearLayout) bindings[5]
                , (FrameLayout) bindings[15]
                , (View) bindings[1]
                , (TextView) bindings[16]
                , (TextView) bindings[19]
                , (TextView) bindings[12]
                , (TextView) bindings[6]
                , (TextView) bindings[13]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
        );
        // Clears the tag each view carried from the layout, so the markers mapBindings used are
        // not left on the views.
        this.avatarFollowView.setTag(null);
        this.contentLayout.setTag(null);
        this.deleteButton.setTag(null);
        this.imagesLayout.setTag(null);
        this.editButton.setTag(null);
        this.shareButton.setTag(null);
        this.avatarImage.setTag(null);
        this.headerIcon.setTag(null);
        this.failedIcon.setTag(null);
        this.userInfoLayout.setTag(null);
        this.postBodyLayout.setTag(null);
        this.topDivider.setTag(null);
        // Slot 0 is not passed to the base class, so the root is held here.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.postContentText.setTag(null);
        this.postTagText.setTag(null);
        this.failedText.setTag(null);
        this.usernameText.setTag(null);
        this.retryText.setTag(null);
        this.postTimeText.setTag(null);
        this.createdAtText.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first full bind; without it no view would show data until some input
        // changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 512L;
        }
        bottomLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (bottomLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setPostViewModel((PostItemViewModel) variable);
        } else if (13 == variableId) {
            setListItem((ForumPostActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPostViewModel(PostItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding that variable 16 changed.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setListItem(ForumPostActions listItem) {
        // Sets 0x100, which in executeBindings only drives bottomLayout.setPost.
        this.listItem = listItem;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShowFailure((MutableLiveData) object, fieldId);
            case 1:
                return onChangeShowUser((MutableLiveData) object, fieldId);
            case 2:
                return onChangeBottomLayout((ForumBottomLayoutBinding) object, fieldId);
            case 3:
                return onChangeEditVisible((MutableLiveData) object, fieldId);
            case 4:
                return onChangePost((MutableLiveData) object, fieldId);
            case 5:
                return onChangeShowTag((MutableLiveData) object, fieldId);
            case 6:
                return onChangeShareVisible((MutableLiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0, the id a LiveData value change reports, sets the bit; any other id returns
     * false and triggers nothing.
     */
    private boolean onChangeShowFailure(MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShowUser(MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 is in none of the masks executeBindings tests, so a bottom-layout change marks this
     * binding dirty without rewriting any of its own views.
     */
    private boolean onChangeBottomLayout(ForumBottomLayoutBinding temp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEditVisible(MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 is part of most post-related masks (0x290, 0x291, 0x292, 0x2b0, 0x2d2), so a post
     * change re-reads almost every derived value.
     */
    private boolean onChangePost(MutableLiveData<ForumPost> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShowTag(MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShareVisible(MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset happen under the lock, so a change arriving during binding sets a
        // fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PostItemViewModel viewModel = this.viewModel;
        ForumPostActions listItem = this.listItem;
        DeleteClickListener deleteListener;
        TagClickListener tagListener;
        EditClickListener editListener;
        ShareClickListener shareListener;
        PostClickListener postListener;
        int contentMaxLines;
        boolean showUser;
        ForumTag postTag;
        LiveData postData;
        boolean photosEmpty;
        boolean uploadFail;
        ForumPost post;
        boolean showTag;
        String avatarUrl;
        String failedLabel;
        Boolean editVisible;
        List<Photo> photos;
        String content;
        String formatCreatedAt;
        String name;
        UserClickListener userListener;
        String postTime;
        PostUser user;
        RetryClickListener retryListener;
        String retryLabel;
        String tagContent;
        Boolean showUserValue;
        // 0x2fb covers every input bit except the bottom layout (0x4) and list item (0x100), so
        // either of those alone skips all view-model reads and leaves the locals at null, false or
        // 0.
        if ((0x2fbL & dirtyFlags) != 0L) {
            // Listeners, labels, the image limit and the user are read only when the view model
            // changed (0x80) or everything was invalidated (0x200).
            if ((dirtyFlags & 0x280L) != 0L && viewModel != null) {
                ShareClickListener shareValue = mShareListener;
                if (shareValue == null) {
                    shareValue = new ShareClickListener();
                    mShareListener = shareValue;
                }
                // setValue returns null for a null view model, but this branch runs only with a
                // non-null one, so each listener obtained here is the cached instance.
                shareListener = shareValue.setValue(viewModel);
                retryLabel = viewModel.getSendingLabel();
                failedLabel = viewModel.getFailedLabel();
                UserClickListener userValue = mUserListener;
                if (userValue == null) {
                    userValue = new UserClickListener();
                    mUserListener = userValue;
                }
                userListener = userValue.setValue(viewModel);
                PostClickListener postValue = mPostListener;
                if (postValue == null) {
                    postValue = new PostClickListener();
                    mPostListener = postValue;
                }
                postListener = postValue.setValue(viewModel);
                RetryClickListener retryValue = mRetryListener;
                if (retryValue == null) {
                    retryValue = new RetryClickListener();
                    mRetryListener = retryValue;
                }
                retryListener = retryValue.setValue(viewModel);
                DeleteClickListener deleteValue = mDeleteListener;
                if (deleteValue == null) {
                    deleteValue = new DeleteClickListener();
                    mDeleteListener = deleteValue;
                }
                deleteListener = deleteValue.setValue(viewModel);
                TagClickListener tagValue = mTagListener;
                if (tagValue == null) {
                    tagValue = new TagClickListener();
                    mTagListener = tagValue;
                }
                tagListener = tagValue.setValue(viewModel);
                // The view model's image limit becomes the maximum line count of the post text.
                contentMaxLines = viewModel.getImageLimit();
                user = viewModel.getUser();
                EditClickListener editValue = mEditListener;
                if (editValue == null) {
                    editValue = new EditClickListener();
                    mEditListener = editValue;
                }
                editListener = editValue.setValue(viewModel);
            } else {
                userListener = null;
                retryLabel = null;
                postListener = null;
                deleteListener = null;
                contentMaxLines = 0;
                shareListener = null;
                tagListener = null;
                retryListener = null;
                editListener = null;
                failedLabel = null;
                user = null;
            }
            // User visibility is read when the view model, the user flag, the share flag or the
            // post changed (0x2d2); registering slot 1 makes later changes call onChangeShowUser,
            // and registering null drops that observer.
            if ((dirtyFlags & 0x2d2L) != 0L) {
                LiveData showUserData;
                if (viewModel != null) {
                    showUserData = viewModel.getUserVisible();
                } else {
                    showUserData = null;
                }
                updateLiveDataRegistration(1, showUserData);
                if (showUserData != null) {
                    showUserValue = (Boolean) showUserData.getValue();
                } else {
                    showUserValue = null;
                }
                // A null value unboxes to false.
                showUser = ViewDataBinding.safeUnbox(showUserValue);
                // Records the showUser branch: true adds 0x2000 and 0x8000, false adds 0x1000 and
                // 0x4000; the false bits later gate re-reading uploadFail and the created-at
                // setting.
                if ((dirtyFlags & 0x292L) != 0L) {
                    if (showUser) {
                        dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                    }
                }
                // True adds 0x20000, the only path to reading share visibility; false adds
                // 0x10000.
                if ((dirtyFlags & 0x2c2L) != 0L) {
                    if (showUser) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                showUserValue = null;
                showUser = false;
            }
            // The edit button's visibility comes from the view model's delete-visibility LiveData
            // in slot 3, kept as a nullable Boolean and passed to setVisible unchanged.
            if ((dirtyFlags & 0x288L) != 0L) {
                LiveData editVisibleData;
                if (viewModel != null) {
                    editVisibleData = viewModel.getDeleteVisible();
                } else {
                    editVisibleData = null;
                }
                updateLiveDataRegistration(3, editVisibleData);
                if (editVisibleData != null) {
                    editVisible = (Boolean) editVisibleData.getValue();
                } else {
                    editVisible = null;
                }
            } else {
                editVisible = null;
            }
            // 0x291 covers the like flag, the post and the view model, since the failure state
            // depends on both the post and the like value.
            long postDirty = dirtyFlags & 0x291L;
            if (postDirty != 0L) {
                if (viewModel != null) {
                    postData = viewModel.getPost();
                } else {
                    postData = null;
                }
                updateLiveDataRegistration(4, postData);
                if (postData != null) {
                    post = (ForumPost) postData.getValue();
                } else {
                    post = null;
                }
                // Post fields are extracted only for post or view-model changes (0x290); a
                // like-flag change alone (0x1) reaches this block just for uploadFail.
                if ((dirtyFlags & 0x290L) != 0L) {
                    BaseUser postAuthor;
                    String createdAt;
                    if (post != null) {
                        formatCreatedAt = post.getFormatCreatedAt();
                        photos = post.getPhotos();
                        content = post.getContent();
                        postTag = post.getTag();
                        createdAt = post.getCreatedAt();
                        postAuthor = post.getUser();
                    } else {
                        createdAt = null;
                        photos = null;
                        content = null;
                        postTag = null;
                        formatCreatedAt = null;
                        postAuthor = null;
                    }
                    // A null photo list gives false, so the images layout is hidden only for a
                    // non-null empty list.
                    photosEmpty = photos != null ? photos.isEmpty() : false;
                    if (postTag != null) {
                        tagContent = postTag.getContent();
                    } else {
                        tagContent = null;
                    }
                    postTime = TimeFormatter.INSTANCE.formatRelativeTime(createdAt);
                    if (postAuthor != null) {
                        avatarUrl = postAuthor.avatarUrl();
                        name = postAuthor.getName();
                    } else {
                        avatarUrl = null;
                        name = null;
                    }
                } else {
                    postTime = null;
                    avatarUrl = null;
                    photos = null;
                    content = null;
                    postTag = null;
                    formatCreatedAt = null;
                    name = null;
                    photosEmpty = false;
                    tagContent = null;
                }
                if (post != null) {
                    uploadFail = post.getUploadFail();
                } else {
                    uploadFail = false;
                }
                // Branch bit for uploadFail: 0x800 when true, 0x400 when false; 0x800 later
                // enables reading the like-visibility LiveData.
                if (postDirty != 0L) {
                    if (uploadFail) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                post = null;
                postTime = null;
                avatarUrl = null;
                postData = null;
                photos = null;
                content = null;
                postTag = null;
                formatCreatedAt = null;
                name = null;
                photosEmpty = false;
                tagContent = null;
                uploadFail = false;
            }
            // 0x2b0 covers the comment flag, the post and the view model, because the tag row
            // depends on both the flag and the tag text.
            long tagDirty = dirtyFlags & 0x2b0L;
            if (tagDirty != 0L) {
                LiveData showTagData;
                if (viewModel != null) {
                    showTagData = viewModel.getCommentVisible();
                } else {
                    showTagData = null;
                }
                updateLiveDataRegistration(5, showTagData);
                showTag = ViewDataBinding.safeUnbox(showTagData != null ? (Boolean) showTagData.getValue() : null);
                if (tagDirty != 0L) {
                    // 0x800000, set when the flag is true, enables the tag-text length check in
                    // the second pass.
                    dirtyFlags |= showTag ? 0x800000L : 0x400000L;
                }
            } else {
                showTag = false;
            }
        } else {
            showTag = false;
            failedLabel = null;
            retryListener = null;
            userListener = null;
            retryLabel = null;
            postListener = null;
            deleteListener = null;
            contentMaxLines = 0;
            shareListener = null;
            tagListener = null;
            user = null;
            editListener = null;
            showUser = false;
            postData = null;
            postTag = null;
            photosEmpty = false;
            tagContent = null;
            uploadFail = false;
            post = null;
            photos = null;
            avatarUrl = null;
            content = null;
            name = null;
            postTime = null;
            formatCreatedAt = null;
            editVisible = null;
            showUserValue = null;
        }
        boolean showTagLayout;
        boolean hideCreatedAt;
        Boolean shareVisibleValue;
        int shareVisibleNull;
        // Second pass, entered only if a first-pass branch bit asks for a value: 0x1000 or 0x4000
        // (user hidden), 0x800000 (tag flag on) or 0x20000 (user shown).
        if ((dirtyFlags & 0x825000L) != 0L) {
            if ((dirtyFlags & 0x805000L) != 0L) {
                // Fetches the post LiveData again and registers it again in slot 4.
                LiveData postLiveData = viewModel != null ? viewModel.getPost() : postData;
                updateLiveDataRegistration(4, postLiveData);
                if (postLiveData != null) {
                    post = (ForumPost) postLiveData.getValue();
                }
                // With the user hidden (0x1000), uploadFail is read again from the post and the
                // 0x400/0x800 branch bit is recorded again.
                if ((dirtyFlags & 0x1000L) != 0L) {
                    if (post != null) {
                        uploadFail = post.getUploadFail();
                    }
                    if ((dirtyFlags & 0x291L) != 0L) {
                        if (uploadFail) {
                            dirtyFlags |= 0x800L;
                        } else {
                            dirtyFlags |= 0x400L;
                        }
                    }
                }
                // With the user hidden (0x4000), the created-at text is hidden unless the post
                // asks to show its creation time; a null post hides it.
                if ((dirtyFlags & 0x4000L) != 0L) {
                    hideCreatedAt = !(post != null ? post.isShowCreateTime() : false);
                } else {
                    hideCreatedAt = false;
                }
                if ((dirtyFlags & 0x800000L) != 0L) {
                    if (post != null) {
                        postTag = post.getTag();
                    }
                    if (postTag != null) {
                        tagContent = postTag.getContent();
                    }
                    // Tag row shows only for non-empty tag text: a null tag or "" gives length 0
                    // and false, while "news" gives 4 and true.
                    if ((tagContent != null ? tagContent.length() : 0) > 0) {
                        showTagLayout = true;
                    } else {
                        showTagLayout = false;
                    }
                } else {
                    showTagLayout = false;
                }
            } else {
                hideCreatedAt = false;
                showTagLayout = false;
            }
            // Share visibility is read only when the user is shown (0x20000); 0x80000 records a
            // null value and 0x40000 a non-null one, so the later unboxing is skipped for null.
            long shareDirty = dirtyFlags & 0x20000L;
            if (shareDirty != 0L) {
                LiveData shareVisibleData;
                if (viewModel != null) {
                    shareVisibleData = viewModel.getShareVisible();
                } else {
                    shareVisibleData = null;
                }
                updateLiveDataRegistration(6, shareVisibleData);
                if (shareVisibleData != null) {
                    shareVisibleValue = (Boolean) shareVisibleData.getValue();
                } else {
                    shareVisibleValue = null;
                }
                if (shareVisibleValue == null) {
                    shareVisibleNull = 1;
                } else {
                    shareVisibleNull = 0;
                }
                if (shareDirty != 0L) {
                    dirtyFlags |= shareVisibleNull != 0 ? 0x80000L : 0x40000L;
                }
            } else {
                shareVisibleValue = null;
                shareVisibleNull = 0;
            }
        } else {
            shareVisibleValue = null;
            shareVisibleNull = 0;
            hideCreatedAt = false;
            showTagLayout = false;
        }
        boolean hideHeaderIcon;
        // Header icon trace: showUser true hides it; showUser false with uploadFail true hides it;
        // both false shows it. Showing the user also forces the created-at text hidden.
        if ((dirtyFlags & 0x292L) != 0L) {
            hideHeaderIcon = showUser ? true : uploadFail;
            if (showUser) {
                hideCreatedAt = true;
            }
        } else {
            hideHeaderIcon = false;
            hideCreatedAt = false;
        }
        // The tag layout shows only when the comment flag is true and the tag text is non-empty.
        if ((dirtyFlags & 0x2b0L) == 0L || !showTag) {
            showTagLayout = false;
        }
        boolean showDeleteButton;
        Boolean showFailureValue;
        // The like-visibility LiveData is read and registered in slot 0 only on the upload-failed
        // branch (0x800).
        if ((dirtyFlags & 0x800L) != 0L) {
            LiveData showFailureData;
            if (viewModel != null) {
                showFailureData = viewModel.getLikeVisible();
            } else {
                showFailureData = null;
            }
            showDeleteButton = false;
            updateLiveDataRegistration(0, showFailureData);
            if (showFailureData != null) {
                showFailureValue = (Boolean) showFailureData.getValue();
            } else {
                showFailureValue = null;
            }
        } else {
            showDeleteButton = false;
            showFailureValue = null;
        }
        // Unboxes the share value only when it was read and is non-null, so a null value yields
        // false instead of an exception.
        boolean showShareButton = (dirtyFlags & 0x20000L) != 0L && shareVisibleNull == 0 ? shareVisibleValue.booleanValue() : false;
        long failureDirty = dirtyFlags & 0x291L;
        Boolean showFailure;
        boolean showFailureFlag;
        if (failureDirty != 0L) {
            // Failure trace: uploadFail false gives false whatever the like value; uploadFail true
            // with like true gives true, and with like null gives false. 0x200000 records true and
            // enables the uploading check.
            showFailure = uploadFail ? ViewDataBinding.safeUnbox(showFailureValue) : false;
            showFailureFlag = ViewDataBinding.safeUnbox(showFailure);
            if (failureDirty != 0L) {
                dirtyFlags |= showFailureFlag ? 0x200000L : 0x100000L;
            }
        } else {
            showFailure = null;
            showFailureFlag = false;
        }
        long shareButtonDirty = dirtyFlags & 0x2c2L;
        // The share button is forced hidden unless the user is shown.
        if (shareButtonDirty == 0L || !showUser) {
            showShareButton = false;
        }
        // The delete button shows only for a failed post that is not still uploading: with
        // uploadFail true, like true and uploading false it is visible; with uploading true it is
        // hidden.
        boolean notUploading = (dirtyFlags & 0x200000L) != 0L ? !(post != null ? post.getUploading() : false) : false;
        long deleteDirty = dirtyFlags & 0x291L;
        if (deleteDirty != 0L && showFailureFlag) {
            showDeleteButton = notUploading;
        }
        // Listeners and labels are rewritten only for a new view model or a full invalidation; a
        // null view model passes null listeners and null labels.
        if ((dirtyFlags & 0x280L) != 0L) {
            FollowView.bind(this.avatarFollowView, user);
            ViewBindingsKt.setDebouncedClick(this.deleteButton, deleteListener);
            ViewBindingsKt.setDebouncedClick(this.editButton, editListener);
            ViewBindingsKt.setDebouncedClick(this.shareButton, shareListener);
            ViewBindingsKt.setDebouncedClick(this.avatarImage, userListener);
            ViewBindingsKt.setDebouncedClick(this.postBodyLayout, postListener);
            // The root uses a plain click listener while the inner views go through
            // setDebouncedClick; both share the same post listener instance.
            this.mboundView0.setOnClickListener(postListener);
            this.postContentText.setMaxLines(contentMaxLines);
            ViewBindingsKt.setDebouncedClick(this.postTagText, tagListener);
            TextViewBindingAdapter.setText(this.failedText, failedLabel);
            ViewBindingsKt.setDebouncedClick(this.usernameText, userListener);
            TextViewBindingAdapter.setText(this.retryText, retryLabel);
            ViewBindingsKt.setDebouncedClick(this.retryText, retryListener);
        }
        // 0x300 means the list item changed or everything was invalidated.
        if ((0x300L & dirtyFlags) != 0L) {
            this.bottomLayout.setPost(listItem);
        }
        if ((dirtyFlags & 0x2b0L) != 0L) {
            ViewBindingsKt.setVisible(this.contentLayout, Boolean.valueOf(showTagLayout));
        }
        // deleteDirty equals the failure mask 0x291, so the delete button and the three failure
        // views always update together.
        if (deleteDirty != 0L) {
            ViewBindingsKt.setVisible(this.deleteButton, Boolean.valueOf(showDeleteButton));
            ViewBindingsKt.setVisible(this.failedIcon, showFailure);
            ViewBindingsKt.setVisible(this.failedText, showFailure);
            ViewBindingsKt.setVisible(this.retryText, showFailure);
        }
        // All post-derived text and images are rewritten whenever the post or the view model
        // changed; a null post writes null into each.
        if ((0x290L & dirtyFlags) != 0L) {
            ForumImagesLayout.bindImages(this.imagesLayout, photos);
            ViewBindingsKt.setGone(this.imagesLayout, photosEmpty);
            ViewBindingsKt.loadDraweeImage(this.avatarImage, avatarUrl, 34);
            TextViewBindingAdapter.setText(this.postContentText, content);
            TextViewBindingAdapter.setText(this.postTagText, tagContent);
            TextViewBindingAdapter.setText(this.usernameText, name);
            TextViewBindingAdapter.setText(this.postTimeText, postTime);
            TextViewBindingAdapter.setText(this.createdAtText, formatCreatedAt);
        }
        if ((dirtyFlags & 0x288L) != 0L) {
            ViewBindingsKt.setVisible(this.editButton, editVisible);
        }
        if (shareButtonDirty != 0L) {
            ViewBindingsKt.setVisible(this.shareButton, Boolean.valueOf(showShareButton));
        }
        // The same nullable user-visibility value drives setVisible on the avatar and user info
        // and setGone on the top divider.
        if ((0x282L & dirtyFlags) != 0L) {
            ViewBindingsKt.setVisible(this.avatarImage, showUserValue);
            ViewBindingsKt.setVisible(this.userInfoLayout, showUserValue);
            ViewBindingsKt.setGone(this.topDivider, showUserValue);
        }
        if ((dirtyFlags & 0x292L) != 0L) {
            ViewBindingsKt.setGone(this.headerIcon, hideHeaderIcon);
            ViewBindingsKt.setGone(this.createdAtText, hideCreatedAt);
        }
        // Runs the included bottom layout's pending bindings after this row's views are written,
        // within the same pass.
        ViewDataBinding.executeBindingsOn(this.bottomLayout);
    }

    /**
     * Attached to the edit button; a click is forwarded to the view model's onPostClick.
     */
    public static class EditClickListener implements View.OnClickListener {
        private PostItemViewModel viewModel;

        // Returns null without a view model, so no listener gets attached.
        public EditClickListener setValue(PostItemViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onPostClick(view);
        }
    }

    /**
     * Attached to the tag text; a click is forwarded to onPostBound.
     */
    public static class TagClickListener implements View.OnClickListener {
        private PostItemViewModel viewModel;

        public TagClickListener setValue(PostItemViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onPostBound(view);
        }
    }

    /**
     * Attached to the delete button; a click is forwarded to onDeleteClick.
     */
    public static class DeleteClickListener implements View.OnClickListener {
        private PostItemViewModel viewModel;

        public DeleteClickListener setValue(PostItemViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onDeleteClick(view);
        }
    }

    /**
     * Attached to the retry text; a click is forwarded to onRetryClick.
     */
    public static class RetryClickListener implements View.OnClickListener {
        private PostItemViewModel viewModel;

        public RetryClickListener setValue(PostItemViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onRetryClick(view);
        }
    }

    /**
     * Attached to the post body and to the root view; a click is forwarded to onTagClick.
     */
    public static class PostClickListener implements View.OnClickListener {
        private PostItemViewModel viewModel;

        public PostClickListener setValue(PostItemViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onTagClick(view);
        }
    }

    /**
     * Attached to both the avatar image and the username text; a click is forwarded to
     * onUserClick.
     */
    public static class UserClickListener implements View.OnClickListener {
        private PostItemViewModel viewModel;

        public UserClickListener setValue(PostItemViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onUserClick(view);
        }
    }

    /**
     * Attached to the share button; a click is forwarded to onPostIdClick.
     */
    public static class ShareClickListener implements View.OnClickListener {
        private PostItemViewModel viewModel;

        public ShareClickListener setValue(PostItemViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onPostIdClick(view);
        }
    }
}
