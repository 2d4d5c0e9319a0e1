/*
 * Shows a message with an optional title and one or two buttons in a custom layout. Callers fill
 * the public text and listener fields before the dialog is first shown, because onCreate copies
 * them into the views once; after that, only setTitle updates a view. A click on either button
 * runs its listener, if one is set, and then dismisses the dialog.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

public final class MessageDialog extends Dialog implements View.OnClickListener {
    public DialogInterface.OnClickListener negativeListener;
    public Button negativeButton;
    public DialogInterface.OnClickListener positiveListener;
    public Button positiveButton;
    public View separator;
    public String title = "";
    public String message = "";
    public String positiveText = "";
    public String negativeText = "";
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Any click routed here dismisses the dialog, even with no listener set. Each listener
        // receives a different which-code for its button.
        if (id == IdRes.btn_Positive) {
            if (this.positiveListener != null) {
                this.positiveListener.onClick(this, -1);
            }
        } else if (id == IdRes.btn_Negative) {
            if (this.negativeListener != null) {
                this.negativeListener.onClick(this, -2);
            }
        }
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(LayoutRes.cust_dialog);
        this.iconView = (ImageView) findViewById(IdRes.imgView_Icon);
        this.titleView = (TextView) findViewById(IdRes.lblVal_Title);
        this.messageView = (TextView) findViewById(IdRes.lblVal_Message);
        this.positiveButton = (Button) findViewById(IdRes.btn_Positive);
        this.negativeButton = (Button) findViewById(IdRes.btn_Negative);
        this.separator = findViewById(IdRes.view_VSep);
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        this.messageView.setText(this.message);
        this.positiveButton.setText(this.positiveText);
        // The background choice depends on whether a negative listener exists, not on
        // negativeText. Setting only the negative text therefore leaves the positive button with
        // its single-button background.
        this.positiveButton.setBackgroundResource(this.negativeListener != null ? DrawableRes.btn_alertmsg_round_right : DrawableRes.btn_alertmsg_round);
        this.iconView.setVisibility(View.GONE);
        if (this.title == null || this.title.length() <= 0) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        // Empty or null negative text hides both the negative button and the separator. The early
        // return also skips the left-side background.
        if (this.negativeText == null || this.negativeText.length() <= 0) {
            this.negativeButton.setVisibility(View.GONE);
            this.separator.setVisibility(View.GONE);
            return;
        }
        this.negativeButton.setText(this.negativeText);
        this.negativeButton.setVisibility(View.VISIBLE);
        this.separator.setVisibility(View.VISIBLE);
        this.negativeButton.setBackgroundResource(DrawableRes.btn_alertmsg_round_left);
    }

    public MessageDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.title = charSequence != null ? charSequence.toString() : "";
        // Before onCreate the views are null, so the title is only stored and is shown later by
        // onCreate.
        if (this.title != null && this.titleView != null) {
            this.titleView.setText(charSequence);
        }
    }
}
