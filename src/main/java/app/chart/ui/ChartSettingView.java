/*
 * Settings panel for a chart's upper and lower technical indicators: it shows the indicator chosen
 * for each side, up to five numeric parameters per side, and a button that opens an indicator
 * picker popup. The constructor inflates the layout, keeps its child views in a ChartSettingViews
 * holder and wires each button to one of the small listener classes. Those listeners either open
 * the picker or open one shared number pad after recording which side (editMode) and which
 * parameter (paramIndex, from the button's tag) is being edited. Typed text returns through
 * onViewTextChanged. There it is merged into that side's five values, passed to the host
 * ChartFragment when one is set, and stored through setParamValues, which also refreshes the upper
 * labels. setIndicators sets both indicators and the visibility of each side's parameter panel.
 */
package app.chart.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.base.ActionClickListener;
import app.base.AnchoredDialog;
import app.util2.DataUtils;
import app.model2.IndicatorType;
import app.model2.MarketCode;
import app.res.ClickDispatcher;
import app.res.IdRes;
import app.res.LayoutRes;
import app.ui2.UiUpdateTask;
import app.ui3.InputPadType;
import app.ui3.NumPadListener;
import app.ui3.TextBindingLayout;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;

public final class ChartSettingView extends TextBindingLayout implements NumPadListener {
    /**
     * Holder for the inflated child views, filled once by the constructor and also read by
     * TextUpdateTask.
     */
    public final ChartSettingViews views;
    /**
     * Picker shown inside popup; its owner is set back to this panel when it is created.
     */
    public IndicatorPicker selector;
    /**
     * Current indicators, set through setIndicators. ordinal() is called on them there and in
     * onViewTextChanged, so they must be non-null by then.
     */
    public IndicatorType upperIndicator;
    public IndicatorType lowerIndicator;
    /**
     * setParamValues checks this list to decide whether a type belongs to the upper side; any type
     * not in it has its values stored in the lower fields.
     */
    public final ArrayList upperIndicators;
    public final ArrayList lowerIndicators;
    /**
     * Upper parameter values, where NaN means unset; the constructor ends by setting them to 10,
     * 20, 30, 40 and 50.
     */
    public double upperParam1Value;
    public double upperParam2Value;
    public double upperParam3Value;
    /**
     * Shared number pad, created once and started invisible; its listener is pointed back at this
     * panel each time a parameter button opens it.
     */
    public TCUCNumPadView numPad;
    public double upperParam4Value;
    public double upperParam5Value;
    /**
     * Lower parameter values; the constructor ends by setting all five to 0.0.
     */
    public double lowerParam1Value;
    public double lowerParam2Value;
    public double lowerParam3Value;
    /**
     * Parsed from the tapped button's tag when the pad opens and reset to 0 after each input. A
     * value typed without a new tap therefore matches no parameter.
     */
    public int paramIndex;
    public double lowerParam4Value;
    /**
     * 1 while an upper parameter is edited, 2 for a lower one; onViewTextChanged uses it to pick
     * which side's values and tag range to use.
     */
    public int editMode;
    /**
     * Owning fragment. When null, input is still stored locally but not saved through the host,
     * and the back button does nothing.
     */
    public ChartFragment host;
    public double lowerParam5Value;
    /**
     * Popup anchored to the indicator-select button, with the picker as its content.
     */
    public AnchoredDialog popup;

    public ChartSettingView(Activity activity) {
        super(activity);
        views = new ChartSettingViews();
        upperIndicators = new ArrayList();
        lowerIndicators = new ArrayList();
        // Every parameter starts as NaN, and the defaults near the end of the constructor
        // overwrite each one.
        upperParam1Value = Double.NaN;
        upperParam2Value = Double.NaN;
        upperParam3Value = Double.NaN;
        upperParam4Value = Double.NaN;
        upperParam5Value = Double.NaN;
        lowerParam1Value = Double.NaN;
        lowerParam2Value = Double.NaN;
        lowerParam3Value = Double.NaN;
        lowerParam4Value = Double.NaN;
        lowerParam5Value = Double.NaN;
        editMode = 0;
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // this panel's own children.
        View root = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(LayoutRes.tc_chart_setting_view, this, true);
        this.views.titleImage = (ImageView) root.findViewById(IdRes.imgTitleTop);
        this.views.backButton = (CustImageButton) root.findViewById(IdRes.btn_Back);
        this.views.titleLabel = (TextView) root.findViewById(IdRes.lbl_Title);
        ImageView imgSep = (ImageView) root.findViewById(IdRes.imgSep);
        this.views.titleBar = (RelativeLayout) root.findViewById(IdRes.viewTitle);
        this.views.sepH1 = root.findViewById(IdRes.viewSepH1);
        this.views.sepH2 = root.findViewById(IdRes.viewSepH2);
        this.views.sepV1 = root.findViewById(IdRes.viewSepV1);
        this.views.sepV2 = root.findViewById(IdRes.viewSepV2);
        root.findViewById(IdRes.viewDropDown);
        this.views.upperSelLabel = (TextView) root.findViewById(IdRes.lbl_SelUpperTA);
        this.views.lowerSelLabel = (TextView) root.findViewById(IdRes.lbl_SelLowerTA);
        this.views.selectTaButton = (Button) root.findViewById(IdRes.btn_SelTA);
        this.views.upperParamPanel = root.findViewById(IdRes.view_ParamUpperTA);
        this.views.lowerParamPanel = root.findViewById(IdRes.view_ParamLowerTA);
        this.views.upperParam1Panel = root.findViewById(IdRes.viewUpperParam1);
        Button upperColor1 = (Button) root.findViewById(IdRes.btn_UpperParamColor1);
        this.views.upperParam1Button = (Button) root.findViewById(IdRes.btn_UpperParam1);
        this.views.upperParam1Label = (TextView) root.findViewById(IdRes.lbl_UpperParam1);
        this.views.upperParam2Panel = root.findViewById(IdRes.viewUpperParam2);
        Button upperColor2 = (Button) root.findViewById(IdRes.btn_UpperParamColor2);
        this.views.upperParam2Button = (Button) root.findViewById(IdRes.btn_UpperParam2);
        this.views.upperParam2Label = (TextView) root.findViewById(IdRes.lbl_UpperParam2);
        this.views.upperParam3Panel = root.findViewById(IdRes.viewUpperParam3);
        Button upperColor3 = (Button) root.findViewById(IdRes.btn_UpperParamColor3);
        this.views.upperParam3Button = (Button) root.findViewById(IdRes.btn_UpperParam3);
        this.views.upperParam3Label = (TextView) root.findViewById(IdRes.lbl_UpperParam3);
        this.views.upperParam4Panel = root.findViewById(IdRes.viewUpperParam4);
        Button upperColor4 = (Button) root.findViewById(IdRes.btn_UpperParamColor4);
        this.views.upperParam4Button = (Button) root.findViewById(IdRes.btn_UpperParam4);
        this.views.upperParam4Label = (TextView) root.findViewById(IdRes.lbl_UpperParam4);
        this.views.upperParam5Panel = root.findViewById(IdRes.viewUpperParam5);
        Button upperColor5 = (Button) root.findViewById(IdRes.btn_UpperParamColor5);
        this.views.upperParam5Button = (Button) root.findViewById(IdRes.btn_UpperParam5);
        this.views.upperParam5Label = (TextView) root.findViewById(IdRes.lbl_UpperParam5);
        this.views.upperParam6Panel = root.findViewById(IdRes.viewUpperParam6);
        Button upperColor6 = (Button) root.findViewById(IdRes.btn_UpperParamColor6);
        this.views.upperParam6Button = (Button) root.findViewById(IdRes.btn_UpperParam6);
        TextView upperParam6Label = (TextView) root.findViewById(IdRes.lbl_UpperParam6);
        root.findViewById(IdRes.viewLowerParam1);
        Button lowerColor1 = (Button) root.findViewById(IdRes.btn_LowerParamColor1);
        this.views.lowerParam1Button = (Button) root.findViewById(IdRes.btn_LowerParam1);
        TextView lowerParam1Label = (TextView) root.findViewById(IdRes.lbl_LowerParam1);
        root.findViewById(IdRes.viewLowerParam2);
        Button lowerColor2 = (Button) root.findViewById(IdRes.btn_LowerParamColor2);
        this.views.lowerParam2Button = (Button) root.findViewById(IdRes.btn_LowerParam2);
        TextView lowerParam2Label = (TextView) root.findViewById(IdRes.lbl_LowerParam2);
        root.findViewById(IdRes.viewLowerParam3);
        Button lowerColor3 = (Button) root.findViewById(IdRes.btn_LowerParamColor3);
        this.views.lowerParam3Button = (Button) root.findViewById(IdRes.btn_LowerParam3);
        TextView lowerParam3Label = (TextView) root.findViewById(IdRes.lbl_LowerParam3);
        root.findViewById(IdRes.viewLowerParam4);
        Button lowerColor4 = (Button) root.findViewById(IdRes.btn_LowerParamColor4);
        this.views.lowerParam4Button = (Button) root.findViewById(IdRes.btn_LowerParam4);
        TextView lowerParam4Label = (TextView) root.findViewById(IdRes.lbl_LowerParam4);
        root.findViewById(IdRes.viewLowerParam5);
        Button lowerColor5 = (Button) root.findViewById(IdRes.btn_LowerParamColor5);
        this.views.lowerParam5Button = (Button) root.findViewById(IdRes.btn_LowerParam5);
        TextView lowerParam5Label = (TextView) root.findViewById(IdRes.lbl_LowerParam5);
        root.findViewById(IdRes.viewLowerParam6);
        Button lowerColor6 = (Button) root.findViewById(IdRes.btn_LowerParamColor6);
        this.views.lowerParam6Button = (Button) root.findViewById(IdRes.btn_LowerParam6);
        TextView lowerParam6Label = (TextView) root.findViewById(IdRes.lbl_LowerParam6);
        // Each button gets a listener only if its id was found. Listeners with mode 0, and
        // ApplyClickListener with mode 2, edit the lower side. ApplyClickListener 1 opens the
        // picker and ParamTapListener 1 closes the panel. The other listener modes edit the upper
        // side.
        if (this.views.backButton != null) {
            this.views.backButton.setOnClickListener(new ParamTapListener(this, 1));
        }
        if (this.views.selectTaButton != null) {
            this.views.selectTaButton.setOnClickListener(new ApplyClickListener(this, 1));
        }
        if (this.views.upperParam1Button != null) {
            this.views.upperParam1Button.setOnClickListener(new SelectorClickListener(this, 1));
        }
        if (this.views.upperParam2Button != null) {
            this.views.upperParam2Button.setOnClickListener(new ValueClickListener(this, 1));
        }
        if (this.views.upperParam3Button != null) {
            this.views.upperParam3Button.setOnClickListener(new ColorClickListener(this, 1));
        }
        if (this.views.upperParam4Button != null) {
            this.views.upperParam4Button.setOnClickListener(new ActionClickListener(7, this));
        }
        if (this.views.upperParam5Button != null) {
            this.views.upperParam5Button.setOnClickListener(new ClickDispatcher(6, this));
        }
        if (this.views.upperParam6Button != null) {
            this.views.upperParam6Button.setOnClickListener(new ParamTapListener(this, 2));
        }
        if (this.views.lowerParam1Button != null) {
            this.views.lowerParam1Button.setOnClickListener(new ApplyClickListener(this, 2));
        }
        if (this.views.lowerParam2Button != null) {
            this.views.lowerParam2Button.setOnClickListener(new ParamTapListener(this, 0));
        }
        if (this.views.lowerParam3Button != null) {
            this.views.lowerParam3Button.setOnClickListener(new ApplyClickListener(this, 0));
        }
        if (this.views.lowerParam4Button != null) {
            this.views.lowerParam4Button.setOnClickListener(new SelectorClickListener(this, 0));
        }
        if (this.views.lowerParam5Button != null) {
            this.views.lowerParam5Button.setOnClickListener(new ValueClickListener(this, 0));
        }
        if (this.views.lowerParam6Button != null) {
            this.views.lowerParam6Button.setOnClickListener(new ColorClickListener(this, 0));
        }
        this.upperParam1Value = 10.0;
        this.upperParam2Value = 20.0;
        this.upperParam3Value = 30.0;
        this.upperParam4Value = 40.0;
        this.upperParam5Value = 50.0;
        this.lowerParam1Value = 0.0;
        this.lowerParam2Value = 0.0;
        this.lowerParam3Value = 0.0;
        this.lowerParam4Value = 0.0;
        this.lowerParam5Value = 0.0;
        // With editMode at 1, input that arrives before any button tap is read against the upper
        // side.
        this.editMode = 1;
        // The picker is built before the popup because the popup takes it as content.
        if (this.selector == null) {
            this.selector = new IndicatorPicker(this.context);
            this.selector.owner = this;
        }
        if (this.popup == null) {
            this.popup = new AnchoredDialog(this.context);
            this.popup.setSize(0, 310);
            this.popup.anchorView = this.views.selectTaButton;
            this.popup.gravity = 2;
            IndicatorPicker ip = this.selector;
            this.popup.setContentView(ip);
        }
        if (this.numPad == null) {
            this.numPad = this.appConfig.displayHelper.createNumPadView();
            // The pad is limited to plain numeric entry.
            this.numPad.setAvailableModes(new ArrayList(Arrays.asList(new InputPadType[]{InputPadType.NumPad})));
            TCUCNumPadView numPad = this.numPad;
            // Kept invisible until a parameter button calls showPad.
            numPad.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the pad for a lower parameter. It sets editMode 2, reads paramIndex from the button
     * tag, points the pad's listener at the panel, clears its text and shows it. The tag must be
     * integer text, e.g. "23" gives paramIndex 23, the third lower parameter. A non-numeric tag
     * throws NumberFormatException and a null tag a NullPointerException.
     */
    public static void showNumPadLower(ChartSettingView panel, View view) {
        Button button;
        if (view == null && !(view instanceof Button)) {
            return;
        }

        button = (Button) view;
        panel.editMode = 2;
        panel.paramIndex = Integer.parseInt(button.getTag().toString());
        TCUCNumPadView numPad = panel.numPad;
        if (numPad != null) {
            numPad.listener = panel;
            // The pad is cleared so text from the previous entry is not carried into this one.
            numPad.setInputText("");
            TCUCNumPadView pad = panel.numPad;
            pad.showPad();
        }
    }

    /**
     * Same as showNumPadLower but sets editMode 1, so the tag is matched against the upper range
     * 11 to 15.
     */
    public static void showNumPadUpper(ChartSettingView panel, View view) {
        Button button;
        if (view == null && !(view instanceof Button)) {
            return;
        }

        button = (Button) view;
        panel.editMode = 1;
        panel.paramIndex = Integer.parseInt(button.getTag().toString());
        TCUCNumPadView numPad = panel.numPad;
        if (numPad != null) {
            numPad.listener = panel;
            numPad.setInputText("");
            TCUCNumPadView pad = panel.numPad;
            pad.showPad();
        }
    }

    /**
     * Sets both indicators, posts the label update and shows or hides each side's parameter panel.
     */
    public final void setIndicators(IndicatorType upper, IndicatorType lower) {
        this.upperIndicator = upper;
        this.lowerIndicator = lower;
        String upperName = indicatorName(this.upperIndicator);
        String lowerName = indicatorName(this.lowerIndicator);
        // Runs on the UI thread as TextUpdateTask kind 0, which writes the first string to the
        // upper selection label and the second to the lower one.
        AppHelper.runOnUiThread(new TextUpdateTask(this, upperName, lowerName, 0));
        int upperOrdinal = upperIndicator.ordinal();
        // The upper panel shows only for ordinals 1 and 2 (SMA, BB in indicatorName) and the lower
        // one only for 4 and 5 (RSI, MACD). Other panels are INVISIBLE, which keeps their layout
        // space.
        boolean useUpperParams = upperOrdinal == 1 || upperOrdinal == 2;

        int lowerOrdinal = lowerIndicator.ordinal();
        boolean useLowerParams = lowerOrdinal == 4 || lowerOrdinal == 5;

        views.upperParamPanel.setVisibility(useUpperParams ? View.VISIBLE : View.INVISIBLE);
        views.lowerParamPanel.setVisibility(useLowerParams ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Stores values onto one side, chosen by whether upperIndicators contains the type. Position i
     * goes to parameter i+1, and positions at or past paramCount become NaN. For example,
     * paramCount 3 with 14, 2, 9, 40, 50 stores 14, 2, 9, NaN, NaN. Entries past the fifth match
     * no case and are dropped.
     */
    public final void setParamValues(IndicatorType type, int paramCount, double... values) {
        // A count below 1 stores nothing, so old values stay.
        if (paramCount < 1) {
            return;
        }
        int paramCounter = 0;
        boolean isUpper = this.upperIndicators.contains(type);
        for (int i = 0; i < values.length; ++i) {
            double value;
            if (paramCounter < paramCount) {
                value = values[i];
            } else {
                value = Double.NaN;
            }

            switch (paramCounter) {
                case 0: {
                    if (isUpper) {
                        this.upperParam1Value = value;
                    } else {
                        this.lowerParam1Value = value;
                    }
                    break;
                }
                case 1: {
                    if (isUpper) {
                        this.upperParam2Value = value;
                    } else {
                        this.lowerParam2Value = value;
                    }
                    break;
                }
                case 2: {
                    if (isUpper) {
                        this.upperParam3Value = value;
                    } else {
                        this.lowerParam3Value = value;
                    }
                    break;
                }
                case 3: {
                    if (isUpper) {
                        this.upperParam4Value = value;
                    } else {
                        this.lowerParam4Value = value;
                    }
                    break;
                }
                case 4: {
                    if (isUpper) {
                        this.upperParam5Value = value;
                    } else {
                        this.lowerParam5Value = value;
                    }
                    break;
                }
            }
            ++paramCounter;
        }

        // Labels refresh only when the values went to the upper side and the upper indicator has
        // ordinal 1; otherwise stored values change without any label update.
        if (isUpper && this.upperIndicator.ordinal() == 1) {
            String param1Text = "";
            if (!Double.isNaN(this.upperParam1Value)) {
                // Positive values are truncated for display, e.g. 20.7 shows "20" and 0.5 shows
                // "0". Zero, negative and NaN values give empty text.
                if (this.upperParam1Value > 0.0) {
                    param1Text = String.format("%d", ((int) this.upperParam1Value));
                } else {
                    param1Text = "";
                }
            }

            String param2Text = "";
            if (!Double.isNaN(this.upperParam2Value)) {
                if (this.upperParam2Value > 0.0) {
                    param2Text = String.format("%d", ((int) this.upperParam2Value));
                } else {
                    param2Text = "";
                }
            }

            String param3Text = "";
            if (!Double.isNaN(this.upperParam3Value)) {
                if (this.upperParam3Value > 0.0) {
                    param3Text = String.format("%d", ((int) this.upperParam3Value));
                } else {
                    param3Text = "";
                }
            }

            String param4Text = "";
            if (!Double.isNaN(this.upperParam4Value)) {
                if (this.upperParam4Value > 0.0) {
                    param4Text = String.format("%d", ((int) this.upperParam4Value));
                } else {
                    param4Text = "";
                }
            }

            String param5Text = "";
            if (!Double.isNaN(this.upperParam5Value)) {
                if (this.upperParam5Value > 0.0) {
                    param5Text = String.format("%d", ((int) this.upperParam5Value));
                } else {
                    param5Text = "";
                }
            }

            // Each label and its text go to setTextOrHide, and a UiUpdateTask is then posted to
            // the UI thread.
            setTextOrHide(this.views.upperParam1Label, param1Text);
            setTextOrHide(this.views.upperParam2Label, param2Text);
            setTextOrHide(this.views.upperParam3Label, param3Text);
            setTextOrHide(this.views.upperParam4Label, param4Text);
            setTextOrHide(this.views.upperParam5Label, param5Text);
            AppHelper.runOnUiThread(new UiUpdateTask(8, this));
        }
    }

    /**
     * Maps an indicator to its label by ordinal, not by constant, so reordering IndicatorType
     * changes every label and the panel-visibility and parameter-count checks too. Ordinals past 5
     * give "--", and a null type throws NullPointerException.
     */
    public static String indicatorName(IndicatorType type) {
        String taName;
        switch (type.ordinal()) {
            case 0:
                taName = "None";
                break;
            case 1:
                taName = "SMA";
                break;
            case 2:
                taName = "BB";
                break;
            case 3:
                taName = "Volume";
                break;
            case 4:
                taName = "RSI";
                break;
            case 5:
                taName = "MACD";
                break;
            default:
                taName = "--";
                break;
        }

        if (TextUtils.isEmpty(taName)) {
            taName = "";
        }

        return taName;
    }

    /**
     * Input arriving through these four callbacks is ignored; only onViewTextChanged acts on pad
     * text.
     */
    @Override
    public final void onViewText(View view, String text) {
        // Empty method in class
    }

    @Override
    public final void onNumPadInput(TCUCNumPadView padView, String text) {
        // Empty method.
    }

    @Override
    public final void onQueryResult(String query, MarketCode marketCode) {
        // Empty method.
    }

    @Override
    public final void onMessage(String message) {
        // Empty method.
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * On removal from the window, the panel dismisses the popup, hides the pad and becomes
     * invisible. The constructor has already created both objects.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.popup.dismiss();
        this.numPad.hidePad();
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies one typed value to the parameter recorded when the pad was opened, then saves and
     * stores the side's full set of five.
     */
    @Override
    public final void onViewTextChanged(View view, String text) {
        // Empty text is ignored and the pad stays open.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        this.numPad.hidePad();
        // NONE and all-NaN values pass through unchanged when editMode is neither 1 nor 2.
        IndicatorType indicator = IndicatorType.NONE;
        double input = DataUtils.toDouble(text);
        double param1 = Double.NaN;
        double param2 = param1;
        double param3 = param2;
        double param4 = param3;
        double param5 = param4;
        // Button tags: 11-15 are the upper parameters, 21-25 the lower ones
        if (this.editMode == 1) {
            indicator = this.upperIndicator;
            // The side's current five values are copied first so only the tagged one is replaced.
            // An unmatched tag, such as 0 after a reset, leaves all five as they were, but they
            // are still saved and stored.
            param1 = this.upperParam1Value;
            param2 = this.upperParam2Value;
            param3 = this.upperParam3Value;
            param4 = this.upperParam4Value;
            param5 = this.upperParam5Value;

            switch (this.paramIndex) {
                case 11: {
                    param1 = input;
                    break;
                }
                case 12: {
                    param2 = input;
                    break;
                }
                case 13: {
                    param3 = input;
                    break;
                }
                case 14: {
                    param4 = input;
                    break;
                }
                case 15: {
                    param5 = input;
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (this.editMode == 2) {
            indicator = this.lowerIndicator;
            param1 = this.lowerParam1Value;
            param2 = this.lowerParam2Value;
            param3 = this.lowerParam3Value;
            param4 = this.lowerParam4Value;
            param5 = this.lowerParam5Value;

            switch (this.paramIndex) {
                case 21: {
                    param1 = input;
                    break;
                }
                case 22: {
                    param2 = input;
                    break;
                }
                case 23: {
                    param3 = input;
                    break;
                }
                case 24: {
                    param4 = input;
                    break;
                }
                case 25: {
                    param5 = input;
                    break;
                }
                default: {
                    break;
                }
            }
        }

        int ordinal = indicator.ordinal();
        // Parameter count by ordinal: 1 gives 5, 2 gives 3 and anything else 0. With 0,
        // setParamValues stores nothing, so only the host receives the values.
        int paramCount = ordinal != 1 ? ordinal != 2 ? 0 : 3 : 5;

        if (this.host != null) {
            // The host always receives all five values with count 5, whatever paramCount is. For
            // example, editMode 1, paramIndex 12, text "25" and upper ordinal 1 save the upper
            // values with the second replaced by 25. setParamValues then stores them and refreshes
            // the labels; with ordinal 2 the fourth and fifth would be stored as NaN.
            this.host.saveIndicatorParams(indicator, 5, param1, param2, param3, param4, param5);
        }

        this.setParamValues(indicator, paramCount, param1, param2, param3, param4, param5);
        this.paramIndex = 0;
    }
}
