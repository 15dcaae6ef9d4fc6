/*
 * Declares int identifier constants for use across this library. The fields with literal
 * initializers are compile-time constants, so Java copies their values into every class that reads
 * them, and a change here only takes effect once those classes are recompiled. The nineteen blank
 * final fields are instead assigned from R.id in the static initializer, so readers pick up their
 * values when this class is initialized.
 */
package com.meltatec.adlibrary;

/**
 * Only static fields are declared, so callers read them as AdResourceIds.name and need no
 * instance.
 */
public final class AdResourceIds {
    /**
     * From here through wrap the entries are sorted by name as plain strings, and the literal
     * values rise strictly in that same order, so a new literal entry keeps the pattern only if
     * its value falls between those of its neighbours by name.
     */
    public static final int accessibility_action_clickable_span = 2131296274;
    public static final int accessibility_custom_action_0 = 2131296275;
    public static final int accessibility_custom_action_1 = 2131296276;
    public static final int accessibility_custom_action_10 = 2131296277;
    public static final int accessibility_custom_action_11 = 2131296278;
    public static final int accessibility_custom_action_12 = 2131296279;
    public static final int accessibility_custom_action_13 = 2131296280;
    public static final int accessibility_custom_action_14 = 2131296281;
    public static final int accessibility_custom_action_15 = 2131296282;
    public static final int accessibility_custom_action_16 = 2131296283;
    public static final int accessibility_custom_action_17 = 2131296284;
    public static final int accessibility_custom_action_18 = 2131296285;
    public static final int accessibility_custom_action_19 = 2131296286;
    /**
     * Because the order is by string, the suffix is not an offset from action_0: action_1 is
     * 2131296276, action_10 is 2131296277, and action_2 comes only after action_19, at 2131296287.
     * Look up each value by its name rather than adding the suffix to 2131296275.
     */
    public static final int accessibility_custom_action_2 = 2131296287;
    public static final int accessibility_custom_action_20 = 2131296288;
    public static final int accessibility_custom_action_21 = 2131296289;
    public static final int accessibility_custom_action_22 = 2131296290;
    public static final int accessibility_custom_action_23 = 2131296291;
    public static final int accessibility_custom_action_24 = 2131296292;
    public static final int accessibility_custom_action_25 = 2131296293;
    public static final int accessibility_custom_action_26 = 2131296294;
    public static final int accessibility_custom_action_27 = 2131296295;
    public static final int accessibility_custom_action_28 = 2131296296;
    public static final int accessibility_custom_action_29 = 2131296297;
    public static final int accessibility_custom_action_3 = 2131296298;
    public static final int accessibility_custom_action_30 = 2131296299;
    public static final int accessibility_custom_action_31 = 2131296300;
    public static final int accessibility_custom_action_4 = 2131296301;
    public static final int accessibility_custom_action_5 = 2131296302;
    public static final int accessibility_custom_action_6 = 2131296303;
    public static final int accessibility_custom_action_7 = 2131296304;
    public static final int accessibility_custom_action_8 = 2131296305;
    public static final int accessibility_custom_action_9 = 2131296306;
    public static final int action_container = 2131296315;
    public static final int action_divider = 2131296317;
    public static final int action_image = 2131296319;
    public static final int action_text = 2131296331;
    public static final int actions = 2131296332;
    public static final int async = 2131296369;
    public static final int blocking = 2131296386;
    public static final int bottom = 2131296387;
    public static final int browser_actions_header_text = 2131296396;
    public static final int browser_actions_menu_item_icon = 2131296397;
    public static final int browser_actions_menu_item_text = 2131296398;
    public static final int browser_actions_menu_items = 2131296399;
    public static final int browser_actions_menu_view = 2131296400;
    public static final int chronometer = 2131296505;
    public static final int container = 2131296528;
    public static final int dialog_button = 2131296557;
    public static final int end = 2131296569;
    public static final int facebook_banner_container = 2131296591;
    public static final int forever = 2131296612;
    public static final int gone = 2131296649;
    public static final int icon = 2131296672;
    public static final int icon_group = 2131296673;
    public static final int info = 2131296689;
    public static final int invisible = 2131296697;
    public static final int italic = 2131296699;
    public static final int item_touch_helper_previous_elevation = 2131296703;
    public static final int layoutAdItem = 2131296835;
    public static final int left = 2131296875;
    public static final int line1 = 2131296880;
    public static final int line3 = 2131296882;
    public static final int native_ad_media_layout = 2131296947;
    public static final int native_ad_title_container = 2131296951;
    public static final int none = 2131296957;
    public static final int normal = 2131296959;
    public static final int notification_background = 2131296960;
    public static final int notification_main_column = 2131296961;
    public static final int notification_main_column_container = 2131296962;
    public static final int packed = 2131296980;
    public static final int parent = 2131296983;
    public static final int percent = 2131296991;
    public static final int right = 2131297050;
    public static final int right_icon = 2131297051;
    public static final int right_side = 2131297052;
    public static final int spread = 2131297124;
    public static final int spread_inside = 2131297125;
    public static final int start = 2131297141;
    public static final int tag_accessibility_actions = 2131297159;
    public static final int tag_accessibility_clickable_spans = 2131297160;
    public static final int tag_accessibility_heading = 2131297161;
    public static final int tag_accessibility_pane_title = 2131297162;
    public static final int tag_screen_reader_focusable = 2131297163;
    public static final int tag_transition_group = 2131297164;
    public static final int tag_unhandled_key_event_manager = 2131297165;
    public static final int tag_unhandled_key_listeners = 2131297166;
    public static final int text = 2131297168;
    public static final int text2 = 2131297170;
    public static final int time = 2131297198;
    public static final int title = 2131297200;
    public static final int top = 2131297209;
    public static final int wrap = 2131297516;
    /**
     * Blank final: it has no value here, so the compiler requires exactly one assignment in the
     * static initializer below, and reads of this field are not inlined into other classes.
     */
    public static final int adMob_native_ad_container;
    public static final int ad_advertiser;
    public static final int ad_app_icon;
    public static final int ad_body;
    public static final int ad_call_to_action;
    public static final int ad_headline;
    public static final int ad_media;
    public static final int ad_price;
    public static final int ad_stars;
    public static final int ad_store;
    /**
     * Unlike its neighbours this field has a literal value, so it is a compile-time constant and
     * needs no line in the static initializer; its value 2131296357 and its name would both fit
     * the sorted run above, between actions and async.
     */
    public static final int admob_banner_view = 2131296357;
    public static final int facebook_native_ad_container;
    public static final int native_ad_body;
    public static final int native_ad_call_to_action;
    public static final int native_ad_choices_container;
    public static final int native_ad_icon;
    public static final int native_ad_media;
    public static final int native_ad_social_context;
    public static final int native_ad_sponsored_label;
    public static final int native_ad_title;

    static {
        // Runs once when the class is initialized and copies each value from the R.id entry of the
        // same name; removing any line here leaves its blank final unassigned, and the class no
        // longer compiles.
        adMob_native_ad_container = R.id.adMob_native_ad_container;
        ad_advertiser = R.id.ad_advertiser;
        ad_app_icon = R.id.ad_app_icon;
        ad_body = R.id.ad_body;
        ad_call_to_action = R.id.ad_call_to_action;
        ad_headline = R.id.ad_headline;
        ad_media = R.id.ad_media;
        ad_price = R.id.ad_price;
        ad_stars = R.id.ad_stars;
        ad_store = R.id.ad_store;
        facebook_native_ad_container = R.id.facebook_native_ad_container;
        native_ad_body = R.id.native_ad_body;
        native_ad_call_to_action = R.id.native_ad_call_to_action;
        native_ad_choices_container = R.id.native_ad_choices_container;
        native_ad_icon = R.id.native_ad_icon;
        native_ad_media = R.id.native_ad_media;
        native_ad_social_context = R.id.native_ad_social_context;
        native_ad_sponsored_label = R.id.native_ad_sponsored_label;
        native_ad_title = R.id.native_ad_title;
    }
}
