package app.ui5;

import android.text.TextUtils;
import androidx.biometric.BiometricPrompt;

import java.util.Locale;

/**
 * Routes biometric results back to the owning login screen. a failed attempt is ignored, and success
 * reports a cancel.
 */
public final class AuthErrorCallback extends BiometricPrompt.AuthenticationCallback
{
    public final BaseLoginScreen owner;

    public AuthErrorCallback(BaseLoginScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAuthenticationFailed()
    { }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
    {
        owner.onCancelled();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString)
    {
        String errMsg = null;
        // The code is also passed on as decimal text, e.g. 7 becomes "7".
        String errCode = String.format(Locale.US, "%d", errorCode);

        // only these error codes carry a message for the user
        switch (errorCode)
        {
            case 1:
            case 3:
            case 7:
            case 9:
            case 11:
            case 12:
                // errMsg stays null for every code outside this list.
                errMsg = String.format(Locale.US, "%s", errString);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(errMsg))
        {
            owner.onCredentialsSubmitted(errMsg, errCode);
        }
    }
}
