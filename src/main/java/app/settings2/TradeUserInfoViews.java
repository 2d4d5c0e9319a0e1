package app.settings2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The trade user-info settings page's views: captions, values, switches and separators bound in
 * onCreateView, and the selector, code and reference-order rows ViewStateUpdater sizes (null when
 * the layout has no such row).
 */
public final class TradeUserInfoViews {
    public TextView captionBroker, captionUserId, captionAccountId, captionServiceType, captionAutoLogin, captionRememberLoginId,
            captionRememberPassword, captionChangePassword, captionScreenOn, captionChangePin, captionPinPeriod, captionClearPin;
    public TextView valueBroker, valueUserId, valueAccountId, valueServiceType, valuePinPeriod;
    public ImageView imgAccountId, imgAutoLogin, imgRememberLoginId, imgRememberPassword, imgChangePassword, imgScreenOn,
            imgChangePin, imgPinPeriod, imgClearPin;
    public View sepBroker, sepUserId, sepAccountId, sepServiceType, sepAutoLogin, sepRememberLoginId, sepRememberPassword,
            sepChangePassword, sepScreenOn, sepChangePin, sepPinPeriod, sepClearPin;
    public View topLabelView, topValueView, topSeparatorView, midLabelView, midValueView, midSecondaryView, midSeparatorView;
    public View footerLabelView, footerValueView, footerIconView, footerSeparatorView, footerSecondLabelView, footerSecondIconView,
            footerSecondSeparatorView, footerThirdLabelView, footerThirdIconView, footerThirdSeparatorView;
}

