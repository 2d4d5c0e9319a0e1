package charting;

import app.res.R;

/** The chart's view ids, as aapt numbers them in R.id. */
public final class Ids {
    public static final int text = R.id.text;
    public static final int rotateLayout = R.id.rotateLayout;
}
