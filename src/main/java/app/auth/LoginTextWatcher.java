/*
 * Responds to text changes in a field, and its mode picks the target's type. Mode 0 casts the
 * target to ForgotPwdFragment and refreshes its field states on each change. Any other mode casts
 * it to LoginFragment and shows its clear-login-ID button only while the text is non-empty.
 */
package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.base.EmptyFragment;
import app.login.LoginFragment;

public final class LoginTextWatcher implements TextWatcher
{


	public final EmptyFragment target;
	public final int mode;


	public LoginTextWatcher(final EmptyFragment target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}


	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
	}


	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		switch (mode)
		{
			// The case falls into an empty default, so nothing else runs after the refresh.
			case 0:
				((ForgotPwdFragment) target).refreshFieldStates(false);
			default:

		}
	}


	@Override
	public void afterTextChanged(final Editable s)
	{
		switch (mode)
		{
			case 0:
				break;
			default:
				byte by;

				// 0 and 8 are View.VISIBLE and View.GONE; typing one character gives length 1 and
				// shows the button, and deleting it gives length 0 and hides it.
				if (s.length() > 0)
				{
					by = (byte) 0;
				}
				else
				{
					by = (byte) 8;
				}

				View clearButton = ((LoginFragment) target).clearLoginIdButton;

				if (clearButton != null)
				{
					clearButton.setVisibility(by);
				}
		}
	}
}
