/*
 * Extends Client with a pair key built from branchId and clientId, a label, an apClientId and an
 * aType, and merges updates from another ClientProfile whose key is equal. mergeFrom goes through
 * every field and copies only values the source has set. Where it compares values inline, it
 * notifies observers with one OrderField per changed field. Other fields are passed to Client's
 * setters. Equality and hash codes follow the key.
 */
package app.order;

import android.support.v4.media.CompatUtils;
import androidx.fragment.app.EnumInts;
import app.cache.key.PairKey;
import app.model2.OrderField;

/**
 * Class to made up profile information of an specific client.
 */
public final class ClientProfile extends Client {

    // exposed value object(s)
    public final PairKey key;
    /**
     * Set from the key's first element, or empty when there is no key. It is final, so it does not
     * change after construction.
     */
    public final String label;
    // attributes
    public String apClientId;
    public int aType;

    public ClientProfile() {
        // Passes no identity to Client. key is then read back from Client's identity field,
        // whatever that holds after this call.
        super(null);
        apClientId = null;
        // aType starts at 1. mergeFrom passes this same value to EnumInts.same when deciding whether a
        // source's aType is copied.
        aType = 1;
        key = (PairKey) this.identity;
        label = "";
    }

    public ClientProfile(String branchId, String clientId) {
        // The new key is handed to Client as its identity, then read back from Client's identity
        // field and cast to PairKey.
        super(new PairKey(branchId, clientId));
        apClientId = null;
        aType = 1;
        key = (PairKey) this.identity;
        // If key were null, the label would be left empty instead of the constructor throwing.
        label = (key != null) ? key.first : "";
    }

    @Override
    public final Object clone() {
        return super.clone();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ClientProfile) {
            // When this key is null, the other profile must also have a null key; otherwise
            // PairKey.equals decides.
            return key == null ? ((ClientProfile) o).key == null : key.equals(((ClientProfile) o).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Returns 0 for a null key, so profiles that are equal because both keys are null also
        // share a hash, which keeps hashCode consistent with equals.
        return key == null ? 0 : key.hashCode();
    }

    /**
     * Merges only from a ClientProfile with an equal key; any other Client is ignored. Only fields
     * the source has set are copied. Null strings are skipped, as are dates for which CompatUtils.isNullOrEpoch is
     * true and codes for which EnumInts.same(value, 1) is true.
     */
    public final void mergeFrom(Client client) {
        // client.equals(this) runs ClientProfile.equals, so only a profile with an equal key, or
        // with a null key when this one is null too, gets past this test. Any other client is
        // ignored without notice.
        if (client instanceof ClientProfile && client.equals(this)) {
            final ClientProfile profile = (ClientProfile) client;
            // When the source's name has any text, it is copied and ClientName is sent, even if
            // the copied text matches the current one.
            if (profile.clientName.hasTexts()) {
                if (profile.clientName != null) {
                    clientName.copyFrom(profile.clientName);
                } else {
                    clientName.clear();
                }
                notifyObservers(OrderField.ClientName);
            }
            if (!EnumInts.same(profile.gender, 1)
                    && gender != profile.gender) {
                gender = profile.gender;
                notifyObservers(OrderField.Gender);
            }
            // title, firstName and lastName use inline null-safe compares: a non-null source value
            // replaces a null or different current value.
            if (profile.title != null
                    && (title == null || !title.equals(profile.title))) {
                title = profile.title;
                notifyObservers(OrderField.Nationality);
            }
            if (profile.firstName != null
                    && (firstName == null || !firstName.equals(profile.firstName))) {
                firstName = profile.firstName;
                notifyObservers(OrderField.Occupation);
            }
            if (profile.lastName != null
                    && (lastName == null || !lastName.equals(profile.lastName))) {
                lastName = profile.lastName;
                notifyObservers(OrderField.Remark);
            }
            if (!EnumInts.same(profile.documentType, 1)
                    && documentType != profile.documentType) {
                documentType = profile.documentType;
                notifyObservers(OrderField.DocType);
            }
            // Fields that have setters inherited from Client are handed to those setters whenever
            // the source value is non-null, instead of being compared here.
            if (profile.documentId != null) setDocumentId(profile.documentId);
            if (profile.officeAddress1 != null
                    && (officeAddress1 == null || !officeAddress1.equals(profile.officeAddress1))) {
                officeAddress1 = profile.officeAddress1;
                // updateOfficeAddressAll runs before the OfficeAddress1 notification is sent, and
                // the other three office lines use the same order.
                updateOfficeAddressAll();
                notifyObservers(OrderField.OfficeAddress1);
            }
            if (profile.officeAddress2 != null
                    && (officeAddress2 == null || !officeAddress2.equals(profile.officeAddress2))) {
                officeAddress2 = profile.officeAddress2;
                updateOfficeAddressAll();
                notifyObservers(OrderField.OfficeAddress2);
            }
            if (profile.officeAddress3 != null
                    && (officeAddress3 == null || !officeAddress3.equals(profile.officeAddress3))) {
                officeAddress3 = profile.officeAddress3;
                updateOfficeAddressAll();
                notifyObservers(OrderField.OfficeAddress3);
            }
            if (profile.officeAddress4 != null
                    && (officeAddress4 == null || !officeAddress4.equals(profile.officeAddress4))) {
                officeAddress4 = profile.officeAddress4;
                updateOfficeAddressAll();
                notifyObservers(OrderField.OfficeAddress4);
            }
            if (!CompatUtils.isNullOrEpoch(profile.issueDate)) {
                setIssueDate(profile.issueDate);
            }
            if (!CompatUtils.isNullOrEpoch(profile.birthDate)) {
                setBirthDate(profile.birthDate);
            }
            if (profile.issuePlace != null) setIssuePlace(profile.issuePlace);
            if (profile.address1 != null) setAddress1(profile.address1);
            if (profile.address2 != null) setAddress2(profile.address2);
            if (profile.address3 != null) setAddress3(profile.address3);
            if (profile.address4 != null) setAddress4(profile.address4);
            if (profile.mobileNum != null) setMobileNum(profile.mobileNum);
            if (profile.smsNum != null) setSmsNum(profile.smsNum);
            if (profile.homeNum != null) setHomeNum(profile.homeNum);
            if (profile.faxNum != null) setFaxNum(profile.faxNum);
            if (profile.occupation != null
                    && (occupation == null || !occupation.equals(profile.occupation))) {
                occupation = profile.occupation;
                notifyObservers(OrderField.OfficeNum);
            }
            if (profile.company != null
                    && (company == null || !company.equals(profile.company))) {
                company = profile.company;
                notifyObservers(OrderField.OfficeFaxNum);
            }
            if (profile.email != null) setEmail(profile.email);
            if (profile.tradePhone1 != null
                    && (tradePhone1 == null || !tradePhone1.equals(profile.tradePhone1))) {
                tradePhone1 = profile.tradePhone1;
                notifyObservers(OrderField.TradePhone1);
            }
            if (profile.tradePhone2 != null
                    && (tradePhone2 == null || !tradePhone2.equals(profile.tradePhone2))) {
                tradePhone2 = profile.tradePhone2;
                notifyObservers(OrderField.TradePhone2);
            }
            // apClientId and aType are declared in ClientProfile rather than Client, so they are
            // merged here with the same compare-then-notify rule.
            if (profile.apClientId != null
                    && (apClientId == null || !apClientId.equals(profile.apClientId))) {
                apClientId = profile.apClientId;
                notifyObservers(OrderField.APClientID);
            }
            if (!EnumInts.same(profile.aType, 1) && aType != profile.aType) {
                aType = profile.aType;
                notifyObservers(OrderField.AType);
            }
        }
    }
}
