/*
 * Applies one of two UI updates, chosen by kind, casting its four untyped constructor arguments to
 * the types that case needs. Kind 0 refreshes the activity's bottom menu and status bar, then
 * posts ViewUpdateTask kind 0 to rebuild their layout. Any other kind writes an order's status
 * into the order detail screen and colours it.
 */
package app.splash;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model2.ModuleId;
import app.model2.OrderStatus;
import app.order.Order3;
import app.orderdetail.OrderDetailFragment;
import app.orderdetail.TradeUserInfoViews;
import app.util.AppHelper;
import app.util.ColorStyler;

import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import android.view.View;

public final class ListUpdateTask
  implements Runnable
{
  public final int kind;
  public final Object target;
  public final Object value;
  public final Serializable data;
  public final Object config;
  
  @Override
  public final void run()
  {
    int kind = this.kind;
    Object config = this.config;
    Serializable data = this.data;
    Object value = this.value;
    Object target = this.target;
    switch (kind)
    {
    case 0: 
      // A ClassCastException is thrown if the caller passed the wrong types for this kind; isEmpty
      // is unboxed, so it may not be null.
      RootBaseActivity activity = (RootBaseActivity)target;
      Boolean isEmpty = (Boolean)value;
      ArrayList menuItems = (ArrayList)data;
      ModuleId moduleId = (ModuleId)config;
      HelpContent viewHolder = activity.viewHolder;
      UCMenuView menuView = (UCMenuView)viewHolder.menuView;
      if (menuView != null)
      {
        menuView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        ((UCMenuView)viewHolder.menuView).setItems(menuItems, moduleId);
      }
      UCStatusView statusView = (UCStatusView)viewHolder.statusView;
      if (statusView != null)
      {
        // These rules pin the status bar to the bottom only while the menu is hidden.
        // ViewUpdateTask kind 0, posted below, replaces these params with new ones built from the
        // menu's visibility.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)statusView.getLayoutParams();
        if (isEmpty) {
          params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
          params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        ((UCStatusView)viewHolder.statusView).setLayoutParams(params);
      }
      AppHelper.runOnUiThread(new ViewUpdateTask(0, activity));
      break;
    default: 
      OrderDetailFragment orderDetailFragment = (OrderDetailFragment)target;
      String displayValue = (String)value;
      OrderStatus orderStatus = (OrderStatus)data;
      Order3 order = (Order3)config;
      TradeUserInfoViews views = orderDetailFragment.views;
      TextView textView = views.statusValue;
      if (textView != null)
      {
        textView.setText(displayValue);
        // The colour depends on the status and the order's bsType, so order must be non-null
        // whenever the status text view exists.
        ColorStyler.applyOrderStatusColor(orderStatus, views.statusValue, order.bsType, false);
      }
      return;
    }
  }
  
  /**
   * Argument order differs from field order: kind comes last.
   */
  public ListUpdateTask(Object target, Object value, Serializable data, Object config, int kind)
  {
    this.kind = kind;
    this.target = target;
    this.value = value;
    this.data = data;
    this.config = config;
  }
}
