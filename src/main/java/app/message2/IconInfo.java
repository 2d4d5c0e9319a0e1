/*
 * Holds icon data for one key: two localized tag sets, a url, an icon name and an expired flag.
 * Identity is the key alone, and a null or empty key is stored as "". update merges another
 * IconInfo with the same key and notifies observers once for each changed field.
 */
package app.message2;


import android.text.TextUtils;
import app.base.ObserverRegistry;

import app.localization.LocalizedStrings;

import app.model2.OrderField;

public final class IconInfo extends ObserverRegistry {

	public final String key;
	public LocalizedStrings tagsA = new LocalizedStrings();
	public LocalizedStrings tagsB = new LocalizedStrings();
	public String url = null;
	public String iconName = null;
	public boolean expired = false;

	public IconInfo() {
		this.key = "";
	}

	public IconInfo(String key) {
		super();
		this.key = TextUtils.isEmpty(key) ? "" : key;
	}

	public final Object clone() {
		IconInfo copy = (IconInfo) super.clone();
		copy.tagsA = ((LocalizedStrings) this.tagsA.clone());
		copy.tagsB = ((LocalizedStrings) this.tagsB.clone());
		return copy;
	}

	public final boolean equals(Object obj) {
		return obj != null && obj instanceof IconInfo && ((IconInfo) obj).key.equals(this.key);
	}

	public final int hashCode() {
		return this.key.hashCode();
	}

	public final void update(IconInfo newIconInfo) {
		// A null argument or one with another key leaves this object unchanged.
		if (newIconInfo == null || !newIconInfo.equals(this)) {
			return;
		}
		// A tag set is copied only when the incoming set has text, and copying it sends no
		// notification.
		if (newIconInfo.tagsA.hasTexts()) {
			this.tagsA.copyFrom(newIconInfo.tagsA);
		}

		if (newIconInfo.tagsB.hasTexts()) {
			this.tagsB.copyFrom(newIconInfo.tagsB);
		}

		// A null incoming url or iconName keeps the current value, so update never clears these
		// fields.
		if (newIconInfo.url != null && (this.url == null || !this.url.equals(newIconInfo.url))) {
			this.url = newIconInfo.url;
			this.notifyObservers(OrderField.Url);
		}

		if (newIconInfo.iconName != null && (this.iconName == null || !this.iconName.equals(newIconInfo.iconName))) {
			this.iconName = newIconInfo.iconName;
			this.notifyObservers(OrderField.IconName);
		}

		if (this.expired != newIconInfo.expired) {
			this.expired = newIconInfo.expired;
			this.notifyObservers(OrderField.IsExpired);
		}
	}
}
