/*
 * Builds Watchlist2 profiles from WLProfile elements. Within a profile, ID text sets the name and
 * Type text sets the kind, but the Watchlist2 itself is created only at the Type end tag, so
 * Symbols and Name text read before then is dropped. The WLProfile end tag keeps the profile only
 * if hasKey is true and then resets the per-profile state. The WLProfiles end tag sets enabled
 * when at least one profile was kept.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.lang.Language;
import app.quote3.Watchlist2;
import app.util2.BaseXmlParser;

public final class WatchlistProfileParser extends BaseXmlParser {

	public final ArrayList profiles = new ArrayList<>();

	public Watchlist2 currentProfile = null;

	public String profileName = null;

	public int profileType = 1;

	public Language profileLang = Language.None;

	/**
	 * Text is read only while this is true, that is, between a WLProfile start tag and its end
	 * tag.
	 */
	public Boolean active = Boolean.FALSE;

	@Override
	public final void onStartTag(String localName, HashMap attributes) {
		if (localName.equals("WLProfile")) {
			this.active = Boolean.TRUE;
		} else if (localName.equals("Name")) {
			String sLang = (String) attributes.get("id");
			Language lang = Language.None;
			if (sLang != null && sLang.length() != 0) {
				// These ids are matched case-sensitively, so "EN" leaves None and the Name text
				// that follows is skipped.
				switch (sLang) {
					case "zh-Hans":
						lang = Language.SimplifiedChinese;
						break;
					case "zh-Hant":
						lang = Language.TraditionalChinese;
						break;
					case "en":
						lang = Language.English;
						break;
				}
			}
			this.profileLang = lang;
		}
	}

	@Override
	public final void onText(String localName, String data) {
		if (data != null && this.active.booleanValue()) {
			switch (localName) {
				case "Symbols": {
					String[] arr = null;
					if (data.length() != 0) {
						arr = data.split(",");
					}
					if (arr != null && arr.length > 0 && this.currentProfile != null) {
						String[] arr2 = arr;
						for (String name : arr2) {
							this.currentProfile.addSymbol(name);
						}
					}
					break;
				}
				case "ID":
					this.profileName = data;
					break;
				case "Name": {
					Language lang = this.profileLang;
					Watchlist2 watchlist2 = this.currentProfile;
					if (watchlist2 != null && watchlist2.hasKey() && data.length() != 0 && lang != Language.None) {
						this.currentProfile.extraData.setText(lang, data);
					}
					break;
				}
				case "Type": {
					// Empty or unknown types keep 1; matching ignores case, so "server" gives 4.
					int type = 1;
					if (data.length() != 0) {
						switch (data.toUpperCase(Locale.US)) {
							case "SERVER":
								type = 4;
								break;
							case "INDEX":
								type = 5;
								break;
							case "FUTURES":
								type = 6;
								break;
							case "PREDEFINED":
								type = 3;
								break;
						}
					}
					this.profileType = type;
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	public final void onEndTag(String localName) {
		switch (localName) {
			case "WLProfile": {
				Watchlist2 watchlist2 = this.currentProfile;
				if (watchlist2 != null && watchlist2.hasKey()) {
					this.profiles.add(this.currentProfile);
				}
				this.currentProfile = null;
				this.profileName = null;
				this.profileType = 1;
				this.active = Boolean.FALSE;
				break;
			}
			case "WLProfiles": {
				boolean z = true;
				if (this.profiles.size() <= 0) {
					z = false;
				}
				this.enabled = z;
				break;
			}
			case "Name":
				this.profileLang = Language.None;
				break;
			case "Type":
				// The profile is created once its type is known.
				this.currentProfile = new Watchlist2(this.profileName, this.profileType);
				break;
			default:
				break;
		}
	}
}
