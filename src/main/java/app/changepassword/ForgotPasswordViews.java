/*
 * Holds references to a password screen's widgets as plain public fields: labels, an icon, a
 * remark input, several buttons, a progress bar and a layout. Whoever inflates the views fills
 * them in, and readers must null-check each field.
 */
package app.changepassword;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * View holder.
 */
public final class ForgotPasswordViews {

    public TextView title;

    public TextView subtitle;

    public TextView description;

    public TextView hint;

    public ImageView icon;

    public CustEditText remark;

    public CustButton cancelButton;

    public CustButton submitButton;

    public CustButton backButton;

    public CustButton confirmButton;

    public ProgressBar progressBar;

    public RelativeLayout layout;

    public CustButton actionButton;

    /**
     * Every field is set to null here except icon, which Java already starts as null.
     */
    public ForgotPasswordViews(){
        this.title = null;
        this.subtitle = null;
        this.description = null;
        this.hint = null;
        this.remark = null;
        this.cancelButton = null;
        this.submitButton = null;
        this.backButton = null;
        this.confirmButton = null;
        this.progressBar = null;
        this.layout = null;
        this.actionButton = null;
    }
}
