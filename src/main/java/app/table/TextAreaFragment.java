/*
 * Shows a screen with a title bar, a back button and a block of text. onCreateView inflates
 * text_area_view_ctrl and stores its parts in titleViews, and onViewCreated wires the back button.
 * onPopoverData keeps a String payload as the body text, and onResume posts titleText and
 * contentText into their labels. onLayoutModeChanged reapplies theme colours and images to every
 * view already found.
 */
package app.table;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.base.ObserverRegistry;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.ClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.lang.Language;

public class TextAreaFragment extends WorkspaceFragment {

    /**
     * A public constant that is not read anywhere in this class.
     */
    public static final int DEFAULT_TITLE_INDEX = 0;

    public final TitleViews titleViews = new TitleViews(0);
    /**
     * Both texts start null; this class writes them to the labels only in onResume, so a value set
     * while the fragment is resumed shows up after the next resume.
     */
    public String titleText = null;
    public String contentText = null;

    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {

        super.onLayoutModeChanged(theme);

        // Every view stays null until onCreateView finds it, so each one is checked before being
        // styled; a theme change before the layout exists is then a no-op.
        if (this.toolbarViews.contentView != null) {
            ((ViewGroup) this.toolbarViews.contentView).setBackgroundColor(
                    AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }

        if (this.titleViews.titleBar != null) {
            ((RelativeLayout) this.titleViews.titleBar).setBackgroundResource(
                    AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
        }

        if (this.titleViews.titleTopImage != null) {
            ((ImageView) this.titleViews.titleTopImage).setImageResource(
                    AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
        }

        if (this.titleViews.backButton != null) {
            ((CustImageButton) this.titleViews.backButton).setImageResource(
                    AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
        }

        if (this.titleViews.titleLabel != null) {
            this.titleViews.titleLabel.setTextColor(
                    AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
        }

        if (this.titleViews.contentView != null) {
            ((TextView) this.titleViews.contentView).setTextColor(
                    AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
        }

    }

    /**
     * 创建控件
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                LayoutRes.text_area_view_ctrl, container, false);
        // The root goes into the inherited toolbarViews, which is where onLayoutModeChanged paints
        // the application background.
        this.toolbarViews.contentView = (ViewGroup) rootView;

        // All views
        this.titleViews.titleLabel = (TextView) rootView.findViewById(
                IdRes.lbl_Title);
        this.titleViews.titleTopImage = (ImageView) rootView.findViewById(
                IdRes.imgTitleTop);
        this.titleViews.titleBar = (RelativeLayout) rootView.findViewById(
                IdRes.viewTitle);

        this.titleViews.backButton = (CustImageButton) rootView.findViewById(
                IdRes.btn_Back);

        this.titleViews.contentView = (TextView) rootView.findViewById(
                IdRes.lblVal_Content);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The texts are posted rather than set directly, and a null text is passed to
        // postTextLater as it is.
        postTextLater(this.titleViews.titleLabel, this.titleText);
        postTextLater((TextView) this.titleViews.contentView, this.contentText);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Code 2 is the action ClickDispatcher runs for this fragment when the back button is
        // tapped; the button is wired only if the layout contains it.
        if (this.titleViews.backButton != null) {
            ((CustImageButton) this.titleViews.backButton).setOnClickListener(
                    new ClickDispatcher(2, this));
        }
    }

    @Override
    public final void onPopoverData(Object data) {
        // Store the content text shown on resume.
        if (data instanceof String) {
            // Only String payloads are kept; any other type leaves the current content unchanged.
            String referrerKey = (String) data;
            this.contentText = (referrerKey == null ? "" : referrerKey);
        }
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // UPD ALL 语言内容
        updateTitle();
    }

    @Override
    public final void onAttach(Context context) {
        // These lifecycle overrides only call through to WorkspaceFragment.
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDataChanged(ObserverRegistry registry, OrderField field) {
        super.onDataChanged(registry, field);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
