/*
 * Holds the views of one row plus an optional tag object. The second constructor stores a
 * PinPeriodSettingFragment as the tag, and every view field stays null until the caller assigns
 * it.
 */
package app.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.settings2.PinPeriodSettingFragment;

public final class RowViewHolder {

    public Object tag = null;

    public RelativeLayout rootLayout = null;
    public TextView titleView = null;
    public View contentView = null;

    public View footerView = null;
    public View headerView = null;

    public ImageView iconView = null;

    public RowViewHolder(){}

    public RowViewHolder(PinPeriodSettingFragment client){
        this.tag = client;
    }

}
