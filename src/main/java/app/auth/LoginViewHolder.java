/*
 * Holds the widgets of a login-style form; HintStyleUpdater reads them through
 * ForgotPwdFragment.views.
 */
package app.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class LoginViewHolder
{


	public ImageView titleImage;
	public View separator;
	public View titleBar;
	public CustImageButton backButton;
	public TextView titleLabel;
	public EditText userIdField;
	public TextView registerButton;
	public EditText passwordField;
	public View biometricIcon;
	public TextView biometricLabel;


	/**
	 * Any variant other than 1 assigns null to every field except backButton, and Java already
	 * defaults object fields to null, so every variant leaves all fields null.
	 */
	public LoginViewHolder(final int variant)
	{
		if (variant != 1)
		{
			titleImage = null;
			separator = null;
			titleBar = null;

			titleLabel = null;

			registerButton = null;
			userIdField = null;

			passwordField = null;
			biometricLabel = null;


			biometricIcon = null;
		}
	}
}
