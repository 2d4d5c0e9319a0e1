/*
 * Builds a login screen with four text fields, clock, key and nominal labels, and thirteen buttons
 * that start or end info and trade sessions through the shared application's lifecycleHelper. The
 * lifecycle sets things up in order: onAttach gets the singletons and application, onCreateView
 * inflates the layout and wires every button to onClick, and onViewCreated clears the fields and
 * picks the watched series. propertyChange takes events from the market state or the nominal
 * series and posts a Runnable that updates the labels on the UI thread, passing this fragment to
 * it.
 */
package app.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cell.ContentLoadAction;
import app.cell.DetailRow;
import app.index.view.UiUpdateTask;
import app.quote3.Quote2;
import app.res.BaseApplication;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

public class TestLoginFragment extends Fragment implements View.OnClickListener, PropertyChangeListener {
	public EditText loginIdField = null;
	public EditText passwordField = null;
	public EditText tradeIdField = null;
	public EditText tradePasswordField = null;
	/**
	 * Label fields are public and set in onCreateView; each Runnable posted from propertyChange
	 * gets this fragment as an argument.
	 */
	public TextView clockLabel = null;
	public TextView seckeyLabel = null;
	public TextView nominalLabel = null;
	public BaseApplication session = null;
	public Activity activity = null;

	public AppSettings account;
	public MarketState marketData;
	public MarketDataStore settings;
	public TradingDataCache quoteService;
	/**
	 * Both series stay null until onViewCreated, which then points them at the same object.
	 */
	public Quote2 defaultSeries;
	public Quote2 nominalSeries;

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		// These fields are filled only when the context is an Activity; with any other context
		// they stay null.
		if (context instanceof Activity) {
			this.activity = (Activity) context;

			this.account = AppSettings.getInstance();
			this.marketData = MarketState.getInstance();

			// The static appContext is cast to BaseApplication, so a context of another type
			// throws ClassCastException here.
			this.session = (BaseApplication) BaseApplication.appContext;
			this.settings = MarketDataStore.getInstance();
			this.quoteService = TradingDataCache.getInstance();
		}
	}

	@Override
	public void onClick(final View view) {
		// Buttons are told apart by view id; every button registered in onCreateView uses this
		// fragment as its listener.
		final int id = view.getId();
		if (id == IdRes.btn_loginInfoApp) {
			final String account = this.loginIdField.getText().toString();
			final String password = this.passwordField.getText().toString();
		} else if (id == IdRes.btn_logoutInfoApp) {
			// The logout-info-app button makes the same call as the logout-info-stream button
			// below.
			this.session.lifecycleHelper.logoutInfoStream();
		} else if (id == IdRes.btn_loginInfoWeb) {

		} else if (id == IdRes.btn_logoutInfoWeb) {

		} else if (id == IdRes.btn_loginInfoStream) {

		} else if (id == IdRes.btn_logoutInfoStream) {
			this.session.lifecycleHelper.logoutInfoStream();
		} else if (id == IdRes.btn_loginTradeStream) {
			final String tradeLoginId = this.tradeIdField.getText().toString();
			final String tradePassword = this.tradePasswordField.getText().toString();

			this.session.lifecycleHelper.connectG2Stream();
		} else if (id == IdRes.btn_logoutTradeStream) {
			this.session.lifecycleHelper.logoutG2Stream(false);
		} else if (id == IdRes.btn_loginTrade) {
			final String tradeLoginId2 = this.tradeIdField.getText().toString();
			final String tradePassword2 = this.tradePasswordField.getText().toString();
			// The trade password goes into the shared configStore rather than into the call;
			// connectG2 receives only the trade id and two null arguments.
			this.session.configStore.loginPassword = tradePassword2;
			this.session.lifecycleHelper.connectG2(tradeLoginId2, null, null);
		} else if (id == IdRes.btn_logoutTrade) {
			this.session.lifecycleHelper.logoutG2();
		} else {
			// Among the registered buttons, only loginUser1, loginUser2 and loginUser3 have no
			// branch of their own, so they land here and clear all four fields.
			this.loginIdField.setText("");
			this.passwordField.setText("");
			this.tradeIdField.setText("");
			this.tradePasswordField.setText("");
		}
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		// The event source is compared with equals, so an event counts only if it comes from one
		// of the two objects held by this fragment.
		final String propName = event.getPropertyName();
		final Object source = event.getSource();
		// Events from the market state are sorted by property name; events from any other source
		// count only if they come from nominalSeries and name "nominal", and the null check skips
		// them until onViewCreated has set that series.
		if (source.equals(this.marketData)) {
			if (propName.equals("infoSeckey")) {
				final String key = (String) event.getNewValue();
				// propertyChange can be called on any thread, so the label update is wrapped in a
				// Runnable and handed to runOnUiThread, which runs it on the UI thread.
				this.activity.runOnUiThread(new DetailRow(this, key, 4));
			} else if (propName.equals("infoServerTime")) {
				// The new value is cast directly to Date, so a value of any other type throws
				// ClassCastException.
				final Date serviceTime = (Date) event.getNewValue();
				this.activity.runOnUiThread(new UiUpdateTask(this, serviceTime, 5));
			} else if (propName.equals("infoServerDate")) {
			}
		}
		else if (this.nominalSeries != null && source.equals(this.nominalSeries) && propName.equals("nominal")) {
			final Double nominal = (Double) event.getNewValue();
			this.activity.runOnUiThread(new ContentLoadAction(this, nominal, 10));
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		// onViewCreated follows onCreateView, so these fields are already bound; settings was set
		// earlier in onAttach.
		this.loginIdField.setText("");
		this.passwordField.setText("");
		this.tradeIdField.setText("");
		this.tradePasswordField.setText("");

		// Because nominalSeries is the same object as defaultSeries, "nominal" events from the
		// series returned here pass the source check in propertyChange.
		this.defaultSeries = this.settings.getStockList("5.HK", true);
		this.nominalSeries = this.defaultSeries;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		final View layout = inflater.inflate(LayoutRes.test_login, container, false);

		// All thirteen buttons share this fragment as their click listener, and onClick tells them
		// apart by id.
		layout.findViewById(IdRes.btn_loginInfoApp).setOnClickListener(this);
		layout.findViewById(IdRes.btn_loginInfoWeb).setOnClickListener(this);
		layout.findViewById(IdRes.btn_loginInfoStream).setOnClickListener(this);
		layout.findViewById(IdRes.btn_logoutInfoApp).setOnClickListener(this);
		layout.findViewById(IdRes.btn_logoutInfoWeb).setOnClickListener(this);
		layout.findViewById(IdRes.btn_logoutInfoStream).setOnClickListener(this);
		layout.findViewById(IdRes.btn_loginTrade).setOnClickListener(this);
		layout.findViewById(IdRes.btn_logoutTrade).setOnClickListener(this);
		layout.findViewById(IdRes.btn_loginTradeStream).setOnClickListener(this);
		layout.findViewById(IdRes.btn_logoutTradeStream).setOnClickListener(this);
		layout.findViewById(IdRes.btn_loginUser1).setOnClickListener(this);
		layout.findViewById(IdRes.btn_loginUser2).setOnClickListener(this);
		layout.findViewById(IdRes.btn_loginUser3).setOnClickListener(this);

		// The casts assume the layout declares these ids as EditText; a different widget type
		// throws ClassCastException.
		this.loginIdField = (EditText) layout.findViewById(IdRes.txt_LoginID);
		this.passwordField = (EditText) layout.findViewById(IdRes.txt_LoginPassword);
		this.tradeIdField = (EditText) layout.findViewById(IdRes.txt_LoginTradeID);
		this.tradePasswordField = (EditText) layout.findViewById(IdRes.txt_LoginTradePassword);

		this.clockLabel = (TextView) layout.findViewById(IdRes.lbl_Clock);
		this.seckeyLabel = (TextView) layout.findViewById(IdRes.lbl_Seckey);

		final TextView openLabel = (TextView) layout.findViewById(IdRes.lbl_Open);
		final TextView highLabel = (TextView) layout.findViewById(IdRes.lbl_High);
		final TextView lowLabel = (TextView) layout.findViewById(IdRes.lbl_Low);
		final TextView prevCloseLabel = (TextView) layout.findViewById(IdRes.lbl_PrevClose);
		this.nominalLabel = (TextView) layout.findViewById(IdRes.lbl_Norminal);

		return layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
