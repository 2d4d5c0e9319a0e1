/*
 * Shows a test order-request form. onAttach fetches the MarketState and TradingDataCache
 * singletons. onCreateView inflates the form, wires twenty buttons to this fragment's onClick, and
 * fills the fields with fixed sample values plus the current client ID. onAttach must run first,
 * because onCreateView reads tradeSession.
 */
package tradetest;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.BaseApplication;
import app.res.IdRes;
import app.res.LayoutRes;

import app.settings.MarketState;
import app.settings.TradingDataCache;

public class TestTradeRequestFragment
		extends Fragment implements View.OnClickListener
{

	public TextView marketIdText;
	public TextView clientIdText;
	public TextView buySellText;

	public TextView orderTypeText;
	public TextView stockCodeText;
	public TextView priceText;
	public TextView qtyText;
	public TextView errorCodeText;

	public MarketState tradeSession;
	public TradingDataCache orderManager;

	public TestTradeRequestFragment()
	{
		super();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The singletons are set only for an Activity context; otherwise tradeSession stays null
		// and reading currClientID in onCreateView throws.
		if(context instanceof Activity)
		{
			tradeSession=MarketState.getInstance();
			orderManager=TradingDataCache.getInstance();
			BaseApplication app=(BaseApplication)
					BaseApplication.appContext;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState)
	{
		View layoutView
				=inflater.inflate(LayoutRes.test_trade_req,container,false);
		// Every id must exist in test_trade_req, because a missing view makes findViewById return
		// null and setOnClickListener throw.
		final int[] btnIds={
				IdRes.btn_new_order,
				IdRes.btn_confirm_order,
				IdRes.btn_amend_order,
				IdRes.btn_cancel_order,
				IdRes.btn_refresh_orders,
				IdRes.btn_order_details,
				IdRes.btn_order_exdetails,
				IdRes.btn_submit_overriding,
				IdRes.btn_client_basic_info,
				IdRes.btn_spread_table,
				IdRes.btn_order_instruction,
				IdRes.btn_special_order,
				IdRes.btn_logout,
				IdRes.btn_change_password,
				IdRes.btn_cash_holding,
				IdRes.btn_all_stock_holding,
				IdRes.btn_instrument_info,
				IdRes.btn_error_msg,
				IdRes.btn_stock_holding,
				IdRes.btn_buying_power
		};

		for(int btnId:btnIds)
			layoutView.findViewById(btnId)
					.setOnClickListener(this);
		marketIdText=(TextView)
				layoutView.findViewById(IdRes.txt_marketid);
		clientIdText=(TextView)
				layoutView.findViewById(IdRes.txt_clientid);
		buySellText=(TextView)
				layoutView.findViewById(IdRes.txt_buysell);
		orderTypeText=(TextView)
				layoutView.findViewById(IdRes.txt_ordertype);
		stockCodeText=(TextView)
				layoutView.findViewById(IdRes.txt_stockcode);
		priceText=(TextView)
				layoutView.findViewById(IdRes.txt_price);
		qtyText=(TextView)
				layoutView.findViewById(IdRes.txt_qty);
		TextView orderIdText=(TextView)
				layoutView.findViewById(IdRes.txt_sys_order_num);
		errorCodeText=(TextView)
				layoutView.findViewById(IdRes.txt_errorcode);

		marketIdText.setText("HK");
		marketIdText.setText("HK");
		// The client ID is the only field taken from session state; the others are literals.
		clientIdText.setText(tradeSession.currClientID);
		buySellText.setText("B");
		orderTypeText.setText("04");
		stockCodeText.setText("90003");
		priceText.setText("10");
		qtyText.setText("2000");
		errorCodeText.setText("SEE505");
		return layoutView;
	}

	@Override
	public void onClick(View view)
	{
		view.getId();
	}

}
