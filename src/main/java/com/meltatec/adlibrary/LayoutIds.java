/*
 * Gathers layout resource ids from the generated R class into constants, so other code can
 * reference them through this one class. Each field holds the same id as the R.layout entry it
 * copies.
 */
package com.meltatec.adlibrary;

public final class LayoutIds {
    /**
     * Because each value is read from R, renaming or removing a layout resource makes this class
     * fail to compile.
     */
    public static final int om_admob_ad_native_layout = R.layout.om_admob_ad_native_layout;
    public static final int om_banner_ad_layout  = R.layout.om_banner_ad_layout;
    public static final int om_facebook_ad_native_layout  = R.layout.om_facebook_ad_native_layout;
    public static final int om_native_ad_layout  = R.layout.om_native_ad_layout;
    public static final int custom_dialog = R.layout.custom_dialog;
    public static final int browser_actions_context_menu_page = R.layout.browser_actions_context_menu_page;
    public static final int browser_actions_context_menu_row = R.layout.browser_actions_context_menu_row;
    public static final int notification_action = R.layout.notification_action;
    public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
    public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
    public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
    public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
    public static final int notification_template_part_time = R.layout.notification_template_part_time;
}
