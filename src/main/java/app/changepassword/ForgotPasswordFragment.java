/*
 * Collects a login ID and an SSID from two CustEditText inputs and keeps their text in loginId and
 * ssid through the EditTextCallback methods. onViewCreated gives the OK button a ClickHandler with
 * code 11 and registers this fragment as the callback of both inputs. onSubmitClicked posts an
 * EditTextHighlightTask for each input with its empty flag. When both inputs hold text, it shows
 * loading, builds an account URL through UrlBuilder and sends it with type 0x25. The reply comes
 * back through onPriceUpdated, which ends loading. Every look change is posted through
 * AppHelper.runOnUiThread with the activity.
 */
package app.changepassword;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.config2.UrlBuilder;
import app.base.ViewStateRunnable;
import app.news.ClickHandler;
import app.lang.Language;
import model.BaseRecord;
import model.ProductEntry;
import app.orders.OrderRowHolder;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewUpdateTask;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

/**
 * Forgot password fragment: takes a login ID and an SSID and sends a
 * password reset request for them.
 */
public class ForgotPasswordFragment extends WorkspaceFragment implements EditTextCallback {

    public static final int MODE_NONE = 0;

    /**
     * Holder for this screen's views. onCreateView assigns the fields, and every handler below relies on
     * that mapping: buySellView is the SSID input and qtyView is the login ID input.
     */
    public final OrderRowHolder views;

    /**
     * The holder is built with 1. Both stored values start null, which TextUtils.isEmpty treats as
     * empty, so submitting stays blocked until each input reports text.
     */
    public ForgotPasswordFragment() {
        this.views = new OrderRowHolder(1);
        this.mainType = PageId.ForgotPassword;//ForgotPassword page
        this.loginId = null;
        this.ssid = null;
        this.focusedField = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHide(boolean flag) {
        super.onHide(flag);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDataChanged(ObserverRegistry subject, OrderField tag) {
        super.onDataChanged(subject,tag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLanguageChanged(Language language) {
        // Only the title is refreshed here; the superclass handler is not called.
        updateTitle();
    }

    @Override
    public void onLayoutModeChanged(ThemeColor layoutMode) {
        super.onLayoutModeChanged(layoutMode);
    }

    /**
     * Login ID text as last reported by onTextSet or onTextCleared. It is null until the first
     * edit and cleared again after a successful reply.
     */
    public String loginId;

    /**
     * SSID text, kept the same way as loginId from the buySellView input.
     */
    public String ssid;

    /** Field that currently has input focus. */
    public CustEditText focusedField;

    /**
     * Only a ProductEntry whose EnumInts.ordinal(fieldId) is 36 is handled, and all other records are
     * ignored. Loading is turned off on both success and failure. Only success clears the stored
     * values and posts ViewUpdateTask 14.
     */
    @Override
    public void onPriceUpdated(BaseRecord baseRecord) {
        BaseRecord t = null;
        // instanceof is false for null, so a null record leaves t null and nothing happens.
        if (baseRecord instanceof BaseRecord) {
            t= baseRecord;
        }
        if(t!=null){
            int fid = EnumInts.ordinal(t.quantity);
            if(fid==36){
                boolean b = t.success;
                if(b){
                    // Once these are cleared, a second submit is refused until the user types into
                    // both inputs again.
                    this.ssid = "";
                    this.loginId = "";
                    AppHelper.runOnUiThread(new ViewUpdateTask(14, this), activity);
                }
                setLoading(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int displayMode = appModel.deviceType;
        int layoutId = LayoutRes.forgotpassword_view_ctrl;
        View subView = inflater.inflate(layoutId, container, false);

        // The holder's fields are reused under other names: the title and remark labels, the two
        // inputs, the loading icon in timeView and the OK button in extraView.
        views.exchangeText = subView.findViewById(IdRes.lbl_Title);
        views.nameText = subView.findViewById(IdRes.lbl_Remark);
        views.buySellView = subView.findViewById(IdRes.edit_SSID);
        views.qtyView = subView.findViewById(IdRes.edit_LoginID);
        views.timeView = subView.findViewById(IdRes.iconLoading);
        views.extraView = subView.findViewById(IdRes.btn_OK);

        return subView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedStates) {
        super.onViewCreated(view, savedStates);
        // Each wiring step is guarded in case the layout lacks that view. The two inputs are cast
        // to CustEditText, so those IDs must be CustEditText in the layout.
        if(views.extraView != null){
            views.extraView.setOnClickListener(new ClickHandler(this, 11));
        }
        if(views.buySellView != null){
            ((CustEditText) views.buySellView).callback = this;
        }
        if(views.qtyView != null){
            ((CustEditText) views.qtyView).callback = this;
        }
	}

    @Override
    public void onTextCleared(CustEditText editText) {
        // The reference comparison against the held views picks which value to change, so an edit
        // text from anywhere else changes nothing.
        if(editText == views.qtyView){
            loginId = "";
        }else if(editText == views.buySellView){
            ssid = "";
        }
    }

    @Override
    public void onTextSet(CustEditText editText, String text) {
        if(editText == views.qtyView){
            loginId = text;
        }else if(editText == views.buySellView){
            ssid = text;
        }
    }

    @Override
    public void onEditTextFocus(CustEditText editText) {
        // Works as a forward step through the form: leaving the login ID moves focus to the SSID
        // input, and leaving the SSID input submits as if OK were tapped.
        if(editText == null) return;
        // Only the SSID input gets handleEditorClick before it loses focus.
        if(editText != views.qtyView && editText == views.buySellView){
            handleEditorClick(editText, false);
        }
        editText.setHighlight(false);
        editText.clearInputFocus();

        if(editText == views.qtyView){
            this.onEditTextShown((CustEditText) views.buySellView);
        }else if(editText == views.buySellView){
            // onSubmitClicked returns at once unless extraView is a CustButton.
            this.onSubmitClicked(views.extraView);
        }
    }

    @Override
    public void onEditTextShown(CustEditText editText) {
        // Both inputs are refreshed with bEmpty false before focus moves, so their look no longer
        // comes from an earlier empty check.
        WorkspaceFragment.setFocusedEditText(editText);
        // Login ID field
        int labelResId = StringRes.LBL_LOGIN_ID;
        boolean bEmpty = false;
        CustEditText field = (CustEditText) views.qtyView;
        int bkgHighlight = DrawableRes.bg_edit_text_white_flatten;
        int bkgNormal = DrawableRes.bg_edit_text_white_flatten_red;
        int bkgEmpty = DrawableRes.bg_edit_text_white_flatten_highlight;
        Runnable task = new EditTextHighlightTask(field, bEmpty, bkgHighlight, bkgNormal, bkgEmpty, labelResId);
        AppHelper.runOnUiThread(task, activity);
        // SSID field
        labelResId = StringRes.LBL_SSID;
        bEmpty = false;
        field = (CustEditText) views.buySellView;
        bkgHighlight = DrawableRes.bg_edit_text_white_flatten;
        bkgNormal = DrawableRes.bg_edit_text_white_flatten_red;
        bkgEmpty = DrawableRes.bg_edit_text_white_flatten_highlight;
        task = new EditTextHighlightTask(field, bEmpty, bkgHighlight, bkgNormal, bkgEmpty, labelResId);
        AppHelper.runOnUiThread(task, activity);
        // A null editText still refreshes both inputs but moves no focus and shows no keyboard.
        if(editText != null){
            this.focusedField = editText;
            this.focusedField.setHighlight(true);
            this.focusedField.showKeyboard();
        }
    }

    @Override
    public void onEditTextHidden(CustEditText editText) {
        if(editText != null){
            // handleEditorClick runs, and focusedField is cleared, only when the hidden field is
            // the one tracked as focused. Highlight and input focus are cleared for any field.
            if(this.focusedField == editText){
                this.handleEditorClick( this.focusedField, false);
                this.focusedField = null;
            }
            editText.setHighlight(false);
            editText.clearInputFocus();
        }
    }

    @Override
    public void setLoading(boolean visible) {
        Runnable task =
                new ViewStateRunnable(this, visible, 10);
        // Visibility changes are posted to the UI thread through activity with
        // ViewStateRunnable code 10.
        AppHelper.runOnUiThread(task, activity);
    }
    @Override
    public void markBusy(){
        // Only sets the isSyncing flag; no view is changed.
        this.isSyncing = true;
    }

    public void onSubmitClicked(View view) {
        // A null view, or a layout without btn_OK, fails this test as well.
        if((view instanceof CustButton) == false) return;
        boolean submitReady = true;
        // submitReady starts true and is ANDed with each check, so it ends true only when both
        // values have text. For example, ssid null and loginId "a" gives false.
        if(TextUtils.isEmpty(this.ssid) == false) {
            submitReady = submitReady & true;
        } else {
            submitReady = submitReady & false;
        }
        int labelResId = StringRes.LBL_SSID;
        // At this point submitReady has only seen ssid, so bEmpty reflects the SSID check alone.
        boolean bEmpty = !submitReady;
        CustEditText field = (CustEditText) views.buySellView;
        int bkgHighlight = DrawableRes.bg_edit_text_white_flatten;
        int bkgNormal = DrawableRes.bg_edit_text_white_flatten_red;
        int bkgEmpty = DrawableRes.bg_edit_text_white_flatten_highlight;
        Runnable task = new EditTextHighlightTask(field, bEmpty, bkgHighlight, bkgNormal, bkgEmpty, labelResId);
        AppHelper.runOnUiThread(task, activity);
        boolean loginIdReady = TextUtils.isEmpty(this.loginId) == false;
        // Both inputs are marked before the decision, so the user sees every empty input at once
        // rather than only the first.
        submitReady = submitReady & loginIdReady;
        labelResId = StringRes.LBL_LOGIN_ID;
        bEmpty = !loginIdReady;
        field = (CustEditText) views.qtyView;
        bkgHighlight = DrawableRes.bg_edit_text_white_flatten;
        bkgNormal = DrawableRes.bg_edit_text_white_flatten_red;
        bkgEmpty = DrawableRes.bg_edit_text_white_flatten_highlight;
        task = new EditTextHighlightTask(field, bEmpty, bkgHighlight, bkgNormal, bkgEmpty, labelResId);
        AppHelper.runOnUiThread(task, activity);
        if(submitReady){
            this.setLoading(true);
            // No OTP is passed for this request.
            String otp = null;
            String requestSymbol = UrlBuilder.getInstance().buildAccountUrl(this.loginId, this.ssid, otp);
            boolean sent = false;
            // If URL building yields null or empty text, nothing is sent and loading is turned
            // back off. Otherwise loading stays on until onPriceUpdated handles the reply.
            if(TextUtils.isEmpty(requestSymbol) == false){
                sent = true;
                int subType = 0x25;
                // The name is fully qualified because model.BaseRecord is already imported under
                // the same simple name.
                app.action.BaseRecord action = new app.action.BaseRecord();
                action.symbol = requestSymbol;
                // The value 0x25 travels in the request's type (priority) field.
                action.priority = subType;
                this.sendRequestForSymbol(requestSymbol, action);
            }
            if(sent == false){
                this.setLoading(false);
            }

        }
        return;
    }
}
