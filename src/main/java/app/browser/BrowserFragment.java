/*
 * Shows a web page inside a workspace fragment. The page is either a URL string handed in as data
 * or an address built from the login session, with the session query AES-encrypted into one ct
 * parameter. onCreate registers a launcher for file-chooser results, and onCreateView binds the
 * toolbar and web views into viewHolder. onViewCreated then configures the WebView with an asset
 * loader, download handler, chrome and web clients, and a "parent" web message listener.
 * onAfterLayout picks the URL, stores it in url and posts UI tasks; onDestroyView removes the
 * listener and destroys the WebView.
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import app.action.BaseRecord;
import app.base.ObserverRegistry;
import app.base.ViewUpdateTask;
import app.cell.ContentLoadAction;
import app.config2.UrlBuilder;
import app.lang.Language;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.ui3.DispatchClickListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util2.DataUtils;

import android.support.v4.media.JsonUtils;

import util.Counter;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class BrowserFragment extends WorkspaceFragment {

    public static final int NO_STATE = 0;

    /**
     * Fields are filled in onCreateView; later callbacks null-check each one because they can run
     * when the views are not bound.
     */
    public final WebViewHolder viewHolder = new WebViewHolder();

    /**
     * Address last chosen by onAfterLayout, possibly empty; onPauseUI clears it only while
     * isFinished is false.
     */
    public String url = null;

    /**
     * Assigned in onCreate and handed nowhere else in this class.
     */
    public ActivityResultLauncher<Intent> resultLauncher = null;

    /** Set while the file chooser the page opened is up. */
    public boolean filePickerOpened = false;

    public ValueCallback uploadCallback = null;

    /**
     * Set by onDataLoaded when the data is a String; when non-empty, onAfterLayout uses it as-is
     * instead of building a session URL.
     */
    public String pendingUrl = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the activity result launcher before the fragment is created
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        // The handler is given this fragment so a chooser result can reach its fields.
        FileChooserResultHandler callback = new FileChooserResultHandler(this);
        // registerForActivityResult itself refuses a fragment that is already created
        resultLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(LayoutRes.browser_view_ctrl, container, false);
        // Kept in toolbarViews.contentView so onLayoutModeChanged can recolour the root
        // background.
        toolbarViews.contentView = (ViewGroup) fragmentView;

        // Toolbar
        viewHolder.title = (TextView) fragmentView.findViewById(IdRes.lbl_Title);
        viewHolder.icon = (ImageView) fragmentView.findViewById(IdRes.imgTitleTop);
        viewHolder.container = (RelativeLayout) fragmentView.findViewById(IdRes.viewTitle);
        viewHolder.closeButton = (CustImageButton) fragmentView.findViewById(IdRes.btn_Back);

        // Main Content
        viewHolder.webView = (WebView) fragmentView.findViewById(IdRes.webView);
        viewHolder.progressBar = (ProgressBar) fragmentView.findViewById(IdRes.progressBar);
        viewHolder.serviceLabel = (TextView) fragmentView.findViewById(IdRes.lbl_Service);
        return fragmentView;
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {
        super.onLayoutModeChanged(theme);

        // Toolbar
        View rootView = toolbarViews.contentView;
        if (rootView != null) {
            // Every themed view is guarded because a theme change may arrive before onCreateView
            // or after the views are gone.
            rootView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }
        if (viewHolder.container != null) {
            viewHolder.container.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
        }
        if (viewHolder.icon != null) {
            viewHolder.icon.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
        }
        if (viewHolder.closeButton != null) {
            viewHolder.closeButton.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
        }
        if (viewHolder.title != null) {
            viewHolder.title.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
        }
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (viewHolder.closeButton != null) {
            viewHolder.closeButton.setOnClickListener(
                new DispatchClickListener(5, this)
            );
        }
        if (viewHolder.webView != null) {
            WebSettings webSettings = viewHolder.webView.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // JavaScript and DOM storage are enabled so page scripts can run and can post messages
            // through the "parent" listener added below.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            // Create Webview path handler
            WebViewAssetLoader.Builder entries = new WebViewAssetLoader.Builder();
            WebViewAssetLoader.AssetsPathHandler assetsPathHandler = new WebViewAssetLoader.AssetsPathHandler(activity);
            // Requests whose path starts with /assets/ go to app assets and those under /res/ to
            // app resources; the built loader is passed to WebClient.
            entries.addPathHandler("/assets/", assetsPathHandler);
            WebViewAssetLoader.ResourcesPathHandler resourcesPathHandler = new WebViewAssetLoader.ResourcesPathHandler(activity);
            entries.addPathHandler("/res/", resourcesPathHandler);

            // PathHandler Entries
            WebViewAssetLoader pathHandlerTarget = entries.build();

            // Webview download handler
            viewHolder.webView.setDownloadListener(
                new DownloadHandler(this)
            );

            // Webview client
            viewHolder.webView.setWebChromeClient(
                new ChromeClient(this)
            );

            viewHolder.webView.setWebViewClient(
                new WebClient(this, pathHandlerTarget)
            );

            // The listener is added only when the installed WebView reports WEB_MESSAGE_LISTENER
            // support, and onDestroyView removes it under the same check.
            if (isWebMessageListenerSupported()) {
                Set<String> allowedOriginRules = new HashSet<>();
                allowedOriginRules.add("*");

                WebView webView = viewHolder.webView;
                HostRef hostRef = new HostRef(this);
                // Target (WebViewCompat checks the WebView APK supports it)
                WebViewCompat.addWebMessageListener(webView, "parent", allowedOriginRules, hostRef);
            }
        }
    }

    @Override
    public final void onPopoverData(Object data) {
        // Popover data takes the same path with loadComplete false, so a String only sets
        // pendingUrl and waits for the next onAfterLayout.
        onDataLoaded(data, false);
    }

    @Override
    public final void onDataLoaded(Object data, boolean loadComplete) {
        boolean shouldLoad = false;
        if (data instanceof String) {
            pendingUrl = (String)data;
            shouldLoad = loadComplete;
        }
        if (shouldLoad) {
            onAfterLayout();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDataChanged(ObserverRegistry origin, OrderField field) {
        super.onDataChanged(origin, field);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Destroy webview
        if (viewHolder != null) {
            if (viewHolder.webView != null) {
                if (isWebMessageListenerSupported()) {
                    WebView webView = viewHolder.webView;
                    WebViewCompat.removeWebMessageListener(webView, "parent");
                }
                viewHolder.webView.clearHistory();
                viewHolder.webView.clearCache(true);
                viewHolder.webView.destroy();
            }
        }
    }

    @Override
    public final void onPauseUI() {
        super.onPauseUI();
        // Once onResumeUI has run onAfterLayout and set isFinished, later pauses keep url and
        // later resumes do not reload.
        if (isFinished) {
            return;
        }
        url = null;
    }

    @Override
    public final void onResumeUI() {
        super.onResumeUI();
        if (isFinished) {
            return;
        }
        onAfterLayout();
        isFinished = true;
    }

    @Override
    public final void onAfterLayout() {
        String newUrl;
        // A handed-in URL always wins over the session-built address.
        if (!TextUtils.isEmpty(pendingUrl)) {
            newUrl = pendingUrl;
        }
        else {
            // Ordinal 14 is the eIPO browser, 15 the account opening browser
            int ordinal = subType.ordinal();
            String action = "dashboard";
            String typeAction;
            // typeAction is never empty, so action always ends up as typeAction: "eipo" for
            // ordinal 14 and "dashboard" otherwise.
            if (ordinal != 14) {
                typeAction = "dashboard";
            }
            else {
                typeAction = "eipo";
            }

            // Load data
            UrlBuilder urlBuilder = appContext.urlBuilder;
            StringBuilder builder = new StringBuilder();
            String baseUrl;
            // searchUrl is used only when lookupUrl is empty and useDefaultUrl is set. Otherwise
            // lookupUrl is used even when empty, which then skips the query below.
            if (TextUtils.isEmpty(urlBuilder.lookupUrl) &&
                UrlBuilder.appConfig.loginHelper.useDefaultUrl) {
                baseUrl = urlBuilder.searchUrl;
            }
            else {
                baseUrl = urlBuilder.lookupUrl;
            }

            // Query
            MarketState preferences = UrlBuilder.preferences;
            String loginId = preferences.loginId;
            String sessionKey = preferences.sessionKey;
            if (!TextUtils.isEmpty(typeAction)) {
                action = typeAction;
            }

            // If baseUrl, loginId or sessionKey is empty, builder stays empty, newUrl becomes ""
            // and only a ContentLoadAction with false is posted.
            if (!TextUtils.isEmpty(baseUrl) &&
                !TextUtils.isEmpty(loginId) &&
                !TextUtils.isEmpty(sessionKey)) {
                builder.append(
                    String.format(Locale.US, "%s?", baseUrl)
                );

                int languageOrdinal = UrlBuilder.session.language.ordinal();
                // Language ordinal 1 gives "tc", 2 gives "sc" and any other value gives "en".
                String languageCode = languageOrdinal != 1
                    ? languageOrdinal != 2 ? "en" : "sc"
                    : "tc";

                // Query builder, sent only in encrypted form
                String query = new StringBuilder().append(
                    String.format(Locale.US, "loginID=%s", loginId)
                ).append(
                    String.format(Locale.US, "&sessionKey=%s",
                        DataUtils.urlEncode(sessionKey)
                    )
                ).append(
                    String.format(Locale.US, "&language=%s", languageCode)
                ).append(
                    String.format(Locale.US, "&action=%s", action)
                ).append(
                    String.format(Locale.US,
                        "&channel=%s", preferences.getTradeAccountId()
                    )
                ).append(
                    String.format(Locale.US,
                        "&prodid=%s", UrlBuilder.productCode()
                    )
                ).toString();

                // Encode ct
                byte[] data = null;
                byte[] encryptedBytes = null;
                // query is always non-empty here, since it starts with the literal "loginID=".
                if (query != null && query.length() != 0) {
                    data = DataUtils.toUtf8Bytes(query);
                    if (data != null && data.length > 0) {
                        try {
                            String key = "PLACEHOLDER_AES_KEY_32_BYTES_XXX";
                            String algorithm = "AES";

                            // AES needs the key's UTF-8 bytes to be 16, 24 or 32 long; any other
                            // length makes init throw, and the catch then leaves encryptedBytes
                            // null.
                            byte[] keyBytes = DataUtils.toUtf8Bytes(key);
                            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, algorithm);

                            // CBC needs an IV of one AES block, which is 16 bytes.
                            byte[] ivBytes = new byte[16];
                            IvParameterSpec parameterSpec = new IvParameterSpec(ivBytes);

                            // AES/CBC/PKCS5PADDING
                            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                            cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);

                            // Result
                            encryptedBytes = cipher.doFinal(data);
                        }
                        catch (Exception e) {
                            // Any failure, such as a bad key length or a missing cipher provider,
                            // is printed and reset to null, so no encoding happens below.
                            e.printStackTrace();
                            encryptedBytes = null;
                        }
                    }
                }

                // Base64 Encode
                String encoded = null;
                if (encryptedBytes != null && encryptedBytes.length > 0) {
                    encoded = Counter.encodeBytes(encryptedBytes);
                }

                // Final query
                String finalQuery = String.format(Locale.US, "ct=%s",
                    DataUtils.urlEncode(encoded)
                );

                // Append ct only
                builder.append(finalQuery);
            }

            // Final
            newUrl = builder.toString();
        }

        // url is updated even when empty, replacing any earlier address.
        url = newUrl;
        boolean valid = !TextUtils.isEmpty(newUrl);
        if (valid) {
            String pageUrl = url;
            if (!TextUtils.isEmpty(pageUrl)) {
                // The page update with code 7 is posted only for a non-empty address, whereas the
                // ContentLoadAction below is always posted with the validity flag.
                AppHelper.runOnUiThread(
                    new ViewUpdateTask(this, pageUrl, 7)
                );
            }
        }
        AppHelper.runOnUiThread(
            new ContentLoadAction(this, valid, 5)
        );
    }

    /**
     * Returns a boxed Boolean that callers unbox in their if tests.
     */
    public static Boolean isWebMessageListenerSupported() {
        Boolean enabled = WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER);
        return enabled;
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // The title follows subType: ordinal 14 shows TT_MENU_EIPO, 15 TT_MENU_OPEN_ACCOUNT, and
        // any other TT_MENU_ESERVICE.
        updateTitle();

        // Ordinal 14 is the eIPO browser, 15 the account opening browser
        int ordinal = subType.ordinal();
        int message;
        if (ordinal != 14) {
            if (ordinal != 15) {
                message = StringRes.TT_MENU_ESERVICE;
            }
            else {
                message = StringRes.TT_MENU_OPEN_ACCOUNT;
            }
        }
        else {
            message = StringRes.TT_MENU_EIPO;
        }
        if (message != 0) {
            postTextLater(viewHolder.title, AppHelper.getStringRes(message));
        }
        // The address is rebuilt only while resumed because the language code is part of the
        // encrypted query; a stored pendingUrl is simply reloaded unchanged.
        if (isResumed()) {
            onAfterLayout();
        }
    }

    public final void handleMessage(JSONObject jsonObject) {
        String cmd = null;
        String newUrl = null;
        boolean ext = false;
        cmd = JsonUtils.getString(jsonObject, "cmd");
        ext = JsonUtils.getBoolean(jsonObject, "ext");
        newUrl = JsonUtils.getString(jsonObject, "url");
        if (!TextUtils.isEmpty(cmd) &&
            cmd.equals("OPENURL") &&
            !TextUtils.isEmpty(newUrl)) {
            // The URL is stored in both symbol and extra of the record sent with the request.
            BaseRecord record = new BaseRecord();
            record.symbol = newUrl;
            record.extra = newUrl;

            // Module id
            ModuleId moduleId = ext
                ? ModuleId.ExternURL
                : ModuleId.BrowserURL;
            // ext true dispatches to ExternURL and false to BrowserURL; a missing ext yields
            // whatever JsonUtils.getBoolean returns for an absent key.
            dispatchRequest(moduleId, record);
        }
    }
}
