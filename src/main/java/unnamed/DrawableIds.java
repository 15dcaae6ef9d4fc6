/*
 * Holds named int constants, one per drawable name, so other code can use these identifiers by
 * name instead of writing out the values. Each field is a static final int set from a literal, so
 * it is a compile-time constant that is copied into every class that reads it. Changing a value
 * therefore only takes effect once those classes are recompiled.
 */
package unnamed;

/**
 * Holds fields only and no methods; final stops it from being subclassed.
 */
public final class DrawableIds {
  /**
   * The values are distinct and rise strictly from this first entry to the last, in the same order
   * as the alphabetically listed names.
   */
  public static final int ic_bt_back_white = 2131230998;

  public static final int ic_vector_video_play = 2131231182;

  public static final int ic_vector_video_play_pressed = 2131231183;

  public static final int iv_vector_video_pause = 2131231206;

  public static final int iv_vector_video_pause_pressed = 2131231207;

  /**
   * The entries from jz_add_volume to jz_shrink use consecutive values, 2131231208 through
   * 2131231231, one per name with no gaps.
   */
  public static final int jz_add_volume = 2131231208;

  public static final int jz_back_tiny_normal = 2131231209;

  public static final int jz_back_tiny_pressed = 2131231210;

  public static final int jz_backward_icon = 2131231211;

  public static final int jz_bottom_seek_progress = 2131231212;

  public static final int jz_bottom_seek_thumb = 2131231213;

  public static final int jz_brightness_video = 2131231214;

  public static final int jz_click_back_tiny_selector = 2131231215;

  public static final int jz_click_pause_selector = 2131231216;

  public static final int jz_click_play_selector = 2131231217;

  public static final int jz_close_volume = 2131231218;

  public static final int jz_dialog_progress = 2131231219;

  public static final int jz_dialog_progress_bg = 2131231220;

  public static final int jz_enlarge = 2131231221;

  public static final int jz_forward_icon = 2131231222;

  public static final int jz_loading = 2131231223;

  public static final int jz_loading_bg = 2131231224;

  public static final int jz_pause_normal = 2131231225;

  public static final int jz_pause_pressed = 2131231226;

  public static final int jz_play_normal = 2131231227;

  public static final int jz_play_pressed = 2131231228;

  public static final int jz_seek_thumb_normal = 2131231229;

  public static final int jz_seek_thumb_pressed = 2131231230;

  public static final int jz_shrink = 2131231231;

  /**
   * After the jz_ block the values jump ahead again, so no formula gives a name's value; each one
   * has to be read from here.
   */
  public static final int retry_bg = 2131231262;

  public static final int shape_continue_play = 2131231290;

  public static final int shape_jz_bottom_bg = 2131231303;

  public static final int shape_jz_title_bg = 2131231304;

  public static final int shape_layout_container_background = 2131231305;

  public static final int shape_radius_jz_bottom_bg = 2131231323;

  public static final int shape_radius_jz_title_bg = 2131231324;

  public static final int shape_video_time_length = 2131231346;
}
