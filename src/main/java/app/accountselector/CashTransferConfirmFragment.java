/*
 * Shows the confirmation page of a cash transfer: it fills read-only rows with bank, account,
 * amount and remark data from an ExchangeQuote, collects a one-time key in an edit field, and
 * hands the transfer to a CashTransferFragment presenter. Data arrives through onPriceUpdated,
 * which stores the quote and, once it is loaded, redraws the rows through refreshTransferInfo;
 * onResume redraws them too. The typed key lives in secKeyValue. The edit-text callbacks update
 * it, and it is cleared on hide, on a cleared field, on a newly loaded quote and when no key is
 * required. submitTransfer builds one of two request formats, chosen by the presenter's
 * isSpecialAccount, and switches the presenter's loading state on, then off again if nothing was
 * sent.
 */
package app.accountselector;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.JsonUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.action.BaseRequest;
import app.base.EditTextCallback;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.login.ActionClickListener;
import app.message.InfoMessage;
import app.message.MessageType;
import app.model2.CountryCode;
import app.model2.DisplayMode;
import app.model2.ThemeColor;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.RequestGroup;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.UiUpdateTask;
import app.ui5.BottomAreaViews;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.DemoModeContent;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import java.util.Locale;
import model.BaseRecord;
import model.ExchangeQuote;
import org.json.JSONObject;

public class CashTransferConfirmFragment extends WorkspaceFragment implements EditTextCallback {
   public static final int DEFAULT_INDEX = 0;
   /**
    * Supplies the transfer details (account, mode, amount, remark, title) and sends the request;
    * while it is null, submitTransfer does nothing.
    */
   public CashTransferFragment presenter = null;
   public final RowViews views = new RowViews();
   /**
    * Last record given to onPriceUpdated; while it is null, refreshTransferInfo shows empty text
    * in every value row.
    */
   public ExchangeQuote transferInfo = null;
   /**
    * Set in onAttach and read in onCreateView to pick the compact layout, so it must be decided
    * before the view is inflated.
    */
   public boolean compactLayout = false;
   public boolean secKeyRequired = false;
   /**
    * Mirrors the text typed into the edit_SecKey field; it is also what refreshTransferInfo writes
    * back into that field.
    */
   public String secKeyValue = "";
   /**
    * The edit text last shown with focus; onEditTextHidden resets editor state only for this one.
    */
   public CustEditText focusedEdit = null;

   /**
    * Rewrites every value row from transferInfo, showing empty text when it is null, then
    * refreshes the amount caption and puts the kept key back into the key field.
    */
   public final void refreshTransferInfo() {
      RowViews views = this.views;
      ExchangeQuote info = this.transferInfo;
      String empty = "";
      this.showText(views.value1, info != null ? info.bankName : "");
      info = this.transferInfo;
      this.showText(views.value2, info != null ? info.bankAddress : "");
      info = this.transferInfo;
      this.showText(views.value3, info != null ? info.accountName : "");
      info = this.transferInfo;
      this.showText(views.value4, info != null ? info.accountNo : "");
      info = this.transferInfo;
      // The amount is formatted through ValueFormatter with the Amount field rule rather than
      // shown raw.
      this.showText(views.value5, info != null ? ValueFormatter.format(QuoteField.Amount, info.amount) : "");
      info = this.transferInfo;
      this.showText(views.value6, info != null ? info.remark : empty);
      // Reapplied with its own current value so the not-required case clears the key and the UI
      // update task runs on each redraw; it must come before the key field is refilled below,
      // which then shows the cleared value.
      this.setSecKeyRequired(this.secKeyRequired);
      String amountCaption = AppHelper.getStringRes(StringRes.LBL_AMOUNT);
      info = this.transferInfo;
      // Example: with caption "Amount" and currency "USD" the label reads "Amount (USD)"; a null
      // quote or empty currency leaves the plain caption. Locale.US keeps the format the same on
      // every device locale.
      String caption = info != null && !TextUtils.isEmpty(info.currency)
            ? amountCaption.concat(String.format(Locale.US, " (%s)", this.transferInfo.currency)) : amountCaption;
      this.showText(views.label5, caption);
      this.showText(views.amountInput, this.secKeyValue);
   }

   /**
    * Turning the requirement off also wipes any typed key and empties the field, so a stale value
    * cannot be sent later; turning it on keeps the current text.
    */
   public final void setSecKeyRequired(boolean required) {
      this.secKeyRequired = required;
      if(!required) {
         this.secKeyValue = "";
         this.showText(this.views.amountInput, "");
      }

      // The visual change is handed to AppHelper.runOnUiThread with the activity rather than
      // applied here.
      AppHelper.runOnUiThread(new UiUpdateTask(13, this), this.activity);
   }

   /**
    * When required is true the field gets the required-label placeholder and a fixed opaque red
    * placeholder color; when false the placeholder is emptied and the theme's default gray is
    * used. The styling runs through AppHelper.runOnUiThread.
    */
   public final void showRequiredHint(CustEditText editText, boolean required) {
      String placeHolder = !required ? "" : AppHelper.getStringRes(StringRes.LBL_REQUIRED);
      int color = !required ? AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000");
      AppHelper.runOnUiThread(new RequiredHintStyler(editText, required, placeHolder, color), this.activity);
   }

   /**
    * Returns without sending when there is no transfer info or the password check fails. Only one
    * of two requests is built, chosen by presenter.isSpecialAccount.
    */
   public final void submitTransfer() {
      if(this.transferInfo == null) {
         return;
      }

      boolean required = this.secKeyRequired;
      // Stays 1 only when a request is actually handed to the presenter; each branch that fails to
      // build one sets it to 0, which leads to setLoading(false) at the end so loading does not
      // stay on.
      int sent = 1;
      // A required but empty key only marks the key field with the required hint; no request is
      // built and loading is never switched on.
      if(required && TextUtils.isEmpty(this.secKeyValue)) {
         this.showRequiredHint(this.views.amountInput, true);
      } else {
         CashTransferFragment presenter = this.presenter;
         if(presenter != null) {
            ExchangeQuote info = this.transferInfo;
            String secKey = this.secKeyValue;
            // Even when the key is not marked required, an OCT-enabled presenter with an empty key
            // makes the call return with nothing shown.
            if(info != null && (!presenter.isOctEnabled() || !TextUtils.isEmpty(secKey))) {
               // The key is copied into the presenter first, because the checks and the password
               // value below read presenter.secKey, not secKeyValue.
               presenter.secKey = secKey;
               presenter.setLoading(true);
               boolean special = presenter.isSpecialAccount;
               String empty = "";
               // Special accounts send a JSON trade request, the others a field based info request.
               if(special) {
                  // Both branches recheck the presenter: a non-empty title, a selected account, an
                  // amount that is not NaN and, with OCT on, a non-empty key; failing any of these
                  // sets sent to 0.
                  if(!TextUtils.isEmpty(presenter.title) && presenter.selectedAccount != null && !Double.isNaN(presenter.transferAmount)
                        && (!presenter.isOctEnabled() || !TextUtils.isEmpty(presenter.secKey))) {
                     String toAccount;
                     // In mode 2 the destination is the selected bank account's number; every
                     // other mode uses transferAccountNo, and an empty destination stops the send.
                     if(presenter.transferMode == 2) {
                        toAccount = presenter.selectedAccount.accountNo;
                     } else {
                        toAccount = presenter.transferAccountNo;
                     }

                     if(TextUtils.isEmpty(toAccount)) {
                        sent = 0;
                     } else {
                        int bankId;
                        String bankName;
                        if(presenter.transferMode == 2) {
                           // Only mode 2 carries a bank: its id comes from selectedAccount.name
                           // through DataUtils.toIntOr with 0 as first argument, and its name from
                           // selectedAccount.bankName.
                           bankId = DataUtils.toIntOr(0, presenter.selectedAccount.name, false);
                           bankName = presenter.selectedAccount.bankName;
                        } else {
                           bankId = 0;
                           bankName = null;
                        }

                        String clientAccount = presenter.title;
                        int mode = presenter.transferMode;
                        Double amount = presenter.transferAmount;
                        String remark = presenter.transferRemark;
                        String password = presenter.isOctEnabled() ? presenter.secKey : null;
                        // Both the accNo and fromAccNo values pass through
                        // DemoModeContent.stripSuffix before sending.
                        String fromAccount = DemoModeContent.stripSuffix(clientAccount);
                        InfoMessage message;
                        // The amount must be above zero: for 0.0 or -5.0 no message is built, sent
                        // drops to 0 and loading is switched back off.
                        if(!TextUtils.isEmpty(fromAccount) && !TextUtils.isEmpty(toAccount) && !(amount <= 0.0)) {
                           JSONObject request = new JSONObject();
                           JsonUtils.putString(request, "accNo", fromAccount);
                           int transMode;
                           // Mode to transMode: 1 gives 0, 2 gives 2 (2 minus 1 is ordinal 1), 3
                           // gives 1 (ordinal 2), and any other nonzero mode gives 0.
                           if(mode != 1) {
                              if(mode == 0) {
                                 throw null;
                              }

                              int ordinal = mode - 1;
                              if(ordinal == 1) {
                                 transMode = 2;
                              } else if(ordinal == 2) {
                                 transMode = 1;
                              } else {
                                 transMode = 0;
                              }
                           } else {
                              transMode = 0;
                           }

                           JsonUtils.putInt(request, "transMode", transMode);
                           String transType;
                           // Mode to transType: 2 gives "OCW", 3 gives "OCT", and 1 or any other
                           // nonzero mode gives null, which is written as an empty string below.
                           if(mode != 1) {
                              if(mode == 0) {
                                 throw null;
                              }

                              int ordinal = mode - 1;
                              if(ordinal == 1) {
                                 transType = "OCW";
                              } else if(ordinal == 2) {
                                 transType = "OCT";
                              } else {
                                 transType = null;
                              }
                           } else {
                              transType = null;
                           }

                           JsonUtils.putString(request, "transType", transType == null ? "" : transType);
                           JsonUtils.putString(request, "fromAccNo", DemoModeContent.stripSuffix(clientAccount));
                           // Only mode 3 strips the destination account; mode 2 sends the bank
                           // account number unchanged.
                           JsonUtils.putString(request, "toAccNo", mode == 3 ? DemoModeContent.stripSuffix(toAccount) : toAccount);
                           JsonUtils.putDouble(request, "amount", amount);
                           // A non-empty remark is sent as Base64 of its UTF-8 bytes with flag 0
                           // (Base64.DEFAULT), so "hi" becomes "aGk="; an empty remark writes no
                           // remark key at all.
                           if(!TextUtils.isEmpty(remark)) {
                              byte[] remarkBytes = DataUtils.toUtf8Bytes(remark);
                              JsonUtils.putString(request, "remark",
                                    DataUtils.bytesToString(remarkBytes != null && remarkBytes.length != 0 ? Base64.encode(remarkBytes, 0) : null, 0, 0));
                           }

                           // Null unless OCT is enabled, in which case it holds the copied key.
                           JsonUtils.putString(request, "password", password);
                           // Mode 3 always sends bank id 0 and an empty bank name; mode 2 sends
                           // the parsed id and bank name, other modes 0 and null.
                           JsonUtils.putInt(request, "bankID", mode == 3 ? 0 : bankId);
                           JsonUtils.putString(request, "bankName", mode != 3 ? bankName : empty);
                           message = new InfoMessage(MessageType.CashTran);
                           message.body = request;
                        } else {
                           message = null;
                        }

                        if(message != null) {
                           presenter.requestTrade(message, new BaseRequest(presenter.title));
                        } else {
                           sent = 0;
                        }
                     }
                  } else {
                     sent = 0;
                  }

                  // After a successful hand-off the method returns here with loading still on.
                  if(sent != 0) {
                     return;
                  }
               } else {
                  if(!TextUtils.isEmpty(presenter.title) && presenter.selectedAccount != null && !Double.isNaN(presenter.transferAmount)
                        && (!presenter.isOctEnabled() || !TextUtils.isEmpty(presenter.secKey))) {
                     int mode = presenter.transferMode;
                     String bankInterfaceId;
                     // The field-based request uses selectedAccount.name in mode 2 and
                     // transferAccountNo otherwise as the bank interface id, and sends no bank
                     // name.
                     if(mode == 2) {
                        bankInterfaceId = presenter.selectedAccount.name;
                     } else {
                        bankInterfaceId = presenter.transferAccountNo;
                     }

                     String clientId = presenter.title;
                     CountryCode country = presenter.appModel.marketType;
                     Double amount = presenter.transferAmount;
                     String remark = presenter.transferRemark;
                     presenter.isOctEnabled();
                     String todoKey;
                     if(presenter.isOctEnabled()) {
                        todoKey = presenter.secKey;
                     } else {
                        todoKey = null;
                     }

                     CountryCode defaultCountry = OrderRequests.currentMarket;
                     Message2 message;
                     // Same gate as the JSON path: client id and bank interface id must be
                     // non-empty and the amount above zero, or sent drops to 0.
                     if(!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(bankInterfaceId) && !(amount <= 0.0)) {
                        FieldMap fields = new FieldMap();
                        // The country code comes from the app model's marketType through
                        // OrderRequests.marketCodeOf.
                        fields.putString(FieldKey.COUNTRY, OrderRequests.marketCodeOf(country));
                        fields.putString(FieldKey.CLIENT_ID, clientId);
                        FieldKey transTypeKey = FieldKey.TRANS_TYPE;
                        // Trans type from EnumInts.ordinal(mode): ordinal 1 gives "0", ordinal 2
                        // gives "1", anything else is written as an empty string.
                        int ordinal = EnumInts.ordinal(mode);
                        String transType;
                        if(ordinal != 1) {
                           if(ordinal != 2) {
                              transType = null;
                           } else {
                              transType = "1";
                           }
                        } else {
                           transType = "0";
                        }

                        fields.putString(transTypeKey, !TextUtils.isEmpty(transType) ? transType : empty);
                        fields.putString(FieldKey.BANK_INTERFACE_ID, bankInterfaceId);
                        fields.putTransferAmount(amount);
                        fields.putString(FieldKey.REMARK, remark);
                        if(todoKey != null) {
                           fields.putString(FieldKey.TODO_KEY, todoKey);
                        }

                        // All fields go into one RequestGroup of the default message type, wrapped
                        // in a CashTransfer Message2 and sent through requestInfo.
                        RequestGroup group = new RequestGroup(app.protocol.MessageType.DEFAULT);
                        group.add(fields, false);
                        message = new Message2(ActionType.CashTransfer);
                        message.addGroup(group);
                     } else {
                        message = null;
                     }

                     if(message != null) {
                        presenter.requestInfo(message, new BaseRequest(presenter.title));
                     } else {
                        sent = 0;
                     }
                  } else {
                     sent = 0;
                  }

                  if(sent != 0) {
                     return;
                  }
               }

               // Reached only when a send was attempted but no request was built, undoing the
               // setLoading(true) above.
               presenter.setLoading(false);
            }
         }
      }
   }

   @Override
   public final void markBusy() {
      this.isSyncing = true;
      this.showRequiredHint(this.views.amountInput, false);
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
      // Both layouts are searched for the same ids below; an id the inflated layout lacks leaves
      // that RowViews slot null, which the theme and language handlers skip.
      View view = inflater.inflate(this.compactLayout ? LayoutRes.cashtransfer_confirm_compact_view_ctrl
            : LayoutRes.cashtransfer_confirm_view_ctrl, group, false);
      RelativeLayout layout = (RelativeLayout)view.findViewById(IdRes.view_BankInfo);
      RowViews views = this.views;
      views.root = layout;
      views.label1 = (TextView)view.findViewById(IdRes.lblCap_BankName);
      views.value1 = (TextView)view.findViewById(IdRes.lblVal_BankName);
      views.label2 = (TextView)view.findViewById(IdRes.lblCap_BankAddress);
      views.value2 = (TextView)view.findViewById(IdRes.lblVal_BankAddress);
      views.label3 = (TextView)view.findViewById(IdRes.lblCap_AccountName);
      views.value3 = (TextView)view.findViewById(IdRes.lblVal_AccountName);
      views.label4 = (TextView)view.findViewById(IdRes.lblCap_AccountNo);
      views.value4 = (TextView)view.findViewById(IdRes.lblVal_AccountNo);
      views.label5 = (TextView)view.findViewById(IdRes.lblCap_Amount);
      views.value5 = (TextView)view.findViewById(IdRes.lblVal_Amount);
      views.label6 = (TextView)view.findViewById(IdRes.lblCap_Remark);
      views.value6 = (TextView)view.findViewById(IdRes.lblVal_Remark);
      views.amountLabel = (TextView)view.findViewById(IdRes.lblCap_SecKey);
      // btn_Refresh becomes primaryButton, labeled BTN_REQUEST in onLanguageChanged and wired to
      // ActionClickListener in onViewCreated; btn_Confirm becomes secondaryButton.
      views.primaryButton = (CustButton)view.findViewById(IdRes.btn_Refresh);
      // The edit_SecKey field is kept as amountInput; every read and write of the key in this
      // class goes through it.
      views.amountInput = (CustEditText)view.findViewById(IdRes.edit_SecKey);
      views.secondaryButton = (CustButton)view.findViewById(IdRes.btn_Confirm);
      views.divider1 = view.findViewById(IdRes.view_sep1);
      views.divider2 = view.findViewById(IdRes.view_sep2);
      views.divider3 = view.findViewById(IdRes.view_sep3);
      views.divider4 = view.findViewById(IdRes.view_sep4);
      views.divider5 = view.findViewById(IdRes.view_sep5);
      views.divider6 = view.findViewById(IdRes.view_sep6);
      this.toolbarViews.headerLayout = (ViewGroup) view; // the page's root, which onViewCreated keeps from taking focus (as CashTransferFormFragment's)
      return view;
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      BottomAreaViews headerViews = this.toolbarViews;
      // headerLayout is the root stored in onCreateView, so this needs onCreateView to have run
      // first.
      headerViews.headerLayout.setFocusable(false);
      headerViews.headerLayout.setFocusableInTouchMode(false);
      RowViews views = this.views;
      CustEditText secKeyInput = views.amountInput;
      if(secKeyInput != null) {
         // Registering this fragment as callback routes the key field's events into the
         // EditTextCallback methods below, which keep secKeyValue in sync.
         secKeyInput.callback = this;
      }

      View requestButton = views.primaryButton;
      if(requestButton != null) {
         // The two buttons go to different dispatchers, with codes 10 and 6; what each code
         // triggers is decided inside those classes.
         requestButton.setOnClickListener(new ActionClickListener(this, 10));
      }

      View confirmButton = views.secondaryButton;
      if(confirmButton != null) {
         confirmButton.setOnClickListener(new ViewClickDispatcher(this, 6));
      }
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Leaving the page drops the required hint on the key field.
      this.showRequiredHint(this.views.amountInput, false);
   }

   @Override
   public final void onStop() {
      super.onStop();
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
   public final void onLayoutModeChanged(ThemeColor theme) {
      super.onLayoutModeChanged(theme);
      RowViews views = this.views;
      View root = views.root;
      if(root != null) {
         root.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BG_PANEL_ROUND));
      }

      int captionColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
      TextView label = views.label1;
      if(label != null) {
         label.setTextColor(captionColor);
      }

      label = views.label2;
      if(label != null) {
         label.setTextColor(captionColor);
      }

      label = views.label3;
      if(label != null) {
         label.setTextColor(captionColor);
      }

      label = views.label4;
      if(label != null) {
         label.setTextColor(captionColor);
      }

      label = views.label5;
      if(label != null) {
         label.setTextColor(captionColor);
      }

      label = views.label6;
      if(label != null) {
         label.setTextColor(captionColor);
      }

      label = views.amountLabel;
      if(label != null) {
         label.setTextColor(captionColor);
      }

      int valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
      TextView value = views.value1;
      if(value != null) {
         value.setTextColor(valueColor);
      }

      value = views.value2;
      if(value != null) {
         value.setTextColor(valueColor);
      }

      value = views.value3;
      if(value != null) {
         value.setTextColor(valueColor);
      }

      value = views.value4;
      if(value != null) {
         value.setTextColor(valueColor);
      }

      value = views.value5;
      if(value != null) {
         value.setTextColor(valueColor);
      }

      value = views.value6;
      if(value != null) {
         value.setTextColor(valueColor);
      }

      int separatorColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);
      View divider = views.divider1;
      if(divider != null) {
         divider.setBackgroundColor(separatorColor);
      }

      divider = views.divider2;
      if(divider != null) {
         divider.setBackgroundColor(separatorColor);
      }

      divider = views.divider3;
      if(divider != null) {
         divider.setBackgroundColor(separatorColor);
      }

      divider = views.divider4;
      if(divider != null) {
         divider.setBackgroundColor(separatorColor);
      }

      divider = views.divider5;
      if(divider != null) {
         divider.setBackgroundColor(separatorColor);
      }

      divider = views.divider6;
      if(divider != null) {
         divider.setBackgroundColor(separatorColor);
      }

      int buttonColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF);
      int buttonHighlightColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_HIGHLIGHT);
      int buttonDisabledColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_DISABLE);
      int buttonTextColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
      CustButton button = views.primaryButton;
      if(button != null) {
         // Both buttons share one palette: normal and pressed backgrounds, plus a disabled
         // background with the default white text color.
         button.setBackgroundColors(buttonColor, buttonHighlightColor);
         views.primaryButton.setDisabledColors(buttonDisabledColor, buttonTextColor);
      }

      button = views.secondaryButton;
      if(button != null) {
         button.setBackgroundColors(buttonColor, buttonHighlightColor);
         views.secondaryButton.setDisabledColors(buttonDisabledColor, buttonTextColor);
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Redraws on each resume so the rows reflect a transferInfo stored while the page was not
      // showing.
      this.refreshTransferInfo();
   }

   @Override
   public final void onLanguageChanged(Language language) {
      this.updateTitle();
      RowViews views = this.views;
      TextView label = views.label1;
      if(label != null) {
         label.setText(StringRes.LBL_BANK_NAME);
      }

      label = views.label2;
      if(label != null) {
         label.setText(StringRes.LBL_BANK_ADDRESS);
      }

      label = views.label3;
      if(label != null) {
         label.setText(StringRes.LBL_BANK_ACCT_NAME);
      }

      label = views.label4;
      if(label != null) {
         label.setText(StringRes.LBL_BANK_ACCT);
      }

      label = views.label5;
      if(label != null) {
         label.setText(StringRes.LBL_AMOUNT);
      }

      label = views.label6;
      if(label != null) {
         label.setText(StringRes.LBL_REMARK);
      }

      label = views.primaryButton;
      if(label != null) {
         label.setText(StringRes.BTN_REQUEST);
      }

      label = views.amountLabel;
      if(label != null) {
         label.setText(StringRes.LBL_ONETIME_PW);
      }

      label = views.secondaryButton;
      if(label != null) {
         label.setText(StringRes.BTN_TRANSFER);
      }
   }

   @Override
   public final void onDetach() {
      super.onDetach();
   }

   @Override
   public final void onPriceUpdated(BaseRecord record) {
      ExchangeQuote info = (ExchangeQuote)record;
      this.transferInfo = info;
      if(info != null && info.loaded) {
         this.secKeyValue = "";
         this.refreshTransferInfo();
      }
   }

   @Override
   public final void onEditTextHidden(CustEditText editText) {
      if(editText != null) {
         if(this.focusedEdit == editText) {
            this.handleEditorClick(editText, false);
            this.focusedEdit = null;
         }

         editText.setHighlight(false);
         editText.clearInputFocus();
      }
   }

   @Override
   public final void onTextCleared(CustEditText editText) {
      if(editText == this.views.amountInput) {
         this.secKeyValue = "";
         editText.showKeyboard();
      }
   }

   @Override
   public final void onEditTextFocus(CustEditText editText) {
      if(editText == null) {
         return;
      }

      this.handleEditorClick(editText, false);
      RowViews views = this.views;
      this.showRequiredHint(views.amountInput, false);
      if(editText == views.amountInput) {
         this.submitTransfer();
      }
   }

   @Override
   public final void onHide(boolean hidden) {
      super.onHide(hidden);
      this.secKeyValue = "";
      this.showText(this.views.amountInput, "");
   }

   @Override
   public final void onTextSet(CustEditText editText, String text) {
      if(editText == this.views.amountInput) {
         this.secKeyValue = text;
      }
   }

   @Override
   public final void onEditTextShown(CustEditText editText) {
      WorkspaceFragment.setFocusedEditText(editText);
      this.showRequiredHint(this.views.amountInput, false);
      if(editText != null) {
         this.focusedEdit = editText;
         editText.setHighlight(true);
         this.focusedEdit.showKeyboard();
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.compactLayout = this.appModel.layoutType == 3 || this.presentation == DisplayMode.Half;
   }
}
