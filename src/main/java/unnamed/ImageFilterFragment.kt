/*
 * Shows a list of images in a swipeable pager and lets the user pick an image filter for each one
 * from a strip of filter preview tabs. Entities arrive in the arguments bundle built by
 * newInstance and are copied into filters in onCreate; that same list object is handed to the
 * pager adapter. Picking a tab writes its type into the entity on the current page and makes the
 * adapter rebuild all pages, while swiping selects the matching tab and updates the page counter.
 * Confirm posts the edited list to the activity-scoped ForumViewModel and closes the screen.
 */
package unnamed

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.meltatec.hayaa.R
import com.google.android.material.tabs.TabLayout
import com.zenmeza.beautytouch.ui.forum.ForumViewModel

/**
 * 图片滤镜页
 */
class ImageFilterFragment : BaseFragment() {

    enum class FilterType {
        NORMAL,
        AMARO,
        RISE,
        HUDSON,
        XPROII,
        SIERRA,
        LOMOFI,
        EARLYBIRD,
        SUTRO,
        TOASTER,
        BRANNAN,
        INKWELL,
        WALDEN,
        HEFE,
        VALENCIA,
        NASHVILLE,
        Filter_1977,
        LORDKELVIN,
    }

    /**
     * Shared by reference with FilterPagerAdapter, edited by the tab callback and published as a
     * whole on confirm.
     */
    private var filters = ArrayList<FilterEntity>()
    /**
     * Page shown first; it is only range-checked in onCreate.
     */
    private var selectedIndex: Int = 0
    private var viewModel: ForumViewModel? = null
    /**
     * Tab order as built by setupTabs; updateLabel needs it because on older devices a tab's
     * position differs from the enum ordinal.
     */
    private var tabTypes: List<FilterType> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val argsFilterFace: ArrayList<FilterEntity> = it.getParcelableArrayList<FilterEntity>(
                EXTRA_FILTER_FACE
            ) ?: arrayListOf()
            argsFilterFace.forEach {
                filters.add(it.copy())
            }

            // Without arguments the index stays 0; an index past the list or negative also falls
            // back to 0, e.g. index 5 with 3 entries opens page 0.
            selectedIndex = arguments?.getInt(EXTRA_INDEX, 0) ?: 0
            if (selectedIndex >= argsFilterFace.size || selectedIndex < 0) {
                selectedIndex = 0
            }
        }
    }

    override fun getScreenName(): String = "ImageFilter"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_image_filter_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so other screens of that activity read the same posts; with no
        // activity the confirm button only closes.
        viewModel = activity?.let { ViewModelProviders.of(it).get(ForumViewModel::class.java) }

        view.findViewById<ImageView>(R.id.ivBack).setThrottledClickListener {
            finish()
        }

        view.findViewById<TextView>(R.id.tvConfirm).setThrottledClickListener {
            Analytics.track(context, AnalyticsEvent.img_filter_confirm)
            // Posts the list being edited, so each entity's chosen filterType reaches observers.
            viewModel?.posts?.value = filters
            finish()
        }

        // Tapping a page runs this callback for the top bar and the tab strip, each judged by its
        // own isShown.
        val adapter = FilterPagerAdapter(filters, onItemClick = {
            view.findViewById<ConstraintLayout>(R.id.filterTopContainer).apply {
                bindVisibility { !isShown }
            }
            view.findViewById<TabLayout>(R.id.tabLayout).apply {
                bindVisibility { !isShown }
            }
        })
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager).apply {
            this.adapter = adapter
            // Set after the adapter, because ViewPager ignores currentItem while it has no pages.
            currentItem = selectedIndex
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    updateLabel(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // Writes the picked type into the visible entity; since getItemPosition returns
        // POSITION_NONE, notifyDataSetChanged recreates every page so they reload with their
        // current filters.
        setupTabs { type ->
            filters[viewPager.currentItem].filterType = type
            adapter.notifyDataSetChanged()
        }
        // Needed because the page listener was attached after currentItem was set, so
        // onPageSelected does not fire for the first page.
        updateLabel(selectedIndex)
    }

    /**
     * Expects position to be a valid index into filters.
     */
    private fun updateLabel(position: Int) {
        view?.findViewById<TextView>(R.id.tvLabel)?.apply {
            text = getString(R.string.show_pic_tip, position + 1, this@ImageFilterFragment.filters.size)
        }
        // tabs only hold the filter types available on this Android version
        val index = tabTypes.indexOf(filters[position].filterType)

        // If the entity's type is null or not among the tabs, indexOf gives -1, getTabAt returns
        // null and no tab changes; selecting a different tab here also fires the tab listener,
        // which writes that same type back and rebuilds the pages.
        view?.findViewById<TabLayout>(R.id.tabLayout)?.apply {
            getTabAt(index)?.select()
        }
    }

    private fun setupTabs(onFilterSelected: (type: FilterType) -> Unit) {
        val context = context ?: return
        val tabLayout = view?.findViewById<TabLayout>(R.id.tabLayout) ?: return
        val types = ArrayList<FilterType>()
        // 踢除部分不兼容低版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val iofilter = arrayListOf(
                FilterType.AMARO,
                FilterType.RISE,
                FilterType.HUDSON,
                FilterType.LOMOFI,
                FilterType.SUTRO,
                FilterType.WALDEN,
                FilterType.HEFE,
                FilterType.VALENCIA,
                FilterType.NASHVILLE
            )
            FilterType.values().forEach { filterType ->
                if (!iofilter.contains(filterType)) {
                    types.add(filterType)
                }
            }
        } else {
            types.addAll(FilterType.values())
        }
        tabTypes = types

        // preview image shown on every filter tab
        val firstRes = Uri.parse("res://${context.packageName}/2131231022")

        // Every tab loads the same fixed resource and differs only by the filter applied as a
        // postprocessor; a null filter from FilterManager leaves the preview unfiltered.
        types.forEachIndexed { index, filterType ->
            val tabItem = LayoutInflater.from(context).inflate(R.layout.tab_image_filter_type_layout, null)
            tabItem.findViewById<TextView>(R.id.tvTitle).apply {
                // Strips the prefix for display, so Filter_1977 shows as 1977.
                text = filterType.name.replace("Filter_", "")
            }
            tabItem.findViewById<SimpleDraweeView>(R.id.ivIcon).apply {
                loadWithInit {
                    apply {
                        uri = firstRes
                        thumbUrl = firstRes.toString()
                        processor = FilterManager.createFilter(filterType, context)?.let { filter ->
                            PostprocessorCacheKeyImpl(context, filter, filterType.name)
                        }
                    }
                }
            }
            // Outer edges get 16 dp and inner gaps 4 dp per side; a single tab gets 16 dp on both
            // sides.
            tabItem.setPadding(
                context.dpToPx(if (index == 0) 16f else 4f).toInt(),
                0,
                context.dpToPx(if (index == types.size - 1) 16f else 4f).toInt(),
                0
            )
            val newTab = tabLayout.newTab().also {
                it.customView = tabItem
            }
            // Preselects the tab matching the starting entity's type; the listener is not attached
            // yet, so this does not call onFilterSelected.
            tabLayout.addTab(newTab, filterType == filters.getOrNull(selectedIndex)?.filterType)
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.also {
                    // Tab position indexes types, the same list stored in tabTypes.
                    onFilterSelected(types[it])
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the fragment's own filters list, so changes made by the tab callback are seen when
     * pages are rebuilt.
     */
    inner class FilterPagerAdapter(
        private var filters: ArrayList<FilterEntity>,
        private val onItemClick: (() -> Unit)?,
    ) : PagerAdapter() {
        /**
         * Builds a new view each time and loads the entity's origin, applying its filter as a
         * postprocessor; a null filterType shows the image unfiltered.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val view = SimpleDraweeView(container.context).apply {
                hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            }
            val entity = filters[position]
            view.loadWithInit {
                apply {
                    url = entity.origin
                    thumbUrl = entity.origin
                    isShowProgress = true
                    processor = entity.filterType?.let { type ->
                        FilterManager.createFilter(type, container.context)?.let { filter ->
                            PostprocessorCacheKeyImpl(container.context, filter, type.name)
                        }
                    }
                }
            }
            try {
                // -1 for width and height is MATCH_PARENT; if adding fails, the error is printed
                // and the view is still returned.
                container.addView(view, -1, -1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            view.setThrottledClickListener(300L) {
                onItemClick?.invoke()
            }
            return view
        }

        /**
         * The key from instantiateItem is always the view itself, so it is removed directly.
         */
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            if (any is View) {
                container.removeView(any)
            }
        }

        override fun getCount(): Int = filters.size

        override fun isViewFromObject(view: View, any: Any): Boolean = view === any

        override fun getItemPosition(`object`: Any): Int {
            // Makes notifyDataSetChanged treat every page as changed, forcing them all to be
            // recreated.
            return POSITION_NONE
        }

    }

    companion object {

        const val EXTRA_FILTER_FACE = "filters"
        const val EXTRA_INDEX = "index"

        /**
         * Packs the keys that onCreate reads back.
         */
        fun newInstance(
            medias: ArrayList<FilterEntity>,
            index: Int
        ): ImageFilterFragment {
            val fragment = ImageFilterFragment()
            val bundle = Bundle().apply {
                putParcelableArrayList(EXTRA_FILTER_FACE, medias)
                putInt(EXTRA_INDEX, index)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
