package app.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.res.R;
import app.ui5.BaseLoginScreen;
import app.ui5.ScreenListener;

/**
 * The agreement shown after login: Agree lets the login go on (setBusy(true)), Disagree ends it.
 */
public final class LoginDialog extends DialogFragment {

	public BaseLoginScreen owner;
	public boolean showing = true;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(requireContext())
			.setMessage(R.string.LBL_DISCLAIMER)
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
