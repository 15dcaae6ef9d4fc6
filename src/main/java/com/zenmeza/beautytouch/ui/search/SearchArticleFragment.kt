/*
 * Lets the user type a keyword, runs an article search through the injected RecommendApi, shows
 * the results in three tabbed pages and keeps a list of recent searches in a Gson-backed store. A
 * search starts from the keyboard's search action or from a tap on a history entry. Either way it
 * goes through performSearch, which calls bindSearchResults on a hit; saveSearchHistory records
 * the keyword. The history view, result layout and empty view take turns being visible, switched
 * by the search outcome, the clear button and the keyboard opening. Dependencies are injected in
 * onCreate, before any view callback uses them.
 */
package com.zenmeza.beautytouch.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.data.RecommendApi
import com.google.android.material.tabs.TabLayout
import com.zenmeza.framework.http.subscribeWithContext
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_search_layout.*
import unnamed.AnalyticsEvents
import unnamed.AppSession
import unnamed.ArticleKeywordsResult
import unnamed.BaseFragment
import unnamed.GsonStore
import unnamed.KeyboardObserver
import unnamed.hideKeyboard
import unnamed.showKeyboard
import unnamed.registerKeyboardObserver
import unnamed.setThrottledClickListener
import unnamed.showToastRes
import unnamed.track
import unnamed.bindVisibility

class SearchArticleFragment : BaseFragment() {

    @Inject
    lateinit var recommendApi: RecommendApi

    @Inject
    lateinit var cacheManager: GsonStore


    /**
     * Kept so onDestroyView can dispose it; it stays null if no activity is attached when the view
     * is created.
     */
    private var keyboardObserver: KeyboardObserver? = null

    companion object {
        fun newInstance(): SearchArticleFragment {
            return SearchArticleFragment()
        }

        const val SEARCH_HISTORY_KEY = "cache_key_search_article"
        /**
         * saveSearchHistory cuts the stored list down to this many entries, newest first.
         */
        const val SEARCH_HISTORY_MAX = 20
    }

    override fun getScreenName(): String = "SearchArticle"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSession.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the observer registered in onViewCreated, so it is tied to the view's lifetime
        // rather than the fragment's.
        keyboardObserver?.dispose()
    }

    override fun onResume() {
        super.onResume()
        etSearch.showKeyboard()
    }

    override fun onPause() {
        super.onPause()
        etSearch.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvCancel.setThrottledClickListener {
            etSearch.hideKeyboard()
            goBack()
        }

        // Only the IME search action is handled; returning false for any other action leaves it to
        // the default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return@setOnEditorActionListener false
            }
            val key = etSearch.text.toString().trim()
            // The key is trimmed first, so input made only of whitespace shows the tip toast
            // instead of searching.
            if (key.isNotBlank()) {
                context.track(AnalyticsEvents.search_start)
                // Focus moves off etSearch to the container before the keyboard is hidden.
                requestContainerFocus()
                etSearch.hideKeyboard()
                performSearch(key)
                // The keyword is saved as typed, whether or not the request later succeeds.
                saveSearchHistory(key)
            } else {
                context?.showToastRes(R.string.no_search_content_tip)
            }
            true
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while the trimmed text is non-blank.
                ivClearSearch.bindVisibility { s != null && s.toString().trim().isNotBlank() }
            }

        })
        // Clearing the text returns to the history view and hides both the results and the empty
        // view.
        ivClearSearch.setThrottledClickListener {
            etSearch.setText(null)
            etSearch.showKeyboard()
            searchHistoryView.bindVisibility { true }
            searchResultLayout.bindVisibility { false }
            emptyView.bindVisibility { false }
        }

        searchHistoryView.searchHistoryClick = {
            etSearch.setText(it)
            etSearch.setSelection(it.length)
            requestContainerFocus()
            etSearch.hideKeyboard()
            saveSearchHistory(it)
            performSearch(it)
        }

        // With three pages, a limit of 3 keeps every page alive instead of rebuilding it on swipe.
        vpSearch.offscreenPageLimit = 3

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                // Tab positions follow the adapter order: 0 composite, 1 image, 2 video.
                when (tab.position) {
                    1 -> context.track(AnalyticsEvents.search_img)
                    2 -> context.track(AnalyticsEvents.search_video)
                    else -> context.track(AnalyticsEvents.search_composite)
                }
            }
        })

        // When the keyboard opens, show the search history again
        activity?.let { hostActivity ->
            keyboardObserver = hostActivity.registerKeyboardObserver {
                // Only the keyboard opening is handled. Any shown results are hidden and the
                // history is reloaded each time the keyboard comes back.
                if (it) {
                    searchHistoryView.loadHistory()
                    searchHistoryView.visibility = View.VISIBLE
                    searchResultLayout.visibility = View.GONE
                    emptyView.visibility = View.GONE
                }
            }
        }
    }

    private fun performSearch(key: String) {
        // Keys longer than 100 characters are cut; a 130-character key is sent as its first 100.
        // The history still stores the full key.
        val realKey = if (key.length > 100) {
            key.substring(0, 100)
        } else {
            key
        }
        // Requests page 1 with 20 items of type "Z", the same type the composite tab uses.
        recommendApi.searchArticle(1, 20, realKey, "Z").subscribeWithContext(context, success = {

            if (it.data.data.firstOrNull() != null) {
                bindSearchResults(realKey, it.data)
            }

            searchHistoryView.bindVisibility { false }
            searchResultLayout.bindVisibility { it.data.data.isNotEmpty() }
            emptyView.bindVisibility { it.data.data.isEmpty() }
        }, error = {
            searchHistoryView.bindVisibility { false }
            searchResultLayout.bindVisibility { false }
            emptyView.bindVisibility { true }
        })
    }

    private fun bindSearchResults(key: String, data: ArticleKeywordsResult) {
        // The first search that returns hits creates the adapter and attaches the tabs; later
        // searches reuse it.
        if (vpSearch.adapter == null) {
            SearchPagerAdapter(childFragmentManager, key, data).apply {
                vpSearch.adapter = this
                tabLayout.setupWithViewPager(vpSearch)
            }
        } else {
            if (vpSearch.adapter is SearchPagerAdapter) {
                val adapter = vpSearch.adapter as SearchPagerAdapter
                val count = adapter.count
                for (index in 0 until count) {
                    // getItem returns the fragments already held in the adapter's array, so the
                    // updates reach the same instances.
                    val fragment = adapter.getItem(index)
                    if (fragment is SearchResultFragment) {
                        // Only the composite page gets the new article list; the other pages get
                        // null data plus the new keywords.
                        fragment.showSearchResults(if (index == 0) data.data else null, data.kwords)
                    }
                }
            }
        }

        // Each search returns to the composite tab.
        vpSearch.currentItem = 0
    }

    private fun requestContainerFocus() {
        // Being focusable in touch mode lets the layout take focus while the user is touching the
        // screen.
        containerLayout.isFocusableInTouchMode = true
        containerLayout.requestFocus()
    }

    inner class SearchPagerAdapter(
        fm: FragmentManager,
        searchKey: String,
        private val data: ArticleKeywordsResult
    ) :
        FragmentPagerAdapter(fm) {

        /**
         * Built once per adapter; only the composite page starts with data, and the others are
         * created with only the keywords.
         */
        private val fragments = arrayOf(
            SearchResultFragment.newInstance(searchKey, "Z", data, data.kwords),
            SearchResultFragment.newInstance(searchKey, "A", keywords = data.kwords),
            SearchResultFragment.newInstance(searchKey, "V", keywords = data.kwords)
        )

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> getString(R.string.search_result_composite)
                1 -> getString(R.string.search_result_img)
                else -> getString(R.string.search_result_video)
            }
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> fragments[0]
                1 -> fragments[1]
                else -> fragments[2]
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    private fun saveSearchHistory(key: String) {
        var realList =
            cacheManager.getList(SEARCH_HISTORY_KEY, String::class.java)?.toMutableList() ?: mutableListOf()
        // A repeated key is removed so it moves to the front: [b, a, c] searched with a becomes
        // [a, b, c].
        if (realList.contains(key)) {
            realList.remove(key)
        }

        realList.add(0, key)

        // With 21 entries, the oldest one at the end is dropped and the first 20 are kept.
        if (realList.size > SEARCH_HISTORY_MAX) {
            realList = realList.subList(0, SEARCH_HISTORY_MAX)
        }

        cacheManager.putList(SEARCH_HISTORY_KEY, realList)
    }
}
