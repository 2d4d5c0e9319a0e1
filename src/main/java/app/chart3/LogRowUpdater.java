/*
 * Captures four strings and a colour style for one trade-log row. When run, it writes the strings
 * into the row's code, name, market and price views in that order and styles them. As a Runnable,
 * it can be queued onto the UI thread.
 */
package app.chart3;

import app.util.CellStyle;
import app.util.ColorStyler;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

public final class LogRowUpdater implements Runnable {

    public final LogRowHolder viewHolder;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final int colorStyle;

    public LogRowUpdater(final LogRowHolder holder, final String text1,
                         final String text2, final String text3,
                         final String text4, final int style) {
        viewHolder = holder;
        firstText = text1;
        secondText = text2;
        thirdText = text3;
        fourthText = text4;
        colorStyle = style;
    }

    @Override
    public final void run() {
    	// This flag is read when the updater runs, not when it is built; while
    	// UCTLogMiniView.enabled is true, the row background keeps its current styling.
    	final boolean skin = UCTLogMiniView.enabled;
        final LogRowHolder holder = viewHolder;
        holder.codeView.setText(firstText);
        holder.nameView.setText(secondText);
        holder.marketView.setText(thirdText);
        holder.priceView.setText(fourthText);

        // All four texts share one cell style and the same colorStyle, so the texts of a row are
        // always coloured alike.
        final CellStyle style = CellStyle.StyleTLogBuySell;
        ColorStyler.applyStyle(holder.codeView,style, colorStyle, false);
        ColorStyler.applyStyle(holder.nameView,style, colorStyle, false);
        ColorStyler.applyStyle(holder.marketView, style, colorStyle, false);
        ColorStyler.applyStyle(holder.priceView,style, colorStyle, false);
        if(!skin){
        	ColorStyler.applyStyle(holder.background, CellStyle.StyleTLogBG, colorStyle, false);
        }
    }


}
