/*
 * Holds the page's view references and nothing else: no method here reads or changes them, and
 * every field is null until the fragment assigns it.
 */
package app.galratix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/** The quote-meter page's views (GalraTixFragment.onCreateView fills them). */
public final class GalraTixViewHolder {
    public RelativeLayout titleLayout, dialogLayout, remarkLayout;
    public CustImageButton backButton;
    public Button confirmButton;
    public View sepView1, sepView2, sepView3, sepView4, sepView5;
    public TextView titleLabel;
    public ImageView titleImage;
    /**
     * Label and value cells come in pairs, one pair for each figure shown.
     */
    public TextView accumLabel, accumValue, freeLeftLabel, freeLeftValue, freeMaxLabel, freeMaxValue;
    public TextView chargeLeftLabel, chargeLeftValue, chargeMaxLabel, chargeMaxValue;
    public TextView questionLabel, calcLabel, remarkText;
}
