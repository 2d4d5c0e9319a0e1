/*
 * Process-wide registry of Watchlist2 profiles keyed by ItemEntry, created lazily by getInstance.
 * getProfile looks a profile up and can create it. mergeProfile inserts a profile or copies its
 * content into an equal one already stored. loadDefaultProfile picks its code by market. Every
 * access to profileMap is synchronized on the map itself.
 */
package app.config2;

import android.text.TextUtils;
import app.entry.ItemEntry;
import app.lang.Language;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.quote3.Watchlist2;
import app.settings.AppSettings;
import java.util.ArrayList;
import java.util.HashMap;

public final class ProfileManager
{
	/**
	 * getInstance is synchronized on the class, so concurrent first calls still create just one
	 * instance.
	 */
	public static ProfileManager instance = null;
	public final AppSettings settings = AppSettings.getInstance();
	public final ArrayList profiles = new ArrayList();
	public final HashMap profileMap = new HashMap();
	/**
	 * Decides which code counts as the default and which default name getProfile gives it.
	 */
	public static boolean listMode = false;

	public ProfileManager()
	{
	}

	public void mergeProfile(Watchlist2 profile)
	{
		synchronized (profileMap)
		{
			if (profile.key != null)
			{
				Watchlist2 currentProfile = (Watchlist2) profileMap.get(profile.key);

				// A new profile is stored under a clone of its key.
				if (currentProfile == null)
					profileMap.put((ItemEntry) profile.key.clone(), profile);
				else if (profile != currentProfile && profile.equals(currentProfile))
				{
					currentProfile.extraData.copyFrom(profile.extraData);
					currentProfile.replaceSymbols(profile.symbols, false);
					currentProfile.replaceSymbols(profile.editingSymbols, true);

					if (currentProfile.symbolMap.size() > 0)
						currentProfile.symbolMap.clear();

					if (profile.symbolMap.size() > 0)
						currentProfile.symbolMap.putAll(profile.symbolMap);
				}
			}
		}
	}

	public Watchlist2 loadDefaultProfile()
	{
		// A VN market uses code "default", any other market uses "1"; type 4 is used and the
		// profile is created if missing.
		Watchlist2 profile = getProfile(settings.marketType == CountryCode.VN ? "default" : "1", 4, true);

		if (!profile.extraData.hasTexts())
		{
			profile.extraData.setText(Language.English, "User Profile");
			profile.notifyChanged(OrderField.LongName);
		}

		return profile;
	}

	public Watchlist2 getProfile(String code, int type, boolean createNew)
	{
		synchronized (profileMap)
		{
			Watchlist2 profile = null;

			// Nothing is looked up or created unless TextUtils.isEmpty(code) is false. In that case null is
			// returned.
			if (!TextUtils.isEmpty(code))
			{
				ItemEntry key = new ItemEntry(code, type);
				if (profileMap.containsKey(key))
					profile = (Watchlist2) profileMap.get(key);

				if (profile == null && createNew)
				{
					profile = new Watchlist2(code, type);
					// Example: with listMode false, code "default" is named "User Profile"; with
					// listMode true, code "1" becomes "List+"; any other code is named after
					// itself.
					String defaultName = code.equals(listMode ? "1" : "default") ? listMode ? "List+" : "User Profile" : code;
					profile.extraData.setText(Language.English, defaultName);
					profile.notifyChanged(OrderField.LongName);
					// A newly created profile is stored under its own key object, not a clone.
					profileMap.put(profile.key, profile);
				}
			}

			return profile;
		}
	}

	public static synchronized ProfileManager getInstance()
	{
		if (instance == null)
			instance = new ProfileManager();

		return instance;
	}
}
