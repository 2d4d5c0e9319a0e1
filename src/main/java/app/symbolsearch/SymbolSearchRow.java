/*
 * A list cell that observes its bound Symbol and shows three columns: symbol, long name and
 * market. The adapter sets item, keyword and matched and registers the cell for its column keys.
 * bindColumn writes each key's field into the matching label, both on rebinding and when the
 * Symbol reports a change through onDataChanged.
 */
package app.symbolsearch;

import app.util.CellStyle;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.TargetValueTask;

import java.util.ArrayList;

import app.res.ColorRes2;
import app.table.TableCellView;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.message2.TextRange;
import app.message2.Symbol;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.lang.Language;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class SymbolSearchRow extends TableCellView implements DataObserver {
	
	public static final int defaultFlag = 0;
	
	public final SearchRowHolder views = new SearchRowHolder(0);
	/**
	 * Column keys, guarded by their own monitor; the adapter walks them under the same lock and
	 * registers them as the observed keys.
	 */
	public final ArrayList columns = new ArrayList();
	public boolean showAddButton = false;
	
	/**
	 * The Symbol this cell currently observes; the adapter unregisters the cell from it before
	 * binding another.
	 */
	public Symbol item = null;
	public String keyword = null;
	public Boolean matched = false;
	
	public SymbolSearchRow(Activity activity, ViewGroup parentView) {
		super(activity, parentView);
		// default columns
		initColumns();
	}
	
	@Override
	public final void finalize() throws Throwable {
		super.finalize();
	}
	
// data model
	
	public final void initColumns() {
		// Clears the list and adds the three keys again, so repeated calls never leave duplicates.
		synchronized (columns) {
			if (columns.size() > 0) {
				columns.clear();
			}
			columns.add(OrderField.Symbol);
			columns.add(OrderField.LongName);
			columns.add(OrderField.Market);
		}
	}
	
	public final void bindColumn(OrderField ordKey, Symbol item) {
		// A null Symbol or the None key binds nothing; each handled ordinal writes one label and
		// other keys are ignored.
		if (item == null || ordKey.equals(OrderField.None)) {
			return;
		}
		switch (ordKey.ordinal()) {
		case 181:
			String displayCode = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, item.symbol);
			setCellText(views.symbolLabel, displayCode);
			break;
		case 185:
			String longName = item.longNames.getText(appState.language);
			setCellText(views.nameLabel, longName);
			// highlight keyword
			TextRange range = item.findMatch(appState.language, keyword);
			// The name is set as plain text first, then a highlighted copy is posted; if findMatch
			// returns start 2 and end 5, characters 2 to 4 are colored.
			SpannableString nameBuilder = new SpannableString(item.longNames.getText(appState.language));
			if (range.isValid()) {
				int tagColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_HIGHTLIGHT);
				nameBuilder.setSpan(new ForegroundColorSpan(tagColor), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			AppHelper.runOnUiThread(new TargetValueTask(this, nameBuilder, 6));
			break;
		case 201:
			String market = ValueFormatter.getMarketName(item.status, false);
			setTextWithValue(views.exchangeLabel, market, CellStyle.Exchange, item.status);
			break;
		default:
			break;
		}
	}
	
// UI settings
	
	@Override
	public final void applyHighlight(ThemeColor theme) {
		super.applyHighlight(theme);
		int nameColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
		int labelColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB);
		// Labels are null-checked because the holder starts empty until the adapter fills it.
		if (views.nameLabel != null) {
			views.nameLabel.setTextColor(nameColor);
		}
		if (views.symbolLabel != null) {
			views.symbolLabel.setTextColor(labelColor);
		}
	}
	
	@Override
	public final void onUpdate(Language language) {
	}
	
	@Override
	public final void onDataChanged(ObserverRegistry d, OrderField ordKey) {
		// Only Symbol sources are handled, and only the changed key is rebound.
		if (d instanceof Symbol) {
			bindColumn(ordKey, (Symbol) d);
		}
	}
}
