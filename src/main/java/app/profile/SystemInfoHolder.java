package app.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/** The profile hub's system-info page views: title bar, back button, caption/value rows and separators. */
public final class SystemInfoHolder {
    public TextView title;
    public ImageView topImage;
    public RelativeLayout titleBar;
    public CustImageButton backButton;
    public TextView serviceCaption, serviceValue, serverNameCaption, serverNameValue;
    public TextView serverNameCcogCaption, serverNameCcogValue, osCaption, osValue, deviceCaption, deviceValue;
    public View separator1, separator2, separator3, separator4, separator5;
}
