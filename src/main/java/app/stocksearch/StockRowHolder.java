/*
 * Holds one stock search result row and binds a symbol and the active query to its symbol and name
 * labels. refresh builds the symbol code and the localized long name as spannable text, marks the
 * parts matching searchText in red, and posts the result to the UI thread. applyTheme likewise
 * posts a RowColorUpdater. Both post through activity3, which the adapter sets when it creates the
 * row.
 */
package app.stocksearch;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import app.res.ColorRes2;

import app.table2.AbstractTableLayout;

import app.message2.Symbol;
import app.message2.TextRange;
import app.lang.Language;
import app.util.AppHelper;
import app.model2.ThemeColor;

import app.status.StatusRunnable;

public final class StockRowHolder extends AbstractTableLayout {
  public final RowViews views = new RowViews(0);
  /**
   * Until the adapter sets this, refresh returns without doing anything.
   */
  public Activity activity3 = null;
  public Symbol stock = null;
  public Language language = Language.English;
  /**
   * position stores the section index, and childIndex stores the row inside that section.
   */
  public int position = -1, childIndex = -1;
  public String searchText = null;
  public SearchResultAdapter adapter;

  public StockRowHolder(Activity activity, ViewGroup parent) {
    super(activity, parent);
  }

  @Override
  public View getContentView() {
    return (ViewGroup) views.rowView;
  }

  @Override
  public void updateContent() {
    layoutReady = true;
  }

  @Override
  public void onUpdate(Language language) {
    this.language = language;
    refresh();
  }

  @Override
  public void applyTheme(ThemeColor color) {
    // Colors are looked up from AppHelper rather than the passed ThemeColor, then applied on the
    // UI thread by RowColorUpdater.
    final int bkgrdColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);
    final int symbolColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
    final int nameColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

    AppHelper.runOnUiThread(new RowColorUpdater(this, bkgrdColor, symbolColor, nameColor), activity3);
  }

  @Override
  public void refresh() {
    if (activity3 == null)
      return;

    // A missing stock is replaced by an empty Symbol so the labels are still built and posted.
    final Symbol s = stock != null ? stock : new Symbol(null);
    final SpannableString synName = new SpannableString(s.longNames.getText(language));
    final SpannableString synSymb = new SpannableString(AppHelper.formatCode(s.symbol, 2));
    // Highlighting applies only with a non-empty query; match ranges become red spans with
    // exclusive bounds.
    if (!TextUtils.isEmpty(searchText)) {
      // prepare highlight ranges
      {
        final String query = searchText;
        final TextRange srSynm = s.indexOfMatch(s.symbol, query);
        final TextRange srName = s.findMatch(language, query);

        // symbol
        if (srSynm != null && srSynm.isValid())
          synSymb.setSpan(new ForegroundColorSpan(Color.RED), srSynm.start, srSynm.end,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // name
        if (srName.isValid())
          synName.setSpan(new ForegroundColorSpan(Color.RED), srName.start, srName.end,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }

    AppHelper.runOnUiThread(new StatusRunnable(this, synSymb, synName, 4), activity3);
  }
}
