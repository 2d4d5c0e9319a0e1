/*
 * Drives the login form: it binds the form's views for one of two layouts, wires each button and
 * field to a listener, and on the last field's done action packs the typed ID and password into
 * LoginParams for the screen listener. Between onResume and onPause the page observes the current
 * broker's IconInfo. setBrokerInfo swaps which broker is observed and replays the shared event
 * list into updateBrokerBanner, which either loads or clears the banner image. onResume sets the
 * broker before it restores the remember switch and the saved credentials through UI-thread tasks.
 * appMode 3 decides whether the switch means remember-ID or auto-login, and that rule holds for
 * the label, the restore and the request.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustImageView;

import app.auth.LoginViewHolder;
import app.auth.VisibilityTextWatcher;
import app.base.ObserverRegistry;
import app.config2.BrokerManager;
import app.config2.UrlBuilder;
import app.equity2.TextRunnable;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.message2.IconInfo;
import app.message2.LoginParams;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewStateTask;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.ui5.BaseLoginScreen;
import app.ui5.ScreenListener;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads settings, themeStore, listener, activity, errorText and focusFields, none of which it
 * declares, from BaseLoginScreen's side of the hierarchy.
 */
public class LoginFormFragment extends BaseLoginScreen {
   /**
    * This list is static and shared by all instances. Each constructor clears it and adds only
    * OrderField.Url, which setBrokerInfo then observes and replays.
    */
   public static final ArrayList observedEvents = new ArrayList<>();
   /**
    * Filled by onCreateView; every handler below reaches the views only through this holder.
    */
   public final LoginViewHolder views;
   /**
    * Shared broker store; getOrAddBroker(id, false) resolves the current broker's IconInfo both in
    * onResume and when the broker ID changes.
    */
   public final BrokerManager configStore;
   /**
    * Switch state: restored from saved settings in onReloadRequested and sent in onLastFieldDone
    * as rememberId in appMode 3, or as autoLogin in any other mode.
    */
   public boolean rememberLogin;
   /**
    * The broker this page currently observes; it is null when none is set, as after onPause.
    */
   public IconInfo brokerInfo;

   /**
    * Because the constructor refills the static list, the most recently constructed form sets the
    * events that every instance registers and replays.
    */
   public LoginFormFragment() {
      this.views = new LoginViewHolder(1);
      this.configStore = BrokerManager.getInstance();
      this.rememberLogin = false;
      this.brokerInfo = null;
      observedEvents.clear();
      observedEvents.add(OrderField.Url);
   }

   @Override
   public final void onLastFieldDone(View view) {
      LoginViewHolder holder = this.views;
      this.hideKeyboard(holder.userIdField);
      this.hideKeyboard(holder.passwordField);
      // Both keyboards are hidden before the texts are read.
      String loginId = holder.userIdField.getText().toString();
      String password = holder.passwordField.getText().toString();
      LoginParams params = new LoginParams(loginId);
      params.password = password;
      params.errorText = this.errorText;
      // In appMode 3 the switch means rememberMe; in other modes it means autoLogin. The same rule
      // drives the switch label and onReloadRequested.
      if (this.settings.appMode == 3) {
         params.rememberId = this.rememberLogin;
      } else {
         params.autoLogin = this.rememberLogin;
      }

      // Without a listener the login request is dropped.
      ScreenListener screenListener = this.listener;
      if (screenListener != null) {
         screenListener.sendRequest(this, params);
      }

   }

   @Override
   public final void onNetworkStateChanged(Language language) {
      // The Language argument is not read; the hints, the button captions and the switch caption
      // are all set from StringRes values.
      LoginViewHolder holder = this.views;
      TextView userIdField = holder.userIdField;
      if (userIdField != null) {
         userIdField.setHint(StringRes.LBL_LOGIN_ID);
      }

      TextView passwordField = holder.passwordField;
      if (passwordField != null) {
         passwordField.setHint(StringRes.LBL_PASSWORD);
      }

      ((CustButton)holder.registerButton).setText(StringRes.BTN_LOGIN);
      ((CustButton)holder.biometricLabel).setText(StringRes.BTN_CLEAR);
      // The caption follows the same appMode 3 rule as onLastFieldDone, so it names the meaning
      // the switch value will be sent with.
      int switchText;
      if (this.settings.appMode == 3) {
         switchText = StringRes.LBL_REMEMBER_ME;
      } else {
         switchText = StringRes.LBL_AUTO_LOGIN;
      }

      holder.titleLabel.setText(switchText);
   }

   @Override
   public final void onLocaleChanged(ThemeColor theme) {
      // The ThemeColor argument is not read; every colour and the switch image come from
      // AppHelper's lookups for the current theme.
      LoginViewHolder holder = this.views;
      View panel = holder.titleBar;
      if ((ViewGroup)panel != null) {
         ((ViewGroup)panel).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_QUOTE_STATUS));
      }

      ((CustButton)holder.registerButton).setBackgroundColors(AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_LOGIN), AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_LOGIN_HIGHLIGHT));
      ((CustButton)holder.biometricLabel).setBackgroundColors(AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_CLEAR), AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_CLEAR_HIGHLIGHT));
      holder.titleImage.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_SWITCH_ON_OFF));
   }

   @Override
   public final void onReloadRequested() {
      Activity activity = this.activity;
      // The whole restore is skipped while no activity is attached.
      if (activity != null) {
         int mode = this.settings.appMode;
         MarketState state = this.themeStore;
         boolean remember;
         // For example, with appMode 3 and rememberId true the switch turns on whatever autoLogin
         // holds.
         if (mode == 3) {
            remember = state.rememberId;
         } else {
            remember = state.autoLogin;
         }

         this.rememberLogin = remember;
         if (activity != null) {
            // rememberLogin changes at once, but the switch view only changes when the posted task
            // runs.
            activity.runOnUiThread(new ViewStateTask(this, remember, 7));
         }

         // Saved id and password are pushed to the fields on the UI thread after the switch state.
         String loginId = state.getRememberedLoginId();
         String password = state.getRememberedPassword();
         AppHelper.runOnUiThread(new TextRunnable(this, loginId, (Object)password, 5), this.activity);
      }
   }

   /**
    * Called for each observed event, both from setBrokerInfo's replay and from onDataChanged when
    * an IconInfo changes; the banner is the view held in holder.separator.
    */
   public final void updateBrokerBanner(OrderField field, IconInfo info) {
      LoginViewHolder holder = this.views;
      // Only a non-null info and a field with ordinal 478 affect the banner.
      if (holder != null && info != null && field != OrderField.None && field.ordinal() == 478) {
         boolean clearBanner;
         // Whether tagsB has texts decides between loading a logo and clearing the banner.
         if (info.tagsB.hasTexts()) {
            clearBanner = false;
         } else {
            clearBanner = true;
         }

         if (!clearBanner) {
            String key = info.key;
            AppSettings appSettings = this.settings;
            String logoBaseUrl;
            if (TextUtils.isEmpty(key)) {
               // An empty key leaves the base URL null, but the banner still gets the built image
               // URL below and loads it.
               logoBaseUrl = null;
            } else if (info.tagsB.hasTexts()) {
               // Example: base "X/", key "k1" and tag text "t" give "X/BrokerLogo/k1/t".
               logoBaseUrl = String.format(Locale.US, "%s%s/%s/%s", appSettings.dataPath, "BrokerLogo", key, info.tagsB.getText(appSettings.language));
            } else {
               logoBaseUrl = null;
            }

            String url = info.url;
            String text = info.tagsB.getText(appSettings.language);
            // The largeScreen setting is passed as the secure flag of the logo URL.
            boolean secure = appSettings.largeScreen;
            String imageUrl = UrlBuilder.buildBrokerLogoUrl(url, text, secure);
            ArrayList urls = new ArrayList();
            // The banner's source list holds exactly one entry, the built image URL.
            urls.add(imageUrl);
            ((CustImageView)holder.separator).setImageSource(logoBaseUrl, urls);
            ((CustImageView)holder.separator).loadImage(false, false);
         }

         // When tagsB has no value, the banner's base URL and URL list are emptied and it redraws.
         if (clearBanner) {
            CustImageView banner = (CustImageView)holder.separator;
            if (banner != null) {
               // Emptying the base URL and the URL list first means the refresh that follows has
               // no source left from an earlier broker.
               banner.baseUrl = "";
               banner.urlList.clear();
               ((CustImageView)holder.separator).refresh();
            }
         }
      }

   }

   public final void setBrokerInfo(IconInfo info) {
      // stop observing the previous broker before switching to the new one
      IconInfo previous = this.brokerInfo;
      if (previous != null) {
         previous.unregister(this);
         this.brokerInfo = null;
      }

      ArrayList events = observedEvents;
      if (info != null) {
         this.brokerInfo = info;
         // The new broker is observed for each field in the shared observedEvents list, so its
         // changes reach onDataChanged.
         info.addObservers(this, events);
      }

      IconInfo current = this.brokerInfo;
      IconInfo bannerInfo;
      // With no broker set, a new IconInfo for currBrokerID still drives the banner replay, so the
      // banner never keeps the previous broker's image.
      if (current != null) {
         bannerInfo = current;
      } else {
         String brokerId = this.themeStore.currBrokerID;
         bannerInfo = new IconInfo(brokerId);
      }

      // Each observed event is replayed once, so the banner shows the new broker without waiting
      // for a change notification.
      for (Object event : events) {
         this.updateBrokerBanner((OrderField)event, bannerInfo);
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
      int layout;
      // deviceType 3 picks the compact layout, the same test used for popover sizing.
      if (this.settings.deviceType == 3) {
         layout = LayoutRes.login_compact_view_ctrl;
      } else {
         layout = LayoutRes.login_view_ctrl;
      }

      // Inflated with attachToRoot false, so group only supplies the layout parameters.
      View view = inflater.inflate(layout, group, false);
      ViewGroup panel = (ViewGroup)view.findViewById(IdRes.view_panel1);
      LoginViewHolder holder = this.views;
      // Holder names differ from the view ids: registerButton is btn_Login, biometricLabel
      // btn_Clear, titleImage btn_Switch, backButton btn_clearLoginID, biometricIcon
      // btn_clearPassword.
      holder.titleBar = panel;
      holder.separator = (CustImageView)view.findViewById(IdRes.imgView_BrokerBanner);
      holder.registerButton = (CustButton)view.findViewById(IdRes.btn_Login);
      holder.biometricLabel = (CustButton)view.findViewById(IdRes.btn_Clear);
      holder.titleImage = (ImageView)view.findViewById(IdRes.btn_Switch);
      holder.titleLabel = (TextView)view.findViewById(IdRes.lbl_Switch);
      // Both layouts are read with the same ids, and findViewById returns null for any id a layout
      // lacks.
      holder.userIdField = (EditText)view.findViewById(IdRes.edit_LoginID);
      holder.passwordField = (EditText)view.findViewById(IdRes.edit_Password);
      holder.backButton = (CustImageButton)view.findViewById(IdRes.btn_clearLoginID);
      holder.biometricIcon = (CustImageButton)view.findViewById(IdRes.btn_clearPassword);
      return view;
   }

   @Override
   public final void onPause() {
      super.onPause();
      LoginViewHolder holder = this.views;
      // Hiding both keyboards and stopping the broker observation ends banner updates while the
      // page is paused; onResume registers again.
      this.hideKeyboard(holder.userIdField);
      this.hideKeyboard(holder.passwordField);
      // Passing null unregisters from the current broker.
      this.setBrokerInfo((IconInfo)null);
   }

   @Override
   public final void onResume() {
      super.onResume();
      LoginViewHolder holder = this.views;
      View banner = holder.separator;
      // The banner takes focus, so neither text field holds it when the page comes back.
      if ((CustImageView)banner != null) {
         ((CustImageView)banner).setFocusableInTouchMode(true);
         ((CustImageView)holder.separator).requestFocus();
      }

      // The broker is loaded before onReloadRequested restores saved credentials.
      String brokerId = this.themeStore.currBrokerID;
      IconInfo info = this.configStore.getOrAddBroker(brokerId, false);
      this.setBrokerInfo(info);
      this.onReloadRequested();
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      LoginViewHolder holder = this.views;
      CustImageView banner = (CustImageView)holder.separator;
      Activity activity = this.activity;
      int placeholder = DrawableRes.ph_broker_banner;
      // The banner gets the activity, and a non-zero placeholder id becomes its default image.
      banner.activity = activity;
      if (placeholder != 0) {
         banner.defaultImageRes = placeholder;
      }

      // Every view is null-checked because either layout may omit it.
      focusFields.clear();
      View button = (CustButton)holder.registerButton;
      if (button != null) {
         button.setOnClickListener(new NavigationClickListener(this, 1));
      }

      button = (CustButton)holder.biometricLabel;
      if (button != null) {
         // ViewClickDispatcher kind 2 empties both fields and focuses the user ID field.
         button.setOnClickListener(new ViewClickDispatcher(this, 2));
      }

      button = holder.titleImage;
      if (button != null) {
         // Action 0 in ActionClickListener toggles rememberLogin from this switch.
         button.setOnClickListener(new ActionClickListener(this, 0));
      }

      button = holder.backButton;
      if (button != null) {
         // backButton holds btn_clearLoginID, so kind 5 here belongs to the login-ID clear button.
         button.setOnClickListener(new app.trade.quote.ActionClickListener(this, 5));
      }

      button = (CustImageButton)holder.biometricIcon;
      if (button != null) {
         button.setOnClickListener(new ClickHandler(this, 6));
      }

      TextView field = holder.userIdField;
      if (field != null) {
         field.addTextChangedListener(new VisibilityTextWatcher(this, 2));
      }

      field = holder.passwordField;
      if (field != null) {
         field.addTextChangedListener(new ClearButtonTextWatcher(this));
         holder.passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
      }

   }

   /**
    * Paired with removeSettingsObservers for the same CurrBrokerID field.
    */
   @Override
   public final void addSettingsObservers() {
      super.addSettingsObservers();
      OrderField field = OrderField.CurrBrokerID;
      // After this call, a change to CurrBrokerID in themeStore reaches onDataChanged with
      // MarketState as the model.
      this.themeStore.addObserver(this, field);
   }

   @Override
   public final void removeSettingsObservers() {
      super.removeSettingsObservers();
      OrderField field = OrderField.CurrBrokerID;
      this.themeStore.removeObserver(this, field);
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // activity is updated only when the context is an Activity.
      if (context instanceof Activity) {
         this.activity = (Activity)context;
      }

   }

   /**
    * Like the other lifecycle overrides that only call super, this one changes no page state.
    */
   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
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
   public final void onDataChanged(ObserverRegistry model, OrderField field) {
      // The superclass sees the change before this page reacts to it.
      super.onDataChanged(model, field);
      if (model instanceof MarketState) {
         MarketState state = (MarketState)model;
         // A field with ordinal 12 reloads the broker from the current id. IconInfo changes go
         // straight to the banner.
         if (field.ordinal() == 12) {
            String brokerId = state.currBrokerID;
            // The new ID is resolved the same way onResume does it; setBrokerInfo then moves the
            // observation to that broker and replays the banner.
            IconInfo info = this.configStore.getOrAddBroker(brokerId, false);
            this.setBrokerInfo(info);
         }
      } else if (model instanceof IconInfo) {
         this.updateBrokerBanner(field, (IconInfo)model);
      }

   }

   /**
    * Only delegates to the superclass.
    */
   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onStop() {
      super.onStop();
   }
}
