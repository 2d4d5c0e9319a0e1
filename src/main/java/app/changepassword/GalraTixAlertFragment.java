/*
 * Warns in a dialog when a batch of quote requests meets quota limits, and carries out the user's
 * choice. On resume the meter view and meterModel bind to MarketState's tradeLock; updateState
 * ranks quoteCount against the free and chargeable quota left into alertState, and showAlert posts
 * the text to the UI thread. A click, or a dismissal with no click, turns alertState into an
 * action for performAction. That call either hands pendingUpdate to a SessionTask or splits it
 * into one record per symbol for displayHelper, then hides the host panel and sets handled. Theme
 * and language changes observed while started recolor the views or reload the text.
 */
package app.changepassword;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import model.BaseRecord;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cell.ChannelHolder;
import app.cell.EnumOrdinalMaps;
import app.cell.SessionTask;
import app.model2.OrderField;
import app.quote3.Quota;
import app.res.BaseApplication;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.RootActivity;
import app.res.StringRes;
import app.res.ObserverViewStateTask;
import app.resources.RefreshTask;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.table.BrowserViews;
import app.util.AppHelper;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class GalraTixAlertFragment extends DialogFragment implements PropertyChangeListener,
	View.OnClickListener, DataObserver {
	
	/**
	 * MarketState singleton set in onAttach; onResume reads its tradeLock quota and its
	 * needChargeQuote flag.
	 */
	public MarketState quoteModel;
	public AppSettings settingsManager;

	/**
	 * The quota that updateState and showAlert read; onResume sets it to quoteModel.tradeLock, and
	 * while it is null no alert text is posted and alertState stays 0.
	 */
	public Quota meterModel;
	/**
	 * Holder slots reused for this dialog: titleImage is the meter view, titleText the message,
	 * backButton and webView the left and right buttons, progressBar the separator line.
	 */
	public final BrowserViews viewHolder = new BrowserViews(1);
	public Activity activity;	
	/** the application: market state and the info replies' channel (displayHelper) */
	public BaseApplication session;
	/**
	 * Number of quotes the pending request needs; while it is 0, updateState always yields
	 * alertState 0.
	 */
	public int quoteCount = 0;
	public int alertState = 0; //0-none, 1-realtime, 2-charge, 3-delay
	/**
	 * Set by performAction so that onDismiss does not act a second time on the same dialog.
	 */
	public boolean handled = false;
	/** the info request waiting for the user's quota choice; its items are the symbols */
	public app.action.BaseRecord pendingUpdate;
	/**
	 * When false, dismissing the dialog without a click performs no action at all.
	 */
	public boolean shouldReport = true;
	/**
	 * Dialog size from onCreateView; dialogX is the left offset that centers the dialog on the
	 * screen.
	 */
	public int dialogWidth = 0;
	public int dialogHeight = 0;
	public int dialogX = 0;
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// Only an Activity context fills activity, session, settingsManager and quoteModel; with
		// any other context they stay null.
		final Activity inst = context instanceof Activity ? (Activity)context : null;
		if (inst != null) {
			this.activity = inst;
			final BaseApplication app = (BaseApplication)inst.getApplicationContext();
			this.session = app;
			this.settingsManager = AppSettings.getInstance();
			this.quoteModel = MarketState.getInstance();
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// Colors are applied before the observers are added, so a theme change arriving later
		// recolors again through onDataChanged.
		applyColors();
		// These two observers are removed again in onStop, so the add and remove calls must stay
		// paired.
		this.settingsManager.addObserver(this, OrderField.CurrLang);
		this.settingsManager.addObserver(this, OrderField.CurrTheme);
	}
	
	@Override
	public final void onStop() {		
		super.onStop();
		this.settingsManager.removeObserver(this, OrderField.CurrLang);
		this.settingsManager.removeObserver(this, OrderField.CurrTheme);
	}
	
	/**
	 * Paints the current theme's colors on the bound views; each view is null-checked, so views
	 * not yet inflated are skipped.
	 */
	public final void applyColors() {
		final BrowserViews xv = this.viewHolder;
		if (xv != null) {	
			if (xv.titleBar != null) {
				xv.titleBar.setBackgroundColor(AppHelper.getThemeColor(
						ColorRes2.BGCOLOR_VIEW_DEF_WHITE));
			}
			
			if (xv.titleImage != null) {
				((UCGalraTixView)xv.titleImage).setHighlighted(false);
			}
			
			if (xv.titleText != null) {
				xv.titleText.setTextColor(AppHelper.
						getThemeColor(ColorRes2.FGCOLOR_TEXT_STEEL));
			}
			
			if (xv.progressBar != null) {
				xv.progressBar.setBackgroundColor(AppHelper.
						getThemeColor(ColorRes2.BGCOLOR_VIEW_DEF_GRAY));
			}
		}
	}
	
	@Override
	public final void onPause() {		
		super.onPause();	
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(LayoutRes.quote_meter_alert_view_ctrl, container, false);
		final int width = this.settingsManager.screenWidth;
		this.dialogWidth = AppHelper.getResourceValue(500);
		this.dialogHeight = AppHelper.getResourceValue(380);
		// Horizontal centering: for example, with screenWidth 1080 and dialogWidth 600, dialogX =
		// (1080 - 600) / 2 = 240.
		this.dialogX = (width - this.dialogWidth) / 2;
		
		final BrowserViews views = this.viewHolder;
		// The views are only stored here; onViewCreated later attaches click listeners to the two
		// buttons found below.
		views.titleBar = (RelativeLayout)rootView.findViewById(IdRes.viewBG);
		views.titleImage = (UCGalraTixView)rootView.findViewById(IdRes.galraTixView);
		views.titleText = (TextView)rootView.findViewById(IdRes.lbl_Message);
		views.backButton = (Button)rootView.findViewById(IdRes.btn_L);
		views.webView = (Button)rootView.findViewById(IdRes.btn_R);
		views.progressBar = rootView.findViewById(IdRes.view_Sep);
		
		return rootView;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		final BrowserViews xv = this.viewHolder;
		UCGalraTixView qmv = (UCGalraTixView)xv.titleImage;
		if (qmv != null) {
			final MarketState qm = this.quoteModel;
			final Quota qmm = qm.tradeLock;
			final boolean freeEnabled = qm.needChargeQuote;
			// The meter view is unregistered from any earlier quota first, so repeated resumes do
			// not leave it registered twice.
			if (qmv.quoteData != null) {
				qmv.quoteData.unregister(qmv);
				qmv.quoteData = null;
			}
			
			if (qmm != null) {
				qmv.quoteData = qmm;
				qmm.register(qmv, qmv.displayFields);
			}
			
			// The view's freeEnabled mirrors MarketState.needChargeQuote, which performAction can
			// clear after a charge choice.
			qmv.freeEnabled = freeEnabled;
			qmv.updateAll();
		}
		
		// meterModel ends up equal to tradeLock, null included when there is none; the null check
		// below only resets it first.
		Quota qm = this.quoteModel.tradeLock;
		
		if (this.meterModel != null) {		
			this.meterModel = null;
		}
		
		if (qm != null) {			
			this.meterModel = qm;
		}
		
		// updateState needs meterModel set first, since it reads the quota from there and then
		// calls showAlert.
		updateState();
		qmv = (UCGalraTixView)xv.titleImage;
		if (qmv != null) {
			qmv.setHighlighted(false);
			qmv.updateAll();
		}
		
		// getDialog is null when the fragment is not shown as a dialog, and the window sizing is
		// then skipped.
		final Dialog dlg = getDialog();
		if (dlg != null) {	
			final Window win = dlg.getWindow();
			win.setLayout(AppHelper.
					getResourceValue(this.dialogWidth),
					AppHelper.getResourceValue(
					this.dialogHeight));
			
			final Window wnd = dlg.getWindow();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			final int w = this.dialogWidth;
			final int h = this.dialogHeight;								
			lp.copyFrom(wnd.getAttributes());
			// With LEFT gravity, lp.x = dialogX is measured from the screen's left edge, which
			// produces the centering computed in onCreateView.
			lp.gravity = Gravity.LEFT;
			lp.width = w;
			lp.height = h;
			lp.x = this.dialogX;
			wnd.setAttributes(lp);			
			// A color of 0 is fully transparent, so only the inflated layout's own background is
			// drawn.
			wnd.setBackgroundDrawable(new ColorDrawable(0));
		}
	}
	
	@Override
	public final void onDestroy() {		
		super.onDestroy();
	}
	
	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField tag) {
		if (source instanceof AppSettings) {
			switch (tag) {
			case CurrTheme:
				this.applyColors();
				break;
			case CurrLang:
				final BrowserViews xv = this.viewHolder;
				if (xv != null) {					
					UCGalraTixView qmv = (UCGalraTixView)xv.titleImage;
					if (qmv != null) {
						if (qmv.views != null) {
							// The meter view's text is refreshed on its UI thread only when its
							// views exist.
							qmv.runOnUiThread(new RefreshTask(21, qmv));
						}
					}
					// showAlert reloads the message and button labels from string resources in the
					// new language.
					this.showAlert();
				}
				break;
			}
		}
	}
	
	@Override
	public final void onDestroyView() {		
		super.onDestroyView();
		// Matches the registration made in onResume, so the quota stops updating a view that is
		// gone.
		UCGalraTixView qmv = (UCGalraTixView)this.viewHolder.titleImage;
		if (qmv != null && qmv.quoteData != null) {
			qmv.quoteData.unregister(qmv);
			qmv.quoteData = null;
		}
	}
	
	@Override
	public final void onDetach() {		
		super.onDetach();
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Both buttons share onClick, which tells them apart by view id.
		final BrowserViews views = this.viewHolder;
		((Button)views.backButton).setOnClickListener(this);
		((Button)views.webView).setOnClickListener(this);			
	}
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog alertDialog = super.onCreateDialog(savedInstanceState);		
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside dismisses the dialog, which runs the fallback in onDismiss if no button
		// was pressed.
		alertDialog.setCanceledOnTouchOutside(true);
		return alertDialog;
	}
	
	@Override
	public final void onClick(View v) {
		final int vid = v.getId();
		int action = 0;
		boolean close = false;
		
		// Maps the state to an action: realtime gives 1 and never closes; charge gives 3 and delay
		// gives 2, each closing only on the left (Cancel) button; state 0 gives 1 and always
		// closes.
		switch (this.alertState)				{
		case 1: //realtime
			action = 1;
			break;
		case 2: //charge
			action = 3;
			close = vid == IdRes.btn_L;
			break;
		case 3: //delay
			action = 2;
			close = vid == IdRes.btn_L;
			break;
		default:
			action = 1;
			close = true;
			break;
		}
		
		// A true close selects the SessionTask branch of performAction; otherwise the symbols are
		// posted one by one.
		this.performAction(action, close);
	}
	
	/**
	 * Picks the message and button labels for alertState and posts them to the UI thread through
	 * UiUpdater. State 0 leaves an empty message with a lone OK button, and only charge and delay
	 * show the right button.
	 */
	public final void showAlert() {
		final Quota q = this.meterModel;
		if (q != null) {
			final int res = this.alertState;

			int msgID = -1;
			int btnLeftID = StringRes.BTN_OK;
			int btnRightID = -1;
			boolean btnRightVisible = false;			
			
			switch (res) {			
			case 1: //realtime
				msgID = StringRes.MSG_REALTIME_QUOTE_EXCEED_LIMIT;
				break;
			case 2: //charge
				btnRightVisible = true;
				msgID = StringRes.MSG_CHARGEABLE_QUOTE_TO_PROCEED;
				btnLeftID = StringRes.BTN_CANCEL;
				btnRightID = StringRes.BTN_OK;
				break;
			case 3: //delay
				btnRightVisible = true;
				msgID = StringRes.MSG_PROCEED_TO_DELAY;
				btnLeftID = StringRes.BTN_CANCEL;
				btnRightID = StringRes.BTN_OK;
				break;
			}
			
			// -1 marks an absent resource and becomes an empty string instead of a lookup.
			final String btnRight = btnRightID == -1 ? "" : AppHelper.getStringRes(btnRightID);
			final String btnLeft = btnLeftID == -1 ? "" : AppHelper.getStringRes(btnLeftID);
			final String msg = msgID == -1 ? "" : AppHelper.getStringRes(msgID);
			final int btnRightVisibility = btnRightVisible ? 
					View.VISIBLE : View.INVISIBLE;
			final UiUpdater runnable = new UiUpdater(this, 
					msg, btnRight, btnRightVisibility, btnLeft);
			
			AppHelper.runOnUiThread(runnable, this.activity);
		}
	}
	
	@Override
	public final void propertyChange(PropertyChangeEvent evt){		
		final String name = evt.getPropertyName();	
		final Object model = evt.getSource();
		final Quota q = this.meterModel;		
		
		// Only events whose source is the current meterModel recompute the state; events from
		// other sources are ignored.
		if (q != null && model.equals(q)) {	
			this.updateState();
		}
	}
	
	/**
	 * Refreshes the meter view, then recomputes alertState from meterModel and quoteCount and
	 * always reposts the alert text; a free quota or a zero quoteCount yields state 0.
	 */
	public final void updateState() {	
		final BrowserViews xv = this.viewHolder;
		if (xv != null) {
			UCGalraTixView qmv = (UCGalraTixView)xv.titleImage;
			if (qmv != null) {
				qmv.updateAll();
			}
		}
		
		int alertState = 0;
		final Quota q = this.meterModel;
		final int quoteCount = this.quoteCount;
		
		if (q != null && quoteCount != 0 && !q.isFree) {			
			final int freeQuota = q.freeLeft;
			final int tradeQuota = q.chargeLeft;
			final int quotaLeft = freeQuota + tradeQuota;			
			final boolean unlimited = q.isUnlimited;
			final boolean exceedLimit = q.isExceedLimit;			
			final boolean noLimit = unlimited;
			
			// The checks run in order and the first match wins. quoteCount 5 with 2 free and 1
			// chargeable left exceeds 3 and gives delay (3). With 2 free and 10 chargeable it fits
			// but exceeds the free 2, giving charge (2). With 10 free it gives realtime (1) only
			// if isExceedLimit is set, else 0. An unlimited quota skips the delay check.
			if (!noLimit && quoteCount > quotaLeft) {				
				alertState = 3;
			} else if (freeQuota < quoteCount) {
				alertState = 2;
			} else if (exceedLimit ||					
					freeQuota + tradeQuota == 0) {				
				alertState = 1;
			}
		}		
		this.alertState = alertState;
		this.showAlert();
	}
	
	/**
	 * With clear set, the pending request goes to a SessionTask in the background. Otherwise a
	 * charge action may clear needChargeQuote, and every symbol is posted on its own. Nothing
	 * happens, and handled stays false, while session is null.
	 */
	public final void performAction(int action, boolean clear) {
		final BaseApplication session = this.session;
		if (session != null) {		
			app.action.BaseRecord msg = this.pendingUpdate;			
			
			// clear comes from the close flag in onClick or the timeout flag in onDismiss.
			if (clear) {
				// action 0 is not a valid action
				if (action == 0) {
					throw null;
				}
				final int eid = EnumOrdinalMaps.threeValueOrdinals[action - 1];
				AppHelper.runInBackground(new SessionTask(session, msg, 0));
			} else {
				if (action == 0) {
					throw null;
				}
				final boolean chargeQuote = action == 3;
				if (chargeQuote) {
					final MarketState qm = session.configStore;
					// The charge flag is cleared only when no free quota is left, and observers
					// are notified only if it actually changes.
					if (qm.tradeLock.freeLeft == 0) {
						if (qm.needChargeQuote) {
							qm.needChargeQuote = false;			
							qm.notifyObservers(OrderField.IsNeedChargeQuote);
						}
					}
				}				
				
				// Each symbol in items becomes its own record copying the request's flags,
				// exchange and category, so a request with three symbols posts three records to
				// displayHelper; a null request posts nothing.
				if (msg != null) {
					final ArrayList items = msg.items;
					if (items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							BaseRecord subMsg = new BaseRecord(msg.flags, false);
							subMsg.exchange = msg.exchange;
							subMsg.category = msg.category;
							subMsg.quantity = msg.priority; // as the info stream copies a request's count
							subMsg.symbol = (String)items.get(i);						
							// Each record is marked as a last reply with no first item.
							subMsg.lastReply = true;
							subMsg.firstItem = null;						
							session.displayHelper.post(subMsg);
						}
					}
				}
			}
			
			// the host that shows this panel (ValueUiUpdateTask 0) and clears it (ObserverViewStateTask 0)
			final RootActivity app = activity instanceof RootActivity ? (RootActivity) activity : null;
			// Runs after either branch; without a RootActivity host no panel is cleared.
			if (app != null) {
				app.runOnUiThread(new ObserverViewStateTask(app, false, 0));
			}
			
			// Marks the dialog as handled so the later onDismiss does not repeat the action.
			this.handled = true;			
		}
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);	
		
		// A dismissal without a handled click maps each state to the same action and flag as
		// pressing the right (OK) button; in states 1 and 0 that is the same as either button.
		// Dismissing in the charge state therefore proceeds with the charge.
		if (!this.handled) {
			int action = 1;
			boolean timeout = true;			
			
			switch (this.alertState)				{
			case 1: //realtime
				action = 1;
				timeout = false;
				break;
			case 2: //charge
				action = 3;
				timeout = false;
				break;
			case 3: //delay
				action = 2;
				timeout = false;
				break;
			}
			
			// shouldReport can turn this fallback off.
			boolean send = this.shouldReport;
			if (send) {
				this.performAction(action, timeout);
			}
		}	
	}
}
