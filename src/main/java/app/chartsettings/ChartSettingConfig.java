package app.chartsettings;

import app.animation.BaseConfig;

import java.util.HashMap;

import app.config2.ChartSettings;

//走势图设定档
public final class ChartSettingConfig extends BaseConfig
{
    /**
     * Taken from ChartSettings.getInstance() at construction, so writeConfig writes whatever
     * values that object holds at the moment it runs.
     */
    public final ChartSettings settings;

    public ChartSettingConfig()
    {
        super(1);
        settings = ChartSettings.getInstance();
    }

    @Override
    public final boolean writeConfig()
    {
        // Every startGroup below is closed by an endGroup with the same name in reverse order;
        // moving a write outside its pair changes the nesting of the output. This method always
        // returns true.
        startGroup("ChartSettingConfig", null);

        addValue(settings.mainIndicator.selection, "UpperSel", null);        //上方预设
        addValue(settings.subIndicator.selection, "LowerSel", null);         //下方预设

        startGroup("ChartTypes", null);                              //走势线预设

        // The id attribute is the decimal text of settings.sma1Period, e.g. 20 becomes "20".
        startGroup("ChartType", createIdParams(
                String.format("%s", settings.sma1Period)));
        startGroup("paramPeriods", null);
        addValue(settings.sma2Period, "paramPeriod", createIdParams("PERIOD_1"));
        addValue(settings.sma3Period, "paramPeriod", createIdParams("PERIOD_2"));
        addValue(settings.sma4Period, "paramPeriod", createIdParams("PERIOD_3"));
        addValue(settings.sma5Period, "paramPeriod", createIdParams("PERIOD_4"));
        addValue(settings.maxBars, "paramPeriod", createIdParams("PERIOD_5"));
        endGroup("paramPeriods");
        startGroup("paramColors", null);
        addColor("paramColor", toHexColor(settings.color1), createIdParams("PERIOD_1"));
        addColor("paramColor", toHexColor(settings.color2), createIdParams("PERIOD_2"));
        addColor("paramColor", toHexColor(settings.color3), createIdParams("PERIOD_3"));
        addColor("paramColor", toHexColor(settings.color4), createIdParams("PERIOD_4"));
        addColor("paramColor", toHexColor(settings.color5), createIdParams("PERIOD_5"));
        endGroup("paramColors");
        endGroup("ChartType");

        startGroup("ChartType", createIdParams(
                String.format("%s", settings.stochasticPeriod)));
        startGroup("paramPeriods", null);
        addValue(settings.rsiPeriod, "paramPeriod", createIdParams("PERIOD_1"));
        endGroup("paramPeriods");
        startGroup("paramColors", null);
        addColor("paramColor", toHexColor(settings.macdColor), createIdParams("PERIOD_1"));
        endGroup("paramColors");
        endGroup("ChartType");

        startGroup("ChartType", createIdParams(
                String.format("%s", settings.kPeriod)));             //MACD
        startGroup("paramPeriods", null);
        addValue(settings.dPeriod, "paramPeriod", createIdParams("PERIOD_LONG"));
        addValue(settings.bollPeriod, "paramPeriod", createIdParams("PERIOD_SHORT"));
        addValue(settings.volumePeriod, "paramPeriod", createIdParams("PERIOD_SIGNAL"));
        endGroup("paramPeriods");
        startGroup("paramColors", null);
        addColor("paramColor", toHexColor(settings.upColor), createIdParams("OSC"));
        addColor("paramColor", toHexColor(settings.downColor), createIdParams("SIGNAL"));
        addColor("paramColor", toHexColor(settings.flatColor), createIdParams("MACD"));
        endGroup("paramColors");
        endGroup("ChartType");

        endGroup("ChartTypes");

        endGroup("ChartSettingConfig");
        return true;
    }

    public static String toHexColor(int color)
    {
        // Drops any alpha in the input and always writes an opaque color, e.g. 0x80123456 becomes
        // "#FF123456"; the mask also keeps a negative int to six hex digits.
        return String.format("#FF%06X", color & 0x00FFFFFF);
    }

    public static HashMap createIdParams(String id)
    {
        // A single "id" entry, used as the attribute map for a group or a value.
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        return hashMap;
    }
}
