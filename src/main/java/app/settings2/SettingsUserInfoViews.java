/*
 * Holds view references only: it has no methods, and every field starts null until other code
 * assigns it.
 */
package app.settings2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The login-info settings page's views (captions, values, switches, separators, status icons). */
public final class SettingsUserInfoViews {
    /**
     * No caption field exists for the broker row, though valueBroker and sepBroker do.
     */
    public TextView captionUserId, captionServiceType, captionAutoLogin, captionRememberLoginId, captionRememberPassword;
    public TextView valueBroker, valueUserId, valueServiceType;
    public ImageView imgAutoLogin, imgRememberLoginId, imgRememberPassword;
    public View sepBroker, sepUserId, sepServiceType, sepAutoLogin, sepRememberLoginId, sepRememberPassword;
    public ImageView loadingIcon, statusIcon, alertIcon;
}
