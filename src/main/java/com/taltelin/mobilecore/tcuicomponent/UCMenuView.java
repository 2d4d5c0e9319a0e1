/*
 * Builds a horizontal menu bar of equal-width buttons, one for each module ID. setItems copies the
 * caller's list into invisibleItems under a lock, syncVisibleItems mirrors that list into
 * visibleItems, and refreshContent then hands the rebuild to a task run on the UI thread.
 * createMenuButton reads visibleItems, selected and bwIcons to size a button, disable it for the
 * selected module, choose its label and icon, and place it to the right of the previous button.
 * Both lists and selected are shared state, so setItems has to run before buttons are built for a
 * new set of modules.
 */
package com.taltelin.mobilecore.tcuicomponent;


import app.util.AppHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.ui3.TextBindingLayout;
import app.ui3.StatusCallback;

import java.util.ArrayList;
import java.util.Iterator;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.StringRes;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;

import androidx.core.content.ContextCompat;

import app.model2.ModuleId;

public class UCMenuView extends TextBindingLayout {

    public static final int DEFAULT_INDEX = 0;

    public StatusCallback listener;

    /**
     * Staging copy of the items passed to setItems. Both setItems and syncVisibleItems lock this
     * list first.
     */
    public final ArrayList<ModuleId> invisibleItems;

    /**
     * Items that createMenuButton lays out: its size sets every button's width, and its entry at
     * each index chooses the icon and the selected state.
     */
    public final ArrayList<ModuleId> visibleItems;

    /**
     * Module whose button is disabled. It starts as ModuleId.None, which disables no button unless
     * None is itself in the list.
     */
    public ModuleId selected;
    /**
     * Full-width view created by both constructors, with its height taken from
     * AppHelper.getResourceValue(3).
     */
    public View divider;
    /**
     * Selects the black-and-white icon variants for the ticket and news groups. createMenuButton
     * unboxes it, so it must not be set to null.
     */
    public Boolean bwIcons = true;

    @Override
    public final void refreshContent() {
        // Does no drawing itself: it passes this view to a UiRefreshTask that
        // AppHelper.runOnUiThread runs.
        AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(5, this));
    }

    /**
     * Activity constructor; sets up the same empty lists, None selection and divider as the XML
     * constructor.
     */
    public UCMenuView(Activity v) {
        super(v);
        this.invisibleItems = new ArrayList<>();
        this.visibleItems = new ArrayList<>();
        this.selected = ModuleId.None;

        if (this.divider == null) {
            int size = AppHelper.getResourceValue(3);

            this.divider = new View(this.context);
            this.divider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size));
        }
    }

    /**
     * Builds the button at position index for item, given the button placed before it, or null for
     * the first one. Width is the screen width split evenly, with integer division dropping any
     * remainder: on a 1080-pixel display with 4 visible items, each button is 270 pixels wide.
     * visibleItems must be non-empty and must contain index, or the division or the get throws.
     */
    public static Button createMenuButton(UCMenuView view, ModuleId item, int index, Button previousButton) {
        ArrayList<ModuleId> items = view.visibleItems;
        Integer count = items.size();
        int mobileMenuItemWidth = view.getResources().getDisplayMetrics().widthPixels / count.intValue();
        float textSize = view.context.getResources().getDimension(DimenRes.fontsize_medium);
        ModuleId current = items.get(index);
        // Identity comparison suits enum constants. The selected module's button is disabled, and
        // a disabled button does not fire its click listener.
        Boolean isSelected = current == view.selected;

        Button button = new Button(view.context);
        button.setEnabled(!isSelected);
        // IDs start at 1 because RelativeLayout treats an anchor ID of 0 as no rule. If the first
        // button had ID 0, the second button's RIGHT_OF rule would not hold.
        button.setId(index + 1);
        button.setTag(item);
        // Text size is in raw pixels taken from the dimension resource. One ellipsized line keeps
        // long labels from wrapping.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setPadding(0, 10, 0, 0);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setLines(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Auto-sizing exists only from API 26. There the text may shrink in 1-pixel steps down
            // to half the medium size, for example from 40 px to 20 px.
            button.setAutoSizeTextTypeUniformWithConfiguration((int) (textSize / 2.0F), (int) textSize, 1, TypedValue.COMPLEX_UNIT_PX);
        }

        // label chosen by the ordinal of the requested module
        int labelRes;
        // Ordinals without a case fall to the Integer.MIN_VALUE sentinel, which shows as "?".
        // Several ordinals share one label; for example, 10, 31, 32 and 42 all use TT_MENU_TRADE.
        switch (item.ordinal()) {
            case 1:
                labelRes = StringRes.TT_MENU_MAIN;
                break;
            case 3:
                labelRes = StringRes.TT_MENU_EQUITY_TRADE;
                break;
            case 4:
                labelRes = StringRes.TT_MENU_TRADE_HIST;
                break;
            case 5:
                labelRes = StringRes.TT_MENU_DERIVATIVES_TRADE;
                break;
            case 7:
                labelRes = StringRes.TT_MENU_STOCKOPTIONS_TRADE;
                break;
            case 8:
            case 21:
                labelRes = StringRes.TT_MENU_DERIVATIVES_INFO;
                break;
            case 10:
            case 31:
            case 32:
            case 42:
                labelRes = StringRes.TT_MENU_TRADE;
                break;
            case 14:
                labelRes = StringRes.TT_MENU_NEWS;
                break;
            case 16:
                labelRes = StringRes.TT_MENU_EQUITY_INFO;
                break;
            case 17:
                labelRes = StringRes.TT_MENU_DERIVATIVES_WL;
                break;
            case 25:
                labelRes = StringRes.TT_MENU_QUOTE;
                break;
            case 27:
                labelRes = StringRes.TT_MENU_TLOG;
                break;
            case 29:
                labelRes = StringRes.TT_MENU_OPTIONS;
                break;
            case 30:
                labelRes = StringRes.TT_MENU_STOCKOPTIONS;
                break;
            case 39:
                labelRes = StringRes.TT_MENU_OPEN_ACCOUNT;
                break;
            case 40:
                labelRes = StringRes.TT_MENU_EIPO;
                break;
            case 41:
                labelRes = StringRes.TT_MENU_ESERVICE;
                break;
            case 43:
                labelRes = StringRes.TT_MENU_WL_ADD;
                break;
            case 44:
                labelRes = StringRes.TT_MENU_WL_REMOVE;
                break;
            default:
                labelRes = Integer.MIN_VALUE;
                break;
        }
        button.setText(labelRes != Integer.MIN_VALUE ? AppHelper.getStringRes(labelRes) : "?");

        // Height comes from AppHelper.getResourceValue(100). When previousButton is null no rule
        // is added, so the first button sits at the left edge.
        int resourceValue = AppHelper.getResourceValue(100);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mobileMenuItemWidth, resourceValue);
        if (previousButton != null) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, previousButton.getId());
        }
        button.setLayoutParams(layoutParams);
        // Background and text colour are resolved through the current theme rather than through
        // fixed resources.
        button.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_MENU));
        button.setTextColor(ContextCompat.getColor(view.context, AppHelper.getThemeResource(ColorRes2.IMG_FG_MENU)));
        int iconSize = AppHelper.getResourceValue(70);

        // icon chosen by the ordinal of the module at this position
        int imgIconMenu;
        // Ordinals without a case, 1 among them, get the main-menu icon, and 16, 25 and 26 share
        // the equity-info icon.
        switch (current.ordinal()) {
            case 3:
                imgIconMenu = DrawableRes.img_menu_equity_trade;
                break;
            case 4:
                imgIconMenu = DrawableRes.img_menu_tradehist;
                break;
            case 5:
                imgIconMenu = DrawableRes.img_menu_derivatives_trade;
                break;
            case 7:
                imgIconMenu = DrawableRes.img_menu_stockopts_trade;
                break;
            case 8:
            case 21:
                imgIconMenu = DrawableRes.img_menu_derivatives_info;
                break;
            case 10:
            case 31:
            case 32:
            case 42:
                if (view.bwIcons) {
                    imgIconMenu = DrawableRes.img_menu_ticket;
                } else {
                    imgIconMenu = DrawableRes.img_menu_trade;
                }
                break;
            case 14:
                if (view.bwIcons) {
                    imgIconMenu = DrawableRes.img_menu_news_bw;
                } else {
                    imgIconMenu = DrawableRes.img_menu_news;
                }
                break;
            case 16:
            case 25:
            case 26:
                imgIconMenu = DrawableRes.img_menu_equity_info;
                break;
            case 27:
                imgIconMenu = DrawableRes.img_menu_tlog;
                break;
            case 29:
            case 30:
                imgIconMenu = DrawableRes.img_menu_options;
                break;
            case 39:
                imgIconMenu = DrawableRes.img_menu_open_account;
                break;
            case 40:
                imgIconMenu = DrawableRes.img_menu_eipo;
                break;
            case 41:
                imgIconMenu = DrawableRes.img_menu_eservice;
                break;
            case 43:
                imgIconMenu = DrawableRes.img_menu_wl_add;
                break;
            case 44:
                imgIconMenu = DrawableRes.img_menu_wl_remove;
                break;
            default:
                imgIconMenu = DrawableRes.img_menu_main;
                break;
        }

        // setCompoundDrawables uses the bounds already set on the drawable, so they are first set
        // to a square of AppHelper.getResourceValue(70) pixels. The icon sits above the text, and
        // a resource ID of 0 skips the icon.
        if (imgIconMenu != 0) {
            Drawable d = ContextCompat.getDrawable(view.context, imgIconMenu);
            d.setBounds(0, 0, iconSize, iconSize);
            button.setCompoundDrawables(null, d, null, null);
        }
        // Each button gets a ClickDispatcher2 built with this menu view, and item is also stored
        // as the button's tag.
        button.setOnClickListener(new ClickDispatcher2(2, view));
        return button;
    }

    /**
     * Layout-inflation constructor; it mirrors the Activity constructor.
     */
    public UCMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.invisibleItems = new ArrayList<>();
        this.visibleItems = new ArrayList<>();
        this.selected = ModuleId.None;

        if (this.divider == null) {
            int size = AppHelper.getResourceValue(3);

            this.divider = new View(this.context);
            this.divider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size));
        }
    }

    /**
     * Replaces visibleItems with a copy of invisibleItems in the same order. Locks are taken on
     * invisibleItems first and visibleItems second, and any other code that holds both must use
     * that order to avoid deadlock.
     */
    public final void syncVisibleItems() {
        synchronized (this.invisibleItems) {
            synchronized (this.visibleItems) {
                if (this.visibleItems.size() > 0) {
                    this.visibleItems.clear();
                }

                if (this.invisibleItems.size() > 0) {
                    Iterator iterator = this.invisibleItems.iterator();

                    while (iterator.hasNext()) {
                        ModuleId item = (ModuleId) iterator.next();
                        this.visibleItems.add(item);
                    }
                }

            }
        }
    }

    /**
     * Loads a new item list and a new selection. A null or empty items argument leaves the menu
     * with no items. The caller's list is copied element by element, so later changes to it have
     * no effect until setItems is called again.
     */
    public final void setItems(ArrayList<ModuleId> items, ModuleId selectedItem) {
        synchronized (this.invisibleItems) {
            if (this.invisibleItems.size() > 0) {
                this.invisibleItems.clear();
            }

            if (items != null && items.size() > 0) {
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    ModuleId item = (ModuleId) iterator.next();
                    this.invisibleItems.add(item);
                }
            }

        }

        // The lock is released before syncVisibleItems takes both locks in order. The sync runs
        // before refreshContent, so visibleItems, which createMenuButton reads, already holds the
        // new list when the refresh is handed off.
        this.selected = selectedItem;
        this.syncVisibleItems();
        this.refreshContent();
    }

}
