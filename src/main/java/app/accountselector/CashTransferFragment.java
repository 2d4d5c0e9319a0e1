/*
 * Runs a cash transfer panel for the current client. For an ordinary account it first sends a
 * transfer-permission query, then a bank account query. A futures account (isSpecialAccount) skips
 * the permission query and sends a gateway BankAccountList message instead. Replies reach
 * onPriceUpdated, which sets isTransferAllowed and isOtpPending; updateOtpState combines them into
 * canTransfer, which the embedded bank account form and the confirm fragment rely on. setAccount
 * is where a client switch starts: it resets the flags, rebuilds the balance table sections and
 * recomputes the transfer state. Observers registered in markBusy and removed in onHide feed
 * onDataChanged, which reruns updateOtpState and clears the form whenever transfer stops being
 * allowed.
 */
package app.accountselector;

import android.content.Context;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListRefillTask;

import app.action.BaseRequest;
import app.action.ClientInfo;
import app.base.ObserverRegistry;
import app.milavan.MilaVanAdapter;
import app.stocktransfer.FieldLabelPair;
import app.chart3.ClickDispatcher;
import app.config2.DialogHelper;
import app.equity.view.UiUpdateTask;
import app.lang.Language;
import app.login.ActionClickListener;
import app.message.InfoMessage;
import app.model2.BrokerCode;
import app.model2.DisplayMode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.order.Account;
import app.order.BankAccount;
import app.order.TradingAccount;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.quote4.VisibilityUpdater;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.splash.ViewUpdateTask;
import app.table.DeferredTask;
import app.trade.FeatureConfig;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util.DemoModeContent;
import app.util2.DataUtils;
import model.BaseRecord;
import model.ProductEntry;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cash transfer panel fragment.
 */
public class CashTransferFragment extends WorkspaceFragment {
  /**
   * Subviews bound in onCreateView; most uses check each one for null because lifecycle and
   * observer callbacks can run before inflation.
   */
  public final ConfirmViews views;

  public static final int DEFAULT_MODE = 0;

  public CashTransferFormFragment bankAccountFragment = null;
  public CashTransferConfirmFragment transferFragment = null;
  public TableBaseView tableView = null;

  public MilaVanAdapter tableAdapter = null;
  /**
   * Each element is a list of FieldLabelPair whose first entry is an OrderField.None header;
   * updateTableHeight leaves that header out of its row count.
   */
  public final ArrayList sections = new ArrayList();  // Groups of columns (1 or 2)

  /**
   * Balances shown in the table; setBalanceInfo replaces it, and null makes the table show an
   * empty Account.
   */
  public Account balanceInfo = null;
  /**
   * Observed for IsAllowOCT and IsAllowOCW; setAccount unregisters the previous account before
   * replacing it.
   */
  public TradingAccount accountInfo = null;
  /**
   * Chosen bank account; requestOtp and requestTransfer refuse to send without it.
   */
  public BankAccount selectedAccount = null;
  public boolean compactLayout = false;

  public boolean isRefreshing = false;
  public boolean isLoaded = false;
  /**
   * Derived only by updateOtpState from isTransferAllowed, isOtpPending and the account's enabled
   * state; clearTransfer(true) resets it together with those two flags.
   */
  public boolean canTransfer = false;
  public boolean isTransferAllowed = false;
  public boolean isOtpPending = false;

  public String reference = null;
  public String pendingRef = null;

  /**
   * NaN means no amount entered; queryTransfer sends 0.0 in that case.
   */
  public double transferAmount = Double.NaN;
  public String accountLabel = null;

  /**
   * 1 sends no OTP request; 2 maps to OCW and 3 to OCT in requestOtp.
   */
  public int transferMode = 1;
  /**
   * Guards requestEstCia against a second estimate until the EST_CIA reply, or a failed send,
   * clears it.
   */
  public boolean isEstimating = false;

  public boolean isSpecialAccount = false;  // For Futures accounts

  /* Set by the bank account form (CashTransferFormFragment) and the confirm panel, read by the transfer requests. */
  public String transferAccountNo = null;
  public String transferRemark = null;
  public String secKey = null;

  /**
   * mainType is passed, together with subType, to the OTP-requirement checks in isOctEnabled and
   * onDataChanged.
   */
  public CashTransferFragment() {
    this.views = new ConfirmViews();
    this.mainType = PageId.CashTransfer;
  }

  @Override
  public final void onAfterLayout() {
    boolean doing = false;
    this.clearTransfer(true);
    this.setLoading(true);
    if ( this.isSpecialAccount ) {
      this.isTransferAllowed = true;
      if ( !TextUtils.isEmpty(this.title) ) {
        String clientID = DemoModeContent.stripSuffix(this.title);
        InfoMessage message = null;
        if ( !TextUtils.isEmpty(clientID) ) {
          JSONObject json = new JSONObject();
          android.support.v4.media.JsonUtils.putString(json, "accNo", clientID);
          message = new InfoMessage(app.message.MessageType.BankAccountList);
          message.body = json;
        }
        if ( message != null ) {
          this.requestTrade(message, new BaseRequest(this.title));
          doing = true;
        }
      }
      if ( doing ) return;
    } else {
      doing = this.queryTransfer(this.title, false);
      if ( doing ) return;
    }
    this.setLoading(false);
  }

  @Override
  public final void onPriceUpdated(BaseRecord record) {
    // Replies are matched to this panel by ref1, so replies for another client are ignored.
    ProductEntry entry = (ProductEntry)record;
    if ( TextUtils.isEmpty(entry.ref1)  ) return;
    if ( !entry.ref1.equals(this.title) ) return;

    ActionType type;
    // A gateway reply (a futures account's) carries its request's message type and no action: these
    // three are routed as the matching action; any other reply by entry.actionType.
    switch ( entry.messageType ) {
      case CashTranOTP:
        type = ActionType.QueryOTP;
        break;

      case CashTran:
        type = ActionType.CashTransfer;
        break;

      case BankAccountList:
        type = ActionType.BankAccount;
        break;

      default:
        type = entry.actionType;
    }

    boolean doing = false;
    switch ( type ) {
      case QueryCashTransfer:
        // A reply without the EST_CIA market is the permission check; one with it is the estimate
        // started by requestEstCia, which only reports an error and ends the estimating state.
        if ( TextUtils.isEmpty(entry.market) || !entry.market.equals("EST_CIA") ) {
          this.isTransferAllowed = entry.success;
          this.updateOtpState();

          // Transfer permitted, query bank account.
          if ( this.isTransferAllowed ) {
            // Loading stays on while the bank account query is pending and is cleared in the
            // BankAccount branch.
            this.setLoading(true);
            doing = false;
            if ( !TextUtils.isEmpty(this.title) ) {
              FieldMap fields = new FieldMap();
              fields.putString(FieldKey.CLIENT_ID, this.title);
              RequestGroup group = new RequestGroup(MessageType.DEFAULT);
              group.add(fields, false);
              Message2 message = new Message2(ActionType.BankAccount);
              message.addGroup(group);
              this.requestInfo(message, new BaseRequest(this.title));
              doing = true;
            }
            if ( !doing ) this.setLoading(false);
          } else {
            DialogHelper.showDetailedMessage(
                AppHelper.getStringRes(StringRes.TT_CASH_TRANSFER),
                entry.requestCode,
                AppHelper.getStringRes(StringRes.MSG_NOT_ALLOW_TRANSFER),
                true);
            this.setLoading(false);
          }

          // When no bank account query was sent (transfer denied or no client), the form is
          // cleared but the flags set above are kept.
          if ( !doing ) this.clearTransfer(false);
          return;
        } else if ( !entry.success ) {
          DialogHelper.showDetailedMessage(
              AppHelper.getStringRes(StringRes.TT_CASH_TRANSFER),
              entry.requestCode,
              entry.statusText,
              true);
        }
        this.isEstimating = false;
        // Reverses the VisibilityUpdater posted with true in requestEstCia.
        AppHelper.runOnUiThread(new VisibilityUpdater(this, false, 4), this.activity);
        return;

      case CashTransfer:
        // A successful transfer resets the loaded state; the loading indicator is then cleared
        // below the switch.
        if ( entry.success ) this.resetState(true);
        break;

      case QueryOTP:
        // Only a successful OTP reply reaches the confirm fragment; a failure is shown here
        // instead.
        if ( entry.success ) {
          if ( this.transferFragment != null )
            this.transferFragment.onPriceUpdated(record);
        } else
          DialogHelper.showDetailedMessage(
              AppHelper.getStringRes(StringRes.TT_CASH_TRANSFER),
              entry.requestCode,
              entry.statusText,
              true);
        break;

      case BankAccount:
        // Pending OTP when the client has any usable bank account.
        if ( entry.success && !TextUtils.isEmpty(this.title) ) {
          int count = 0;
          synchronized ( this.userModel.bankAccounts ) {
            for ( BankAccount account : (ArrayList<BankAccount>)this.userModel.bankAccounts ) {
              if ( this.title.equals(account.code) && !account.isTempRecord ) count++;
            }
          }
          doing = count > 0;
        }
        this.isOtpPending = doing;
        this.updateOtpState();

        // canTransfer was just recomputed; if it is still false the user is told and the form is
        // emptied, otherwise the form gets the client and the table gets its balances.
        if ( !this.canTransfer ) {
          DialogHelper.showDetailedMessage(
              AppHelper.getStringRes(StringRes.TT_CASH_TRANSFER),
              entry.requestCode,
              AppHelper.getStringRes(StringRes.MSG_NOT_ALLOW_TRANSFER),
              true);
          this.clearTransfer(false);
        } else {
          if ( this.bankAccountFragment != null ) {
            this.bankAccountFragment.onPopoverData(this.title);
          }
          this.setBalanceInfo(this.userModel.getAccountGroup(entry.ref1, false));
        }
        break;

      default:
        // Other actions return early and leave the loading state untouched.
        return;
    }

    this.setLoading(false);
  }

  @Override
  public final void markBusy() {
    this.isSyncing = true;
    this.refreshBalance();

    this.buildSections();
    this.updateTableHeight();
    this.refreshAdapter();

    this.connectionModel.addObserver(this, OrderField.CurrClientID);
    this.connectionModel.addObserver(this, OrderField.ClientGroups);
    this.connectionModel.addObserver(this, OrderField.ClientFuturesGroups);
    this.userModel.addObserver(this, OrderField.BankAccounts);
    this.appContext.loginHelper.addObserver(this, OrderField.NeedOTPList);

    if ( !this.isLoaded ) {
      this.resetState(true);
      this.setAccount(this.connectionModel.currClientID);
      if ( this.bankAccountFragment != null )
          this.bankAccountFragment.markBusy();
      if ( this.transferFragment != null )
          this.transferFragment.markBusy();
    }
  }

  /**
   * Needs a client, a selected account, and either a valid account or a typed label. Returns false
   * without sending in mode 1 or when the stripped account number is empty. The reply arrives as a
   * CashTranOTP message, which onPriceUpdated routes as QueryOTP.
   */
  public final boolean requestOtp() {
    if ( TextUtils.isEmpty(this.title) ) return false;
    if ( this.selectedAccount == null ) return false;
    if ( !this.selectedAccount.isValid() && TextUtils.isEmpty(this.accountLabel) ) return false;

    // The business date comes from the SI_G2FF group's server date and is formatted as yyyyMMdd in
    // the connection's time zone.
    Date businessDate = this.connectionModel.findStockGroup("SI_G2FF").srvDate;
    int timeZone = this.connectionModel.timeZoneOffset;
    String accountNo = DemoModeContent.stripSuffix(this.title);

    // Mode 1 sends no OTP request; mode 2 is OCW, mode 3 is OCT.
    InfoMessage message = null;
    if ( !TextUtils.isEmpty(accountNo) && this.transferMode != 1 ) {
      JSONObject json = new JSONObject();
      android.support.v4.media.JsonUtils.putString(json, "accNo", accountNo);
      android.support.v4.media.JsonUtils.putInt(json, "transMode",
          this.transferMode == 2 ? 2 : this.transferMode == 3 ? 1 : 0);
      String transType = this.transferMode == 2 ? "OCW" : this.transferMode == 3 ? "OCT" : null;
      android.support.v4.media.JsonUtils.putString(json, "transType", transType == null ? "" : transType);
      if ( businessDate != null ) {
        String dateText = DataUtils.formatDate(timeZone, "yyyyMMdd", businessDate);
        try {
          json.put("businessDate", dateText);
        } catch ( JSONException e ) {
          e.printStackTrace();
        }
      }
      message = new InfoMessage(app.message.MessageType.CashTranOTP);
      message.body = json;
    }
    if ( message == null ) return false;

    // A valid account sends its own details; otherwise only the typed label travels in note.
    ClientInfo info = new ClientInfo(this.title);
    if ( this.selectedAccount.isValid() ) {
      info.label = this.selectedAccount.accountNo;
      info.title = this.selectedAccount.bankName;
      info.description = this.selectedAccount.addressAll;
      info.note = this.selectedAccount.accountName;
    } else {
      info.note = this.accountLabel;
    }
    info.price = this.transferAmount;
    info.reference = this.reference;

    this.requestTrade(message, info);
    return true;
  }

  /**
   * Uses the same preconditions as requestOtp, but builds the message through OrderRequests with
   * the current mode and sends it as an info request; a null message means nothing was sent.
   */
  public final boolean requestTransfer() {
    if ( TextUtils.isEmpty(this.title) ) return false;
    if ( this.selectedAccount == null ) return false;
    if ( !this.selectedAccount.isValid() && TextUtils.isEmpty(this.accountLabel) ) return false;

    Message2 message = OrderRequests.otpQueryRequest(this.title, this.transferMode, 1);
    if ( message == null ) return false;

    ClientInfo info = new ClientInfo(this.title);
    if ( this.selectedAccount.isValid() ) {
      info.label = this.selectedAccount.accountNo;
      info.title = this.selectedAccount.bankName;
      info.description = this.selectedAccount.addressAll;
      info.note = this.selectedAccount.accountName;
    } else {
      info.note = this.accountLabel;
    }
    info.price = this.transferAmount;
    info.reference = this.reference;

    this.requestInfo(message, info);
    return true;
  }

  /**
   * A null clientID falls back to title. Nothing is sent without a client or a trade account id.
   * With isEstCia the request's market is set to EST_CIA so that onPriceUpdated takes the estimate
   * branch for the reply.
   */
  public final boolean queryTransfer(String clientID, boolean isEstCia) {
    if ( clientID == null ) clientID = this.title;
    if ( TextUtils.isEmpty(clientID) ) return false;

    String tradeAccountID = this.connectionModel.getTradeAccountId();
    if ( TextUtils.isEmpty(tradeAccountID) ) return false;

    FieldMap fields = new FieldMap();
    fields.putString(FieldKey.CLIENT_ID, clientID);
    fields.putString(FieldKey.RECORD_ACTION, "0");
    fields.putString(FieldKey.COUNTRY, OrderRequests.marketCodeOf(appModel.marketType));
    fields.putString(FieldKey.CHANNEL_ID, appModel.channelCode);
    fields.putTransferAmount(Double.isNaN(this.transferAmount) ? 0.0 : this.transferAmount);
    RequestGroup group = new RequestGroup(MessageType.DEFAULT);
    group.add(fields, false);
    Message2 message = new Message2(ActionType.QueryCashTransfer);
    message.addGroup(group);

    BaseRequest request = new BaseRequest(clientID);
    if ( isEstCia ) request.market = "EST_CIA";

    this.requestInfo(message, request);
    return true;
  }

  public final boolean isOctEnabled() {
    return this.appContext.loginHelper.requiresOtpOrPending(this.mainType, this.subType);
  }

  @Override
  public final void onHide(boolean isFullHide) {
    super.onHide(isFullHide);
    this.connectionModel.removeObserver(this, OrderField.CurrClientID);
    this.connectionModel.removeObserver(this, OrderField.ClientGroups);
    this.connectionModel.removeObserver(this, OrderField.ClientFuturesGroups);
    this.userModel.removeObserver(this, OrderField.BankAccounts);
    this.appContext.loginHelper.removeObserver(this, OrderField.NeedOTPList);

    if ( !this.isLoaded || isFullHide ) {
      if ( isFullHide ) {
        this.title = "";
        android.support.v4.media.CompatUtils.clearDate(this.lastRefreshDate);
      }

      this.clearTransfer(true);

      if ( this.tableView != null ) this.tableView.reset();
      if ( this.bankAccountFragment != null ) this.bankAccountFragment.onHide(isFullHide);
      if ( this.transferFragment != null ) this.transferFragment.onHide(isFullHide);
    }

    this.setLoading(false);
  }

  @Override
  public final void onLanguageChanged(Language language) {
    this.updateTitle();
    if ( this.views.firstButton != null )
      this.views.firstButton.setText(StringRes.LBL_QUERY);
    if ( this.views.secondButton != null )
      this.views.secondButton.setText(StringRes.BTN_BACK);
    if ( this.views.titleView != null )
      this.views.titleView.setText(StringRes.LBL_CASH_TRANS_NOTE);

    this.buildSections();
    this.updateTableHeight();
    this.refreshAdapter();
  }

  @Override
  public final void onSettingsChanged() {
    View contentView = this.views.contentFrame;
    if ( contentView != null ) {
      int width = contentView.getMeasuredWidth();
      ViewGroup.LayoutParams params = this.views.contentFrame.getLayoutParams();
      if ( params != null ) params.width = width;
    }
    this.updateTableHeight();
  }

  @Override
  public final void onLayoutModeChanged(ThemeColor themeColor) {
    super.onLayoutModeChanged(themeColor);

    if ( this.views.bottomView != null )
      this.views.bottomView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_VIEW_WS));
    if ( this.views.firstButton != null )
      this.views.firstButton.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_UDRLY));
    if ( this.views.closeButton != null )
      this.views.closeButton.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_UDRLY));
    if ( this.views.secondButton != null )
      this.views.secondButton.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_UDRLY));

    //-- Panel section.
    int color = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL);

    if ( this.views.topPanel != null )
      this.views.topPanel.setBackgroundColor(color);

    if ( this.views.separatorView != null )
      this.views.separatorView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP));

    AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_BAR);
    AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);

    if ( this.views.titleView != null )
      this.views.titleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));

    AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

    //-- Drawer section.
    if ( this.views.actionImageButton != null ) {
      // The tag is set to Boolean.TRUE in onViewCreated and records the drawer state, which
      // decides which expand icon is shown.
      boolean isExpanded = ((Boolean)this.views.actionImageButton.getTag()).booleanValue();
      int resID = AppHelper.getThemeResource(isExpanded ? ColorRes2.DRAW_BTN_EXPAND_RIGHT : ColorRes2.DRAW_BTN_EXPAND_LEFT);
      this.views.actionImageButton.setBackgroundResource(resID);
    }

    this.refreshAdapter();
    if ( this.tableView != null ) this.tableView.applyTheme(themeColor);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);

    // Decided here because onCreateView reads it to choose the layout: device type 3 or half
    // presentation gives the compact one.
    this.compactLayout = appModel.deviceType == 3 || this.presentation == DisplayMode.Half;
    // Child fragments are created once per instance and linked back to this panel.
    if ( this.bankAccountFragment == null ) {
      this.bankAccountFragment = new CashTransferFormFragment();
      this.bankAccountFragment.transferFragment = this;
    }
    if ( this.transferFragment == null ) {
      this.transferFragment = new CashTransferConfirmFragment();
      this.transferFragment.presenter = this;
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Reposts the bottom padding update each time the fragment starts.
    this.refreshBalance();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
    // The two layouts are expected to share the view ids bound below.
    View view = inflater.inflate(this.compactLayout ? LayoutRes.cashtransfer_root_compact_view_ctrl : LayoutRes.cashtransfer_root_view_ctrl, container, false);

    this.views.bottomView = view;
    this.views.scrollView = view.findViewById(IdRes.scrollView_V);
    this.views.firstButton = view.findViewById(IdRes.btn_Query);
    this.views.closeButton = view.findViewById(IdRes.btn_Query_Icon);
    this.views.secondButton = view.findViewById(IdRes.btn_Back);

    this.views.topPanel = view.findViewById(IdRes.view_Float);
    this.views.separatorView = view.findViewById(IdRes.view_Float_sep);
    this.views.titleView = view.findViewById(IdRes.lblVal_Note1);
    this.views.iconView = view.findViewById(IdRes.btn_Refresh);

    this.views.bottomPanel = view.findViewById(IdRes.view_Loading_Panel);
    this.views.progressBar = view.findViewById(IdRes.pBar_Loading_Panel);

    this.views.contentFrame = view.findViewById(IdRes.frame_container);
    this.views.actionImageButton = view.findViewById(IdRes.btn_Drawer);

    this.tableView = view.findViewById(IdRes.view_TableContent);
    this.views.rootView = view.findViewById(IdRes.view_Footer);

    return view;
  }

  /**
   * Clears the refreshing and loaded flags and posts two UI updates; the argument is passed on to
   * UiUpdateTask only.
   */
  public final void resetState(boolean isLoaded) {
    this.isRefreshing = false;
    this.isLoaded = false;
    AppHelper.runOnUiThread(new ViewUpdateTask(8, this), this.activity);
    AppHelper.runOnUiThread(new UiUpdateTask(this, isLoaded, 3), this.activity);
  }

  /**
   * Switches the panel to a client. The old account is unregistered first so its OCT and OCW
   * changes stop arriving. The form is cleared while the old title is still set. Then the new
   * title decides isSpecialAccount before the sections are built, because futures accounts get
   * different rows. The view must already be inflated, since iconView is used without a null
   * check.
   */
  public final void setAccount(String clientID) {
    if ( this.accountInfo != null ) {
      this.accountInfo.unregister(this);
      this.accountInfo = null;
    }

    if ( !TextUtils.isEmpty(clientID) ) {
      this.accountInfo = this.userModel.getOrCreateClient(clientID, false);
      if ( this.accountInfo != null ) {
        this.accountInfo.addObserver(this, OrderField.IsAllowOCT);
        this.accountInfo.addObserver(this, OrderField.IsAllowOCW);
      }
    }

    this.resetState(true);
    this.clearTransfer(false);

    this.title = clientID;
    this.isSpecialAccount = AppHelper.isFutures(this.title);
    if ( !TextUtils.isEmpty(clientID) ) this.updateOtpState();

    this.buildSections();
    this.updateTableHeight();
    this.refreshAdapter();

    this.views.iconView.setVisibility(this.isSpecialAccount ? View.INVISIBLE : View.VISIBLE);
    this.refreshTable();
  }

  /**
   * Does nothing while loading; otherwise clears the form's errors and enables the listener.
   */
  public final void refreshTable() {
    if ( this.isLoading ) return;

    if ( this.bankAccountFragment != null )
      this.bankAccountFragment.clearErrors();

    this.setListenerEnabled(true);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //-- Panel.
    if ( this.views.firstButton != null ) this.views.firstButton.setOnClickListener(new ActionClickListener(this, 7));
    if ( this.views.closeButton != null ) this.views.closeButton.setOnClickListener(new app.trade.quote.ActionClickListener(this, 12));
    if ( this.views.secondButton != null ) this.views.secondButton.setOnClickListener(new app.news.ClickHandler(this, 15));

    if ( this.views.bottomPanel != null ) this.views.bottomPanel.setOnClickListener(new ClickDispatcher(19, this));

    //-- Drawer.
    if ( this.views.actionImageButton != null ) {
      this.views.actionImageButton.setTag(Boolean.TRUE);
      this.views.actionImageButton.setOnClickListener(new app.trade.quote.ClickDispatcher(this, 14));
    }

    if ( this.tableView != null ) {
      this.tableAdapter = new MilaVanAdapter(this.activity, (CustListView)this.tableView.views.a);
      this.tableView.setAdapter(this.tableAdapter);
    }

    //-- Embed the bank account panel into the content frame.
    if ( this.views.contentFrame != null ) {
      if ( this.bankAccountFragment != null ) {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(this.views.contentFrame.getId(), this.bankAccountFragment);
        fragmentTransaction.commit();
      }
    }
  }

  @Override
  public final void onDestroyView() {
    // Detaches the adapter before the views are destroyed.
    if ( this.tableView != null ) this.tableView.setAdapter(null);
    super.onDestroyView();
  }

  @Override
  public final void onDetach() {
    super.onDetach();
  }

  /**
   * Height is 35 per data row plus 10 per gap between sections, then converted by
   * getResourceValue. Example: sections of 3 and 4 entries give (3-1)+(4-1)=5 rows, so
   * 5*35+1*10=185. The loading panel is made as tall as the table plus the refresh icon.
   */
  public final void updateTableHeight() {
    synchronized ( this.sections ) {
      if ( this.tableView != null && this.tableAdapter != null ) {
        int height = 0;
        for ( Object object : this.sections ) height += ((ArrayList)object).size() > 0 ? ((ArrayList)object).size() - 1 : 0;
        height = height * 35 + (this.sections.size() > 1 ? (this.sections.size() - 1) * 10 : 0); // Table row height

        height = AppHelper.getResourceValue(height);
        int width = this.tableView.getMeasuredWidth();

        ViewGroup.LayoutParams tableParams = this.tableView.getLayoutParams();
        if ( tableParams != null ) tableParams.height = height;
        this.tableAdapter.setCellSize(width, height);

        int tableHeight = this.views.iconView != null ? height + this.views.iconView.getMeasuredHeight() : height;
        if ( this.views.bottomPanel != null ) {
          ViewGroup.LayoutParams panelParams = this.views.bottomPanel.getLayoutParams();
          if ( panelParams != null ) panelParams.height = tableHeight;
        }
      }
    }
  }

  /**
   * With resetFlags false, only the inputs, selection, amount and balances are cleared and the
   * permission flags survive, as the reply and observer paths need. Both child fragments have
   * their inputs emptied too.
   */
  public final void clearTransfer(boolean resetFlags) {
    if ( resetFlags ) {
      this.canTransfer = false;
      this.isTransferAllowed = false;
      this.isOtpPending = false;
    }

    this.accountLabel = null;
    this.reference = null;
    this.pendingRef = null;
    this.transferAmount = Double.NaN;
    this.selectedAccount = null;

    this.setBalanceInfo(null);

    if ( this.bankAccountFragment != null ) {
      this.bankAccountFragment.onPopoverData(null);
      this.bankAccountFragment.resetInputs();
    }
    if ( this.transferFragment != null ) {
      this.transferFragment.secKeyValue = "";
      this.transferFragment.showText(this.transferFragment.views.amountInput, "");
    }

    this.refreshAdapter();
  }

  /**
   * Futures accounts only get their errors cleared, with no estimate. The indicator is shown
   * before sending and hidden again if queryTransfer could not send.
   */
  public final void requestEstCia() {
    if ( this.isEstimating ) return;
    if ( this.bankAccountFragment != null ) this.bankAccountFragment.clearErrors();
    if ( this.isSpecialAccount ) return;

    this.isEstimating = true;
    AppHelper.runOnUiThread(new VisibilityUpdater(this, true, 4), this.activity);

    boolean est = this.queryTransfer(this.title, true);
    if ( !est ) {
      this.isEstimating = false;
      AppHelper.runOnUiThread(new VisibilityUpdater(this, false, 4), this.activity);
    }
  }

  /**
   * Rows are built only when WorkspaceFragment.isVietnam is set; otherwise sections stays empty
   * and the table height becomes 0. The first section holds withdrawable balances and the second
   * the daily transfer limits.
   */
  public final void buildSections() {
    this.sections.clear();

    ArrayList section1 = new ArrayList();
    ArrayList section2 = new ArrayList();

    boolean isNewMWA = this.appContext.loginHelper.enableMWA;
    if ( WorkspaceFragment.isVietnam ) {
      if ( this.isSpecialAccount ) {
        section1.add(new FieldLabelPair(OrderField.None, ""));
        section1.add(new FieldLabelPair(OrderField.MaxWithdrawBalance, AppHelper.getStringRes(
            this.connectionModel.brokerCode == BrokerCode.HSC ? StringRes.LBL_MAX_WITHDRAWABLE_AMT_CT : StringRes.LBL_MAX_WITHDRAWABLE_BAL)));

        section2.add(new FieldLabelPair(OrderField.None, ""));
        section2.add(new FieldLabelPair(OrderField.MinDailyTranAmt, AppHelper.getStringRes(StringRes.LBL_MIN_TRAN_AMT)));
        section2.add(new FieldLabelPair(OrderField.UsedDailyTranAmt, AppHelper.getStringRes(StringRes.LBL_USED_DAILY_TRAN_AMT)));
        section2.add(new FieldLabelPair(OrderField.MaxDailyTranAmt, AppHelper.getStringRes(StringRes.LBL_MAX_DAILY_TRAN_AMT)));
      } else {
        // The HSC broker or the MWA login flag switches to the CT field and labels; MWA also adds
        // the estimated CIA amount and fee rows.
        boolean useCT = this.connectionModel.brokerCode == BrokerCode.HSC || isNewMWA;

        section1.add(new FieldLabelPair(OrderField.None, ""));
        section1.add(new FieldLabelPair(
            useCT ? OrderField.MaxWithdrawableAmt : OrderField.MaxWithdrawBalance,
            AppHelper.getStringRes(useCT ? StringRes.LBL_MAX_WITHDRAWABLE_AMT_CT : StringRes.LBL_MAX_WITHDRAWABLE_BAL)));
        section1.add(new FieldLabelPair(
            OrderField.WithdrawBalance,
            AppHelper.getStringRes(useCT ? StringRes.LBL_CASH_BALANCE_CT : StringRes.LBL_WITHDRAWABLE_BAL)));

        if ( isNewMWA ) {
          section1.add(new FieldLabelPair(OrderField.EstCIAAmt, AppHelper.getStringRes(StringRes.LBL_EST_CIA_AMT)));
          section1.add(new FieldLabelPair(OrderField.EstCIAFee, AppHelper.getStringRes(StringRes.LBL_EST_CIA_FEE)));
        }

        section2.add(new FieldLabelPair(OrderField.None, ""));
        section2.add(new FieldLabelPair(OrderField.MinDailyTranAmt, AppHelper.getStringRes(StringRes.LBL_MIN_TRAN_AMT)));
        section2.add(new FieldLabelPair(OrderField.UsedDailyTranAmt, AppHelper.getStringRes(StringRes.LBL_USED_DAILY_TRAN_AMT)));
        section2.add(new FieldLabelPair(OrderField.MaxDailyTranAmt, AppHelper.getStringRes(StringRes.LBL_MAX_DAILY_TRAN_AMT)));
      }
    }

    if ( section1.size() > 0 ) this.sections.add(section1);
    if ( section2.size() > 0 ) this.sections.add(section2);
  }

  public final void refreshAdapter() {
    if ( this.tableAdapter != null )
      this.tableAdapter.updateData(null, this.sections, false);
  }

  public final void setBalanceInfo(Account balanceInfo) {
    if ( this.balanceInfo != null )
      this.balanceInfo = null;
    if ( balanceInfo != null ) this.balanceInfo = balanceInfo;

    // A null balance is shown as an empty Account so the cells are cleared rather than keeping old
    // values.
    if ( this.tableAdapter != null )
      AppHelper.runOnUiThread(new ListRefillTask(this.tableAdapter, this.balanceInfo != null ? this.balanceInfo : new Account(null), 14), this.tableAdapter.activity);
  }

  public final void refreshBalance() {
    // Without a presentation the bottom padding is 0.
    final int bottomPadding = hasPresentation() ? AppHelper.getBottomPadding(this.presentation) : 0;
    AppHelper.runOnUiThread(new DeferredTask(bottomPadding, 3, this), this.activity);
  }


  /**
   * canTransfer requires an enabled account, isTransferAllowed, and either the internal
   * cash-transfer flag for the account type (the G2FF one for futures) or isOtpPending. Example:
   * enabled and allowed, with the internal flag off but isOtpPending true, gives true. Only a
   * change is acted on: the form gets the new value, its inputs are reset and its accounts are
   * reloaded.
   */
  public final void updateOtpState() {
    String clientID = this.title;
    TradingAccount account = null;
    // A missing title or account counts as not enabled.
    boolean isEnabled = TextUtils.isEmpty(clientID)
        || (account = this.userModel.getOrCreateClient(clientID, false)) == null
        ? false : account.isEnabled;
    boolean canTransfer = isEnabled && this.isTransferAllowed
        && ((this.isSpecialAccount ? this.appContext.loginHelper.enableG2FFCashTranInternal : this.appContext.loginHelper.enableCashTranInternal) || this.isOtpPending);

    if ( this.canTransfer != canTransfer ) {
      this.canTransfer = canTransfer;
      if ( this.bankAccountFragment != null ) {
        this.bankAccountFragment.transactionPending = canTransfer;
        this.bankAccountFragment.resetInputs();
        this.bankAccountFragment.loadAccounts(this.bankAccountFragment.userModel);
      }
      this.resetState(false);
    }
  }

  @Override
  public final void onDataChanged(ObserverRegistry source, OrderField fieldID) {
    super.onDataChanged(source, fieldID);

    if ( source instanceof MarketState) {
      switch ( fieldID ) {
        case ClientGroups:
        case ClientFuturesGroups:
          this.refreshBalance();
          break;

        case CurrClientID:
          this.setAccount(((MarketState)source).currClientID);
          break;
      }
    } else if ( source instanceof TradingDataCache) {
      switch ( fieldID ) {
        case BankAccounts:
          this.updateOtpState();
          if ( !this.canTransfer )
            this.clearTransfer(false);
          break;
      }
    } else if ( source instanceof FeatureConfig) {
      // Computed for every FeatureConfig change but used only for EnableOTP.
      boolean isOtpPending = ((FeatureConfig)source).requiresOtpOrPending(this.mainType, this.subType);
      switch ( fieldID ) {
        case EnableOTP:
          if ( this.transferFragment != null )
            this.transferFragment.setSecKeyRequired(isOtpPending);
          break;

        case NeedOTPList:
          // The OTP list can change which rows are shown, so the table is rebuilt and resized.
          this.buildSections();
          this.updateTableHeight();
          this.refreshAdapter();
          break;
      }
    } else if ( source instanceof TradingAccount) {
      switch ( fieldID ) {
        case IsAllowOCT:
        case IsAllowOCW:
          // A permission change on the observed account recomputes canTransfer and clears the form
          // if transfer is no longer possible.
          this.updateOtpState();
          if ( !this.canTransfer )
            this.clearTransfer(false);
          break;
      }
    }
  }
}
