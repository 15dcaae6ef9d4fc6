/*
 * Gathers string resource ids from the generated R class into int constants, so other code can
 * reach them through this one class. Each field holds the same id as its R.string entry.
 */
package com.meltatec.adlibrary;

public final class StringIds {

    /**
     * These are resource ids, not text; code must resolve each one through a Context or Resources,
     * for example with getString, to get the configured string.
     */
    public static final int facebook_native_high_placement_id = R.string.facebook_native_high_placement_id;
    public static final int facebook_native_middle_placement_id = R.string.facebook_native_middle_placement_id;
    public static final int facebook_native_low_placement_id = R.string.facebook_native_low_placement_id;
    public static final int admob_native_high_placement_id = R.string.admob_native_high_placement_id;
    public static final int admob_native_middle_placement_id = R.string.admob_native_middle_placement_id;
    public static final int admob_native_low_placement_id = R.string.admob_native_low_placement_id;
    public static final int facebook_interstitial_high_placement_id = R.string.facebook_interstitial_high_placement_id;
    public static final int facebook_interstitial_middle_placement_id = R.string.facebook_interstitial_middle_placement_id;
    public static final int facebook_interstitial_low_placement_id = R.string.facebook_interstitial_low_placement_id;
    public static final int admob_interstitial_high_placement_id = R.string.admob_interstitial_high_placement_id;
    public static final int admob_interstitial_middle_placement_id = R.string.admob_interstitial_middle_placement_id;
    public static final int admob_interstitial_low_placement_id = R.string.admob_interstitial_low_placement_id;
    /**
     * As above, a missing or renamed string resource makes this class fail to compile, since every
     * value is read straight from R.
     */
    public static final int app_name = R.string.app_name;
    public static final int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;
    public static final int s1 = R.string.s1;
    public static final int s2 = R.string.s2;
    public static final int s3 = R.string.s3;
    public static final int s4 = R.string.s4;
    public static final int s5 = R.string.s5;
    public static final int s6 = R.string.s6;
    public static final int s7 = R.string.s7;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
}
