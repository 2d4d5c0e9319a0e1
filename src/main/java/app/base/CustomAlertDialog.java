/*
 * Shows a modal alert whose title, message and up to five buttons are laid out from fields set
 * before show(). Callers set titleText or call setTitle, set messageText and add DialogButton
 * entries to buttonItems, then call show(). show() first lets the base Dialog run onCreate, which
 * inflates the layout and finds the views. Only then does it map the items onto buttons and hide
 * empty buttons together with their separators. dismiss() also clears the shared
 * DialogHelper.menuDialog reference when a presenter is set.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import app.config2.DialogHelper;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.TouchDispatcher;

/**
 * An alert with up to five buttons, filled from buttonItems at show(). A button is hidden together
 * with its separator when TextUtils.isEmpty holds for its text.
 */
public final class CustomAlertDialog extends Dialog implements View.OnClickListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Holds DialogButton entries, and show() casts each one, so any other element type throws
     * ClassCastException there. The order of the entries decides which button each one lands on.
     */
    public final ArrayList buttonItems = new ArrayList();

    public TextView titleView;

    public TextView messageView;

    public Button firstButton;

    public Button secondButton;

    public Button thirdButton;

    public Button fourthButton;

    public Button fifthButton;

    public View separator2;

    public View separator3;

    public View separator4;

    public View verticalSeparator;

    /**
     * Empty by default, which makes show() hide the title view.
     */
    public String titleText = "";

    public String messageText = "";

    /**
     * Only checked for null in dismiss(); while it is null, DialogHelper.menuDialog is left
     * untouched.
     */
    public DialogHelper presenter;

    public CustomAlertDialog(Activity activity) {
        super(activity);
    }

    @Override
    public final void dismiss() {
        // The static menuDialog reference is cleared only while that dialog is showing; the menu
        // dialog itself is not dismissed here.
        if (this.presenter != null && DialogHelper.menuDialog != null) {
            if (DialogHelper.menuDialog.isShowing()) {
                DialogHelper.menuDialog = null;
            }
        }
        super.dismiss();
    }

    @Override
    public final void onClick(View v) {
        v.getId();
        // Any click dismisses the dialog, whichever view was clicked.
        this.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and the platform requires it to be requested
        // before setContentView, which is why it comes first.
        this.requestWindowFeature(1);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(LayoutRes.ui_alert_controller);
        this.titleView = (TextView) this.findViewById(IdRes.lblVal_Title);
        this.messageView = (TextView) this.findViewById(IdRes.lblVal_Message);
        this.firstButton = (Button) this.findViewById(IdRes.btn_first);
        this.secondButton = (Button) this.findViewById(IdRes.btn_second);
        this.thirdButton = (Button) this.findViewById(IdRes.btn_third);
        this.fourthButton = (Button) this.findViewById(IdRes.btn_fourth);
        this.fifthButton = (Button) this.findViewById(IdRes.btn_fifth);
        this.separator2 = this.findViewById(IdRes.view_HSep2);
        this.separator3 = this.findViewById(IdRes.view_HSep3);
        this.separator4 = this.findViewById(IdRes.view_HSep4);
        this.verticalSeparator = this.findViewById(IdRes.view_VSep1);
        // One dispatcher is shared by all five buttons, and each button is null-checked in case
        // the layout lacks it.
        TouchDispatcher dispatcher = new TouchDispatcher(2, this);
        if (this.firstButton != null) {
            this.firstButton.setOnTouchListener(dispatcher);
        }
        if (this.secondButton != null) {
            this.secondButton.setOnTouchListener(dispatcher);
        }
        if (this.thirdButton != null) {
            this.thirdButton.setOnTouchListener(dispatcher);
        }
        if (this.fourthButton != null) {
            this.fourthButton.setOnTouchListener(dispatcher);
        }
        if (this.fifthButton != null) {
            this.fifthButton.setOnTouchListener(dispatcher);
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Null becomes an empty string, so newTitle is never null and the check below only guards
        // against a view that onCreate has not found yet.
        String newTitle = (title != null) ? title.toString() : "";
        this.titleText = newTitle;
        // Before the first show(), titleView is still null, so the title is only stored and show()
        // applies titleText later.
        if (newTitle != null && this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public final void show() {
        // super.show() runs onCreate on the first call, so the views used below exist only after
        // it.
        super.show();
        ArrayList buttons = new ArrayList();
        ArrayList items = this.buttonItems;
        int itemCount = items.size();
        // Picks the buttons that receive items, in order, with fifthButton always added last. For
        // example, two items put item 0 on fourthButton and item 1 on fifthButton, while three
        // items use the first, second and fifth buttons. A count of 0 or above 4 leaves only
        // fifthButton, which gets item 0 if there is one.
        switch (itemCount) {
            case 1: {
                break;
            }
            case 2: {
                buttons.add(this.fourthButton);
                break;
            }
            case 3: {
                buttons.add(this.firstButton);
                buttons.add(this.secondButton);
                break;
            }
            case 4: {
                buttons.add(this.firstButton);
                buttons.add(this.secondButton);
                buttons.add(this.thirdButton);
                break;
            }
        }
        buttons.add(this.fifthButton);
        for (int i = 0; i < buttons.size(); ++i) {
            Button button = (Button) buttons.get(i);
            // A button past the item count gets null and keeps its current text and listener.
            DialogButton item = (i < items.size()) ? (DialogButton) items.get(i) : null;
            if (item != null) {
                String text = item.text;
                // Text for which TextUtils.isEmpty holds is replaced by an empty string.
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                button.setText(text);
                // An emphasis of 1 gives red text; every other value gives the fixed blue colour.
                int color = (item.emphasis == 1) ? Color.RED : 0xFF007AFF;
                button.setTextColor(color);
                View.OnClickListener listener = item.listener;
                // A null listener leaves any listener already on that button in place.
                if (listener != null) {
                    button.setOnClickListener(listener);
                }
            }
        }
        this.messageView.setText(this.messageText);
        if (this.titleText != null && this.titleText.length() > 0) {
            this.titleView.setText(this.titleText);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        // Hiding follows each button's current text, not the item count: a button with empty text
        // is gone together with its paired separator (separator2 for the first button, separator3
        // for the second, separator4 for the third).
        boolean firstEmpty = TextUtils.isEmpty(this.firstButton.getText().toString());
        this.firstButton.setVisibility(firstEmpty ? View.GONE : View.VISIBLE);
        this.separator2.setVisibility(firstEmpty ? View.GONE : View.VISIBLE);
        boolean secondEmpty = TextUtils.isEmpty(this.secondButton.getText().toString());
        this.secondButton.setVisibility(secondEmpty ? View.GONE : View.VISIBLE);
        this.separator3.setVisibility(secondEmpty ? View.GONE : View.VISIBLE);
        boolean thirdEmpty = TextUtils.isEmpty(this.thirdButton.getText().toString());
        this.thirdButton.setVisibility(thirdEmpty ? View.GONE : View.VISIBLE);
        this.separator4.setVisibility(thirdEmpty ? View.GONE : View.VISIBLE);
        boolean fourthEmpty = TextUtils.isEmpty(this.fourthButton.getText().toString());
        // The fourth button's text also controls the vertical separator, and fifthButton's
        // visibility is never changed here.
        this.verticalSeparator.setVisibility(fourthEmpty ? View.GONE : View.VISIBLE);
        this.fourthButton.setVisibility(fourthEmpty ? View.GONE : View.VISIBLE);
    }
}
