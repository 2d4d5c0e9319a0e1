/*
 * Shows a trading client's details, authorised person and contact data in two alternative scroll
 * panels: one is used when AppHelper.isFutures holds for the client id, the other otherwise.
 * markBusy, or a CurrClientID change, copies connectionModel.currClientID into title.
 * onAfterLayout then either reads the client and customer records straight from the userModel
 * cache (futures ids) or sends a client-info request. The ClientBasicInfo reply to that request,
 * handled in onPriceUpdated, fills the cache and sends a second AuthPersonInfo request. setClient,
 * setContact and setAuthPerson swap the observed record, register it for a fixed field list and
 * push each field to its view; later field changes come through onDataChanged to the same bind
 * methods. Loading is switched on at the start of onAfterLayout and off once no reply is awaited,
 * and onHide drops the observers this code registered.
 */
package app.tablelayout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.action.BaseRequest;
import app.base.IndicatorDrawable;
import app.base.ObserverRegistry;
import app.chart3.ClickDispatcher;
import app.config2.DialogHelper;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.order.ClientProfile;
import app.order.JointHolder;
import app.order.TradingAccount;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.ValueFormatter;

import model.BaseRecord;
import model.ProductEntry;

import java.util.ArrayList;
import java.util.Locale;

public class ClientInfoFragment extends WorkspaceFragment {
    public static final int DEFAULT_STATE = 0;
    /**
     * Holds the view references looked up in onCreateView; they stay null until then, which is why
     * updateVisibility checks the scroll views before using them.
     */
    public final TableViewHolder views = new TableViewHolder();
    // true for futures accounts; selects the "_F" views
    public boolean hasClientId = false;
    /**
     * Fields watched on the contact (JointHolder): setContact registers the contact for these and
     * binds each one through bindContactField, so a field left out here is not shown on set nor
     * refreshed on change, apart from the name and gender that onLanguageChanged rebinds.
     */
    public final ArrayList clientInfoKeys = new ArrayList();
    /**
     * Fields watched on the authorised person; setAuthPerson registers and binds exactly these
     * through bindAuthPersonField.
     */
    public final ArrayList authPersonKeys = new ArrayList();
    /**
     * Used with the client account (TradingAccount), not with the contact: setClient registers the
     * account for these fields and binds each one through bindClientField.
     */
    public final ArrayList contactKeys = new ArrayList();
    /**
     * Records currently observed and shown, each null when none is set; they change only through
     * their set methods, so the old record is always unregistered before a new one is stored.
     */
    public JointHolder contact = null;
    public ClientProfile authPerson = null;
    public TradingAccount client = null;

    /**
     * Fills the three key lists in a fixed order, which is also the order their fields are bound
     * when a record is set. Address1 and Address2 both appear, as do Address3 and Address4, and
     * each pair shares one view, so setting a record writes that combined address view twice with
     * the same text.
     */
    public ClientInfoFragment() {
        super();
        // Sets the page kind inherited from WorkspaceFragment to PageId.ClientInfo.
        this.mainType = PageId.ClientInfo;
        this.contactKeys.clear();
        this.contactKeys.add(OrderField.Address1);
        this.contactKeys.add(OrderField.Address2);
        this.contactKeys.add(OrderField.Address3);
        this.contactKeys.add(OrderField.Address4);
        this.contactKeys.add(OrderField.SmsNum);
        this.contactKeys.add(OrderField.FaxNum);
        this.contactKeys.add(OrderField.Email);
        this.contactKeys.add(OrderField.CustodyID);
        this.clientInfoKeys.clear();
        this.clientInfoKeys.add(OrderField.ClientName);
        this.clientInfoKeys.add(OrderField.Gender);
        this.clientInfoKeys.add(OrderField.BirthDate);
        this.clientInfoKeys.add(OrderField.DocumentID);
        this.clientInfoKeys.add(OrderField.IssueDate);
        this.clientInfoKeys.add(OrderField.IssuePlace);
        this.clientInfoKeys.add(OrderField.Address1);
        this.clientInfoKeys.add(OrderField.Address2);
        this.clientInfoKeys.add(OrderField.Address3);
        this.clientInfoKeys.add(OrderField.Address4);
        this.clientInfoKeys.add(OrderField.MobileNum);
        this.clientInfoKeys.add(OrderField.HomeNum);
        this.clientInfoKeys.add(OrderField.FaxNum);
        this.clientInfoKeys.add(OrderField.CustomerID);
        this.authPersonKeys.clear();
        this.authPersonKeys.add(OrderField.ClientName);
        this.authPersonKeys.add(OrderField.AType);
        this.authPersonKeys.add(OrderField.DocumentID);
        this.authPersonKeys.add(OrderField.IssueDate);
        this.authPersonKeys.add(OrderField.IssuePlace);
        this.authPersonKeys.add(OrderField.Address1);
        this.authPersonKeys.add(OrderField.Address2);
        this.authPersonKeys.add(OrderField.Address3);
        this.authPersonKeys.add(OrderField.Address4);
        this.authPersonKeys.add(OrderField.MobileNum);
    }

    /**
     * Shows exactly one of the two scroll panels, chosen from connectionModel.currClientID rather
     * than title so it follows the live selection: a futures id shows the secondary panel and
     * hides the primary, any other id does the reverse. The null checks let it run before
     * onCreateView has found the views.
     */
    public final void updateVisibility() {
        if (AppHelper.isFutures(this.connectionModel.currClientID)) {
            if (this.views.primaryScroll != null) {
                this.views.primaryScroll.setVisibility(View.GONE);
            }
            if (this.views.secondaryScroll != null) {
                this.views.secondaryScroll.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.views.primaryScroll != null) {
                this.views.primaryScroll.setVisibility(View.VISIBLE);
            }
            if (this.views.secondaryScroll != null) {
                this.views.secondaryScroll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes one client-account field to its view, picking the futures ("_F") view when
     * hasClientId is set and the other view otherwise. hasClientId must already match the record
     * being shown. A null client or OrderField.None returns at once, and fields without a case
     * leave the views untouched.
     */
    public final void bindClientField(OrderField field, TradingAccount client) {
        if (field == OrderField.None || client == null)
            return;

        switch (field) {
            case Address1:
            case Address2: {
                StringBuilder sb = new StringBuilder();
                // Each part for which TextUtils.isEmpty is false is appended with a trailing space. For
                // example, "12 Main St" and "Apt 4" give "12 Main St Apt 4 ". If both parts are
                // skipped, the view gets "".
                if (!TextUtils.isEmpty(client.address1))
                    sb.append(String.format(Locale.US, "%s ", client.address1));
                if (!TextUtils.isEmpty(client.address2))
                    sb.append(String.format(Locale.US, "%s ", client.address2));
                // The view is chosen at write time, so a later change of hasClientId does not move
                // text that was already written; the field has to be bound again.
                postTextLater(this.hasClientId ? this.views.textView76 : this.views.textView71, sb.toString());
                break;
            }
            case Address3:
            case Address4: {
                // Joins parts 3 and 4 the same way as parts 1 and 2; for example, an empty
                // address3 and address4 "Block B" give "Block B ".
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(client.address3))
                    sb.append(String.format(Locale.US, "%s ", client.address3));
                if (!TextUtils.isEmpty(client.address4))
                    sb.append(String.format(Locale.US, "%s ", client.address4));
                postTextLater(this.hasClientId ? this.views.textView77 : this.views.textView72, sb.toString());
                break;
            }
            case SmsNum: {
                // SMS, fax and email values are handed to postTextLater unformatted.
                postTextLater(this.hasClientId ? this.views.textView78 : this.views.textView73, client.smsNum);
                break;
            }
            case FaxNum: {
                postTextLater(this.hasClientId ? this.views.textView79 : this.views.textView74, client.faxNum);
                break;
            }
            case Email: {
                postTextLater(this.hasClientId ? this.views.textView80 : this.views.textView75, client.email);
                break;
            }
            case CustodyID: {
                // Custody ID has only a futures-panel view, so it is written there whatever
                // hasClientId is.
                postTextLater(this.views.textView38, client.custodyId);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Writes one authorised-person field to its view. Unlike the other two bind methods, it has a
     * single set of views with no futures variant. A null person or OrderField.None returns at
     * once, and fields without a case are ignored.
     */
    public final void bindAuthPersonField(OrderField field, ClientProfile authPerson) {
        if (field == OrderField.None || authPerson == null)
            return;

        switch (field) {
            case ClientName: {
                // The name is resolved for appModel.language, which is why onLanguageChanged binds
                // this field again after a language switch.
                postTextLater(this.views.textView55, authPerson.clientName.getText(this.appModel.language));
                break;
            }
            case AType: {
                // Integer.MIN_VALUE marks an auth type that has no label, and such a type is shown
                // as empty text without any resource lookup. For example, an EnumInts.ordinal
                // value of 3 gives LBL_AUTHTYPE_WD_AND_OM, while 0 or 5 give "".
                int authTypeRes;
                switch (EnumInts.ordinal(authPerson.aType)) {
                    case 1:
                        authTypeRes = StringRes.LBL_AUTHTYPE_WITHDRAW;
                        break;
                    case 2:
                        authTypeRes = StringRes.LBL_AUTHTYPE_OM;
                        break;
                    case 3:
                        authTypeRes = StringRes.LBL_AUTHTYPE_WD_AND_OM;
                        break;
                    case 4:
                        authTypeRes = StringRes.LBL_AUTHTYPE_SBL;
                        break;
                    default:
                        authTypeRes = Integer.MIN_VALUE;
                        break;
                }
                postTextLater(this.views.textView56,
                        authTypeRes == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(authTypeRes));
                break;
            }
            case DocumentID: {
                postTextLater(this.views.textView57, authPerson.documentId);
                break;
            }
            case Address1:
            case Address2: {
                // Joins address parts 1 and 2 the same way bindClientField does, with a trailing
                // space after each non-empty part.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(authPerson.address1))
                    sb.append(String.format(Locale.US, "%s ", authPerson.address1));
                if (!TextUtils.isEmpty(authPerson.address2))
                    sb.append(String.format(Locale.US, "%s ", authPerson.address2));
                postTextLater(this.views.textView60, sb.toString());
                break;
            }
            case Address3:
            case Address4: {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(authPerson.address3))
                    sb.append(String.format(Locale.US, "%s ", authPerson.address3));
                if (!TextUtils.isEmpty(authPerson.address4))
                    sb.append(String.format(Locale.US, "%s ", authPerson.address4));
                postTextLater(this.views.textView61, sb.toString());
                break;
            }
            case IssueDate: {
                // The issue date goes through ValueFormatter.formatDate with QuoteField.Date, the
                // same formatting used for the contact's dates.
                postTextLater(this.views.textView58, ValueFormatter.formatDate(QuoteField.Date, authPerson.issueDate));
                break;
            }
            case MobileNum: {
                postTextLater(this.views.textView62, authPerson.mobileNum);
                break;
            }
            case IssuePlace: {
                postTextLater(this.views.textView59, authPerson.issuePlace);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Writes one contact field, usually into the futures or the non-futures view chosen by
     * hasClientId. Gender and CustomerID exist only in the futures panel, and IssueDate and
     * IssuePlace only in the other, so those four ignore the flag.
     */
    public final void bindContactField(OrderField field, JointHolder contact) {
        if (field == OrderField.None || contact == null)
            return;

        switch (field) {
            case ClientName: {
                postTextLater(this.hasClientId ? this.views.textView36 : this.views.textView26,
                        contact.clientName.getText(this.appModel.language));
                break;
            }
            case Gender: {
                // An ordinal of 1 maps to the male label and 2 to the female label; any other
                // value leaves the view empty through the Integer.MIN_VALUE marker.
                int genderRes;
                switch (EnumInts.ordinal(contact.gender)) {
                    case 1:
                        genderRes = StringRes.LBL_MALE;
                        break;
                    case 2:
                        genderRes = StringRes.LBL_FEMALE;
                        break;
                    default:
                        genderRes = Integer.MIN_VALUE;
                        break;
                }
                postTextLater(this.views.textView39,
                        genderRes == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(genderRes));
                break;
            }
            case BirthDate: {
                // The birth date uses the same date formatting as the issue dates, written into
                // the view of the current panel.
                postTextLater(this.hasClientId ? this.views.textView40 : this.views.textView27,
                        ValueFormatter.formatDate(QuoteField.Date, contact.birthDate));
                break;
            }
            case DocumentID: {
                postTextLater(this.hasClientId ? this.views.textView41 : this.views.textView28, contact.documentId);
                break;
            }
            case Address1:
            case Address2: {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(contact.address1))
                    sb.append(String.format(Locale.US, "%s ", contact.address1));
                if (!TextUtils.isEmpty(contact.address2))
                    sb.append(String.format(Locale.US, "%s ", contact.address2));
                postTextLater(this.hasClientId ? this.views.textView42 : this.views.textView31, sb.toString());
                break;
            }
            case Address3:
            case Address4: {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(contact.address3))
                    sb.append(String.format(Locale.US, "%s ", contact.address3));
                if (!TextUtils.isEmpty(contact.address4))
                    sb.append(String.format(Locale.US, "%s ", contact.address4));
                postTextLater(this.hasClientId ? this.views.textView43 : this.views.textView32, sb.toString());
                break;
            }
            case IssueDate: {
                // Issue date and issue place have no futures views, so they are always written to
                // the non-futures panel.
                postTextLater(this.views.textView29, ValueFormatter.formatDate(QuoteField.Date, contact.issueDate));
                break;
            }
            case MobileNum: {
                postTextLater(this.hasClientId ? this.views.textView44 : this.views.textView33, contact.mobileNum);
                break;
            }
            case IssuePlace: {
                postTextLater(this.views.textView30, contact.issuePlace);
                break;
            }
            case HomeNum: {
                postTextLater(this.hasClientId ? this.views.textView45 : this.views.textView34, contact.homeNum);
                break;
            }
            case FaxNum: {
                postTextLater(this.hasClientId ? this.views.textView46 : this.views.textView35, contact.faxNum);
                break;
            }
            case CustomerID: {
                // Customer ID has only a futures-panel view.
                postTextLater(this.views.textView37, contact.customerId);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Swaps the observed contact. The old contact is unregistered before the field is cleared, so
     * this fragment stops observing it, and the new one is registered for clientInfoKeys. Every
     * key is then bound, using a JointHolder built with null when no contact is set. Passing null
     * therefore overwrites the views with the placeholder's values rather than leaving the
     * previous contact's text.
     */
    public final void setContact(JointHolder newContact) {
        if (this.contact != null) {
            this.contact.unregister(this);
            this.contact = null;
        }
        if (newContact != null) {
            this.contact = newContact;
            this.contact.addObservers(this, this.clientInfoKeys);
        }
        // The parameter is reused for the record to bind: the new contact, or the placeholder
        // built below when there is none.
        newContact = this.contact;
        if (newContact == null)
            newContact = new JointHolder(null);
        for (OrderField keyField : (ArrayList<OrderField>) this.clientInfoKeys) {
            bindContactField(keyField, newContact);
        }
    }

    /**
     * Same swap, register and bind sequence as setContact, applied to the client account with
     * contactKeys and bindClientField; passing null unregisters the old account and rebinds those
     * fields from a TradingAccount built with null.
     */
    public final void setClient(TradingAccount newClient) {
        if (this.client != null) {
            this.client.unregister(this);
            this.client = null;
        }
        if (newClient != null) {
            this.client = newClient;
            this.client.addObservers(this, this.contactKeys);
        }

        newClient = this.client;
        if (newClient == null)
            newClient = new TradingAccount(null);
        for (OrderField keyField : (ArrayList<OrderField>) this.contactKeys) {
            bindClientField(keyField, newClient);
        }
    }

    /**
     * Same sequence for the authorised person, using authPersonKeys, bindAuthPersonField and a
     * ClientProfile built with two nulls as the placeholder.
     */
    public final void setAuthPerson(ClientProfile newAuthPerson) {
        if (this.authPerson != null) {
            this.authPerson.unregister(this);
            this.authPerson = null;
        }
        if (newAuthPerson != null) {
            this.authPerson = newAuthPerson;
            this.authPerson.addObservers(this, this.authPersonKeys);
        }
        newAuthPerson = this.authPerson;
        if (newAuthPerson == null)
            newAuthPerson = new ClientProfile(null, null);
        for (OrderField keyField : (ArrayList<OrderField>) this.authPersonKeys) {
            bindAuthPersonField(keyField, newAuthPerson);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the view returned here is added to container by the fragment
        // framework, not by this call.
        View v = inflater.inflate(LayoutRes.clientinfo_view_ctrl, container, false);

        // StockSV and FutureSV are the two panels that updateVisibility switches between.
        this.views.primaryScroll = v.findViewById(IdRes.StockSV);
        this.views.secondaryScroll = v.findViewById(IdRes.FutureSV);
        this.views.actionButton = v.findViewById(IdRes.btn_Query);
        this.views.panelView = v.findViewById(IdRes.view_clientinfo);
        this.views.itemView = v.findViewById(IdRes.view_authperson);
        this.views.bottomView = v.findViewById(IdRes.view_contact);
        this.views.textView1 = v.findViewById(IdRes.lblCap_clientinfo);
        this.views.textView2 = v.findViewById(IdRes.lblCap_authperson);
        this.views.textView3 = v.findViewById(IdRes.lblCap_contact);
        // scrollContainer and loadingView hold the futures panel's client and contact sections;
        // onLayoutModeChanged gives them the panel background like the other sections.
        this.views.scrollContainer = v.findViewById(IdRes.view_clientinfo_F);
        this.views.loadingView = v.findViewById(IdRes.view_contact_F);
        this.views.textView4 = v.findViewById(IdRes.lblCap_clientinfo_F);
        this.views.textView5 = v.findViewById(IdRes.lblCap_contact_F);
        this.views.textView6 = v.findViewById(IdRes.lblCapCTI_Name);
        this.views.textView7 = v.findViewById(IdRes.lblCapCTI_Birthday);
        this.views.textView8 = v.findViewById(IdRes.lblCapCTI_Empty);
        this.views.textView9 = v.findViewById(IdRes.lblCapCTI_PassportID);
        this.views.textView10 = v.findViewById(IdRes.lblCapCTI_IssuedDate);
        this.views.textView11 = v.findViewById(IdRes.lblCapCTI_IssuedPlace);
        this.views.textView12 = v.findViewById(IdRes.lblCapCTI_Address);
        this.views.textView13 = v.findViewById(IdRes.lblCapCTI_MobileNum);
        this.views.textView14 = v.findViewById(IdRes.lblCapCTI_HomeNum);
        this.views.textView15 = v.findViewById(IdRes.lblCapCTI_FaxNum);
        this.views.textView16 = v.findViewById(IdRes.lblCapCTI_Name_F);
        this.views.textView17 = v.findViewById(IdRes.lblCapCTI_CustomerID_F);
        this.views.textView18 = v.findViewById(IdRes.lblCapCTI_Custody_F);
        this.views.textView19 = v.findViewById(IdRes.lblCapCTI_Gender_F);
        this.views.textView20 = v.findViewById(IdRes.lblCapCTI_Birthday_F);
        this.views.textView21 = v.findViewById(IdRes.lblCapCTI_PassportID_F);
        this.views.textView22 = v.findViewById(IdRes.lblCapCTI_Address_F);
        this.views.textView23 = v.findViewById(IdRes.lblCapCTI_MobileNum_F);
        this.views.textView24 = v.findViewById(IdRes.lblCapCTI_HomeNum_F);
        this.views.textView25 = v.findViewById(IdRes.lblCapCTI_FaxNum_F);
        this.views.textView47 = v.findViewById(IdRes.lblCapAPI_Name);
        this.views.textView48 = v.findViewById(IdRes.lblCapAPI_AType);
        this.views.textView49 = v.findViewById(IdRes.lblCapAPI_Empty);
        this.views.textView50 = v.findViewById(IdRes.lblCapAPI_PassportID);
        this.views.textView51 = v.findViewById(IdRes.lblCapAPI_IssuedDate);
        this.views.textView52 = v.findViewById(IdRes.lblCapAPI_IssuedPlace);
        this.views.textView53 = v.findViewById(IdRes.lblCapAPI_Address);
        this.views.textView54 = v.findViewById(IdRes.lblCapAPI_MobileNum);
        this.views.textView63 = v.findViewById(IdRes.lblCapCI_Address);
        this.views.textView64 = v.findViewById(IdRes.lblCapCI_SMSNum);
        this.views.textView65 = v.findViewById(IdRes.lblCapCI_FaxNum);
        this.views.textView66 = v.findViewById(IdRes.lblCapCI_Email);
        this.views.textView67 = v.findViewById(IdRes.lblCapCI_Address_F);
        this.views.textView68 = v.findViewById(IdRes.lblCapCI_SMSNum_F);
        this.views.textView69 = v.findViewById(IdRes.lblCapCI_FaxNum_F);
        this.views.textView70 = v.findViewById(IdRes.lblCapCI_Email_F);
        // Value views from here on are the targets of the bind methods. The CTI group serves the
        // contact, API the authorised person and CI the client account; the client account also
        // writes Custody_F, which belongs to the CTI group.
        this.views.textView26 = v.findViewById(IdRes.lblValCTI_Name);
        this.views.textView27 = v.findViewById(IdRes.lblValCTI_Birthday);
        TextView clientEmptyValue = v.findViewById(IdRes.lblValCTI_Empty);
        this.views.textView28 = v.findViewById(IdRes.lblValCTI_PassportID);
        this.views.textView29 = v.findViewById(IdRes.lblValCTI_IssuedDate);
        this.views.textView30 = v.findViewById(IdRes.lblValCTI_IssuedPlace);
        this.views.textView31 = v.findViewById(IdRes.lblValCTI_Address1);
        this.views.textView32 = v.findViewById(IdRes.lblValCTI_Address2);
        this.views.textView33 = v.findViewById(IdRes.lblValCTI_MobileNum);
        this.views.textView34 = v.findViewById(IdRes.lblValCTI_HomeNum);
        this.views.textView35 = v.findViewById(IdRes.lblValCTI_FaxNum);
        this.views.textView36 = v.findViewById(IdRes.lblValCTI_Name_F);
        this.views.textView37 = v.findViewById(IdRes.lblValCTI_CustomerID_F);
        this.views.textView38 = v.findViewById(IdRes.lblValCTI_Custody_F);
        this.views.textView39 = v.findViewById(IdRes.lblValCTI_Gender_F);
        this.views.textView40 = v.findViewById(IdRes.lblValCTI_Birthday_F);
        this.views.textView41 = v.findViewById(IdRes.lblValCTI_PassportID_F);
        this.views.textView42 = v.findViewById(IdRes.lblValCTI_Address1_F);
        this.views.textView43 = v.findViewById(IdRes.lblValCTI_Address2_F);
        this.views.textView44 = v.findViewById(IdRes.lblValCTI_MobileNum_F);
        this.views.textView45 = v.findViewById(IdRes.lblValCTI_HomeNum_F);
        this.views.textView46 = v.findViewById(IdRes.lblValCTI_FaxNum_F);
        this.views.textView55 = v.findViewById(IdRes.lblValAPI_Name);
        this.views.textView56 = v.findViewById(IdRes.lblValAPI_Atype);
        TextView authPersonEmptyValue = v.findViewById(IdRes.lblValAPI_Empty);
        this.views.textView57 = v.findViewById(IdRes.lblValAPI_PassportID);
        this.views.textView58 = v.findViewById(IdRes.lblValAPI_IssuedDate);
        this.views.textView59 = v.findViewById(IdRes.lblValAPI_IssuedPlace);
        this.views.textView60 = v.findViewById(IdRes.lblValAPI_Address1);
        this.views.textView61 = v.findViewById(IdRes.lblValAPI_Address2);
        this.views.textView62 = v.findViewById(IdRes.lblValAPI_MobileNum);
        this.views.textView71 = v.findViewById(IdRes.lblValCI_Address1);
        this.views.textView72 = v.findViewById(IdRes.lblValCI_Address2);
        this.views.textView73 = v.findViewById(IdRes.lblValCI_SMSNum);
        this.views.textView74 = v.findViewById(IdRes.lblValCI_FaxNum);
        this.views.textView75 = v.findViewById(IdRes.lblValCI_Email);
        this.views.textView76 = v.findViewById(IdRes.lblValCI_Address1_F);
        this.views.textView77 = v.findViewById(IdRes.lblValCI_Address2_F);
        this.views.textView78 = v.findViewById(IdRes.lblValCI_SMSNum_F);
        this.views.textView79 = v.findViewById(IdRes.lblValCI_FaxNum_F);
        this.views.textView80 = v.findViewById(IdRes.lblValCI_Email_F);

        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The query button is wired only if the layout contains it; its clicks go to a
        // ClickDispatcher built with 20 and this fragment.
        if (this.views.actionButton != null) {
            this.views.actionButton.setOnClickListener(new ClickDispatcher(20, this));
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor lastMode) {
        // Reapplies theme colours and separators, so it has to run after onCreateView has filled
        // views. Captions get FGCOLOR_TEXT_CAP and values FGCOLOR_TEXT_VAL, each resolved once
        // through AppHelper.getThemeColor and reused. The two empty captions (textView8 and
        // textView49) get no text colour, only a separator background.
        super.onLayoutModeChanged(lastMode);

        this.setViewBackgroundRes(this.views.actionButton, ColorRes2.DRAW_BTN_UDRLY);
        this.setTextColorKey(this.views.actionButton, ColorRes2.FGCOLOR_TEXT_TAB_INDICATOR);

        // font color for title
        int fgcrGrayText = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
        this.setTextColorKey(this.views.textView1, fgcrGrayText);
        this.setTextColorKey(this.views.textView2, fgcrGrayText);
        this.setTextColorKey(this.views.textView3, fgcrGrayText);
        this.setTextColorKey(this.views.textView6, fgcrGrayText);
        this.setTextColorKey(this.views.textView7, fgcrGrayText);
        this.setTextColorKey(this.views.textView9, fgcrGrayText);
        this.setTextColorKey(this.views.textView10, fgcrGrayText);
        this.setTextColorKey(this.views.textView11, fgcrGrayText);
        this.setTextColorKey(this.views.textView12, fgcrGrayText);
        this.setTextColorKey(this.views.textView13, fgcrGrayText);
        this.setTextColorKey(this.views.textView14, fgcrGrayText);
        this.setTextColorKey(this.views.textView15, fgcrGrayText);
        this.setTextColorKey(this.views.textView4, fgcrGrayText);
        this.setTextColorKey(this.views.textView5, fgcrGrayText);
        this.setTextColorKey(this.views.textView16, fgcrGrayText);
        this.setTextColorKey(this.views.textView17, fgcrGrayText);
        this.setTextColorKey(this.views.textView18, fgcrGrayText);
        this.setTextColorKey(this.views.textView19, fgcrGrayText);
        this.setTextColorKey(this.views.textView20, fgcrGrayText);
        this.setTextColorKey(this.views.textView21, fgcrGrayText);
        this.setTextColorKey(this.views.textView22, fgcrGrayText);
        this.setTextColorKey(this.views.textView23, fgcrGrayText);
        this.setTextColorKey(this.views.textView24, fgcrGrayText);
        this.setTextColorKey(this.views.textView25, fgcrGrayText);
        this.setTextColorKey(this.views.textView47, fgcrGrayText);
        this.setTextColorKey(this.views.textView48, fgcrGrayText);
        this.setTextColorKey(this.views.textView50, fgcrGrayText);
        this.setTextColorKey(this.views.textView51, fgcrGrayText);
        this.setTextColorKey(this.views.textView52, fgcrGrayText);
        this.setTextColorKey(this.views.textView53, fgcrGrayText);
        this.setTextColorKey(this.views.textView54, fgcrGrayText);
        this.setTextColorKey(this.views.textView63, fgcrGrayText);
        this.setTextColorKey(this.views.textView64, fgcrGrayText);
        this.setTextColorKey(this.views.textView65, fgcrGrayText);
        this.setTextColorKey(this.views.textView66, fgcrGrayText);
        this.setTextColorKey(this.views.textView67, fgcrGrayText);
        this.setTextColorKey(this.views.textView68, fgcrGrayText);
        this.setTextColorKey(this.views.textView69, fgcrGrayText);
        this.setTextColorKey(this.views.textView70, fgcrGrayText);

        // font color for values
        fgcrGrayText = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        this.setTextColorKey(this.views.textView26, fgcrGrayText);
        this.setTextColorKey(this.views.textView27, fgcrGrayText);
        this.setTextColorKey(this.views.textView28, fgcrGrayText);
        this.setTextColorKey(this.views.textView29, fgcrGrayText);
        this.setTextColorKey(this.views.textView30, fgcrGrayText);
        this.setTextColorKey(this.views.textView31, fgcrGrayText);
        this.setTextColorKey(this.views.textView32, fgcrGrayText);
        this.setTextColorKey(this.views.textView33, fgcrGrayText);
        this.setTextColorKey(this.views.textView34, fgcrGrayText);
        this.setTextColorKey(this.views.textView35, fgcrGrayText);
        this.setTextColorKey(this.views.textView36, fgcrGrayText);
        this.setTextColorKey(this.views.textView37, fgcrGrayText);
        this.setTextColorKey(this.views.textView38, fgcrGrayText);
        this.setTextColorKey(this.views.textView39, fgcrGrayText);
        this.setTextColorKey(this.views.textView40, fgcrGrayText);
        this.setTextColorKey(this.views.textView41, fgcrGrayText);
        this.setTextColorKey(this.views.textView42, fgcrGrayText);
        this.setTextColorKey(this.views.textView43, fgcrGrayText);
        this.setTextColorKey(this.views.textView44, fgcrGrayText);
        this.setTextColorKey(this.views.textView45, fgcrGrayText);
        this.setTextColorKey(this.views.textView46, fgcrGrayText);
        this.setTextColorKey(this.views.textView55, fgcrGrayText);
        this.setTextColorKey(this.views.textView56, fgcrGrayText);
        this.setTextColorKey(this.views.textView57, fgcrGrayText);
        this.setTextColorKey(this.views.textView58, fgcrGrayText);
        this.setTextColorKey(this.views.textView59, fgcrGrayText);
        this.setTextColorKey(this.views.textView60, fgcrGrayText);
        this.setTextColorKey(this.views.textView61, fgcrGrayText);
        this.setTextColorKey(this.views.textView62, fgcrGrayText);
        this.setTextColorKey(this.views.textView71, fgcrGrayText);
        this.setTextColorKey(this.views.textView72, fgcrGrayText);
        this.setTextColorKey(this.views.textView73, fgcrGrayText);
        this.setTextColorKey(this.views.textView74, fgcrGrayText);
        this.setTextColorKey(this.views.textView75, fgcrGrayText);
        this.setTextColorKey(this.views.textView76, fgcrGrayText);
        this.setTextColorKey(this.views.textView77, fgcrGrayText);
        this.setTextColorKey(this.views.textView78, fgcrGrayText);
        this.setTextColorKey(this.views.textView79, fgcrGrayText);
        this.setTextColorKey(this.views.textView80, fgcrGrayText);

        // back ground color for this fragment
        int bgcrPanel = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL); // main background color

        // All five section containers, across both panels, share one panel background colour.
        this.setViewBackgroundColor(this.views.panelView, bgcrPanel);
        this.setViewBackgroundColor(this.views.itemView, bgcrPanel);
        this.setViewBackgroundColor(this.views.bottomView, bgcrPanel);
        this.setViewBackgroundColor(this.views.scrollContainer, bgcrPanel);
        this.setViewBackgroundColor(this.views.loadingView, bgcrPanel);

        int bgcrPanelSep = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP); // splitter color

        // Six separator drawables are built from the splitter colour, differing only in their
        // first constructor argument. Each instance is then set as the background of several
        // caption views, so those views share one drawable object.
        IndicatorDrawable drHLM = new IndicatorDrawable(1, bgcrPanelSep, bgcrPanelSep,
                appModel.displayMetrics);
        IndicatorDrawable drVLS = new IndicatorDrawable(1, bgcrPanelSep, bgcrPanelSep,
                appModel.displayMetrics);
        IndicatorDrawable drVLM = new IndicatorDrawable(3, bgcrPanelSep, bgcrPanelSep,
                appModel.displayMetrics);
        IndicatorDrawable drHLS = new IndicatorDrawable(2, bgcrPanelSep, bgcrPanelSep,
                appModel.displayMetrics);
        IndicatorDrawable drHLN = new IndicatorDrawable(4, bgcrPanelSep, bgcrPanelSep,
                appModel.displayMetrics);
        IndicatorDrawable drHLL = new IndicatorDrawable(5, bgcrPanelSep, bgcrPanelSep,
                appModel.displayMetrics);
        // The assignment repeats across sections: address captions get drVLS, the caption after
        // each address (mobile or SMS) gets drVLM, the last two captions get drHLN, the empty
        // captions get drHLL, and the rest get drHLM or drHLS.
        setViewBackgroundDrawable(this.views.textView6, drHLM);
        setViewBackgroundDrawable(this.views.textView7, drHLS);
        setViewBackgroundDrawable(this.views.textView8, drHLL);
        setViewBackgroundDrawable(this.views.textView9, drHLM);
        setViewBackgroundDrawable(this.views.textView10, drHLS);
        setViewBackgroundDrawable(this.views.textView11, drHLS);
        setViewBackgroundDrawable(this.views.textView12, drVLS);
        setViewBackgroundDrawable(this.views.textView13, drVLM);
        setViewBackgroundDrawable(this.views.textView14, drHLN);
        setViewBackgroundDrawable(this.views.textView15, drHLN);
        setViewBackgroundDrawable(this.views.textView16, drHLM);
        setViewBackgroundDrawable(this.views.textView17, drHLS);
        setViewBackgroundDrawable(this.views.textView18, drHLS);
        setViewBackgroundDrawable(this.views.textView19, drHLM);
        setViewBackgroundDrawable(this.views.textView20, drHLS);
        setViewBackgroundDrawable(this.views.textView21, drHLS);
        setViewBackgroundDrawable(this.views.textView22, drVLS);
        setViewBackgroundDrawable(this.views.textView23, drVLM);
        setViewBackgroundDrawable(this.views.textView24, drHLN);
        setViewBackgroundDrawable(this.views.textView25, drHLN);
        setViewBackgroundDrawable(this.views.textView47, drHLM);
        setViewBackgroundDrawable(this.views.textView48, drHLS);
        setViewBackgroundDrawable(this.views.textView49, drHLL);
        setViewBackgroundDrawable(this.views.textView50, drHLM);
        setViewBackgroundDrawable(this.views.textView51, drHLS);
        setViewBackgroundDrawable(this.views.textView52, drHLS);
        setViewBackgroundDrawable(this.views.textView53, drVLS);
        setViewBackgroundDrawable(this.views.textView54, drVLM);
        setViewBackgroundDrawable(this.views.textView63, drVLS);
        setViewBackgroundDrawable(this.views.textView64, drVLM);
        setViewBackgroundDrawable(this.views.textView65, drHLN);
        setViewBackgroundDrawable(this.views.textView66, drHLN);
        setViewBackgroundDrawable(this.views.textView67, drVLS);
        setViewBackgroundDrawable(this.views.textView68, drVLM);
        setViewBackgroundDrawable(this.views.textView69, drHLN);
        setViewBackgroundDrawable(this.views.textView70, drHLN);
    }

    @Override
    public final void onLanguageChanged(Language glang) {
        // Resets the button text and every caption except the two empty ones from string
        // resources. It then rebinds the fields whose text depends on the language: names resolved
        // with appModel.language, and the gender label.
        this.updateTitle();

        setTextResource(this.views.actionButton, StringRes.LBL_QUERY);
        setTextResource(this.views.textView1, StringRes.LBL_CLIENT_INFO);
        setTextResource(this.views.textView2, StringRes.LBL_AUTH_PERSON_INFO);
        setTextResource(this.views.textView3, StringRes.LBL_CONTACT_INFO);
        setTextResource(this.views.textView4, StringRes.LBL_CLIENT_INFO);
        setTextResource(this.views.textView5, StringRes.LBL_CONTACT_INFO);
        setTextResource(this.views.textView6, StringRes.LBL_NAME);
        setTextResource(this.views.textView7, StringRes.LBL_BIRTHDAY);
        setTextResource(this.views.textView9, StringRes.LBL_PASSPORT_ID);
        setTextResource(this.views.textView10, StringRes.LBL_ISSUE_DATE);
        setTextResource(this.views.textView11, StringRes.LBL_ISSUE_PLACE);
        setTextResource(this.views.textView12, StringRes.LBL_ADDRESS);
        setTextResource(this.views.textView13, StringRes.LBL_MOBILE_NUM);
        setTextResource(this.views.textView14, StringRes.LBL_HOME_NUM);
        setTextResource(this.views.textView15, StringRes.LBL_FAX_NUM);
        setTextResource(this.views.textView16, StringRes.LBL_NAME);
        setTextResource(this.views.textView17, StringRes.LBL_CUSTOMER_ID);
        setTextResource(this.views.textView18, StringRes.LBL_CUSTODY_ID);
        setTextResource(this.views.textView19, StringRes.LBL_GENDER);
        setTextResource(this.views.textView20, StringRes.LBL_BIRTHDAY);
        setTextResource(this.views.textView21, StringRes.LBL_PASSPORT_ID);
        setTextResource(this.views.textView22, StringRes.LBL_ADDRESS);
        setTextResource(this.views.textView23, StringRes.LBL_MOBILE_NUM);
        setTextResource(this.views.textView24, StringRes.LBL_HOME_NUM);
        setTextResource(this.views.textView25, StringRes.LBL_FAX_NUM);
        setTextResource(this.views.textView47, StringRes.LBL_NAME);
        setTextResource(this.views.textView48, StringRes.LBL_AUTH_TYPE);
        setTextResource(this.views.textView50, StringRes.LBL_PASSPORT_ID);
        setTextResource(this.views.textView51, StringRes.LBL_ISSUE_DATE);
        setTextResource(this.views.textView52, StringRes.LBL_ISSUE_PLACE);
        setTextResource(this.views.textView53, StringRes.LBL_ADDRESS);
        setTextResource(this.views.textView54, StringRes.LBL_MOBILE_NUM);
        setTextResource(this.views.textView63, StringRes.LBL_ADDRESS);
        setTextResource(this.views.textView64, StringRes.LBL_SMS_NUM);
        setTextResource(this.views.textView65, StringRes.LBL_FAX_NUM);
        setTextResource(this.views.textView66, StringRes.LBL_EMAIL);
        setTextResource(this.views.textView67, StringRes.LBL_ADDRESS);
        setTextResource(this.views.textView68, StringRes.LBL_SMS_NUM);
        setTextResource(this.views.textView69, StringRes.LBL_FAX_NUM);
        setTextResource(this.views.textView70, StringRes.LBL_EMAIL);

        // Placeholders are needed because each bind method returns on a null record; with them the
        // views are rewritten even when no record is set.
        TradingAccount finalClient = this.client != null ? this.client : new TradingAccount(null);
        ClientProfile finalAuthPerson = this.authPerson != null ? this.authPerson : new ClientProfile(null, null);
        JointHolder finalContact = this.contact != null ? this.contact : new JointHolder(null);
        bindClientField(OrderField.ClientName, finalClient);
        bindAuthPersonField(OrderField.ClientName, finalAuthPerson);
        bindContactField(OrderField.Gender, finalContact);
        bindContactField(OrderField.ClientName, finalContact);

    }

    @Override
    public final void markBusy() {
        // Adopts connectionModel.currClientID as title and starts observing CurrClientID changes.
        // updateVisibility runs only when the id's futures kind changed or there was no previous
        // title, so moving from one futures id to another leaves the panels alone. The listener is
        // enabled only while not loading.
        this.isSyncing = true;

        String lastTitle = this.title;
        this.title = this.connectionModel.currClientID;

        if (AppHelper.isFutures(lastTitle) != AppHelper.isFutures(this.connectionModel.currClientID)
                || (lastTitle == null || lastTitle.length() == 0)) {
            this.updateVisibility();
        }

        this.connectionModel.addObserver(this, OrderField.CurrClientID);

        if (!this.isLoading) {
            this.setListenerEnabled(true);
        }
    }

    @Override
    public final void onAfterLayout() {
        // Loads data for title with loading switched on from the start. A futures id is served
        // straight from the userModel cache: the account is fetched or created, its customerId
        // selects the contact, and loading ends here. Any other non-empty id sends
        // OrderRequests.clientInfoRequest and returns with loading still on, leaving
        // onPriceUpdated to end it. An empty title just ends loading and leaves the shown records
        // as they are.
        this.setLoading(true);

        boolean toWait = false;
        // hasClientId has to be set before setClient and setContact, because the bind methods use
        // it to choose between the futures views and the others.
        this.hasClientId = AppHelper.isFutures(this.title);
        if (this.hasClientId) {
            TradingDataCache cache = userModel;
            TradingAccount client = cache.getOrCreateClient(this.title, true);
            JointHolder contact = cache.getOrCreateCustomer(client.customerId);
            setClient(client);
            setContact(contact);
        } else {
            if (TextUtils.isEmpty(this.title)) {
                toWait = false;
            } else {
                Message2 request = OrderRequests.clientInfoRequest(this.title);
                // A null request (or a title for which TextUtils.isEmpty is true) means nothing is awaited, so
                // loading ends immediately below.
                toWait = request != null;
                if (toWait) {
                    requestInfo(request, new BaseRequest(this.title));
                }
            }
            if (toWait) {
                return;
            }
        }
        // Reached for futures ids and for empty titles; in the request path, the early return
        // above keeps loading on.
        this.setLoading(false);
    }

    @Override
    public final void onHide(boolean hidden) {
        // Undoes markBusy and the set methods before the base hide. title is cleared so that the
        // next markBusy counts as a first selection and refreshes the panels, and each record is
        // unregistered, with its views rebound from a placeholder.
        this.connectionModel.removeObserver(this, OrderField.CurrClientID);
        this.title = null;

        this.setClient(null);
        this.setContact(null);
        this.setAuthPerson(null);

        super.onHide(hidden);
    }

    @Override
    public final void onPriceUpdated(BaseRecord data) {
        // Handles replies for this screen, using only ProductEntry records whose ref1 equals the
        // current title, so a reply for a previously selected client is dropped. The requests form
        // a chain: ClientBasicInfo fills the client and contact and, on success, sends
        // AuthPersonInfo, whose reply sets the authorised person and ends loading.
        final ProductEntry rec = data instanceof ProductEntry ? (ProductEntry) data : null;
        if (rec == null || TextUtils.isEmpty(rec.ref1) || !rec.ref1.equals(this.title)) // ref1 carries the reply's client id
            return;

        boolean toWait = false;
        Message2 request;
        TradingAccount client;
        JointHolder contact;
        ClientProfile authPerson;

        switch (rec.actionType) {
            case AuthPersonInfo: {
                // With no current client, or an empty client id or authPersonId, the person stays
                // null, so setAuthPerson(null) rebinds the views from a placeholder; loading ends
                // either way.
                authPerson = null;
                if (this.client != null) {
                    TradingDataCache cache = userModel;
                    String clientId = this.title;
                    String authPersonId = this.client.authPersonId;
                    if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(authPersonId)) {
                        authPerson = new ClientProfile(clientId, authPersonId);
                        boolean added = true;
                        // reuse the cached entry if one is already known
                        synchronized (cache.authPersons) {
                            // indexOf compares entries with equals, so a matching entry already in
                            // cache.authPersons replaces the new object and the screen observes
                            // the shared one. The check and the add run as one step for any code
                            // that also locks cache.authPersons.
                            int index = cache.authPersons.indexOf(authPerson);
                            if (index > -1 && index < cache.authPersons.size()) {
                                authPerson = (ClientProfile) cache.authPersons.get(index);
                                added = false;
                            } else {
                                cache.authPersons.add(authPerson);
                            }
                        }
                        // Observers of the cache's AuthPersons field are notified only when the
                        // list actually grew, and the notification is sent outside the lock.
                        if (added) {
                            cache.notifyObservers(OrderField.AuthPersons);
                        }
                    }
                }
                setAuthPerson(authPerson);
                this.setLoading(false);
            }
            break;
            case ClientBasicInfo: { // the reply to clientInfoRequest
                // On failure, the reply's request code and status text are shown through
                // DialogHelper and both records are cleared, so the views are rebound from
                // placeholders and loading ends below.
                if (!rec.success) {
                    DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_CLIENT_INFO),
                            rec.requestCode, rec.statusText, true);
                    client = null;
                } else {
                    TradingDataCache cache = userModel;
                    // On success, the account comes from the same cache call that onAfterLayout
                    // uses for futures ids, and its customerId then selects the contact.
                    client = cache.getOrCreateClient(this.title, true);
                }

                contact = null;
                if (rec.success) {
                    TradingDataCache cache = userModel;
                    contact = cache.getOrCreateCustomer(client.customerId);
                }

                setClient(client);
                setContact(contact);

                toWait = false;
                if (rec.success) {
                    request = null;
                    // The follow-up AuthPersonInfo request is built inline from one field group
                    // carrying CLIENT_ID set to title under MessageType.DEFAULT. Sending it keeps
                    // loading on until its reply reaches the AuthPersonInfo case.
                    if (!TextUtils.isEmpty(this.title)) {
                        FieldMap fields = new FieldMap();
                        fields.putString(FieldKey.CLIENT_ID, this.title);
                        RequestGroup group = new RequestGroup(MessageType.DEFAULT);
                        group.add(fields, false);
                        request = new Message2(ActionType.AuthPersonInfo);
                        request.addGroup(group);
                    }
                    toWait = request != null;

                    if (toWait) {
                        requestInfo(request, new BaseRequest(this.title));
                    }
                }

                // Loading ends here only when no follow-up request was sent, as happens after a
                // failed reply.
                if (!toWait) {
                    this.setLoading(false);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        // Routes a change by the type of its source, after the base handler has run. Field changes
        // on the three shown records go to the matching bind method. MarketState changes can
        // switch panels and reload the data.
        super.onDataChanged(source, field);
        if (source instanceof TradingAccount) {
            bindClientField(field, (TradingAccount) source);
        } else if (source instanceof ClientProfile) {
            bindAuthPersonField(field, (ClientProfile) source);
        } else if (source instanceof JointHolder) {
            bindContactField(field, (JointHolder) source);
        } else if (source instanceof MarketState) {
            MarketState csource = (MarketState) source;
            // hasClientId is first brought in line with title, and the panels switch only when
            // that differs from the futures kind of the live currClientID. For example, if title
            // holds a non-futures id and a futures id is now current, updateVisibility shows the
            // futures panel before the reload.
            this.hasClientId = AppHelper.isFutures(this.title);
            if (this.hasClientId != AppHelper.isFutures(this.connectionModel.currClientID)) {
                updateVisibility();
            }
            switch (field) {
                case CurrClientID: {
                    // On a client change, the new id becomes title and onAfterLayout reloads for
                    // it, recomputing hasClientId and sending a request if needed; for non-futures
                    // ids the old records stay shown until the reply replaces them.
                    this.title = csource.currClientID;
                    this.onAfterLayout();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Lifecycle overrides from here to the end only call the superclass; because they are final,
     * subclasses cannot override these callbacks.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        // sets the flag directly instead of calling the superclass
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // sets the flag directly instead of calling the superclass
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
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
