/*
 * Copies a primary text, a secondary text and a visibility for the primary one into a
 * QuoteDetailView's field views, then refreshes its check button image from the row's checked
 * flag. Because it sets Android view properties, it must run on the thread that owns those views.
 */
package app.listing;

import android.widget.ImageView;
import android.widget.TextView;

import app.chart3.StockNameView;
import app.views.StockNameHolder;
import app.res.ColorRes2;
import app.util.AppHelper;

/**
 * Runnable to change text of views.
 * 更新多个视图文本
 */
public final class TextUpdater implements Runnable {

    public final String primaryText;
    public final String secondaryText;
    public final QuoteDetailView               item;
    /**
     * A View visibility constant applied to both views that show the primary text.
     */
    public final int textVisibility;

    public TextUpdater(QuoteDetailView qitem, String primaryText, int textVisibility, String secondaryText) {
        this.item = qitem;
        this.primaryText = primaryText;
        this.textVisibility = textVisibility;
        this.secondaryText = secondaryText;
    }

    @Override
    public void run() {
        QuoteDetailView item = this.item;
        QuoteFieldViews fieldViews = item.fieldViews;
        
        TextView primaryView = fieldViews.itemCodeView;
        String primaryText = this.primaryText;
        int textVisibility = this.textVisibility;
        // Each view is null-checked on its own, so a row that lacks some views still gets the rest
        // updated.
        if(primaryView != null) {
            primaryView.setText(primaryText);
            primaryView.setVisibility(textVisibility);
        }
        
        TextView secondaryView = fieldViews.symbolText;
        String secondaryText = this.secondaryText;
        if(secondaryView != null) {
            secondaryView.setText(secondaryText);
        }
        
        StockNameView nameView = fieldViews.stockNameView;
        if(nameView != null) {
            StockNameHolder stockNameViews = nameView.holder;
            if(stockNameViews != null) {
                // The stock name view takes the pair crosswise: its codeView gets the secondary
                // text, and its marketView gets the primary text together with its visibility.
                TextView stockSubtitleView = stockNameViews.codeView;
                if(stockSubtitleView != null) {
                    stockSubtitleView.setText(secondaryText);
                }
                TextView stockTitleView = fieldViews.stockNameView.holder.marketView;
                if(stockTitleView != null) {
                    stockTitleView.setText(primaryText);
                    TextView stockTitleView1 = fieldViews.stockNameView.holder.marketView;
                    stockTitleView1.setVisibility(textVisibility);
                }
            }
        }
        
        ImageView checkImage = fieldViews.checkButton;
        if(checkImage != null) {
            // Reads checked when the task runs, not when it is built, so the image reflects the
            // flag at execution time.
            int resId = item.checked ? ColorRes2.DRAW_BTN_CHECKED : ColorRes2.DRAW_BTN_UNCHECKED;
            checkImage.setImageResource(AppHelper.getThemeResource(resId));
        }
    }
}
