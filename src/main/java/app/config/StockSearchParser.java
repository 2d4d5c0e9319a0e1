/*
 * Collects stock search results from XML. The stocklookup start tag records the total attribute.
 * Each stock element is gathered into a scratch Symbol plus code and item strings. Its end tag
 * merges the scratch Symbol into a new Symbol keyed by item or code and adds that Symbol to
 * results.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;

import android.support.v4.media.JsonUtils;
import android.support.v4.media.StringCryptoUtils;
import android.text.TextUtils;
import app.lang.Language;
import app.message2.Symbol;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.util.AppHelper;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class StockSearchParser extends BaseXmlParser
{
    public final ArrayList results = new ArrayList();
    public int total = 0;
    public Symbol current = null;
    public String item = null;
    public String code = null;

    @Override
    public final void onStartTag(final String tag, final HashMap hashmap)
    {
        if (tag.equals("stocklookup"))
        {
            total = getInt(0, "total", hashmap);
            return;
        }
        if (tag.equals("stock"))
        {
            Symbol symbol = new Symbol(null);
            current = symbol;
            // Integer.MIN_VALUE is the fallback passed for a missing or unparsable pos attribute.
            int j = getInt(Integer.MIN_VALUE, "pos", hashmap);
            if (j != symbol.pos)
            {
                symbol.pos = j;
                symbol.notifyObservers(OrderField.Pos);
            }
        }
    }

    @Override
    public final void onText(String s, String s1)
    {
        // Text outside a stock element, and null text, are ignored.
        if (current != null && s1 != null)
        {
            switch (s)
            {
            case "code":
                code = DataUtils.trimStart(s1, "0");
                return;

            case "item":
                item = AppHelper.normalizeCode(s1, MarketCode.None, 2);
                return;

            case "name":
                current.setNames(s1, s1, Language.English);
                return;

            case "lclname":
                // The local name is stored both in its substituted (traditional) and decoded (simplified) form
                String s2 = DataUtils.substituteChars(JsonUtils.substituteFromChars, StringCryptoUtils.substituteToChars, s1);
                s1 = DataUtils.decodeText(s1);
                current.setNames(s2, s2, Language.TraditionalChinese);
                current.setNames(s1, s1, Language.SimplifiedChinese);
                return;

            default:
                return;
            }
        }
    }

    @Override
    public final void onEndTag(String s)
    {
        if (s.equals("stocklookup"))
        {
            // A zero or missing total leaves enabled false, even if results were collected.
            enabled = total > 0;
            return;
        }
        if (s.equals("stock"))
        {
            String key;
            // item is preferred as the key and code is used only when item is empty; a stock with
            // neither is dropped.
            if (!TextUtils.isEmpty(item))
            {
                key = item;
            } else
            {
                key = code;
            }
            if (current != null && !TextUtils.isEmpty(key))
            {
                Symbol symbol = new Symbol(key);
                symbol.merge(current);
                results.add(symbol);
            }
            // These are cleared after every stock so that a field from one entry never carries
            // into the next.
            current = null;
            item = null;
            code = null;
        }
    }
}
