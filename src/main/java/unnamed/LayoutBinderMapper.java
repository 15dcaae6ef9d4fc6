/*
 * Maps inflated layouts to their data-binding classes for the data-binding framework. A static
 * table turns each of 22 layout resource ids into a private index from 1 to 22.
 * getDataBinder(View) looks up that index, checks the root view's tag against the expected
 * "layout/<name>_0" string, and constructs the matching binding class. getLayoutId goes the other
 * way, from tag to resource id, through LayoutIdMap. collectDependencies adds the base adapters
 * mapper so the framework can also consult it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.meltatec.hayaa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutBinderMapper extends androidx.databinding.DataBinderMapper {
    /**
     * Indices run from 1 to 22 and must stay positive, because SparseIntArray.get returns 0 for an
     * unknown id and getDataBinder treats 0 as not handled.
     */
    private static final int LAYOUT_FORUMBOTTOMLAYOUT = 1;

    private static final int LAYOUT_FRAGMENTIMAGESELECTION = 2;

    private static final int LAYOUT_FRAGMENTMSGBOXLAYOUT = 3;

    private static final int LAYOUT_FRAGMENTPUSHSETTING = 4;

    private static final int LAYOUT_FRAGMENTSETTINGLAYOUT = 5;

    private static final int LAYOUT_FRAGMENTUSERINFOLAYOUT = 6;

    private static final int LAYOUT_HEADERFORUMDETAILLAYOUT = 7;

    private static final int LAYOUT_IMAGESELECTORITEMIMAGE = 8;

    private static final int LAYOUT_ITEMARTICLEONEIMG = 9;

    private static final int LAYOUT_ITEMARTICLEPSYCHOLOGICAL = 10;

    private static final int LAYOUT_ITEMARTICLERECOMMENDTAG = 11;

    private static final int LAYOUT_ITEMARTICLETHREEIMG = 12;

    private static final int LAYOUT_ITEMARTICLEVIDEO = 13;

    private static final int LAYOUT_ITEMCELLFORUMKINDLAYOUT = 14;

    private static final int LAYOUT_ITEMCOMMENTTITLE = 15;

    private static final int LAYOUT_ITEMFORUMHOTLAYOUT = 16;

    private static final int LAYOUT_ITEMFORUMHOTTAG = 17;

    private static final int LAYOUT_ITEMFORUMINARTICLELAYOUT = 18;

    private static final int LAYOUT_ITEMFORUMTAGLAYOUT = 19;

    private static final int LAYOUT_LAYOUTARTICLEREADLABEL = 20;

    private static final int LAYOUT_LAYOUTARTICLETIMECOUNT = 21;

    private static final int LAYOUT_LAYOUTFORUMITEMVIEW = 22;

    /**
     * Initial capacity matches the 22 entries put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

    static {
        // Each entry pairs a layout resource id with its index. A layout added here also needs a
        // case in getDataBinder and a tag in LayoutIdMap, or its lookups will fail or throw.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltatec.hayaa.R.layout.forum_bottom_layout, LAYOUT_FORUMBOTTOMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltatec.hayaa.R.layout.fragment_image_selection, LAYOUT_FRAGMENTIMAGESELECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltatec.hayaa.R.layout.fragment_msg_box_layout, LAYOUT_FRAGMENTMSGBOXLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltatec.hayaa.R.layout.fragment_push_setting, LAYOUT_FRAGMENTPUSHSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.meltatec.hayaa.R.layout.fragment_setting_layout, LAYOUT_FRAGMENTSETTINGLAYOUT);
        // The short R and the fully qualified R name the same class, since R is imported from that
        // package.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_info_layout, LAYOUT_FRAGMENTUSERINFOLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_forum_detail_layout, LAYOUT_HEADERFORUMDETAILLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.imageselector_item_image, LAYOUT_IMAGESELECTORITEMIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_article_one_img, LAYOUT_ITEMARTICLEONEIMG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_article_psychological, LAYOUT_ITEMARTICLEPSYCHOLOGICAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_article_recommend_tag, LAYOUT_ITEMARTICLERECOMMENDTAG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_article_three_img, LAYOUT_ITEMARTICLETHREEIMG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_article_video, LAYOUT_ITEMARTICLEVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cell_forum_kind_layout, LAYOUT_ITEMCELLFORUMKINDLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment_title, LAYOUT_ITEMCOMMENTTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_forum_hot_layout, LAYOUT_ITEMFORUMHOTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_forum_hot_tag, LAYOUT_ITEMFORUMHOTTAG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_forum_in_article_layout, LAYOUT_ITEMFORUMINARTICLELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_forum_tag_layout, LAYOUT_ITEMFORUMTAGLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_article_read_label, LAYOUT_LAYOUTARTICLEREADLABEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_article_time_count, LAYOUT_LAYOUTARTICLETIMECOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_forum_item_view, LAYOUT_LAYOUTFORUMITEMVIEW);
    }

    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id gives 0, skips the switch and ends with null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A root view without a tag cannot be matched to a layout variant, so it is an error
            // here rather than a null result.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case either returns a new binding built from the component and the root view,
            // or throws IllegalArgumentException naming the layout and the tag received. For
            // example, a view tagged "layout/item_comment_title_1" under item_comment_title
            // throws.
            switch(localizedLayoutId) {
                case  LAYOUT_FORUMBOTTOMLAYOUT:
                {
                    // Only the exact string with the _0 suffix is accepted; this mapper handles no
                    // other variant of any layout.
                    if("layout/forum_bottom_layout_0".equals(tag)) {
                        return new ForumPostBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for forum_bottom_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTIMAGESELECTION:
                {
                    if("layout/fragment_image_selection_0".equals(tag)) {
                        return new ImagesSelectionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_image_selection is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMSGBOXLAYOUT:
                {
                    if("layout/fragment_msg_box_layout_0".equals(tag)) {
                        return new MsgCellBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_msg_box_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPUSHSETTING:
                {
                    if("layout/fragment_push_setting_0".equals(tag)) {
                        return new NotificationSettingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_push_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSETTINGLAYOUT:
                {
                    if("layout/fragment_setting_layout_0".equals(tag)) {
                        return new UserCenterBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_setting_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTUSERINFOLAYOUT:
                {
                    if("layout/fragment_user_info_layout_0".equals(tag)) {
                        return new UserInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_user_info_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_HEADERFORUMDETAILLAYOUT:
                {
                    if("layout/header_forum_detail_layout_0".equals(tag)) {
                        return new ForumPostItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for header_forum_detail_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_IMAGESELECTORITEMIMAGE:
                {
                    if("layout/imageselector_item_image_0".equals(tag)) {
                        // The binding class for each layout is fixed by this switch and not by the
                        // class names; several cases construct Impl classes directly.
                        return new ImageselectorItemImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for imageselector_item_image is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMARTICLEONEIMG:
                {
                    if("layout/item_article_one_img_0".equals(tag)) {
                        return new ArticleItemBinding3(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_article_one_img is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMARTICLEPSYCHOLOGICAL:
                {
                    if("layout/item_article_psychological_0".equals(tag)) {
                        return new PsychologicalBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_article_psychological is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMARTICLERECOMMENDTAG:
                {
                    if("layout/item_article_recommend_tag_0".equals(tag)) {
                        return new RecommendTagBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_article_recommend_tag is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMARTICLETHREEIMG:
                {
                    if("layout/item_article_three_img_0".equals(tag)) {
                        // Written with its full name, because this binding class is in a different
                        // package from the others constructed here.
                        return new com.zenmeza.beautytouch.ui.article.ThreeImgBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_article_three_img is invalid. Received: " + tag);
                }
                // Worked case: R.layout.item_article_video looks up index 13, and a root tagged
                // "layout/item_article_video_0" gets an ItemArticleVideoBindingImpl.
                case  LAYOUT_ITEMARTICLEVIDEO:
                {
                    if("layout/item_article_video_0".equals(tag)) {
                        return new ItemArticleVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_article_video is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCELLFORUMKINDLAYOUT:
                {
                    if("layout/item_cell_forum_kind_layout_0".equals(tag)) {
                        return new HeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_cell_forum_kind_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCOMMENTTITLE:
                {
                    if("layout/item_comment_title_0".equals(tag)) {
                        return new CommentTitleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_comment_title is invalid. Received: " + tag);
                }
                // This case, item_forum_hot_tag and item_forum_tag_layout all construct
                // ImageClickBinding, so a change to that class affects three layouts.
                case  LAYOUT_ITEMFORUMHOTLAYOUT:
                {
                    if("layout/item_forum_hot_layout_0".equals(tag)) {
                        return new ImageClickBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_forum_hot_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFORUMHOTTAG:
                {
                    if("layout/item_forum_hot_tag_0".equals(tag)) {
                        return new ImageClickBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_forum_hot_tag is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFORUMINARTICLELAYOUT:
                {
                    if("layout/item_forum_in_article_layout_0".equals(tag)) {
                        return new ArticleItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_forum_in_article_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFORUMTAGLAYOUT:
                {
                    if("layout/item_forum_tag_layout_0".equals(tag)) {
                        return new ImageClickBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_forum_tag_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTARTICLEREADLABEL:
                {
                    if("layout/layout_article_read_label_0".equals(tag)) {
                        return new ArticleItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_article_read_label is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTARTICLETIMECOUNT:
                {
                    if("layout/layout_article_time_count_0".equals(tag)) {
                        return new LayoutArticleTimeCountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_article_time_count is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTFORUMITEMVIEW:
                {
                    if("layout/layout_forum_item_view_0".equals(tag)) {
                        return new ForumPostItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_forum_item_view is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids missing from the table; every known id returns a binding or throws
        // inside the switch, since each index from 1 to 22 has a case.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
        // This multi-view overload always returns null. Its only other effect is to throw when the
        // first view of a known layout has no tag.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is checked for a tag; the remaining views are not examined.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value as a tag with no entry, so callers see 0 as no
        // layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIdsByTag.get(tag);
        // The null check comes before unboxing, because HashMap.get returns null for an absent tag
        // and unboxing that would throw.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // Capacity 1 for the single dependency mapper added below.
        ArrayList<androidx.databinding.DataBinderMapper> mappers = new ArrayList<androidx.databinding.DataBinderMapper>(1);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }

    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the root-view tag string. Because it sits in
     * a nested class, the map is built only when getLayoutId first uses it.
     */
    private static class LayoutIdMap {

        static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(22);
        static {
            // Each key must match the tag string checked in getDataBinder for the same layout, so
            // the two tables have to list identical names.
            layoutIdsByTag.put("layout/forum_bottom_layout_0", com.meltatec.hayaa.R.layout.forum_bottom_layout);
            layoutIdsByTag.put("layout/fragment_image_selection_0", com.meltatec.hayaa.R.layout.fragment_image_selection);
            layoutIdsByTag.put("layout/fragment_msg_box_layout_0", com.meltatec.hayaa.R.layout.fragment_msg_box_layout);
            layoutIdsByTag.put("layout/fragment_push_setting_0", com.meltatec.hayaa.R.layout.fragment_push_setting);
            layoutIdsByTag.put("layout/fragment_setting_layout_0", com.meltatec.hayaa.R.layout.fragment_setting_layout);
            layoutIdsByTag.put("layout/fragment_user_info_layout_0", R.layout.fragment_user_info_layout);
            layoutIdsByTag.put("layout/header_forum_detail_layout_0", R.layout.header_forum_detail_layout);
            layoutIdsByTag.put("layout/imageselector_item_image_0", R.layout.imageselector_item_image);
            layoutIdsByTag.put("layout/item_article_one_img_0", R.layout.item_article_one_img);
            layoutIdsByTag.put("layout/item_article_psychological_0", R.layout.item_article_psychological);
            layoutIdsByTag.put("layout/item_article_recommend_tag_0", R.layout.item_article_recommend_tag);
            layoutIdsByTag.put("layout/item_article_three_img_0", R.layout.item_article_three_img);
            layoutIdsByTag.put("layout/item_article_video_0", R.layout.item_article_video);
            layoutIdsByTag.put("layout/item_cell_forum_kind_layout_0", R.layout.item_cell_forum_kind_layout);
            layoutIdsByTag.put("layout/item_comment_title_0", R.layout.item_comment_title);
            layoutIdsByTag.put("layout/item_forum_hot_layout_0", R.layout.item_forum_hot_layout);
            layoutIdsByTag.put("layout/item_forum_hot_tag_0", R.layout.item_forum_hot_tag);
            layoutIdsByTag.put("layout/item_forum_in_article_layout_0", R.layout.item_forum_in_article_layout);
            layoutIdsByTag.put("layout/item_forum_tag_layout_0", R.layout.item_forum_tag_layout);
            layoutIdsByTag.put("layout/layout_article_read_label_0", R.layout.layout_article_read_label);
            layoutIdsByTag.put("layout/layout_article_time_count_0", R.layout.layout_article_time_count);
            layoutIdsByTag.put("layout/layout_forum_item_view_0", R.layout.layout_forum_item_view);
        }
    }
}
