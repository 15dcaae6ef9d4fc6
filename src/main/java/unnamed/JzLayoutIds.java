/*
 * Holds four compile-time int constants that identify dialog and standard layouts by number.
 */
package unnamed;

public final class JzLayoutIds {
    public static final int jz_dialog_brightness = 2131493074;
    public static final int jz_dialog_progress = 2131493075;
    public static final int jz_dialog_volume = 2131493076;
    public static final int jz_layout_standard = 2131493077;
}
