package unnamed;

import com.meltatec.hayaa.R;

/** R.styleable under the name the Java views import: the attribute arrays they read. */
public final class Styleables {
    public static final int[] ChartLineView = R.styleable.ChartLineView;
    public static final int[] ChartView = R.styleable.ChartView;
    public static final int[] ExpandTextView = R.styleable.ExpandTextView;
    public static final int[] HollowView = R.styleable.HollowView;
    public static final int[] LineChartView = R.styleable.LineChartView;
    public static final int[] LineChartYView = R.styleable.LineChartYView;
    public static final int[] PasswordEditText = R.styleable.PasswordEditText;

    private Styleables() {
    }
}
