/*
 * Holds two named integer constants, black and white, for lookup elsewhere.
 */
package unnamed;

public final class ColorIds {
  public static final int black = 2131099678;

  public static final int white = 2131099908;
}
