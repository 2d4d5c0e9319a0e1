/*
 * Handles the biometric prompt's outcome on the splash screen by calling into SplashBaseActivity.
 * A success calls scheduleLaunch(true). An error whose code is in a fixed set stops the OTP timer
 * and shows a one-button dialog. Any other error calls scheduleLaunch(false) at once. The dialog's
 * OK button is a SplashClickListener of kind 0, which also calls scheduleLaunch(false), so every
 * error path ends in that call, either directly or after OK.
 */
package app.splash;

import android.text.TextUtils;
import androidx.biometric.BiometricPrompt;

import app.base.DialogButton;
import app.config2.DialogHelper;
import app.lang.Language;
import app.res.StringRes;
import app.settings.AppSettings;
import app.util.AppHelper;
import app.util2.DataUtils;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.util.Locale;

public final class FingerprintCallback
  extends BiometricPrompt.AuthenticationCallback
{
  public final SplashBaseActivity activity;
  
  @Override
  public final void onAuthenticationError(int errorCode, CharSequence errMsgId)
  {
    Locale locale = Locale.US;
    // The error code as plain digits, e.g. 7 becomes "7"; buildMessage combines it with the
    // message text.
    String formattedCode = String.format(locale, "%d", new Object[] { Integer.valueOf(errorCode) });
    String rawErrorMessage = null;
    String formattedMessage;
    // Only these six codes get a dialog; for any other code, e.g. 5, formattedMessage stays null
    // and the else branch launches directly. A listed code with empty error text also falls
    // through to the launch.
    if ((errorCode == 1) || (errorCode == 3) || (errorCode == 7) || (errorCode == 9) || (errorCode == 11) || (errorCode == 12)) {
      formattedMessage = String.format(locale, "%s", new Object[] { errMsgId });
    } else {
      formattedMessage = null;
    }
    if (!TextUtils.isEmpty(formattedMessage))
    {
      SplashBaseActivity splashActivity = this.activity;
      android.support.v4.media.CompatUtils.logDebug("SplashBaseActivity", "FINGER ERROR");
      splashActivity.cancelOtpTimer();
      SplashClickListener okListener = new SplashClickListener(splashActivity, 0);
      AppSettings appSettings = DialogHelper.settings;
      String buttonLabel = AppHelper.getStringRes(StringRes.BTN_OK);
      String finalTitle;
      // The check is on null, so the title is always the empty string.
      if (TextUtils.isEmpty(null)) {
        finalTitle = "";
      } else {
        finalTitle = rawErrorMessage;
      }
      String finalMessage = DialogHelper.buildMessage(formattedCode, formattedMessage, false);
      String finalEncodedMessage = finalMessage;
      // For SimplifiedChinese the built message goes through DataUtils.decodeText before display;
      // other languages show it unchanged.
      if (DialogHelper.settings.language == Language.SimplifiedChinese) {
        finalEncodedMessage = DataUtils.decodeText(finalMessage);
      }
      DialogHelper.showCustomDialog(finalTitle, finalEncodedMessage, new DialogButton(buttonLabel, 0, okListener), null, null, null);
    }
    else
    {
      SplashBaseActivity splashActivity = this.activity;
      splashActivity.scheduleLaunch(false);
    }
  }
  
  /**
   * A rejected attempt is ignored; the prompt stays open and only the success or error callbacks
   * move the splash on.
   */
  @Override
  public final void onAuthenticationFailed() {}
  
  @Override
  public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
  {
    SplashBaseActivity splashActivity = this.activity;
    splashActivity.scheduleLaunch(true);
    android.support.v4.media.CompatUtils.logDebug("SplashBaseActivity", "FINGER CORRECT");
  }
  
  public FingerprintCallback(SplashBaseActivity activity)
  {
    this.activity = activity;
  }
}
