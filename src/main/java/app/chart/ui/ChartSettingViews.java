/*
 * Holds the child views of ChartSettingView's inflated layout; that class's constructor fills it
 * once by id lookup. Its methods and TextUpdateTask read the views later. Any field stays null
 * when its id is missing. Buttons are null-checked before listeners are attached, but
 * setIndicators and TextUpdateTask use the two parameter panels and the two selection labels
 * directly, so the layout must contain them.
 */
package app.chart.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ChartSettingViews {
    /**
     * Upper rows 1 to 5 keep a button, a label and a panel. Upper row 6 keeps a button and a
     * panel, and the lower rows keep only their buttons.
     */
    public Button upperParam5Button;
    public TextView upperParam5Label;
    public View upperParam6Panel;
    public Button upperParam6Button;
    public Button lowerParam1Button;
    public Button lowerParam2Button;
    public Button lowerParam3Button;
    public Button lowerParam4Button;
    public Button lowerParam5Button;
    public Button lowerParam6Button;
    public ImageView titleImage;
    public CustImageButton backButton;
    public TextView titleLabel;
    public RelativeLayout titleBar;
    public View sepH1;
    public View sepH2;
    public View sepV1;
    public View sepV2;
    public TextView upperSelLabel;
    public TextView lowerSelLabel;
    public Button selectTaButton;
    public View upperParamPanel;
    public View lowerParamPanel;
    public View upperParam1Panel;
    public Button upperParam1Button;
    public TextView upperParam1Label;
    public View upperParam2Panel;
    public Button upperParam2Button;
    public TextView upperParam2Label;
    public View upperParam3Panel;
    public Button upperParam3Button;
    public TextView upperParam3Label;
    public View upperParam4Panel;
    public Button upperParam4Button;
    public TextView upperParam4Label;
    public View upperParam5Panel;

    public ChartSettingViews() {
    }
}
