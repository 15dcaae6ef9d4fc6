/*
 * Maps each notification kind to a title string resource and a group id. Five reminder kinds share
 * one menses group, hayaa_push_other uses a default group, and five push kinds share a message
 * group. Because the constant names mix styles, any lookup by name with valueOf must use the exact
 * spelling.
 */
package unnamed

import com.meltatec.hayaa.R

enum class NotificationType(val titleResId: Int, val groupId: String) {
    MenstruationStart(R.string.menstruation_start_reminder, "hayaa_menses_notification"),
    MenstruationEnd(R.string.menstruation_end_remind, "hayaa_menses_notification"),
    OvulationRemind(R.string.ovulation_remind, "hayaa_menses_notification"),
    DrinkWaterRemind(R.string.remind_title_drink_water, "hayaa_menses_notification"),
    FolicAcidRemind(R.string.folic_acid_remind, "hayaa_menses_notification"),
    hayaa_push_other(R.string.body_symptom_other, "hayaa_default_notification_group"),
    hayaa_push_reply_to_me(R.string.push_reply_to_me, "hayaa_message_group_id"),
    hayaa_push_follow_me(R.string.push_follow_me, "hayaa_message_group_id"),
    hayaa_push_followed_user_new_posts(R.string.push_followed_user_update, "hayaa_message_group_id"),
    hayaa_push_topic_invite(R.string.push_topic_invite, "hayaa_message_group_id"),
    hayaa_push_article_recommended(R.string.push_article_recommended, "hayaa_message_group_id")
}
