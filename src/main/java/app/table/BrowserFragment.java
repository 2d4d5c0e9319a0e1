/*
 * Workspace fragment that shows a web page in a WebView under a themed title bar. onPopoverData
 * stores a String as url, and onCreateView inflates the layout and fills the BrowserViews holder.
 * onViewCreated sets up the WebView and attaches ProgressChromeClient and BrowserWebViewClient,
 * which drive the progress bar. onActivityCreated posts the load of url to the UI thread, so url
 * has to be set before that call to have any effect. onStart clears the WebView's history and
 * cache, and onDestroyView destroys the WebView.
 */
package app.table;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.cell.ActionDispatcher;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

public class BrowserFragment extends WorkspaceFragment {
	/**
	 * Set to 0 in the static block below. ClickHandler kind 0 reads it before it dispatches.
	 */
	public static final int DEFAULT_MODE;
	/**
	 * Its views stay null until onCreateView finds them, which is why every use checks for null
	 * first.
	 */
	public final BrowserViews views;
    public String url;
    /**
     * Title posted by updateTitle2 unless the mainType rule picks a string resource instead.
     */
    public String titleOverride;

    static {
        DEFAULT_MODE = 0;
    }

    public BrowserFragment() {
        views = new BrowserViews(0);
        url = null;
        titleOverride = null;
    }

    @Override
    public final void onLanguageChanged(Language language) {
        updateTitle();
        updateTitle2();
    }

    /**
     * Re-applies theme colors and images to the content root and to each title view. Views that
     * have not been inflated yet are skipped.
     */
    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {
        super.onLayoutModeChanged(theme);
        View container = toolbarViews.contentView;
        if (container != null) {
            ((ViewGroup) container).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }
        BrowserViews folder = views;
        View headerStrip = folder.titleBar;
        if (headerStrip != null) {
            headerStrip.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
        }
        View headerImage = folder.titleImage;
        if (headerImage != null) {
            ((ImageView) headerImage).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
        }
        View backIcon = folder.backButton;
        if (backIcon != null) {
            ((CustImageButton) backIcon).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
        }
        TextView headerText = folder.titleText;
        if (headerText != null) {
            headerText.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching, because the caller adds the returned view. The root is kept
        // in toolbarViews.contentView so it can be themed.
        View view = inflater.inflate(LayoutRes.browser_view_ctrl, container, false);
        toolbarViews.contentView = (ViewGroup) view;
        // Each view is found by id in the inflated root. An id the layout lacks leaves that field
        // null, and the null checks in the other methods then skip it.
        TextView htmlLabel = (TextView) view.findViewById(IdRes.lbl_Title);
        BrowserViews folder = views;
        folder.titleText = htmlLabel;
        folder.titleImage = (ImageView) view.findViewById(IdRes.imgTitleTop);
        folder.titleBar = (RelativeLayout) view.findViewById(IdRes.viewTitle);
        folder.backButton = (CustImageButton) view.findViewById(IdRes.btn_Back);
        folder.webView = (WebView) view.findViewById(IdRes.webView);
        folder.progressBar = (ProgressBar) view.findViewById(IdRes.progressBar);
        return view;
    }

    @Override
    public final void onDataChanged(ObserverRegistry registry, OrderField field) {
        super.onDataChanged(registry, field);
    }

    @Override
    public final void onStart() {
        // Runs on every start, so coming back to the fragment drops back history. clearCache(true)
        // also deletes cached files on disk.
        super.onStart();
        BrowserViews folder = views;
        if (folder != null && folder.webView != null) {
            ((WebView) folder.webView).clearHistory();
            ((WebView) folder.webView).clearCache(true);
        }
    }

    /**
     * A non-zero resource id takes priority over titleOverride. For example, ordinal 64 posts the
     * TT_MENU_OPEN_ACCOUNT string, while any other ordinal posts titleOverride, which is null
     * until setTitleText is called.
     */
    public final void updateTitle2() {
        int stringRes = 0;
        if (mainType.ordinal() == 64) {
            stringRes = StringRes.TT_MENU_OPEN_ACCOUNT;
        }
        String displayString = stringRes != 0 ? AppHelper.getStringRes(stringRes) : titleOverride;
        postTextLater(views.titleText, displayString);
    }

    @Override
    public final void onActivityCreated() {
        super.onActivityCreated();
        String targetUrl = url;
        // url is read only here. The load is posted to the UI thread and skipped when TextUtils.isEmpty
        // returns true for it.
        if (!TextUtils.isEmpty(targetUrl)) {
            AppHelper.runOnUiThread(new ActionDispatcher(this, targetUrl, 1));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BrowserViews folder = views;
        View backIcon = folder.backButton;
        // ClickHandler kind 0 calls attachListener on this fragment when the back button is
        // tapped.
        if (backIcon != null) {
            ((CustImageButton) backIcon).setOnClickListener(new ClickHandler(this, 0));
        }
        WebView browserView = (WebView) folder.webView;
        if (browserView != null) {
            // Zoom, the built-in zoom controls and JavaScript are switched on. Then the chrome
            // client feeds page progress into the bar, and the view client shows, resets and hides
            // the bar.
            WebSettings settings = browserView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            ((WebView) folder.webView).setWebChromeClient(new ProgressChromeClient(this));
            ((WebView) folder.webView).setWebViewClient(new BrowserWebViewClient(this));
        }
    }

    @Override
    public final void onPopoverData(Object data) {
        // Only String data replaces url. Other types, and null, fail instanceof and leave url as
        // it was.
        if (data instanceof String) {
            String urlString = (String) data;
            if (urlString == null) {
                urlString = "";
            }
            url = urlString;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // destroy frees the WebView. The field keeps the destroyed instance until onCreateView
        // assigns a new one.
        BrowserViews folder = views;
        if (folder != null && folder.webView != null) {
            ((WebView) folder.webView).destroy();
        }
    }

    /**
     * Stores the title and posts it right away. A matching mainType still shows its string
     * resource in place of this title.
     */
    public final void setTitleText(String title) {
        titleOverride = title;
        updateTitle2();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
