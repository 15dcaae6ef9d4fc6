/*
 * Declares the dependency contract for the app: one inject overload for each activity, fragment,
 * view, adapter, dialog or helper that receives its dependencies, plus getters that hand out the
 * remote APIs, stores, caches, preferences and the Application. Callers pick an inject overload by
 * the static type of the object they pass. Implementations of the interface decide how each
 * dependency is built. The extension properties at the end are short aliases that call the
 * matching getter.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import com.zenmeza.beautytouch.data.*
import com.zenmeza.beautytouch.services.*
import com.zenmeza.beautytouch.ui.article.*
import com.zenmeza.beautytouch.ui.article.manager.*
import com.zenmeza.beautytouch.ui.forum.*
import com.zenmeza.beautytouch.ui.forum.sync.*
import com.zenmeza.beautytouch.ui.forumhot.*
import com.zenmeza.beautytouch.ui.search.*
import com.zenmeza.beautytouch.ui.user.*
import com.zenmeza.beautytouch.ui.videoview.*
import com.zenmeza.beautytouch.ui.widget.*
import com.zenmeza.beautytouch.widget.*
import com.zenmeza.common.ui.login.*
import com.zenmeza.period.base.*
import com.zenmeza.period.base.BaseActivity
import com.zenmeza.period.data.*
import com.zenmeza.period.data.db.*
import com.zenmeza.period.data.helper.*
import com.zenmeza.period.ui.SplashActivity
import com.zenmeza.period.ui.charts.*
import com.zenmeza.period.ui.guide.*
import com.zenmeza.period.ui.home.*
import com.zenmeza.period.ui.ovulationpaper.*
import com.zenmeza.period.ui.period.*
import com.zenmeza.period.ui.period.calenader.*
import com.zenmeza.period.ui.pswlock.*
import com.zenmeza.period.ui.record.*
import com.zenmeza.period.ui.recordanalysis.*
import com.zenmeza.period.ui.user.PeriodSettingFragment
import com.zenmeza.period.ui.widget.calender.*

interface AppComponent {
    // Application-level targets come first: the App object and the background forum sync service,
    // followed by period and reminder settings screens and views.
    fun inject(target: App)
    fun inject(target: ForumPostSyncService)
    fun inject(target: PeriodSettingFragment)
    fun inject(target: PeriodRecordItemView)
    fun inject(target: RecordView)
    fun inject(target: FlowRadioGroup)
    fun inject(target: NotificationSettingFragment)
    fun inject(target: DrinkWaterRemindFragment)

    // Targets are grouped by screen area: article screens here, then forum, search, user and
    // settings.
    fun inject(target: ArticleFragment)
    fun inject(target: ArticleCommentFragment)
    fun inject(target: ArticleHotCommentFragment)
    fun inject(target: CommentReplyFragment)
    fun inject(target: VideoArticleFragment)

    fun inject(target: ForumHotHeaderView)
    fun inject(target: ForumTagView)
    fun inject(target: ForumFragment)
    fun inject(target: ForumTagsFragment)
    fun inject(target: ForumHotCommentFragment)
    fun inject(target: ForumFollowedTagListFragment)
    fun inject(target: ForumTagFragment)
    fun inject(target: ForumKindTagsFragment)
    fun inject(target: ForumDetailFragment)
    fun inject(target: OtherCenterFragment)
    fun inject(target: CreateCommonForumFragment)
    fun inject(target: SystemMessageFragment)
    fun inject(target: ReplyForumFragment)
    fun inject(target: ForumFilterFragment)
    fun inject(target: ForumInviteFragment)
    fun inject(target: ReplyMsgFragment)
    fun inject(target: UserForumCenterFragment)

    fun inject(target: SearchArticleFragment)
    fun inject(target: SearchResultFragment)
    fun inject(target: SearchHistoryView)

    fun inject(target: UserFragment)
    fun inject(target: UserInfoFragment)
    fun inject(target: ReadHistoryFragment)
    fun inject(target: BlockListFragment)
    fun inject(target: SettingFragment)
    fun inject(target: MsgBoxFragment)
    fun inject(target: FollowMessageFragment)
    fun inject(target: FollowListFragment)

    fun inject(target: PushSettingFragment)
    fun inject(target: UserSetNameFragment)
    fun inject(target: LanguageSettingFragment)

    // Kotlin resolves the overload from the argument's static type, so an activity passed through
    // a BaseActivity reference lands here rather than on a more specific overload.
    fun inject(target: BaseActivity)

    fun inject(target: CutOutOvulationPaperActivity)
    fun inject(target: OvulationChartActivity)
    fun inject(target: OvulationPaperActivity)

    fun inject(target: WeekPagerView2)
    fun inject(target: WeekPagerAdapter)
    fun inject(target: CustomRecordSetFragment)
    fun inject(target: RecordNoteActivity)
    fun inject(target: RecordPeriodFragment)
    fun inject(target: DailyTipActivity)
    fun inject(target: DailyTipFragment)

    fun inject(target: CalorieAnalysisView)
    fun inject(target: RecordAnalysisView)
    fun inject(target: ChartRecordActivity)
    fun inject(target: IntervalChartsFragment)
    fun inject(target: DurationChartsFragment)

    fun inject(target: GuideFragment)
    fun inject(target: SplashActivity)
    fun inject(target: HomeFragment)

    fun inject(target: SymptomPickerDialog)
    fun inject(target: PeriodStartEditFragment)

    fun inject(target: PeriodFlowDayPopup)
    fun inject(target: RecordSelectPopup)

    fun inject(target: MonthPagerView)
    fun inject(target: MonthPagerAdapter)
    fun inject(target: WeekView)
    fun inject(target: MonthView)

    fun inject(target: PswInputActivity)
    fun inject(target: PswLockSettingActivity)
    fun inject(target: PswVerifyActivity)

    fun inject(target: CalorieCalculateActivity)
    fun inject(target: CalorieInfoActivity)

    fun inject(target: RestoreFragment)
    fun inject(target: FollowView)
    fun inject(target: AnonymousSwitchButton)
    fun inject(target: CommentInputHelper)

    fun inject(target: ArticleContentFragment)

    // The getters let code with no inject overload fetch dependencies directly; the extension
    // properties below are built on them.
    fun getApi(): Api

    /**
     * 论坛接口
     */
    fun getForumApi(): ForumApi

    /**
     * 月经期接口
     */
    fun getPeriodApi(): PeriodApi

    /**
     * 推荐
     */
    fun getRecommendApi(): RecommendApi

    /**
     * 登陆接口
     */
    fun getLoginApi(): LoginApi

    // The return type is nullable, so callers must handle a missing ArticleListAdsManager;
    // getArticleManager and getArticleManagerLegacy are nullable in the same way.
    fun getCacheStore(): ArticleListAdsManager?

    fun getArticleManager(): ArticleStore?


    fun getApiClient(): CacheApi

    // These return types are non-null, so callers may use the result without a null check.
    fun getForumSyncManager(): ForumPostQueueManager

    fun getPeriodDatabase(): PeriodDataBase

    // getTagProvider and getTagHelper both return PeriodManager, so either name reaches that type;
    // whether both give one instance is up to the implementation.
    fun getTagProvider(): PeriodManager

    // The appPreferences extension below is the short form of this getter.
    fun getCalendarHelper(): AppPreferences

    fun getRecordHelper(): UserSettingStore

    fun getPeriodHelper(): CalorieHelper

    fun getTagHelper(): PeriodManager
    fun getRecordManager(): FeedTypeProvider
    fun getEventComponent(): EventComponent

    fun getCycleProvider(): RedPointStore
    // Returns a Gson instance; the gson extension below is the short form.
    fun getNotificationHelper(): com.google.gson.Gson

    fun getWidgetHelper(): AppPreferences2

    fun getDataHelper(): PasswordHelper
    fun getBaseHelper(): com.zenmeza.period.base.AppConfig
    fun getBillingHelper(): ArticleContentCache
    // getSettingsStore and getReminderStore share the DiskCache return type, so the method name,
    // not the type, says which cache a caller gets.
    fun getSettingsStore(): DiskCache
    fun getReminderStore(): DiskCache
    fun getRequestHelper(): UserHelper
    fun getApplication(): Application
    // The preferences extension below is the short form of this getter.
    fun getSharedPreferences(): SharedPreferences
    // This inject overload sits among the getters but works like the grouped overloads above.
    fun inject(target: BeautyTouchVideoView)

    fun getArticleManagerLegacy(): ArticlePager?
}

// Shorter names callers use for some of the getters above.
val AppComponent.userHelper get() = getRequestHelper()
/**
 * Each property has only a get() and no backing field, so every read calls the getter again and
 * returns whatever it gives at that moment.
 */
val AppComponent.gson get() = getNotificationHelper()
val AppComponent.preferences get() = getSharedPreferences()
/**
 * appPreferences reads getCalendarHelper, whose return type is AppPreferences.
 */
val AppComponent.appPreferences get() = getCalendarHelper()
val AppComponent.forumApi get() = getForumApi()
val AppComponent.api get() = getApi()
/**
 * redPointManager reads getCycleProvider, whose return type is RedPointStore.
 */
val AppComponent.redPointManager get() = getCycleProvider()
