/*
 * Immutable pair of a visibility flag and an alpha value.
 */
package unnamed;

public final class FadeState {

    private final boolean visible;
    private final float alpha;

    public static final FadeState DEFAULT = new FadeState(false, 1.00f);

    FadeState(boolean visible, float alpha) {
        this.visible = visible;
        this.alpha = alpha;
    }


    /**
     * True only when the state is hidden and alpha is under 0.15. DEFAULT is hidden at alpha 1.0,
     * so it is not faded.
     */
    public boolean isFaded() {
        return ((alpha < 0.15f) && !visible);
    }

    public boolean isVisible() {
        return visible;
    }
}
