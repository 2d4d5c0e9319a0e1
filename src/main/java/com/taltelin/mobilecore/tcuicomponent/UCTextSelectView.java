/*
 * Displays a horizontally scrolling row of text buttons from which one entry can be selected.
 * setSelections copies new entries into items and reapplies the old selection; setSelected picks
 * an entry. Both post NotifyAdapterTask to the UI thread instead of changing views directly.
 * createButton builds one button for an entry and styles it by mode, placing it right of a given
 * anchor inside the single RelativeLayout child.
 */
package com.taltelin.mobilecore.tcuicomponent;

import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.resources.NotifyAdapterTask;
import app.ui2.UiUpdateTask;
import app.ui3.RelativeLayoutHolder;
import app.ui3.TextSelectListener;
import app.ui3.ViewClickDispatcher;
import app.base.TouchHandler;
import app.util.AppHelper;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class UCTextSelectView
	extends HorizontalScrollView
{
    public static final int DEFAULT_SELECTION = 0;
    
	public TextSelectListener listener; 

	public final RelativeLayoutHolder holder; 
	
	public final ArrayList<String> selections;
	public final ArrayList<String> items;
	
	public final ArrayList<Button> pendingViews;
	/**
	 * Integer.MAX_VALUE means no selection; no position equals it, so createButton leaves every
	 * button enabled.
	 */
	public int selectedIndex; 

	public boolean dirty;
	
	public int mode; 
	
	public Context context;

	
	public UCTextSelectView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		this.holder = new RelativeLayoutHolder();
		
		this.selections = new ArrayList<>();
		this.items = new ArrayList<>();
		
		this.pendingViews = new ArrayList<>();

		this.selectedIndex = Integer.MAX_VALUE; 

		this.dirty = false;
		
		this.mode = 0; 
		
		this.context = context;
		
		if(holder.root == null)
		{
			// HorizontalScrollView accepts only one direct child, so all buttons go inside this
			// RelativeLayout.
			holder.root = new RelativeLayout(this.context);

			holder.root.setMinimumHeight(AppHelper.getResourceValue(35));
			
            RelativeLayout.LayoutParams params = 
            	new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
            
    		holder.root.setLayoutParams(params);
    		this.addView(holder.root);
		}
	}

	public void setSelected(int selectedIndex) 
	{
		synchronized(items)
		{
			// Indexes past the current items clear the selection: index 5 with three items stores
			// Integer.MAX_VALUE.
			this.selectedIndex = (selectedIndex >= items.size()) ? Integer.MAX_VALUE : selectedIndex; 
		}
		
		AppHelper.runOnUiThread(new NotifyAdapterTask(8, this));
	}
	
	public void setSelections(ArrayList<String> selections)
	{
		// Read before the lists change and reapplied after copySelections, so it is checked
		// against the new item count; index 4 becomes no selection if three entries arrive.
		int selectedIndex = this.selectedIndex;
		
		synchronized(this.selections)
		{
	        if (this.selections.size() > 0)
	        	this.selections.clear();
	        
	        if (selections != null && selections.size() > 0)
	        	this.selections.addAll(selections);
		}
	
        copySelections();
        
		AppHelper.runOnUiThread(new NotifyAdapterTask(8, this));
		setSelected(selectedIndex);
	}

	public final void copySelections()
	{
        // Locks selections, then items; code holding both locks should take them in this order so
        // the two cannot wait on each other.
        synchronized(this.selections)
        {
        	synchronized(items)
        	{
        		if(items.size() > 0)
        			items.clear();
        		
        		if(selections.size() > 0)
        			for(String item : selections)
        				items.add(item);
        	}
        }
	}

	public static Button createButton(UCTextSelectView selected, String itemText, int itempos, Button anchor)
	{    		
		final boolean isSelected = (itempos == selected.selectedIndex);
		
		Button button = new Button(selected.context);

    	// Id 1000 plus position lets a later button refer to this one through anchor.getId();
    	// position 2 gets 1002.
    	button.setId(1000 + itempos);
    	button.setGravity(Gravity.CENTER);
    	button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
    			selected.context.getResources().getDimension(DimenRes.fontsize_small));

    	button.setLines(1);
    	button.setText((itemText != null) ? itemText : "");
    	button.setIncludeFontPadding(false);
    	button.setPadding(5, 0, 5, 0);
    	button.setMinimumWidth(AppHelper.getResourceValue(80));
    	button.setMinimumHeight(AppHelper.getResourceValue(35));
    	button.setEnabled(!isSelected);
    	// Overrides the gravity set above: mode 2 left-aligns the text, others center it.
    	button.setGravity((selected.mode == 2) ? (Gravity.LEFT | Gravity.CENTER_VERTICAL) : Gravity.CENTER);
    	
    	RelativeLayout.LayoutParams param = 
                     new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);     
    	
    	// Without an anchor the button sits top-left; otherwise it goes right of the anchor with
    	// tops aligned.
    	if(anchor != null)
    	{
			param.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
			param.addRule(RelativeLayout.RIGHT_OF, anchor.getId());
    	}
    	
        button.setLayoutParams(param);

		int bgColorResId = DrawableRes.btn_bg_text_select_mode0;
		int fgColorResId = DrawableRes.btn_fg_text_select_mode0;

        // Mode 1 replaces both mode-0 resources, with the background taken from the theme; mode 2
        // replaces only the background; mode 3 replaces only the text colors. Any other value
        // keeps mode 0.
        switch(selected.mode)
        {
        case 1: 
        {   
    		bgColorResId = AppHelper.getThemeResource(ColorRes2.BGCOLOR_BTN_TEXTSELECT_MODE1);
    		fgColorResId = DrawableRes.btn_fg_text_select_mode1;
        }
        break;

        case 2:
        	bgColorResId = DrawableRes.btn_bg_text_select_mode2;
            break;

        case 3:
        	fgColorResId = DrawableRes.btn_fg_text_select_mode3;
            break;

        }

        button.setBackgroundResource(bgColorResId);
        button.setTextColor(ContextCompat.getColorStateList(selected.context, fgColorResId));

        button.setOnClickListener(new ViewClickDispatcher(DEFAULT_SELECTION, selected));
        button.setOnTouchListener(new TouchHandler(1, selected));

        return button;
	}
	
    @Override
	public final void onAttachedToWindow() 
	{
    	super.onAttachedToWindow();
    	// Posted so UiUpdateTask runs after the attach pass, from the view's message queue.
    	post( new UiUpdateTask(6, this) );
	}
	
    @Override
	public final void onDetachedFromWindow() 
	{
    	super.onDetachedFromWindow();
	}

}
