package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import android.support.v4.media.e_2;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model.Reminder;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

/**
 * Builds one Reminder per Rank element; a Lang element sets which language the following text is
 * stored under.
 */
public final class RankListParser extends BaseXmlParser
{
    public final ArrayList ranks = new ArrayList();
    public Reminder currentRank = null;
    public Language language;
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
            // A rank is kept only when a Ric was read and a Rank element is open.
            if (!e_2.m(ric) && currentRank != null)
            {
                // The result is keyed by the Ric; currentRank only gathers values under a
                // placeholder key.
                Reminder rank = new Reminder(ric);
                Reminder source = currentRank;
                if (source != null)
                {
                    // Copy every value that was set on the parsed rank
                    if (source.name.hasText())
                    {
                        LocalizedStrings name = source.name;
                        if (name != null)
                        {
                            rank.name.copyFrom(name);
                        } else
                        {
                            rank.name.clear();
                        }
                        rank.markChanged(OrderField.Name);
                    }
                    // MIN_VALUE, None and null mean "never set", so only values actually parsed
                    // are copied and marked.
                    long pageNo = source.pageNo;
                    if (pageNo != Long.MIN_VALUE && rank.pageNo != pageNo)
                    {
                        rank.pageNo = pageNo;
                        rank.markChanged(OrderField.PageNo);
                    }
                    short groupID = source.groupID;
                    if (groupID != Short.MIN_VALUE && rank.groupID != groupID)
                    {
                        rank.groupID = groupID;
                        rank.markChanged(OrderField.GroupID);
                    }
                    short fid = source.fid;
                    if (fid != Short.MIN_VALUE && rank.fid != fid)
                    {
                        rank.fid = fid;
                        rank.markChanged(OrderField.Fid);
                    }
                    short step = source.step;
                    if (step != Short.MIN_VALUE && rank.step != step)
                    {
                        rank.step = step;
                        rank.markChanged(OrderField.ValuePM);
                    }
                    String viewType = source.viewType;
                    if (viewType != null)
                    {
                        String oldViewType = rank.viewType;
                        if (oldViewType == null || !oldViewType.equals(viewType))
                        {
                            rank.viewType = viewType;
                            rank.markChanged(OrderField.ViewType);
                        }
                    }
                    OrderField sortBy = source.sortBy;
                    if (sortBy != OrderField.None && sortBy != rank.sortBy)
                    {
                        rank.sortBy = sortBy;
                        rank.markChanged(OrderField.SortBy);
                    }
                    SortOrder level = source.level;
                    if (level != SortOrder.None && rank.level != level)
                    {
                        rank.level = level;
                        rank.markChanged(OrderField.Order);
                    }
                    // delayed has no unset value, so it is copied whenever it differs from the new
                    // rank's default.
                    boolean delayed = source.delayed;
                    if (rank.delayed != delayed)
                    {
                        rank.delayed = delayed;
                        rank.markChanged(OrderField.IsDelay);
                    }
                }
                ranks.add(rank);
            }
            // Cleared whether or not a rank was added, so a Ric never carries over to the next
            // Rank.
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
            String id = getString("ID", null, hashmap);
            Language lang = Language.None;
            if (!e_2.m(id))
            {
                // Upper-casing with Locale.US keeps matching independent of the device locale.
                // Unknown ids leave None, which stops name text from being stored.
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
            // The real key comes from the Ric text and is applied at the end tag.
            currentRank = new Reminder("RANK");
        }
    }

    @Override
    public final void onText(String s, String s1)
    {
        // Without an open rank, only EnableValuePM and DefaultRank text get past this check.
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
            // Empty text gives None, while an unrecognised value gives null; the end tag's copy
            // skips only None.
            if (e_2.m(s1))
            {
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
            if (sortBy != rank.sortBy)
            {
                rank.sortBy = sortBy;
                rank.markChanged(OrderField.SortBy);
            }
            return;

        case "ExchangeID":
            rank = currentRank;
            // Unparsable text gives 0, not the Short.MIN_VALUE unset marker, so it is still copied
            // at the end tag.
            short groupID = DataUtils.toShortOr(s1, (short)0);
            if (rank.groupID != groupID)
            {
                rank.groupID = groupID;
                rank.markChanged(OrderField.GroupID);
            }
            return;

        case "IsDelay":
            rank = currentRank;
            boolean delayed = DataUtils.toBooleanYN(s1);
            if (rank.delayed != delayed)
            {
                rank.delayed = delayed;
                rank.markChanged(OrderField.IsDelay);
            }
            // break rather than return, so this case falls through to the name handling below.
            break;

        case "SortDir":
            rank = currentRank;
            SortOrder level = SortOrder.None;
            if (!e_2.m(s1))
            {
                String dir = s1.toUpperCase(Locale.US);
                // Only "A" and "D" are recognised, case-insensitively; anything else is None and
                // is not copied at the end tag.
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
                rank.markChanged(OrderField.Order);
            }
            return;

        case "Ric":
            // Kept on the parser rather than the rank because it supplies the key at the end tag.
            ric = s1;
            return;

        case "Lang":
            // break rather than return, so Lang text reaches the name handling below.
            break;

        case "Page":
            rank = currentRank;
            long l = DataUtils.toLong(s1);
            if (rank.pageNo != l)
            {
                rank.pageNo = l;
                rank.markChanged(OrderField.PageNo);
            }
            return;

        case "ValuePM":
            rank = currentRank;
            // Unparsable text gives 0, which still counts as set when the rank is copied.
            short step = DataUtils.toShortOr(s1, (short)0);
            if (rank.step != step)
            {
                rank.step = step;
                rank.markChanged(OrderField.ValuePM);
            }
            return;

        default:
            return;
        }
        // Text in the current language becomes the rank's name
        Language lang = language;
        // Nothing is stored when no recognised Lang is active.
        if (lang != Language.None)
        {
            rank = currentRank;
            if (lang != Language.None)
            {
                rank.name.setText(lang, s1);
                rank.markChanged(OrderField.Name);
            }
        }
    }

}
