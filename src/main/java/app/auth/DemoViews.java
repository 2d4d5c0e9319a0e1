package app.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of the views a page looks up once in onCreateView: the OTP page's (OtpFragment) and
 * the demo-mode settings page's (DemoModeFragment). Every constructor leaves all fields null.
 */
public final class DemoViews {
    public View titleBar;
    public View separator;
    public View titleImage;
    public View sepImage;
    public View backButton;
    public View passwordField;
    public TextView titleText;
    public TextView reqTimeCaption;
    public TextView reqTimeValue;
    public TextView remarkLabel;
    public View loginButton;
    public View refreshButton;
    public View openButton;

    public TextView passwordKey;
    public EditText passwordValue;
    public View passwordSeparator;
    public TextView alphaServerKey;
    public ImageView alphaServerSwitch;
    public View alphaServerSeparator;
    public TextView disableNumPadKey;
    public ImageView disableNumPadSwitch;
    public View disableNumPadSeparator;
    public TextView mtWebKey;
    public EditText mtWebValue;
    public View mtWebSeparator;

    public DemoViews(int kind) {}

    public DemoViews(Object owner) {}
}
