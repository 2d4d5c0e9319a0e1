/*
 * Builds a chart settings panel from an inflated layout and keeps it in step with its state
 * fields: chart type, period range, three moving-average numbers and the RSI number. The
 * constructor finds every child view and stores it in the holder, labels the range buttons and
 * wires the click listeners. Only then does it call refreshViews, which dereferences those views.
 * Each setter assigns its field and calls refreshViews again, so the activated states, colours and
 * number texts always come from the current fields. postToMainThread lets callers on other threads
 * route work onto the main looper's thread.
 */
package app.chart3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ActionClickListener;
import app.chart4.ChartFragment;
import app.order.confirm.TaggedClickListener;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.util.AppHelper;

public final class ChartSettingView extends RelativeLayout {

    /**
     * Holds the activity passed to the constructor; postToMainThread does nothing while this is
     * null.
     */
    public Context context;
    public final ChartSettingViews viewHolder = new ChartSettingViews();
    public ChartFragment listener = null;

    public ChartType chartType = ChartType.Line;
    public PeriodType dayRange = PeriodType.OneYear;
    /**
     * Defaults shown before anything changes them are 9, 8 and 50 for the three averages and 9 for
     * RSI. These fields are public and boxed, and refreshViews calls toString on each, so
     * assigning null directly would make it throw.
     */
    public Integer ma1 = 9;
    public Integer ma2 = 8;
    public Integer ma3 = 50;
    public Integer rsi = 9;

    public static final int defaultIndex = 0;

    public ChartSettingView(final Activity activity) {
        super(activity);
        context = activity;

        // Inflate layout from xml
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this view is what lets the findViewById calls below
        // search its children.
        inflater.inflate(LayoutRes.uc_chart_setting_select_view, this, true);

        // Setup views
        RelativeLayout containerLayout = (RelativeLayout) findViewById(IdRes.view_SelectViewContainer);
        viewHolder.shadowView = findViewById(IdRes.view_SelectViewShadow);
        viewHolder.backgroundLayout = (RelativeLayout) findViewById(IdRes.view_SelectViewBackground);
        viewHolder.titleView = (TextView) findViewById(IdRes.textView_SelectViewTitle);

        viewHolder.typeTitle = (TextView) findViewById(IdRes.textView_TypeTitle);
        viewHolder.typeBar = (ImageView) findViewById(IdRes.imageView_TypeBar);
        viewHolder.typeLine = (ImageView) findViewById(IdRes.imageView_TypeLine);
        viewHolder.typeStick = (ImageView) findViewById(IdRes.imageView_TypeStick);

        viewHolder.rangeTitle = (TextView) findViewById(IdRes.textView_DayRangeTitle);
        viewHolder.rangeOneMonth = (TextView) findViewById(IdRes.textView_DayRangeOneMonth);
        viewHolder.rangeTwoMonth = (TextView) findViewById(IdRes.textView_DayRangeTwoMonth);
        viewHolder.rangeThreeMonth = (TextView) findViewById(IdRes.textView_DayRangeThreeMonth);
        viewHolder.rangeSixMonth = (TextView) findViewById(IdRes.textView_DayRangeSixMonth);
        viewHolder.rangeOneYear = (TextView) findViewById(IdRes.textView_DayRangeOneYear);
        // Range captions are set in code here, replacing whatever text the layout gives these
        // views.
        viewHolder.rangeOneMonth.setText("1M");
        viewHolder.rangeTwoMonth.setText("2M");
        viewHolder.rangeThreeMonth.setText("3M");
        viewHolder.rangeSixMonth.setText("6M");
        viewHolder.rangeOneYear.setText("1Y");

        viewHolder.maTitle = (TextView) findViewById(IdRes.textView_MaTitle);
        viewHolder.ma1Layout = findViewById(IdRes.view_Ma1);
        viewHolder.ma1Text = (TextView) findViewById(IdRes.textView_Ma1);
        viewHolder.ma2Layout = findViewById(IdRes.view_Ma2);
        viewHolder.ma2Text = (TextView) findViewById(IdRes.textView_Ma2);
        viewHolder.ma3Layout = findViewById(IdRes.view_Ma3);
        viewHolder.ma3Text = (TextView) findViewById(IdRes.textView_Ma3);
        viewHolder.rsiTitle = (TextView) findViewById(IdRes.textView_RsiTitle);
        viewHolder.rsiLayout = findViewById(IdRes.view_Rsi);
        viewHolder.rsiText = (TextView) findViewById(IdRes.textView_Rsi);


        ActionClickListener typeClickListener = new ActionClickListener(27, this);
        viewHolder.typeBar.setOnClickListener(typeClickListener);
        viewHolder.typeLine.setOnClickListener(typeClickListener);
        viewHolder.typeStick.setOnClickListener(typeClickListener);

        app.res.ClickDispatcher rangeClickListener = new app.res.ClickDispatcher(27, this);
        viewHolder.rangeOneMonth.setOnClickListener(rangeClickListener);
        viewHolder.rangeTwoMonth.setOnClickListener(rangeClickListener);
        viewHolder.rangeThreeMonth.setOnClickListener(rangeClickListener);
        viewHolder.rangeSixMonth.setOnClickListener(rangeClickListener);
        viewHolder.rangeOneYear.setOnClickListener(rangeClickListener);

        // One listener serves all four number views; the distinct string tag set on each is what
        // tells them apart.
        TaggedClickListener ClickListener = new TaggedClickListener(1, this);
        viewHolder.ma1Text.setOnClickListener(ClickListener);
        viewHolder.ma1Text.setTag("ma1");

        viewHolder.ma2Text.setOnClickListener(ClickListener);
        viewHolder.ma2Text.setTag("ma2");

        viewHolder.ma3Text.setOnClickListener(ClickListener);
        viewHolder.ma3Text.setTag("ma3");

        viewHolder.rsiText.setOnClickListener(ClickListener);
        viewHolder.rsiText.setTag("rsi");

        // Must stay after all the lookups above, since refreshViews and its helpers call methods
        // on these views.
        refreshViews();
    }

    /**
     * Runs the runnable at once when the caller is already on the main looper's thread, so its
     * effect is visible before this returns. Otherwise it is posted to a new Handler on that
     * looper and runs later. With no context, the runnable is silently dropped.
     */
    public final void postToMainThread(final Runnable runnable) {
        if (context == null) {
            return;
        }

        if (Thread.currentThread() == context.getMainLooper().getThread()) {
            runnable.run();
        } else {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(runnable);
        }
    }

    public void setType(ChartType value) {
        chartType = value;
        refreshViews();
    }

    public void setDayRange(PeriodType value) {
        dayRange = value;
        refreshViews();
    }

    /**
     * No setters exist for the three averages; callers change those public fields directly and
     * then call refreshViews themselves.
     */
    public void setRSI(int value) {
        rsi = value;
        refreshViews();
    }

    /**
     * Redraws everything from the fields: type buttons, range buttons, then the four number texts.
     * Each step writes separate views, so their order does not matter.
     */
    public final void refreshViews() {
        if (viewHolder == null) {
            return;
        }

        updateTypeButtons();
        updateDayRangeButtons();
        viewHolder.ma1Text.setText(ma1.toString());
        viewHolder.ma2Text.setText(ma2.toString());
        viewHolder.ma3Text.setText(ma3.toString());
        viewHolder.rsiText.setText(rsi.toString());


    }

    /**
     * Activates the one button whose period equals dayRange and gives it white text, while the
     * others get the caption colour. With the default OneYear, only 1Y is active. A value outside
     * these five leaves all five inactive, and a null dayRange makes equals throw.
     */
    public final void updateDayRangeButtons() {
        boolean ActivatedOneM = dayRange.equals(PeriodType.OneMonth);
        boolean ActivatedTwoM = dayRange.equals(PeriodType.TwoMonth);
        boolean ActivatedThreeM = dayRange.equals(PeriodType.ThreeMonth);
        boolean ActivatedSixM = dayRange.equals(PeriodType.SixMonth);
        boolean ActivatedOneY = dayRange.equals(PeriodType.OneYear);


        viewHolder.rangeOneMonth.setActivated(ActivatedOneM);
        viewHolder.rangeTwoMonth.setActivated(ActivatedTwoM);
        viewHolder.rangeThreeMonth.setActivated(ActivatedThreeM);
        viewHolder.rangeSixMonth.setActivated(ActivatedSixM);
        viewHolder.rangeOneYear.setActivated(ActivatedOneY);

        viewHolder.rangeOneMonth.setTextColor(AppHelper.getThemeColor(ActivatedOneM ? ColorRes2.FGCOLOR_TEXT_DEF_WHITE : ColorRes2.FGCOLOR_TEXT_CAP));
        viewHolder.rangeTwoMonth.setTextColor(AppHelper.getThemeColor(ActivatedTwoM ? ColorRes2.FGCOLOR_TEXT_DEF_WHITE : ColorRes2.FGCOLOR_TEXT_CAP));
        viewHolder.rangeThreeMonth.setTextColor(AppHelper.getThemeColor(ActivatedThreeM ? ColorRes2.FGCOLOR_TEXT_DEF_WHITE : ColorRes2.FGCOLOR_TEXT_CAP));
        viewHolder.rangeSixMonth.setTextColor(AppHelper.getThemeColor(ActivatedSixM ? ColorRes2.FGCOLOR_TEXT_DEF_WHITE : ColorRes2.FGCOLOR_TEXT_CAP));
        viewHolder.rangeOneYear.setTextColor(AppHelper.getThemeColor(ActivatedOneY ? ColorRes2.FGCOLOR_TEXT_DEF_WHITE : ColorRes2.FGCOLOR_TEXT_CAP));
    }

    /**
     * Marks only the icon matching chartType as activated, so the default Line lights only
     * typeLine. Unlike the range buttons, no text or colour is changed.
     */
    public final void updateTypeButtons() {
        final ChartSettingViews views = viewHolder;
        if (views != null) {
            viewHolder.typeBar.setActivated(chartType.equals(ChartType.Bar));
            viewHolder.typeLine.setActivated(chartType.equals(ChartType.Line));
            viewHolder.typeStick.setActivated(chartType.equals(ChartType.Stick));
        }
    }
}
