package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.base.EmptyFragment;
import app.login.LoginFragment;
import app.login.LoginFormFragment;

/**
 * Mode picks the target's type: 0 is ForgotPwdFragment, 1 is LoginFragment, and anything else is
 * LoginFormFragment. The target passed in must match, or the cast throws.
 */
public final class VisibilityTextWatcher implements TextWatcher
{


	public final EmptyFragment target;
	public final int mode;


	public VisibilityTextWatcher(final EmptyFragment target, final int mode)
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
			case 0:
				((ForgotPwdFragment) target).refreshFieldStates(false);
		}
	}


	@Override
	public void afterTextChanged(final Editable s)
	{
		int mode = this.mode;
		final EmptyFragment target = this.target;
		byte by;

		View clearButton;

		switch (mode)
		{
			case 0:
				break;
			case 1:
				// VISIBLE (0) while the field has text, GONE (8) when it is empty.
				if (s.length() > 0)
				{
					by = (byte) 0;
				}
				else
				{
					by = (byte) 8;
				}

				clearButton = ((LoginFragment) target).clearPasswordButton;

				if (clearButton != null)
				{
					clearButton.setVisibility(by);
				}

				break;
			default:
				if (s.length() > 0)
				{
					by = (byte) 0;
				}
				else
				{
					by = (byte) 8;
				}

				// In LoginFormFragment the clear-ID button sits in the backButton slot of views.
				clearButton = ((LoginFormFragment) target).views.backButton;

				if (clearButton != null)
				{
					clearButton.setVisibility(by);
				}
		}
	}
}
