/*
 * Turns XML parse callbacks into objects in one of two modes, fixed by which constructor is used.
 * The no-argument constructor selects mode 1, which builds an UpdateItem for each Broker element
 * and collects them in the values list. The int constructor selects mode 0, which makes a Bar from
 * a sample element and fills its prices from fid elements. In both modes, start tags create or
 * select the target and text callbacks fill it. End tags clear the per-element state in current,
 * values or label so that later text is not misrouted.
 */
package app.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.quote3.Bar;
import app.update.UpdateItem;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class BrokerParser extends BaseXmlParser
{
    /**
     * 0 for sample and fid parsing, 1 for broker list parsing; every callback branches on it.
     */
    public final int mode;
    /**
     * Holds the UpdateItem list in mode 1, but in mode 0 holds the id string of the open fid
     * element, which onText casts back to String.
     */
    public Serializable values;
    /**
     * The object under construction: a Bar in mode 0, an UpdateItem in mode 1, or null between
     * elements.
     */
    public Object current;
    /**
     * In mode 1, the id attribute of the open CompanyName or Banner element, used as the map key
     * for that element's text.
     */
    public String label;

    public BrokerParser()
    {
        mode = 1;
        values = new ArrayList();
        current = null;
        label = null;
    }

    public BrokerParser(int i)
    {
        mode = 0;
        label = "MM/dd/yyyy";
        current = null;
        values = null;
        timeZoneOffset = 0;
    }

    @Override
    public final void onEndTag(String s)
    {
        switch (mode)
        {
        case 0: // '\0'
            if (s.equals("fid"))
            {
                // Clearing the field id stops text that follows this fid from being written to the
                // Bar.
                values = null;
            }
            return;

        default:
            switch (s)
            {
            case "BrokerList":
                // Mode 1 sets the inherited enabled flag only when the closing BrokerList tag is
                // seen.
                enabled = true;
                break;

            case "CompanyName":
            case "Banner":
                label = null;
                break;

            case "Broker":
                // A Broker whose id was empty never created an item, so current is null here and
                // nothing is added.
                UpdateItem updateitem = (UpdateItem)current;
                if (updateitem != null)
                {
                    ((ArrayList)values).add(updateitem);
                    current = null;
                }
                break;

            default:
                break;
            }
            return;
        }
    }

    @Override
    public final void onStartTag(String s, HashMap hashmap)
    {
        switch (mode)
        {
        case 0: // '\0'
            switch (s)
            {
            case "sample":
                Date date = getDate("date", "MM/dd/yyyy", hashmap);
                // A Bar is created only when CompatUtils.isNullOrEpoch returns false for the date
                // read from the date attribute in MM/dd/yyyy form.
                if (!CompatUtils.isNullOrEpoch(date))
                {
                    current = new Bar(date);
                }
                break;

            case "fid":
                values = getStringOrDefault("id", null, hashmap);
                break;

            case "ts1":
                String status = getStringOrDefault("status", null, hashmap);
                // The status match ignores case, so ok, Ok and OK all set enabled.
                if (!TextUtils.isEmpty(status) && status.toUpperCase(Locale.US).equals("OK"))
                {
                    enabled = true;
                }
                break;

            default:
                break;
            }
            return;

        default:
            switch (s)
            {
            case "CompanyName":
            case "Banner":
                label = getStringOrDefault("id", null, hashmap);
                break;

            case "Broker":
                String id = getStringOrDefault("id", null, hashmap);
                String flag = getValue("id", hashmap);
                boolean active = true;
                if (!TextUtils.isEmpty(flag))
                {
                    active = flag.trim().equalsIgnoreCase("Y");
                }
                // Only a non-empty id creates an item; with no item open, onText drops this
                // Broker's child text.
                if (!TextUtils.isEmpty(id))
                {
                    UpdateItem updateitem = new UpdateItem(id);
                    current = updateitem;
                    updateitem.valid = active;
                }
                break;

            default:
                break;
            }
            return;
        }
    }

    @Override
    public final void onText(String s, String s1)
    {
        switch (mode)
        {
        case 0: // '\0'
            if ((Bar)current != null && s1 != null)
            {
                if (s.equals("fid") && !TextUtils.isEmpty((String)values))
                {
                    // Text that cannot be parsed becomes NaN instead of failing. The field id
                    // picks the setter case-sensitively: id CLOSE with text 12.5 calls
                    // setRawClose(12.5), while id close matches nothing.
                    double d = DataUtils.toDoubleOr(Double.NaN, s1, false);
                    Bar bar = (Bar)current;
                    switch ((String)values)
                    {
                    case "VOLUME":
                        bar.setVolumeTotal(d);
                        break;

                    case "LOW":
                        bar.setRawLow(d);
                        break;

                    case "HIGH":
                        bar.setRawHigh(d);
                        break;

                    case "OPEN":
                        bar.setRawOpen(d);
                        break;

                    case "CLOSE":
                        bar.setRawClose(d);
                        break;

                    default:
                        break;
                    }
                }
            }
            return;

        default:
            if ((UpdateItem)current != null && s1 != null)
            {
                UpdateItem updateitem = (UpdateItem)current;
                HashMap texts;
                switch (s)
                {
                case "Icon":
                    updateitem.md5 = s1;
                    return;

                case "G2SFURL":
                    updateitem.url = s1;
                    return;

                case "CompanyName":
                    // CompanyName text goes into headers and Banner text into params, keyed by
                    // label; without a label the text is dropped.
                    if (!TextUtils.isEmpty(label))
                    {
                        texts = updateitem.headers;
                        break;
                    }
                    return;

                case "Banner":
                    if (!TextUtils.isEmpty(label))
                    {
                        texts = updateitem.params;
                        break;
                    }
                    return;

                default:
                    return;
                }
                texts.put(label, s1);
            }
            return;
        }
    }
}
