/*
 * Collects chart indicator settings from XML. Each paramPeriod and paramColor element's id
 * attribute and text become a key/value pair in periodParams or colorParams. When a ChartType
 * element closes, those maps are filed in chartParams and chartColors under the indicator named by
 * its numeric id. UpperSel and LowerSel text set the two selection numbers, which otherwise keep
 * their defaults of 1 and 4. Enabled is set when ChartSettingConfig closes, and only if both
 * current maps are non-empty.
 */
package app.config;

import java.util.HashMap;

import app.model2.IndicatorType;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class ChartSettingParser extends BaseXmlParser {
    public String periodId;
    public String periodValue;

    public String colorId;
    public String colorValue;

    /**
     * This is the numeric id of the ChartType being read. Values 1 to 5 map to SMA, BB, Volume,
     * RSI and MACD, and anything else maps to NONE.
     */
    public int chartType;

    /**
     * These are the maps being filled for the current ChartType. They are replaced rather than
     * cleared, because the previous map object may already be stored in chartParams or
     * chartColors.
     */
    public HashMap<String, String> periodParams;
    public HashMap<String, String> colorParams;

    /**
     * These map each indicator to its period and color maps. A later ChartType with the same
     * indicator overwrites the earlier entry.
     */
    public final HashMap<IndicatorType, HashMap<String, String>> chartParams;
    public final HashMap<IndicatorType, HashMap<String, String>> chartColors;
    public int upperSelection;
    public int lowerSelection;
    public ChartSettingParser() {
        super();
        this.periodId = null;
        this.periodValue = null;
        this.colorId = null;
        this.colorValue = null;

        this.chartType = 0;

        this.periodParams = new HashMap<>();
        this.colorParams = new HashMap<>();
        this.chartParams = new HashMap<>();
        this.chartColors = new HashMap<>();
        this.upperSelection = 1;
        this.lowerSelection = 4;
    }

    @Override
    public final void onStartTag(String tagName, HashMap params) {
        switch (tagName) {
            case "ChartType":
                this.chartType = BaseXmlParser.getInt(0, "id", params);
                break;
            case "paramPeriod":
                this.periodId = BaseXmlParser.getStringOrDefault("id", null,
                        params);
                break;
            case "paramColor":
                this.colorId = BaseXmlParser.getStringOrDefault("id", null,
                        params);
                break;
            case "paramColors":
                // A fresh map is made only when the current one has entries. An empty map is
                // reused, because maps are filed at the ChartType end only when non-empty, so an
                // empty one is never shared.
                if (this.colorParams.size() > 0) {
                    this.colorParams = new HashMap<>();
                }

                break;
            case "paramPeriods":
                if (this.periodParams.size() > 0) {
                    this.periodParams = new HashMap<>();
                }

                break;
        }
    }

    @Override
    public final void onText(String tagName, String value) {
        if (value == null) { return; }

        switch (tagName) {
            case "paramPeriod":
                this.periodValue = value;

                break;
            case "paramColor":
                this.colorValue = value;

                break;
            case "UpperSel":
                // Integer.MIN_VALUE is passed as the fallback argument, so text that does not
                // parse replaces the default of 1 or 4 instead of keeping it.
                this.upperSelection = DataUtils.toIntOr(Integer.MIN_VALUE,
                        value, false);

                break;
            case "LowerSel":
                this.lowerSelection = DataUtils.toIntOr(Integer.MIN_VALUE,
                        value, false);

                break;

        }
    }

    @Override
    public final void onEndTag(String tagName) {
        switch (tagName) {
            case "paramPeriod":
                // periodId and periodValue are not reset between elements. A paramPeriod without
                // its own id or text therefore reuses the values from the previous one.
                this.periodParams.put(this.periodId, this.periodValue);

                break;
            case "paramColor":
                this.colorParams.put(this.colorId, this.colorValue);

                break;
            case "ChartType":
                IndicatorType indicatorType;

                // For example, <ChartType id="4"> files its maps under RSI. An id of 0, 7, or a
                // missing id all file under NONE.
                switch (this.chartType) {
                    case 1: indicatorType = IndicatorType.SMA; break;
                    case 2: indicatorType = IndicatorType.BB; break;
                    case 3: indicatorType = IndicatorType.Volume; break;
                    case 4: indicatorType = IndicatorType.RSI; break;
                    case 5: indicatorType = IndicatorType.MACD; break;
                    case 0:
                    default:
                        indicatorType = IndicatorType.NONE; break;
                }


                // The map object itself is stored, not a copy. This is why paramPeriods and
                // paramColors start a new map instead of clearing the current one.
                if (this.periodParams.size() > 0) {
                    this.chartParams.put(indicatorType, this.periodParams);
                }

                if (this.colorParams.size() > 0) {
                    this.chartColors.put(indicatorType, this.colorParams);
                }

                break;
            case "ChartSettingConfig":
                // This checks only the maps of the most recent ChartType, not whether chartParams
                // or chartColors hold anything.
                this.enabled = this.periodParams.size() > 0 && this.colorParams.size() > 0;

                break;
        }
    }
}
