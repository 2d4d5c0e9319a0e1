/*
 * Runs one of several visibility or hand-off steps picked by kind, with the boolean visible
 * steering each. Kind 0 leaves the splash: it starts RootBaseActivity as a new, cleared-top task
 * through the delegate, adjusts connection states in the delegate's MarketState, then finishes the
 * splash activity. Kinds 1 and 2, and the fallback for every other kind, show one group of views
 * and hide the opposite group on a login, chart or TLog screen.
 */
package app.splash;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.auth.DerivativesLoginFragment;
import app.auth.ViewCache;
import app.chart4.ChartFragment;
import app.chart4.PanelViews;
import app.model2.ConnectionState;
import app.res.BaseApplication;
import app.select.ChartViewHolder;
import app.select.TLogFragment;
import app.settings.MarketState;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

public final class ViewVisibilityTask
  implements Runnable
{
  public final int kind;
  public final Object target;
  public final boolean visible;
  
  @Override
  public final void run()
  {
    int kind = this.kind;
    boolean visible = this.visible;
    Object target = this.target;
    switch (kind)
    {
    default: 
      break;
    case 0: 
      SplashBaseActivity activity = (SplashBaseActivity)target;
      AppCoreDelegate delegate = activity.delegate;
      // The root activity is started before the connection states are adjusted and before the
      // splash finishes.
      Intent intent = new Intent(BaseApplication.appContext, RootBaseActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      delegate.startActivity(intent);
      MarketState marketState = delegate.configStore;
      // With no trade session, visible gates each reconnect below: for trade, futures and stock, a
      // link at End gets its saved credentials back, its token cleared and its status set to
      // Disconnected. For example, with trading enabled, visible true and the trade link at End,
      // savedLoginId and savedPassword are restored.
      if (!marketState.hasTradeSession)
      {
        if ((marketState.isTradeEnabled) && (visible))
        {
          MarketState marketState2 = delegate.configStore;
          if (marketState2.tradeConnStatus == ConnectionState.End)
          {
            marketState2.loginId = marketState2.savedLoginId;
            marketState2.loginPassword = marketState2.savedPassword;
            marketState2.tradeToken = null;
            marketState2.setTradeConnStatus(ConnectionState.Disconnected);
          }
        }
        else
        {
          // Reached when trading is disabled or visible is false; only the info link is moved from
          // End to Disconnected.
          MarketState marketState3 = delegate.configStore;
          if (marketState3.infoConnStatus == ConnectionState.End) {
            marketState3.setInfoConnStatus(ConnectionState.Disconnected);
          }
        }
        if ((delegate.configStore.isFutureEnabled) && (visible))
        {
          MarketState marketState4 = delegate.configStore;
          if (marketState4.g2ffConnStatus == ConnectionState.End)
          {
            marketState4.g2ffUserId = marketState4.savedG2ffUserId;
            marketState4.g2ffPassword = marketState4.savedG2ffPassword;
            marketState4.g2ffToken = null;
            marketState4.setG2FFConnStatus(ConnectionState.Disconnected);
          }
        }
        if ((delegate.configStore.isStockEnabled) && (visible))
        {
          MarketState marketState5 = delegate.configStore;
          if (marketState5.g2sofConnStatus == ConnectionState.End)
          {
            marketState5.g2sofUserId = marketState5.savedG2sofUserId;
            marketState5.g2sofPassword = marketState5.savedG2sofPassword;
            marketState5.g2sofToken = null;
            marketState5.setG2SOFConnStatus(ConnectionState.Disconnected);
          }
        }
      }
      else
      {
        // With a trade session, visible is recorded as loginVerified, and a false value also moves
        // a Connected trade link to End.
        delegate.loginVerified = visible;
        if ((!visible) && (marketState.tradeConnStatus == ConnectionState.Connected)) {
          marketState.setTradeConnStatus(ConnectionState.End);
        }
      }
      // The splash is finished on every kind 0 path.
      activity.finish();
      return;
    case 1: 
      ViewCache viewCache = ((DerivativesLoginFragment)target).views;
      View thirdButton = viewCache.thirdButton;
      if (thirdButton != null) {
        // Kind 1 shows all three login views when visible and hides them with GONE otherwise.
        thirdButton.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
      View subtitleText = viewCache.subtitleText;
      if (subtitleText != null) {
        subtitleText.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
      ImageView iconImage = viewCache.iconImage;
      if (iconImage != null) {
        iconImage.setVisibility(!visible ? View.GONE : View.VISIBLE);
      }
      return;
    case 2: 
      PanelViews panelViews = ((ChartFragment)target).views;
      // the star (img_myquote) shows when the quote is in the list, the add button (btn_AddToMyQuote) when not
      ImageView imageView = panelViews.rightImage;
      if (imageView != null) {
        imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      }
      View closeButton = panelViews.backButton;
      if (closeButton != null) {
        // The back button takes the opposite state; INVISIBLE keeps both views' space in the
        // layout.
        closeButton.setVisibility(!visible ? View.VISIBLE : View.INVISIBLE);
      }
      return;
    }
    // Any kind other than 0 to 2 lands here; target must be a TLogFragment, whose quote image and
    // add button take opposite states, as in kind 2.
    ChartViewHolder viewHolder = ((TLogFragment)target).views;
    ImageView statusIcon = viewHolder.myQuoteImage;
    if (statusIcon != null) {
      statusIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    View actionView = viewHolder.addToMyQuoteButton;
    if (actionView != null) {
      actionView.setVisibility(!visible ? View.VISIBLE : View.INVISIBLE);
    }
  }
  
  public ViewVisibilityTask(Object target, boolean visible, int kind)
  {
    this.kind = kind;
    this.target = target;
    this.visible = visible;
  }
}
