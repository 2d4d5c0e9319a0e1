package app.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.cache.ActionRunnable;
import app.chart3.ClickDispatcher;
import app.res.R;
import app.ui5.BaseLoginScreen;
import app.ui5.ScreenListener;

/**
 * The agreement shown after login: Agree lets the login go on (setBusy(true)), Disagree ends it;
 * under it the data-usage switch (this page's toggleButton), which clears showDataUsage.
 */
public final class LoginDialog extends DataUsageFragment {

	public BaseLoginScreen owner;
	public boolean showing = true;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.activity = requireActivity();
		this.showDataUsage = marketState.showDataUsage; // this login's flag: the dialog is kept from one login to the next
		this.toggleButton = LayoutInflater.from(activity).inflate(R.layout.data_usage_view_ctrl, null);
		this.toggleButton.setOnClickListener(new ClickDispatcher(10, this));
		new ActionRunnable(20, this).run();
		return new AlertDialog.Builder(requireContext())
			.setTitle(R.string.LBL_DISCLAIMER)
			.setMessage(R.string.MSG_AGREEMENT)
			.setView(this.toggleButton)
			.setPositiveButton(R.string.BTN_AGREE, (d, w) -> proceed(true))
			.setNegativeButton(R.string.BTN_DISAGREE, (d, w) -> proceed(false))
			.create();
	}

	private void proceed(boolean agreed) {
		this.showing = false;
		// the application's answer to the agreement (AppCoreDelegate.setBusy); the login screen's listener, the shell, takes setBusy as its busy sign
		ScreenListener listener = this.owner != null ? (ScreenListener) this.owner.app : null;
		if (listener != null) {
			listener.setBusy(agreed);
		}
	}
}
