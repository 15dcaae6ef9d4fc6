/*
 * Holds one article or post record from the server, with fields mapped from JSON keys through
 * Gson's @SerializedName, and passes it between components as a Parcelable. The Parcel constructor
 * and writeToParcel must handle the same fields in the same order, since each read depends on the
 * position of the write before it. Identity rests on id alone, so equals and hashCode treat two
 * copies with different counters as the same article. The helper methods pick preview images,
 * format video length, decide the three-image layout and like support by kind, and copy the shared
 * fields into a ForumPost.
 */
package com.zenmeza.common.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import unnamed.DateFormatter
import com.google.gson.annotations.SerializedName

/**
 * 文章数据类
 */
data class Article(
    @SerializedName("id")
    override var id: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("logo")
    var logo: String? = null,
    @SerializedName("img_url")
    var imgUrl: MutableList<String>? = null,
    @SerializedName("dim_img_url")
    var dimImgUrl: MutableList<String>? = null,
    @SerializedName("img_url_webp")
    var imgUrlWebp: MutableList<String>? = null,
    @SerializedName("dim_img_url_webp")
    var dimImgUrlWebp: MutableList<String>? = null,
    @SerializedName("channel_name")
    var channelName: MutableList<String>? = null,
    @SerializedName("channel_url")
    var channelUrl: MutableList<String>? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("is_boutique")
    var isBoutique: Boolean = false,
    @SerializedName("img_num")
    var imgNum: Int = 0,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("kind")
    var kind: ArticleType? = null,
    @SerializedName("view_times")
    var viewTimes: Int = 0,
    @SerializedName("comments_count")
    override var commentsCount: Int = 0,
    @SerializedName("is_stick_top")
    var isStickTop: Boolean = false,
    @SerializedName("likes_count")
    var likeCount: Int = 0,
    @SerializedName("collects_count")
    var collectsCount: Int = 0,
    @SerializedName("share_times")
    var shareTimes: Int = 0,
    @SerializedName("share_page_url")
    var sharePageUrl: String? = null,
    @SerializedName("is_commented")
    var isCommented: Boolean = false,
    @SerializedName("is_reported")
    var isReported: Boolean = false,
    @SerializedName("is_collected")
    var isCollect: Boolean = false,
    @SerializedName("is_liked")
    var isLiked: Boolean = false,
    @SerializedName("tags")
    var tags: List<TagBean>? = null,
    @SerializedName("play_url")
    var playUrl: String? = null,
    @SerializedName("play_times")
    var playTimes: Int = 0,
    @SerializedName("user")
    var user: PostUser? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("video_size")
    var videoSize: Int = 0,
    @SerializedName("video_time")
    var videoTime: Int = 0,
    @SerializedName("tag")
    var tag: ForumTag? = null,
    @SerializedName("recomId")
    override var recommendId: String? = null,
    @SerializedName("searchId")
    override var searchId: String? = null,
    @SerializedName("is_anonymous")
    var isAnonymous: Boolean = false,
    @SerializedName("img_mode")
    var imgMode: Int? = null, // 图片显示模式 3：表示三图展示。其他未定义。
    @Transient
    var showRead: Boolean,
    @SerializedName("keywords")
    var keywords: MutableList<String>? = null,

    /** 阅读历史*/
    @SerializedName("formatReadHistoryLabel")
    var formatReadHistoryLabel: String? = null,
    // 是否需要显示阅读历史标题
    @SerializedName("isShowReadHistoryLabel")
    var isShowReadHistoryLabel: Boolean = false,
    @SerializedName("view_date")
    var viewDate: String? = null,
    @SerializedName("view_at")
    var viewAt: String? = null,
    @SerializedName("view_history_id")
    var viewHistoryId: String? = null

) : IPost, Parcelable, IRecommended {
    // Reads each value in exactly the order writeToParcel wrote it, one read per constructor
    // parameter, so adding or moving a field on only one side shifts every later read. Booleans
    // come back from one byte, where any nonzero value is true. imgMode uses readValue, so a null
    // that was written stays null instead of becoming 0.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readSerializable() as ArticleType?,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(TagBean.CREATOR),
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(PostUser::class.java.classLoader),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(ForumTag::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readByte() != 0.toByte(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * 是否是搜索出来的帖子
     */
    fun isSearch(): Boolean {
        // A null searchId and an empty string both give false. Any non-empty id, such as "abc",
        // gives true.
        return searchId?.isNotEmpty() ?: false
    }

    // Only id is compared, so an article whose likeCount changed still equals its older copy. Two
    // articles that both have a null id are also equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Article) return false

        return this.id == other.id
    }

    /**
     * 第一张图片
     */
    fun firstImage(): String? = dimImgUrl?.firstOrNull() ?: imgUrl?.firstOrNull()

    // videoTime is taken as seconds and becomes milliseconds, so 95 becomes 95000. Multiplying by
    // the Long 1000L makes the product a Long, so large values don't overflow Int.
    fun formatVideoTime(): String {
        return DateFormatter.formatPattern("mm:ss", videoTime * 1000L, Locale.ENGLISH)
    }

    /**
     * 略缩图
     */
    fun getThumb(): String? = dimImgUrlWebp?.firstOrNull() ?: dimImgUrl?.firstOrNull()

    // Hashes only id, matching equals. Kotlin's hashCode on a nullable value gives 0 when id is
    // null.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    // True only when imgUrl has at least one entry. The dim and webp lists are not checked.
    fun haveImage(): Boolean {
        return !imgUrl.isNullOrEmpty()
    }

    // Both conditions must hold. For example, imgMode 3 with two URLs in imgUrl gives false, and a
    // null imgMode counts as 0.
    inline fun isThreeImage(): Boolean {
        return (imgMode ?: 0) == 3 && (imgUrl?.size?:0) >= 3
    }

    // Only the Video kind matches. VideoArticle and a null kind both give false.
    inline fun isVideoArticle(): Boolean {
        return kind == ArticleType.Video
    }

    // The when covers a null kind through else, so a null kind supports likes.
    fun supportLike(): Boolean {
        return when (kind) {
            ArticleType.PsychologicalTest,
            ArticleType.Vote,
            ArticleType.Questionnaire -> {
                false
            }
            else -> {
                true
            }
        }
    }

    // Copies id, title, the counters, user, tag and like state into a new ForumPost. Fields such
    // as desc, kind, tags and the video fields are not carried over.
    fun toForumPost(): ForumPost {
        return ForumPost(
            id,
            title,
            likesCount = likeCount,
            commentsCount = commentsCount,
            shareTimes = shareTimes,
            viewTimes = viewTimes,
            isAnonymous = isAnonymous,
            createdAt = createdAt,
            sharePageUrl = sharePageUrl,
            user = user,
            tag = tag,
            isLiked = isLiked,
        ).also {
            // photos is always set, and it is an empty list when imgUrl is null.
            it.photos = mutableListOf<Photo>().apply {
                // imgUrl alone sets how many photos there are, and the other lists are matched to
                // it by index. If imgUrl has 3 entries and imgUrlWebp has 1, then photos 2 and 3
                // get a null urlWebp from getOrNull instead of throwing.
                imgUrl?.forEachIndexed { index, s ->
                    add(
                        Photo().apply {
                            this.url = s
                            this.urlWebp = imgUrlWebp?.getOrNull(index)
                            this.thumb_url = dimImgUrl?.getOrNull(index)
                            this.thumbUrlWebp = dimImgUrlWebp?.getOrNull(index)
                        }
                    )
                }
            }
        }
    }

    // This write order is the contract that the Parcel constructor reads back, position by
    // position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(logo)
        parcel.writeStringList(imgUrl)
        parcel.writeStringList(dimImgUrl)
        parcel.writeStringList(imgUrlWebp)
        parcel.writeStringList(dimImgUrlWebp)
        parcel.writeStringList(channelName)
        parcel.writeStringList(channelUrl)
        parcel.writeString(desc)
        // Booleans are stored as one byte, 1 or 0.
        parcel.writeByte(if (isBoutique) 1 else 0)
        parcel.writeInt(imgNum)
        parcel.writeString(url)
        // The enum kind goes in as a Serializable, which also accepts null, and is cast back to
        // ArticleType on read.
        parcel.writeSerializable(kind)
        parcel.writeInt(viewTimes)
        parcel.writeInt(commentsCount)
        parcel.writeByte(if (isStickTop) 1 else 0)
        parcel.writeInt(likeCount)
        parcel.writeInt(collectsCount)
        parcel.writeInt(shareTimes)
        parcel.writeString(sharePageUrl)
        parcel.writeByte(if (isCommented) 1 else 0)
        parcel.writeByte(if (isReported) 1 else 0)
        parcel.writeByte(if (isCollect) 1 else 0)
        parcel.writeByte(if (isLiked) 1 else 0)
        // Read back with createTypedArrayList and TagBean.CREATOR, so tags must be TagBean items.
        parcel.writeTypedList(tags)
        parcel.writeString(playUrl)
        parcel.writeInt(playTimes)
        // Read back with PostUser's class loader.
        parcel.writeParcelable(user, flags)
        parcel.writeString(createdAt)
        parcel.writeInt(videoSize)
        parcel.writeInt(videoTime)
        parcel.writeParcelable(tag, flags)
        parcel.writeString(recommendId)
        parcel.writeString(searchId)
        parcel.writeByte(if (isAnonymous) 1 else 0)
        // writeValue records the type along with the value, so a null imgMode can be told apart
        // from 0.
        parcel.writeValue(imgMode)
        // showRead is marked @Transient, so Gson skips it, but it is still written here and
        // survives a parcel round trip.
        parcel.writeByte(if (showRead) 1 else 0)
        parcel.writeStringList(keywords)
        parcel.writeString(formatReadHistoryLabel)
        parcel.writeByte(if (isShowReadHistoryLabel) 1 else 0)
        parcel.writeString(viewDate)
        parcel.writeString(viewAt)
        parcel.writeString(viewHistoryId)
    }

    // Returns 0 because no flags are set for special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }


    // Each constant carries a key string, and the comments above give each constant's meaning.
    enum class ArticleType(val key: String) {
        // 外部链接
        Common("common"),

        // 运营活动
        RichText("rich_text"),

        // 其他内容
        CommonContent("app_common_content_"),

        // 文章
        Article("app_article_pgc_common"),

        // 视频文章
        VideoArticle("app_article_pgc_video"),

        // 视频
        Video("app_video_common"),

        // 心里测试
        PsychologicalTest("app_investigation_psychological"), // 心里测试帖
        Vote("app_investigation_vote"), // 投票帖
        Questionnaire("app_investigation_survey"), // 问卷帖

        // 话题
        Tag("app_post_tag"),
    }

    // Android looks up a static field named CREATOR on Parcelable classes. Naming the companion
    // CREATOR gives the class that field.
    companion object CREATOR : Parcelable.Creator<Article> {
        /**
         * Hands the whole read to the Parcel constructor.
         */
        override fun createFromParcel(parcel: Parcel): Article {
            return Article(parcel)
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<Article?> {
            return arrayOfNulls(size)
        }
    }

    // Lists every field, including showRead, unlike equals and hashCode, which use only id.
    override fun toString(): String {
        return "Article(id=$id, title=$title, logo=$logo, imgUrl=$imgUrl, dimImgUrl=$dimImgUrl, imgUrlWebp=$imgUrlWebp, dimImgUrlWebp=$dimImgUrlWebp, channelName=$channelName, channelUrl=$channelUrl, desc=$desc, isBoutique=$isBoutique, imgNum=$imgNum, url=$url, kind=$kind, viewTimes=$viewTimes, commentsCount=$commentsCount, isStickTop=$isStickTop, likeCount=$likeCount, collectsCount=$collectsCount, shareTimes=$shareTimes, sharePageUrl=$sharePageUrl, isCommented=$isCommented, isReported=$isReported, isCollect=$isCollect, isLiked=$isLiked, tags=$tags, playUrl=$playUrl, playTimes=$playTimes, user=$user, createdAt=$createdAt, videoSize=$videoSize, videoTime=$videoTime, tag=$tag, recommendId=$recommendId, searchId=$searchId, isAnonymous=$isAnonymous, imgMode=$imgMode, showRead=$showRead, keywords=$keywords, formatReadHistoryLabel=$formatReadHistoryLabel, isShowReadHistoryLabel=$isShowReadHistoryLabel, viewDate=$viewDate, viewAt=$viewAt, viewHistoryId=$viewHistoryId)"
    }
}
