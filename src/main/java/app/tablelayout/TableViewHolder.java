/*
 * Groups references to a table's scroll views, action button, container views and up to eighty
 * text views so they can be looked up once and reused. It has no methods. Every field starts null
 * and is filled and read by other code, so readers must allow for unset slots.
 */
package app.tablelayout;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

/**
 * View holder that keeps references to common table controls.
 */
public final class TableViewHolder {
	/**
	 * Scroll view references. They stay null until assigned, and nothing here checks them or ties
	 * the two together.
	 */
	public VScrollView primaryScroll = null;
	public VScrollView secondaryScroll = null;
	/**
	 * Declared as Button, so only a Button or a subclass of it can be stored in this slot.
	 */
	public Button actionButton = null;
	
	/**
	 * Typed as plain View, so any view subclass can be held in these slots.
	 */
	public View panelView = null;
	public View itemView = null;
	public View bottomView = null;
	public View scrollContainer = null;
	public View loadingView = null;
	
	/**
	 * Numbered text view slots. A layout with fewer text views leaves the higher slots null, and a
	 * layout needing more than eighty requires new fields, since there is no list or array to
	 * index.
	 */
	public TextView textView1 = null;
	public TextView textView2 = null;
	public TextView textView3 = null;
	public TextView textView4 = null;
	public TextView textView5 = null;
	public TextView textView6 = null;
	public TextView textView7 = null;
	public TextView textView8 = null;
	public TextView textView9 = null;
	public TextView textView10 = null;
	public TextView textView11 = null;
	public TextView textView12 = null;
	public TextView textView13 = null;
	public TextView textView14 = null;
	public TextView textView15 = null;
	public TextView textView16 = null;
	public TextView textView17 = null;
	public TextView textView18 = null;
	public TextView textView19 = null;
	public TextView textView20 = null;
	public TextView textView21 = null;
	public TextView textView22 = null;
	public TextView textView23 = null;
	public TextView textView24 = null;
	public TextView textView25 = null;
	public TextView textView26 = null;
	public TextView textView27 = null;
	public TextView textView28 = null;
	public TextView textView29 = null;
	public TextView textView30 = null;
	public TextView textView31 = null;
	public TextView textView32 = null;
	public TextView textView33 = null;
	public TextView textView34 = null;
	public TextView textView35 = null;
	public TextView textView36 = null;
	public TextView textView37 = null;
	public TextView textView38 = null;
	public TextView textView39 = null;
	public TextView textView40 = null;
	public TextView textView41 = null;
	public TextView textView42 = null;
	public TextView textView43 = null;
	public TextView textView44 = null;
	public TextView textView45 = null;
	public TextView textView46 = null;
	public TextView textView47 = null;
	public TextView textView48 = null;
	public TextView textView49 = null;
	public TextView textView50 = null;
	public TextView textView51 = null;
	public TextView textView52 = null;
	public TextView textView53 = null;
	public TextView textView54 = null;
	public TextView textView55 = null;
	public TextView textView56 = null;
	public TextView textView57 = null;
	public TextView textView58 = null;
	public TextView textView59 = null;
	public TextView textView60 = null;
	public TextView textView61 = null;
	public TextView textView62 = null;
	public TextView textView63 = null;
	public TextView textView64 = null;
	public TextView textView65 = null;
	public TextView textView66 = null;
	public TextView textView67 = null;
	public TextView textView68 = null;
	public TextView textView69 = null;
	public TextView textView70 = null;
	public TextView textView71 = null;
	public TextView textView72 = null;
	public TextView textView73 = null;
	public TextView textView74 = null;
	public TextView textView75 = null;
	public TextView textView76 = null;
	public TextView textView77 = null;
	public TextView textView78 = null;
	public TextView textView79 = null;
	/**
	 * Last slot. The limit of eighty comes only from these declarations.
	 */
	public TextView textView80 = null;
	
}
