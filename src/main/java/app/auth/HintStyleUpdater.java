/*
 * Restyles three input fields of a ForgotPwdFragment in one pass. For each field that is present,
 * it picks the red hint colour and error background when that field's flag is set, else the normal
 * colour and background, then sets the field's hint text. The controller's LoginViewHolder is read
 * when run executes, so views bound after construction are used.
 */
package app.auth;

import android.widget.EditText;
import android.widget.TextView;


public final class HintStyleUpdater implements Runnable
{


	/**
	 * errorBackground and normalBackground are drawable resource ids passed to
	 * setBackgroundResource.
	 */
	public final int errorBackground;
	public final int normalHintColor;
	public final int normalBackground;
	public final String normalHint;
	/**
	 * hasError drives userIdField, hasError2 drives passwordField and hasPasswordError drives
	 * biometricLabel.
	 */
	public final boolean hasError;
	public final boolean hasError2;
	/**
	 * passwordHint goes to passwordField, while passwordHintText goes to biometricLabel.
	 */
	public final String passwordHint;
	public final ForgotPwdFragment controller;
	public final boolean hasPasswordError;
	public final String passwordHintText;


	/**
	 * The constructor takes its arguments in a different order from the fields.
	 */
	public HintStyleUpdater(final ForgotPwdFragment controller, final boolean hasError, final int normalHintColor, final int errorBackground, final int normalBackground, final String normalHint, final boolean hasError2, final String passwordHint, final boolean hasPasswordError, final String passwordHintText)
	{
		this.controller = controller;
		this.hasError = hasError;
		this.normalHintColor = normalHintColor;
		this.errorBackground = errorBackground;
		this.normalBackground = normalBackground;
		this.normalHint = normalHint;
		this.hasError2 = hasError2;
		this.passwordHint = passwordHint;
		this.hasPasswordError = hasPasswordError;
		this.passwordHintText = passwordHintText;
	}


	@Override
	public void run()
	{
		ForgotPwdFragment forgotPwdController = controller;
		final int errorBgRes = errorBackground;
		final int normalBgRes = normalBackground;
		// -65536 is 0xFFFF0000, opaque red as an Android ARGB colour int.
		final int errorColor = -65536;
		final int normalHintColor = this.normalHintColor;
		final LoginViewHolder views = forgotPwdController.views;
		TextView userIdField = views.userIdField;
		boolean hasUserIdError;
		boolean hasPasswordError;

		if (userIdField != null)
		{
			hasUserIdError = hasError;

			userIdField.setHintTextColor(hasUserIdError ? errorColor : normalHintColor);

			views.userIdField.setBackgroundResource(hasUserIdError ? errorBgRes : normalBgRes);

			views.userIdField.setHint(normalHint);
		}
		// The one local is reused for each field in turn.
		userIdField = views.passwordField;

		if (userIdField != null)
		{
			hasPasswordError = hasError2;

			userIdField.setHintTextColor(hasPasswordError ? errorColor : normalHintColor);

			views.passwordField.setBackgroundResource(hasPasswordError ? errorBgRes : normalBgRes);

			views.passwordField.setHint(passwordHint);
		}
		userIdField = views.biometricLabel;

		// biometricLabel must hold an EditText here, or the cast throws.
		if ((EditText) userIdField != null)
		{
			hasPasswordError = this.hasPasswordError;

			((EditText) userIdField).setHintTextColor(hasPasswordError ? errorColor : normalHintColor);

			((EditText) views.biometricLabel).setBackgroundResource(hasPasswordError ? errorBgRes : normalBgRes);

			((EditText) views.biometricLabel).setHint(passwordHintText);
		}
	}
}
