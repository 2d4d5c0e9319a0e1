package app.stocktable;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/** The cells of one auto-portfolio stock row (StockRowView), each set when its column is created. */
public final class ViewCache {
	public TextView askPriceTxt, bidPriceTxt, titleTxt, quantityTxt, receivingQtyTxt, subtitleTxt, priceTxt;
	public TextView headerLabel, footerLabel, symbolLabel, avgBoughtPriceTxt;
	public View footerView;
	public TextView thirdBtn;
	public ImageView imageView;
	public ImageButton imageBtn;
	public Button buyBtn, sellBtn;
}
