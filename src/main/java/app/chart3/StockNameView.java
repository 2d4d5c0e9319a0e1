/*
 * Compound view that inflates a stock-name layout into itself and exposes its code, name and
 * market labels through a public holder for callers to fill.
 */
package app.chart3;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.views.StockNameHolder;

public final class StockNameView extends RelativeLayout {

	public final StockNameHolder holder = new StockNameHolder();

	public StockNameView(Activity activity) {
		super(activity);

        // Inflate layout from xml
        LayoutInflater inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children.
        View view = inflater.inflate(LayoutRes.uc_stock_name_view, this, true);

        // Setup views
        holder.codeView = (TextView) view.findViewById(IdRes.lblCap_Code);
		holder.nameView = (TextView) view.findViewById(IdRes.lblVal_Name);
		holder.marketView = (TextView) view.findViewById(IdRes.lblVal_Market);

	}

}
