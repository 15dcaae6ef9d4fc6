/*
 * Shows a popup beside an article's anchor view that lets the user mark the article as not
 * interesting, by fixed reasons or by the article's keywords. newInstance snapshots the anchor's
 * on-screen geometry and the article into the arguments, and onCreate copies them back into
 * fields. onViewCreated then builds a two-column grid of choices with computed span sizes and
 * wires the confirm button. onStart, which runs after the view exists, measures the content and
 * places the window below or above the anchor with a matching indicator. The adapter keeps the
 * selection in two sets, which the confirm handler reads back.
 */
package com.zenmeza.beautytouch.ui.article

import android.app.Dialog
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.Article
import unnamed.AppHelper
import com.hwangjr.rxbus.RxBus
import unnamed.EventTracker
import unnamed.Logger2
import unnamed.dpToPx
import unnamed.getLocationOnScreen
import unnamed.getScreenSize
import unnamed.getStatusBarHeight
import unnamed.getString2
import unnamed.getStringRes
import unnamed.isNotArabicLocale
import unnamed.setThrottledClickListener
import unnamed.showToastRes
import unnamed.spToPx

class NotInterestedDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "NotInterestedDialogFragment_TAG"
        private const val KEY_NOT_INTERESTED_REASON_READED = "read"
        private const val KEY_NOT_INTERESTED_REASON_LOW_QUALITY = "low_quality"
        private const val KEY_MAX_NOT_INTERESTED_KEYWORDS = 5
        private const val KEY_SPAN_COUNT = 2

        private const val KEY_ANCHOR_X = "anchor_x"
        private const val KEY_ANCHOR_Y = "anchor_y"
        private const val KEY_ANCHOR_WIDTH = "anchor_width"
        private const val KEY_ANCHOR_HEIGHT = "anchor_height"
        private const val KEY_ANCHOR_PADDING_TOP = "anchor_padding_top"
        private const val KEY_ANCHOR_PADDING_BOTTOM = "anchor_padding_bottom"
        private const val KEY_ARTICLE = "article"

        /**
         * The anchor position is captured once, in screen coordinates, at call time, so the dialog
         * points at where the view was when this was called even if it later scrolls.
         */
        fun newInstance(article: Article, view: View): NotInterestedDialogFragment {
            val (x, y) = view.getLocationOnScreen()

            val fragment = NotInterestedDialogFragment()
            val args = Bundle().apply {
                putInt(KEY_ANCHOR_X, x)
                putInt(KEY_ANCHOR_Y, y)
                putInt(KEY_ANCHOR_WIDTH, view.width)
                putInt(KEY_ANCHOR_HEIGHT, view.height)
                putInt(KEY_ANCHOR_PADDING_TOP, view.paddingTop)
                putInt(KEY_ANCHOR_PADDING_BOTTOM, view.paddingBottom)
                putParcelable(KEY_ARTICLE, article)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var anchorX = 0
    private var anchorY = 0
    private var anchorWidth = 0
    private var anchorHeight = 0
    private var anchorPaddingTop = 0
    private var anchorPaddingBottom = 0
    private var article: Article? = null
    private var adapter: NotInterestedAdapter? = null

    /**
     * Pixel gap between the anchor and the indicator; when no context is available at
     * initialization the fallback of 10 is used.
     */
    private val margin = context?.dpToPx(5f)?.toInt() ?: 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0, which places the indicator as if the anchor sat at the
        // screen's top-left corner.
        anchorX = arguments?.getInt(KEY_ANCHOR_X) ?: 0
        anchorY = arguments?.getInt(KEY_ANCHOR_Y) ?: 0
        anchorWidth = arguments?.getInt(KEY_ANCHOR_WIDTH) ?: 0
        anchorHeight = arguments?.getInt(KEY_ANCHOR_HEIGHT) ?: 0
        anchorPaddingTop = arguments?.getInt(KEY_ANCHOR_PADDING_TOP) ?: 0
        anchorPaddingBottom = arguments?.getInt(KEY_ANCHOR_PADDING_BOTTOM) ?: 0
        article = arguments?.getParcelable(KEY_ARTICLE)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog has no title and is dismissed by back or by a touch outside its window.
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_not_interested, container, false)
    }

    override fun onStart() {
        super.onStart()
        // (1 shl 30) - 1 is the largest size a measure spec can hold, so AT_MOST with it measures
        // the content at its natural size without a practical limit; the resulting height drives
        // the fit checks below.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            (1 shl 30) - 1,
            View.MeasureSpec.AT_MOST
        )
        val heightMeasureSpec = widthMeasureSpec
        view?.measure(widthMeasureSpec, heightMeasureSpec)
        val viewHeight = view?.measuredHeight ?: 0
        Logger2.logVerbose(TAG, "view height = $viewHeight")
        dialog?.window?.let { dialogWindow ->
            dialogWindow.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)

            var attributes = dialogWindow.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val viewRect = Rect()
            dialogWindow.decorView.getWindowVisibleDisplayFrame(viewRect)
            val height = viewRect.height()
            val indicatorsWidthDp = context?.dpToPx(4f)?.toInt() ?: 0

            val statusBarHeight = context?.getStatusBarHeight() ?: 0
            val (screenWidth, _) = requireView().findViewById<LinearLayout>(R.id.layoutIndicatorsTop).context.getScreenSize()

            // An anchor in the upper half of the visible frame gets the dialog below it; for
            // example, with height 2000 and anchorY 600, 1200 < 2000 takes this branch.
            if (anchorY * 2 < height) {
                requireView().findViewById<LinearLayout>(R.id.layoutIndicatorsBottom).visibility =
                    View.GONE
                //Dialog top
                val resultHeight =
                    anchorY - statusBarHeight + anchorHeight - anchorPaddingBottom + margin

                // If the content would run past the bottom, say viewHeight 1400 with 640 > 2000,
                // the indicator is hidden and the dialog is centered instead.
                if (viewHeight + resultHeight > height) {
                    requireView().findViewById<LinearLayout>(R.id.layoutIndicatorsTop).visibility =
                        View.GONE
                    attributes.gravity = Gravity.CENTER
                } else {
                    attributes.gravity = Gravity.TOP
                    (requireView().findViewById<LinearLayout>(R.id.layoutIndicatorsTop).layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                        if (requireView().findViewById<LinearLayout>(R.id.layoutIndicatorsTop).context.isNotArabicLocale()) {
                            // The indicator is placed so it is centered on the anchor's horizontal
                            // middle: anchorX 900 and width 60 give a center of 930, minus the
                            // dp-based half-width of the indicator.
                            params.leftMargin =
                                anchorX + (anchorWidth / 2f).toInt() - indicatorsWidthDp
                        } else {
                            // In the Arabic locale the same center is measured from the right
                            // edge, so the right margin is the screen width minus the center plus
                            // the half-width.
                            params.rightMargin =
                                screenWidth - (anchorX + (anchorWidth / 2f).toInt() + indicatorsWidthDp)
                        }
                        params.topMargin = resultHeight
                    }
                }
            } else {
                //Dialog bottom
                requireView().findViewById<LinearLayout>(R.id.layoutIndicatorsTop).visibility =
                    View.GONE
                // An anchor in the lower half gets the dialog above it; resultHeight is the
                // distance from the anchor's content top to the frame bottom, e.g. 2000 - 1500 -
                // 10 + 10 = 500, used as the bottom margin.
                val resultHeight = height - anchorY - anchorPaddingTop + margin
                // The content must fit in the space above the anchor, here 1500 pixels; otherwise
                // the dialog is centered without an indicator.
                if (viewHeight > height - resultHeight) {
                    requireView().findViewById<LinearLayout>(R.id.layoutIndicatorsBottom).visibility =
                        View.GONE
                    attributes.gravity = Gravity.CENTER
                } else {
                    attributes.gravity = Gravity.BOTTOM
                    (requireView().findViewById<LinearLayout>(R.id.layoutIndicatorsBottom).layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                        if (context?.isNotArabicLocale() == true) {
                            params.leftMargin =
                                anchorX + (anchorWidth / 2f).toInt() - indicatorsWidthDp
                        } else {
                            params.rightMargin =
                                screenWidth - (anchorX + (anchorWidth / 2f).toInt() + indicatorsWidthDp)
                        }
                        params.bottomMargin = resultHeight
                    }
                }
            }

            dialogWindow.attributes = attributes
        }

        // A tap on the outer parent layout dismisses the dialog.
        requireView().findViewById<LinearLayout>(R.id.layoutNotInterestedParent)
            .setThrottledClickListener {
                dismiss()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = GridLayoutManager(context, KEY_SPAN_COUNT)
        requireView().findViewById<RecyclerView>(R.id.rvNotInterestedKeyword).layoutManager =
            layoutManager

        val paint = Paint()
        paint.textSize = AppHelper.getApplication().spToPx(14f)
        // Half of the screen width, after the horizontal paddings and two 26dp allowances; text
        // measured at 14sp wider than this cannot share a row.
        val maxWidth =
            (resources.displayMetrics.widthPixels - ((resources.getDimension(R.dimen.not_interested_padding_l_r) * 4) + AppHelper.getApplication()
                .dpToPx(26f) * 2)) / 2f
        var keywordList = mutableListOf<String>()
        // The two fixed reasons always take positions 0 and 1, which the adapter relies on to tell
        // reasons from keywords.
        keywordList.add(getStringRes(R.string.content_readed))
        keywordList.add(getStringRes(R.string.content_quality_is_not_high))
        article?.keywords?.let {
            keywordList.addAll(it)
        }

        // The list is capped at six entries in total, the two reasons plus at most four keywords.
        if (keywordList.size > KEY_MAX_NOT_INTERESTED_KEYWORDS + 1) {
            keywordList = keywordList.subList(0, KEY_MAX_NOT_INTERESTED_KEYWORDS + 1) as MutableList<String>
        }

        // Called after every toggle; with nothing selected the default texts come back, otherwise
        // the button reads as confirm and the title shows the combined count, rendered as HTML.
        val onSelectedItemChange = { reasons: MutableSet<String>, keywords: MutableSet<String> ->
            if (reasons.isEmpty() && keywords.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tvNotInterested).setText(R.string.not_interested)
                requireView().findViewById<TextView>(R.id.tvNotInterestedTitle).setText(R.string.title_not_interested)
            } else {
                requireView().findViewById<TextView>(R.id.tvNotInterested).setText(R.string.confirm)
                val htmlContent =
                    getString2(R.string.selected_not_interested_count, reasons.size + keywords.size)
                requireView().findViewById<TextView>(R.id.tvNotInterestedTitle).text =
                    Html.fromHtml(htmlContent)
            }
        }

        adapter = NotInterestedAdapter(keywordList, onSelectedItemChange)
        requireView().findViewById<RecyclerView>(R.id.rvNotInterestedKeyword).adapter = adapter

        // mutableMapOf keeps insertion order, so the map is iterated by ascending position below.
        val spanSizeMap = mutableMapOf<Int, Int>()
        keywordList.forEachIndexed { index, text ->
            if (paint.measureText(text) > maxWidth) {
                spanSizeMap[index] = KEY_SPAN_COUNT
            } else {
                spanSizeMap[index] = 1
            }
        }

        // Group items into rows of at most two spans; a lone single-span item fills its row.
        val result = mutableListOf<MutableList<Pair<Int, Int>>>()
        // Items are packed greedily into rows in position order, and a new row starts whenever the
        // next span would exceed two. For example, spans 1,2,1,1,1 give rows [1], [2], [1,1], [1].
        spanSizeMap.forEach { pair ->
            var currentRow = result.lastOrNull()
            if (currentRow == null) {
                currentRow = mutableListOf()
                result.add(currentRow)
            }

            val currentLineSpan = currentRow.sumBy { it.second }
            if (currentLineSpan + pair.value > KEY_SPAN_COUNT) {
                currentRow = mutableListOf()
                result.add(currentRow)
            }
            currentRow.add(Pair(pair.key, pair.value))
        }
        // A row holding a single one-span item is widened to two, so the example above ends as 2,
        // 2, 1,1, 2.
        result.forEach {
            if (it.size == 1 && it[0].second == 1) {
                it[0] = Pair(it[0].first, KEY_SPAN_COUNT)
            }
        }

        // Flattening keeps position order, because rows are built in index order, so list index
        // equals adapter position.
        layoutManager.spanSizeLookup = ReasonSpanSizeLookup(result.flatten())

        // The confirm handler runs even with no selection. It posts the article id (possibly null)
        // on the bus, and when an article is present it reports the selections as comma-joined
        // strings, null if there is no adapter.
        requireView().findViewById<TextView>(R.id.tvNotInterested).setThrottledClickListener {
            context?.showToastRes(R.string.will_reduce_relate_content)
            val logger = RxBus.get()
            logger.post("event_article_not_interested", article?.id)
            article?.let {
                val reasons = adapter?.selectedReasons?.joinToString(",")
                val keywords = adapter?.selectedKeywords?.joinToString(",")
                EventTracker.reportDislike(it, reasons, keywords)
                Logger2.logVerbose(TAG, "commit reasons = $reasons, keywords = $keywords")
            }

            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the visible choices and the selection state that the fragment reads when the user
     * confirms.
     */
    class NotInterestedAdapter(
        list: MutableList<String>?,
        private val onSelectedItemChange: (MutableSet<String>, MutableSet<String>) -> Unit
    ) : RecyclerView.Adapter<KeywordViewHolder>() {
        /**
         * The adapter keeps its own copy, applying the same six-item cap as the fragment.
         */
        private val items = mutableListOf<String>()
        /**
         * Reason codes from positions 0 and 1 are stored here.
         */
        val selectedReasons = mutableSetOf<String>()
        /**
         * Keyword text is stored here, so two identical keywords share one selection state.
         */
        val selectedKeywords = mutableSetOf<String>()

        init {
            if (list != null) {
                if (list.size > KEY_MAX_NOT_INTERESTED_KEYWORDS + 1) {
                    items.addAll(list.subList(0, KEY_MAX_NOT_INTERESTED_KEYWORDS + 1))
                } else {
                    items.addAll(list)
                }
            }
        }


        override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
            val text = items[position]
            holder.itemView.findViewById<TextView>(R.id.tvNotInterestedItem).text = text
            // Positions 0 and 1 map to fixed reason codes rather than to their localized text, so
            // the reported values do not depend on the language; other positions use the keyword
            // text itself.
            val key = when (position) {
                0 -> KEY_NOT_INTERESTED_REASON_READED
                1 -> KEY_NOT_INTERESTED_REASON_LOW_QUALITY
                else -> text
            }


            // The selected state and the accent stroke are both applied from the sets on every
            // bind, so recycled views never keep a stale highlight.
            if (selectedReasons.contains(key) || selectedKeywords.contains(key)) {
                holder.itemView.findViewById<TextView>(R.id.tvNotInterestedItem).isSelected = true
                holder.itemView.findViewById<FrameLayout>(R.id.layoutNotInterestedItem)
                    .setBackgroundResource(R.drawable.shape_round_rect_stroke_accent)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvNotInterestedItem).isSelected =
                    false
                holder.itemView.findViewById<FrameLayout>(R.id.layoutNotInterestedItem)
                    .setBackgroundResource(R.drawable.shape_round_rect_stroke_ee)
            }
            holder.itemView.setThrottledClickListener {
                // The listener captures the position at bind time; this holds because every toggle
                // triggers a full rebind below.
                if (position <= 1) {
                    if (selectedReasons.contains(key)) {
                        selectedReasons.remove(key)
                    } else {
                        selectedReasons.add(key)
                    }
                } else {
                    if (selectedKeywords.contains(key)) {
                        selectedKeywords.remove(key)
                    } else {
                        selectedKeywords.add(key)
                    }
                }

                onSelectedItemChange(selectedReasons, selectedKeywords)

                // A full rebind refreshes every highlight, since the same key may appear at more
                // than one position.
                notifyDataSetChanged()
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_not_interested, parent, false)
            return KeywordViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class KeywordViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ReasonSpanSizeLookup(val items: List<Pair<Int, Int>>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Positions outside the computed list fall back to a single span.
            return items.getOrNull(position)?.second ?: 1
        }
    }
}
