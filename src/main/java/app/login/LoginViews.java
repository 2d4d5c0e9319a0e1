package app.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

/**
 * Views of the broker login screen (TradeLoginFragment), looked up once in onCreateView. All
 * fields start null; a layout without a view leaves its field null.
 */
public final class LoginViews {
    public View rootView;
    public View frameRight;
    public View panelLeft;
    public View topLeftContainer;
    public View topRightContainer;
    public View bottomLeftContainer;
    public View bottomRightContainer;
    public View bottomContainer;
    public View bottomView;
    public View separatorToken;
    public TextView brokerCaption;
    public TextView modifiedTimeCaption;
    public TextView modifiedTimeValue;
    public CustButton disclaimerButton;
    public CustButton contactButton;
    public CustButton regTokenButton;
    public CustButton brokerListButton;
    public View brokerListArrow;
    public View refreshButton;
    public ImageView settingsButton;
}
