/*
 * Builds a list of rank definitions from XML. A Rank start tag creates a scratch Reminder in
 * currentRank. Text callbacks then set its sort field, direction, exchange, page, value step and
 * delay flag, plus its localised name inside Lang elements, while Ric text records the key. At the
 * Rank end tag, a fresh Reminder keyed by that ric is filled from the scratch copy and appended to
 * ranks, and then both are cleared. Each setter writes only on change and then calls
 * notifyObservers with the matching OrderField.
 */
package app.config;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model.Reminder;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class RankListParser extends BaseXmlParser
{
    /**
     * Finished Reminder objects in document order, one for each Rank that had both a scratch
     * object and non-empty Ric text.
     */
    public final ArrayList ranks = new ArrayList();
    /**
     * Scratch rank for the open Rank element; it is null outside one, which makes onText skip the
     * rank fields.
     */
    public Reminder currentRank = null;
    /**
     * Language of the open Lang element, or None; it decides whether text is taken as a name.
     */
    public Language language;
    /**
     * Key text from the Ric element of the open Rank; reset at each Rank end.
     */
    public String ric;

    public RankListParser()
    {
        ric = null;
        language = Language.None;
    }

    @Override
    public final void onEndTag(String s)
    {
        switch (s)
        {
        case "Lang":
            language = Language.None;
            break;

        case "Rank":
            // A Rank without Ric text is dropped, but ric and currentRank are still cleared below
            // so its values cannot leak into the next Rank.
            if (!TextUtils.isEmpty(ric) && currentRank != null)
            {
                Reminder rank = new Reminder(ric);
                Reminder source = currentRank;
                if (source != null)
                {
                    // Copy every value that was set on the parsed rank
                    if (source.extras.hasTexts())
                    {
                        LocalizedStrings name = source.extras;
                        if (name != null)
                        {
                            rank.extras.copyFrom(name);
                        } else
                        {
                            rank.extras.clear();
                        }
                        rank.notifyObservers(OrderField.Name);
                    }
                    // Long.MIN_VALUE and Short.MIN_VALUE mark fields that were never set on the
                    // scratch rank, and those fields are not copied.
                    long pageNo = source.timestamp;
                    if (pageNo != Long.MIN_VALUE && rank.timestamp != pageNo)
                    {
                        rank.timestamp = pageNo;
                        rank.notifyObservers(OrderField.PageNo);
                    }
                    short groupID = source.offset;
                    if (groupID != Short.MIN_VALUE && rank.offset != groupID)
                    {
                        rank.offset = groupID;
                        rank.notifyObservers(OrderField.GroupID);
                    }
                    short fid = source.span;
                    if (fid != Short.MIN_VALUE && rank.span != fid)
                    {
                        rank.span = fid;
                        rank.notifyObservers(OrderField.Fid);
                    }
                    short step = source.step;
                    if (step != Short.MIN_VALUE && rank.step != step)
                    {
                        rank.step = step;
                        rank.notifyObservers(OrderField.ValuePM);
                    }
                    String viewType = source.note;
                    if (viewType != null)
                    {
                        String oldViewType = rank.note;
                        if (oldViewType == null || !oldViewType.equals(viewType))
                        {
                            rank.note = viewType;
                            rank.notifyObservers(OrderField.ViewType);
                        }
                    }
                    // OrderField.None counts as unset and is not copied. A null from an
                    // unrecognised SortBy token is not None, so it is copied whenever it differs.
                    OrderField sortBy = source.mode;
                    if (sortBy != OrderField.None && sortBy != rank.mode)
                    {
                        rank.mode = sortBy;
                        rank.notifyObservers(OrderField.SortBy);
                    }
                    SortOrder level = source.level;
                    if (level != SortOrder.None && rank.level != level)
                    {
                        rank.level = level;
                        rank.notifyObservers(OrderField.Order);
                    }
                    // The delay flag has no unset marker, so it is copied whenever it differs.
                    boolean delayed = source.enabled;
                    if (rank.enabled != delayed)
                    {
                        rank.enabled = delayed;
                        rank.notifyObservers(OrderField.IsDelay);
                    }
                }
                ranks.add(rank);
            }
            ric = null;
            currentRank = null;
            break;

        case "Config":
            enabled = true;
            break;

        default:
            break;
        }
    }

    @Override
    public final void onStartTag(String s, HashMap hashmap)
    {
        if (s.equals("Lang"))
        {
            // Here the attribute is read as uppercase ID. Codes match ignoring case, so zh-cn
            // gives SimplifiedChinese, and an unknown code leaves None.
            String id = getStringOrDefault("ID", null, hashmap);
            Language lang = Language.None;
            if (!TextUtils.isEmpty(id))
            {
                switch (id.toUpperCase(Locale.US))
                {
                case "EN":
                    lang = Language.English;
                    break;

                case "JA":
                    lang = Language.Japanese;
                    break;

                case "KO":
                    lang = Language.Korean;
                    break;

                case "VI":
                    lang = Language.Vietnam;
                    break;

                case "ZH-CN":
                    lang = Language.SimplifiedChinese;
                    break;

                case "ZH-HK":
                    lang = Language.TraditionalChinese;
                    break;

                default:
                    break;
                }
            }
            language = lang;
            return;
        }
        if (s.equals("Rank"))
        {
            // The placeholder key RANK is discarded; the finished rank gets its key from Ric text
            // at the end tag.
            currentRank = new Reminder("RANK");
        }
    }

    @Override
    public final void onText(String s, String s1)
    {
        // Outside a Rank element, only EnableValuePM and DefaultRank get past this check, so the
        // rank cases below can dereference currentRank.
        if (s1 == null || currentRank == null && !s.equals("EnableValuePM") && !s.equals("DefaultRank"))
        {
            return;
        }
        Reminder rank;
        switch (s)
        {
        case "EnableValuePM":
            DataUtils.toBooleanYN(s1);
            return;

        case "SortBy":
            rank = currentRank;
            OrderField sortBy;
            if (TextUtils.isEmpty(s1))
            {
                // Empty text gives None, but a non-empty unrecognised token such as PRICE gives
                // null.
                sortBy = OrderField.None;
            } else
            {
                switch (s1.toUpperCase(Locale.US))
                {
                case "NETCHG":
                    sortBy = OrderField.NetChg;
                    break;

                case "PFLUCT":
                    sortBy = OrderField.PctFluct;
                    break;

                case "RELVOL":
                    sortBy = OrderField.RelVol;
                    break;

                case "VOLUME":
                    sortBy = OrderField.Volume;
                    break;

                case "PCHG":
                    sortBy = OrderField.PctChg;
                    break;

                case "VALUE":
                    sortBy = OrderField.Value;
                    break;

                default:
                    sortBy = null;
                    break;
                }
            }
            if (sortBy != rank.mode)
            {
                rank.mode = sortBy;
                rank.notifyObservers(OrderField.SortBy);
            }
            return;

        case "ExchangeID":
            rank = currentRank;
            short groupID = DataUtils.toShortOr(s1, (short)0);
            if (rank.offset != groupID)
            {
                rank.offset = groupID;
                rank.notifyObservers(OrderField.GroupID);
            }
            return;

        case "IsDelay":
            rank = currentRank;
            boolean delayed = DataUtils.toBooleanYN(s1);
            if (rank.enabled != delayed)
            {
                rank.enabled = delayed;
                rank.notifyObservers(OrderField.IsDelay);
            }
            break;

        case "SortDir":
            rank = currentRank;
            SortOrder level = SortOrder.None;
            if (!TextUtils.isEmpty(s1))
            {
                // A and D, in either case, select ascending and descending; anything else leaves
                // None.
                String dir = s1.toUpperCase(Locale.US);
                if (dir.equals("A"))
                {
                    level = SortOrder.Ascending;
                } else if (dir.equals("D"))
                {
                    level = SortOrder.Descending;
                }
            }
            if (rank.level != level)
            {
                rank.level = level;
                rank.notifyObservers(OrderField.Order);
            }
            return;

        case "Ric":
            ric = s1;
            return;

        case "Lang":
            // Lang text breaks out of the switch so that it is stored as the rank name below.
            break;

        case "Page":
            rank = currentRank;
            long l = DataUtils.toLong(s1);
            if (rank.timestamp != l)
            {
                rank.timestamp = l;
                rank.notifyObservers(OrderField.PageNo);
            }
            return;

        case "ValuePM":
            rank = currentRank;
            // Text that cannot be parsed becomes 0, as with ExchangeID. Because 0 differs from the
            // Short.MIN_VALUE unset marker, it is copied at the Rank end.
            short step = DataUtils.toShortOr(s1, (short)0);
            if (rank.step != step)
            {
                rank.step = step;
                rank.notifyObservers(OrderField.ValuePM);
            }
            return;

        default:
            return;
        }
        // Text in the current language becomes the rank's name
        Language lang = language;
        if (lang != Language.None)
        {
            rank = currentRank;
            if (lang != Language.None)
            {
                rank.extras.setText(lang, s1);
                rank.notifyObservers(OrderField.Name);
            }
        }
    }

}
