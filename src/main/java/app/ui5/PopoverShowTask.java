/*
 * Runnable that shows a web-content popover on the UI thread, chosen by kind. Kind 0, posted by
 * showPopover, uses a BaseLoginScreen's popover, webView and hostView. Any other kind uses an
 * OtpFragment's sessionHolder as the popover, its helper as the content and cancelHandler as the
 * fragment manager. Both paths tint the content's top bar first and show the popover under the tag
 * "popoverCommon".
 */
package app.ui5;

import android.view.View;

import app.base.EmptyFragment;
import app.lang.Language;
import app.model2.ThemeColor;
import app.popover.Gravity2;
import app.changepassword.OtpFragment;
import app.res.ColorRes2;
import app.settings.AppSettings;
import app.util.AppHelper;

public final class PopoverShowTask implements Runnable
{
    public final EmptyFragment target;
    public final int width, height, kind;
    public final View anchor;
    public final Gravity2 direction;

    public PopoverShowTask(EmptyFragment target, View anchor, int width, int height, Gravity2 direction, int K)
    {
        this.kind = K;
        this.target = target;
        this.width = width;
        this.height = height;
        this.anchor = anchor;
        this.direction = direction;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
            case 0:
                BaseLoginScreen view = (BaseLoginScreen)target;
                // Nothing is shown unless the popover, the fragment manager and the web view are
                // all set.
                if (view.popover != null && view.hostView != null && view.webView != null)
                {
                    AppSettings appModel = view.settings;
                    Language prevLang = appModel.language;
                    ThemeColor curTheme = appModel.theme;
                    View topBar = view.webView.topBar;
                    if (topBar != null)
                    {
                        topBar.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_WEBVIEW));
                    }
                    // The anchor, size and direction come from showPopover; on large layouts the
                    // anchor is null and the direction is None.
                    view.popover.showWithContent(view.webView, anchor, width, height, direction, false);
                    view.popover.show(view.hostView, "popoverCommon");
                }
                break;
            default:
                OtpFragment otpFragment = (OtpFragment)target;
                // All three OTP fields must be set, or nothing is shown.
                if (otpFragment.sessionHolder != null && otpFragment.cancelHandler != null && otpFragment.helper != null)
                {
                    AppSettings appModel = otpFragment.appModel;
                    Language prevLang = appModel.language;
                    ThemeColor curTheme = appModel.theme;
                    View topBar = otpFragment.helper.topBar;
                    if (topBar != null)
                    {
                        topBar.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_WEBVIEW));
                    }
                    otpFragment.sessionHolder.showWithContent(otpFragment.helper, anchor, width, height, direction, false);
                    otpFragment.sessionHolder.show(otpFragment.cancelHandler, "popoverCommon");
                }
                break;
        }
    }
}
