/*
 * Writes the shared ChartSettings object out as an XML body through the XmlExporter tag helpers.
 * writeBody emits the two indicator selections, then three ChartType blocks, each holding a
 * paramPeriods list and a paramColors list keyed by id attributes. toHexColor and createIdParams
 * build the colour text and the single-entry attribute maps that those tag writes take.
 */
package app.chartsettings;

import app.animation.XmlExporter;

import java.util.HashMap;

import app.config2.ChartSettings;

//走势图设定档
public final class ChartSettingConfig extends XmlExporter
{
    /**
     * Taken from ChartSettings.getInstance() at construction, so writeBody writes whatever
     * values that object holds at the moment it runs.
     */
    public final ChartSettings settings;

    /**
     * The settings reference is fixed here, so every writeBody call on this instance reads the
     * same ChartSettings object.
     */
    public ChartSettingConfig()
    {
        super(1);
        settings = ChartSettings.getInstance();
    }

    @Override
    public final boolean writeBody()
    {
        // Every startTag below is closed by an endTag with the same name in reverse order;
        // moving a write outside its pair changes the nesting of the output. This method always
        // returns true.
        startTag("ChartSettingConfig", null);

        // Only the numeric code of each indicator selection is written, as integer tag text.
        intTag(settings.mainIndicator.code, "UpperSel", null);        //上方预设
        intTag(settings.subIndicator.code, "LowerSel", null);         //下方预设

        startTag("ChartTypes", null);                              //走势线预设

        // The id attribute is the decimal text of sma1Period, so a period of 20 gives id "20".
        startTag("ChartType", createIdParams(
                String.format("%s", settings.sma1Period)));
        startTag("paramPeriods", null);
        intTag(settings.sma2Period, "paramPeriod", createIdParams("PERIOD_1"));
        intTag(settings.sma3Period, "paramPeriod", createIdParams("PERIOD_2"));
        intTag(settings.sma4Period, "paramPeriod", createIdParams("PERIOD_3"));
        intTag(settings.sma5Period, "paramPeriod", createIdParams("PERIOD_4"));
        // The fifth paramPeriod entry carries maxBars under id PERIOD_5, beside the four SMA
        // periods.
        intTag(settings.maxBars, "paramPeriod", createIdParams("PERIOD_5"));
        endTag("paramPeriods");
        startTag("paramColors", null);
        // Colours are written in the same PERIOD_n id order as the periods above, so the two lists
        // line up by id.
        textTag("paramColor", toHexColor(settings.color1), createIdParams("PERIOD_1"));
        textTag("paramColor", toHexColor(settings.color2), createIdParams("PERIOD_2"));
        textTag("paramColor", toHexColor(settings.color3), createIdParams("PERIOD_3"));
        textTag("paramColor", toHexColor(settings.color4), createIdParams("PERIOD_4"));
        textTag("paramColor", toHexColor(settings.color5), createIdParams("PERIOD_5"));
        endTag("paramColors");
        endTag("ChartType");

        startTag("ChartType", createIdParams(
                String.format("%s", settings.stochasticPeriod)));
        startTag("paramPeriods", null);
        intTag(settings.rsiPeriod, "paramPeriod", createIdParams("PERIOD_1"));
        endTag("paramPeriods");
        startTag("paramColors", null);
        textTag("paramColor", toHexColor(settings.macdColor), createIdParams("PERIOD_1"));
        endTag("paramColors");
        endTag("ChartType");

        startTag("ChartType", createIdParams(
                String.format("%s", settings.kPeriod)));             //MACD
        startTag("paramPeriods", null);
        intTag(settings.dPeriod, "paramPeriod", createIdParams("PERIOD_LONG"));
        intTag(settings.bollPeriod, "paramPeriod", createIdParams("PERIOD_SHORT"));
        intTag(settings.volumePeriod, "paramPeriod", createIdParams("PERIOD_SIGNAL"));
        endTag("paramPeriods");
        startTag("paramColors", null);
        textTag("paramColor", toHexColor(settings.upColor), createIdParams("OSC"));
        textTag("paramColor", toHexColor(settings.downColor), createIdParams("SIGNAL"));
        textTag("paramColor", toHexColor(settings.flatColor), createIdParams("MACD"));
        endTag("paramColors");
        endTag("ChartType");

        endTag("ChartTypes");

        endTag("ChartSettingConfig");
        return true;
    }

    /**
     * Drops the top byte of the ARGB int and always writes FF as alpha. For example, 0x12345678
     * masks to 0x345678 and gives "#FF345678", and -1 gives "#FFFFFFFF".
     */
    public static String toHexColor(int color)
    {
        return String.format("#FF%06X", color & 0x00FFFFFF);
    }

    /**
     * Each call returns a new raw HashMap with the single key "id", so callers never share
     * attribute maps.
     */
    public static HashMap createIdParams(String id)
    {
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        return hashMap;
    }
}
