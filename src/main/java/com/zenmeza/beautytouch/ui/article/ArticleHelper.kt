/*
 * Extension helpers for an Article. They toggle a like with an immediate local update followed by
 * a server call, shorten counts into plain, K or M strings, open an article on a screen chosen by
 * its kind, and build a title that carries a coloured topic tag and highlighted keywords.
 * bindLikeButton changes the Article's isLiked and likeCount in place and formats the label
 * through formatCount, so later reads of the same object see the new values.
 */
@file:JvmName("ArticleHelper")

package com.zenmeza.beautytouch.ui.article

import android.content.Context
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.Article
import com.zenmeza.common.data.model.Article.ArticleType
import com.zenmeza.common.ui.login.loginAndToastError
import com.zenmeza.framework.http.bindLifecycle
import com.zenmeza.framework.http.subscribeNoContext
import com.zenmeza.period.base.App
import kotlin.math.max
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.AppHelper
import unnamed.AppNavigator
import unnamed.ArticleContentFragment
import unnamed.BuildConfig
import unnamed.EventTracker
import unnamed.ForumNavigator
import unnamed.ResourceUtils
import unnamed.ShareTracker
import unnamed.addFragmentFromContext
import unnamed.floatAwayView
import unnamed.showToast
import unnamed.AndroidUtilsKt.showToast

fun Article.bindLikeButton(
    anchor: View,
    likeView: TextView
) {
    val context = anchor.context

    context.loginAndToastError {

        // Nothing changes when the article has no id, so the label, local state, request and
        // tracking all depend on it.
        id?.let { id ->

            isLiked = !isLiked

            likeView.isSelected = isLiked

            // The count is updated locally before any server reply and never drops below zero;
            // unliking at 0 gives max(-1, 0) = 0.
            likeCount = max(if (isLiked) likeCount + 1 else likeCount - 1, 0)
            // A zero count shows the "like" string resource instead of the number.
            likeView.text = if (likeCount > 0) formatCount(likeCount) else ResourceUtils.getStringRes(R.string.like)

            // The request follows the new state: unLikeContent after an unlike, likeContent after
            // a like. On error only a toast with the error message is shown.
            if (!isLiked) {
                AppHelper.getAppComponent()
                    .getForumApi()
                    .unLikeContent(id)
                    .bindLifecycle(anchor.context)
                    .subscribeNoContext({}, {
                        showToast(anchor.context, it.errorMessage)
                    })

            } else {

                // floatAwayView is called only when liking.
                anchor.floatAwayView()

                AppHelper.getAppComponent()
                    .getForumApi()
                    .likeContent(id)
                    .bindLifecycle(anchor.context)
                    .subscribeNoContext({}, {
                        showToast(anchor.context, it.errorMessage)
                    })
            }

            // The tracked action name follows the state just set, so "like" means the user has
            // just liked.
            EventTracker.trackAction(
                if (isLiked) "like" else "disLike",
                id,
                "app_video_common"
            )
        }
    }
}

fun formatCount(count: Int?): String {
    // Null and negative counts become 0.
    var safeCount = max(0, count ?: 0)
    // The override applies only in debug builds, and only when the stored value is 0 or more.
    if (BuildConfig.DEBUG) {
        // a non-negative "temp_test_num" preference replaces the shown count
        val tempTestCount = PreferenceManager.getDefaultSharedPreferences(App.getDataStore())
            .getInt("temp_test_num", -1)
        if (tempTestCount >= 0) {
            safeCount = tempTestCount
        }
    }

    // Worked cases: 12345 stays "12345"; 123456 becomes 123.456 and is formatted with "#.0" plus
    // "K"; 2500000 becomes 2.5 and gets "M". Any exception during formatting returns "9999M+".
    return try {
        if (safeCount < 0 || 99999 < safeCount) {
            if (100000 <= safeCount && 999999 >= safeCount) {
                ResourceUtils.formatDouble(
                    safeCount.toDouble() / 1000.0,
                    "#.0"
                ) + "K"
            } else {
                ResourceUtils.formatDouble(
                    safeCount.toDouble() / 1000000.0,
                    "#.0"
                ) + "M"
            }
        } else safeCount.toString()
    } catch (e: Exception) {
        "9999M+"
    }
}

fun Article.openArticle(context: Context) {

    // Every open logs the read event with the kind name and calls the share tracker, even for
    // kinds that then open nothing.
    Analytics.logEvent(
        context,
        AnalyticsEvent.health_article_read,
        "kind" to kind?.name
    )

    ShareTracker.trackShare(context, id)

    // A null kind and kinds not listed reach the empty else branch, so nothing opens.
    when (kind) {
        ArticleType.Common -> {
            id?.let {
                Analytics.logEvent(context, AnalyticsEvent.forum_in_articles)
                ForumNavigator.openForumPost(context, it, from = "article")
            }
        }

        ArticleType.Article,
        ArticleType.VideoArticle,
        ArticleType.CommonContent,
        ArticleType.PsychologicalTest,
        ArticleType.Vote,
        ArticleType.Questionnaire -> {
            // These content kinds open a fragment only when id is present; url is passed on as it
            // is.
            id?.let {
                context.addFragmentFromContext(
                    ArticleContentFragment.newInstance(url, it, this)
                )
            }
        }

        ArticleType.Video -> {
            // Video needs no id, because the whole Article is handed to the fragment.
            context.addFragmentFromContext(VideoArticleFragment.newInstance(this))
        }

        ArticleType.Tag -> {
            url?.let {
                AppNavigator.openUrl(context, it)
            }
        }

        else -> {}
    }
}

/**
 * A null or blank title yields an empty string, and no tag is added.
 */
fun Article.buildTitleSpan(context: Context, keywords: List<String>?): CharSequence {

    //set title
    return title?.let { title ->
        if (title.isBlank()) {
            return@let ""
        }

        val builder = StringBuilder()
        var topicTag: String? = null
        // A non-blank tag content becomes a "#content#" prefix, coloured over its own length.
        tag?.content?.let { content ->
            if (!content.isBlank()) {
                topicTag = StringBuilder().append('#').append(tag?.content).append('#').toString()
            }
        }

        topicTag?.let {
            builder.append(it)
        }

        builder.append(this.title)

        return@let SpannableString(builder).also { span ->

            topicTag?.let { topic ->
                span.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.topic_tag_color
                        )
                    ), 0, topic.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            keywords?.let { keywords ->
                if (keywords.firstOrNull() != null) {
                    keywords.forEach {
                        if (this.title!!.contains(it)) {
                            // Every boundary between split tokens is one occurrence. The offset
                            // adds each token and each earlier match to the prefix length.
                            // Example: prefix "#skin#" (6) and title "ab cd ab" with keyword "ab"
                            // give tokens "", " cd ", "", and the spans are 6..8 and 12..14. The
                            // last token is never followed by a match, so it is skipped.
                            val tokens = this.title!!.split(it)
                            // offsets in the span are shifted by the leading topic tag
                            var count = topicTag?.length ?: 0
                            tokens.indices.forEach { i ->
                                if (i < tokens.size - 1) {
                                    count += tokens[i].length
                                    span.setSpan(
                                        ForegroundColorSpan(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.colorAccent
                                            )
                                        ),
                                        count, count + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    count += it.length
                                }
                            }
                        }
                    }
                }
            }
        }
    } ?: ""
}
