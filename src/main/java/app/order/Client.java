/*
 * Holds a customer's profile: a localized name, identity-document data, home and office address
 * lines, dates and contact numbers. Each setter stores a changed value and reports it through
 * notifyChanged under its own OrderField key. The address-line setters also rebuild addressAll,
 * which can send an AddressAll notification before the line's own one. The dates are mutable Date
 * objects that are updated in place, so clone copies them. Equality and hashCode depend only on
 * whether two clients share the same identity object.
 */
package app.order;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.model2.OrderField;
import java.util.Date;
import app.lang.Language;
import app.localization.LocalizedStrings;

public class Client extends ObserverRegistry {
    /**
     * Compared with ==, so two clients are equal only when they hold the very same object here.
     * Two clients made with the default constructor both hold null and compare equal.
     */
    public final Object identity;
    /**
     * Holds one name text per Language; setClientName writes into it.
     */
    public LocalizedStrings clientName = new LocalizedStrings();
    public int gender = 1;
    public java.lang.String title = null;
    public String firstName = null;
    public String lastName = null;
    public int documentType = 1;
    public String documentId = null;
    public String officeAddress1 = null;
    public String officeAddress2 = null;
    public String officeAddress3 = null;
    public String officeAddress4 = null;
    public String officeAddressAll = null;
    /**
     * Both dates start at the value CompatUtils.epochDate() returns. The setters change them
     * through setTime rather than replacing the Date object.
     */
    public Date issueDate = CompatUtils.epochDate();
    public Date birthDate = CompatUtils.epochDate();
    public String issuePlace = null;
    public String address1 = null;
    public String address2 = null;
    public String address3 = null;
    public String address4 = null;
    public String addressAll = null;
    public java.lang.String mobileNum = null;
    public java.lang.String smsNum = null;
    public java.lang.String homeNum = null;
    public String faxNum = null;
    public String occupation = null;
    public String company = null;
    public String email = null;
    public String tradePhone1 = null;
    public String tradePhone2 = null;
    public String customerId = null;

    public final void setDocumentId(String value) {
        // The update is skipped only when both the old and the new value are non-null and equal,
        // so setting null over null still notifies DocumentID.
        if (this.documentId != null && value != null && this.documentId.equals(value)) {
            return;
        }
        this.documentId = value;
        notifyChanged(OrderField.DocumentID);
    }

    public final void setAddress1(String value) {
        // Uses the same rule as setDocumentId: null over null counts as a change.
        if (this.address1 == null || value == null || !this.address1.equals(value)) {
            this.address1 = value;
            // The combined address is rebuilt before Address1 is reported. An observer of Address1
            // therefore already sees the new addressAll, and AddressAll may be reported first.
            this.updateAddressAll();
            notifyChanged(OrderField.Address1);
        }
    }

    public final void setAddress2(String value) {
        if (this.address2 == null || value == null || !this.address2.equals(value)) {
            this.address2 = value;
            this.updateAddressAll();
            notifyChanged(OrderField.Address2);
        }
    }

    public final void setAddress3(String value) {
        if (this.address3 == null || value == null || !this.address3.equals(value)) {
            this.address3 = value;
            this.updateAddressAll();
            notifyChanged(OrderField.Address3);
        }
    }

    public final void setAddress4(String value) {
        if (this.address4 == null || value == null || !this.address4.equals(value)) {
            this.address4 = value;
            this.updateAddressAll();
            notifyChanged(OrderField.Address4);
        }
    }

    public final void setEmail(String value) {
        if (this.email == null || value == null || !this.email.equals(value)) {
            this.email = value;
            notifyChanged(OrderField.Email);
        }
    }

    /**
     * Requests with Language.None or a null text are ignored. Any other request notifies
     * ClientName, even when the text was already the same.
     */
    public final void setClientName(Language lang, String value) {
        if (lang == Language.None) {
            return;
        }
        if (value == null) {
            return;
        }
        this.clientName.setText(lang, value);
        notifyChanged(OrderField.ClientName);
    }

    public final void setBirthDate(Date value) {
        // A null date is replaced by the value CompatUtils.epochDate() returns, the same one the field starts
        // with.
        Date d = value;
        if (d == null) {
            d = CompatUtils.epochDate();
        }
        // Date.equals compares millisecond times. On a change, the time is copied into the
        // existing Date, so code holding this.birthDate sees the new value.
        if (!this.birthDate.equals(d)) {
            this.birthDate.setTime(d.getTime());
            notifyChanged(OrderField.BirthDate);
        }
    }

    public final void setFaxNum(String value) {
        if (this.faxNum == null || value == null || !this.faxNum.equals(value)) {
            this.faxNum = value;
            notifyChanged(OrderField.FaxNum);
        }
    }

    public final void setHomeNum(String value) {
        if (this.homeNum == null || value == null || !this.homeNum.equals(value)) {
            this.homeNum = value;
            notifyChanged(OrderField.HomeNum);
        }
    }

    public final void setIssueDate(Date value) {
        Date d = value;
        if (d == null) {
            d = CompatUtils.epochDate();
        }
        // Uses the same rule as setBirthDate: the issueDate object is kept and only its time
        // changes.
        if (!this.issueDate.equals(d)) {
            this.issueDate.setTime(d.getTime());
            notifyChanged(OrderField.IssueDate);
        }
    }

    public final void setIssuePlace(String value) {
        // A change means that either side is null or the two strings differ; only then is the
        // value stored and IssuePlace notified.
        if (this.issuePlace == null || value == null || !this.issuePlace.equals(value)) {
            this.issuePlace = value;
            notifyChanged(OrderField.IssuePlace);
        }
    }

    public final void setMobileNum(String value) {
        if (this.mobileNum == null || value == null || !this.mobileNum.equals(value)) {
            this.mobileNum = value;
            notifyChanged(OrderField.MobileNum);
        }
    }

    public final void setSmsNum(String value) {
        if (this.smsNum == null || value == null || !this.smsNum.equals(value)) {
            this.smsNum = value;
            notifyChanged(OrderField.SmsNum);
        }
    }

    public boolean equals(Object obj) {
        if (obj instanceof Client) {
            Client client = (Client)obj;
            if (client.identity == this.identity) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Agrees with equals: clients that share an identity object get the same hash. For a null
     * identity, System.identityHashCode returns 0.
     */
    public int hashCode() {
        return System.identityHashCode(this.identity);
    }

    public Client() {
        this.identity = null;
    }

    /**
     * super.clone shares every reference. The localized name and both dates are mutable, so they
     * are cloned; otherwise setTime or setText on the copy would also change this client. The
     * String fields are immutable and stay shared.
     */
    public Object clone() {
        Client c = (Client)super.clone();
        c.clientName = (LocalizedStrings)this.clientName.clone();
        c.issueDate = (java.util.Date)this.issueDate.clone();
        c.birthDate = (java.util.Date)this.birthDate.clone();
        return c;
    }

    /**
     * Any object can serve as the identity, and equals compares it by reference.
     */
    public Client(Object identity) {
        this.identity = identity;
    }

    /** Joins the non-empty office address lines, each followed by a space. */
    public final void updateOfficeAddressAll() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.officeAddress1)) {
            sb.append(this.officeAddress1);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(this.officeAddress2)) {
            sb.append(this.officeAddress2);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(this.officeAddress3)) {
            sb.append(this.officeAddress3);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(this.officeAddress4)) {
            sb.append(this.officeAddress4);
            sb.append(" ");
        }
        String result = sb.toString();
        // The first call always notifies, because officeAddressAll starts as null, even when the
        // result is "".
        if (this.officeAddressAll == null || result == null || !this.officeAddressAll.equals(result)) {
            this.officeAddressAll = result;
            notifyChanged(OrderField.OfficeAddressAll);
        }
    }

    /** Joins the non-empty address lines, each followed by a space. */
    public final void updateAddressAll() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.address1)) {
            sb.append(this.address1);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(this.address2)) {
            sb.append(this.address2);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(this.address3)) {
            sb.append(this.address3);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(this.address4)) {
            sb.append(this.address4);
            sb.append(" ");
        }
        String result = sb.toString();
        // An unchanged join sends nothing, so setting a line to a value that leaves the joined
        // text the same still notifies that line but not AddressAll.
        if (this.addressAll == null || result == null || !this.addressAll.equals(result)) {
            this.addressAll = result;
            notifyChanged(OrderField.AddressAll);
        }
    }
}
