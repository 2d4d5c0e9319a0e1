/*
 * Holds image data for one key: a name, a resource id, an image url, a url and an embedded flag.
 * update notifies observers for each field it changes. The key is stored as given and may be null.
 * clone returns super.clone() with nothing added.
 */
package app.message2;


import android.text.TextUtils;
import app.base.ObserverRegistry;

import app.model2.OrderField;

public final class ImageInfo extends ObserverRegistry {

	public final String key;
	public String imageName = null;
	public int imageResId = 0;
	public String imageUrl = null;
	public String url = null;
	public Boolean embedded = Boolean.FALSE;

	@Override
	public final boolean equals(Object obj) {
		// When TextUtils.isEmpty(this.key) holds, nothing equals this object, not even itself.
		if (obj instanceof ImageInfo && !TextUtils.isEmpty(this.key) && ((ImageInfo) obj).key != null) {
			return this.key.equals(((ImageInfo) obj).key);
		}
		return false;
	}

	public ImageInfo() {
		this.key = null;
	}

	public ImageInfo(String key) {
		this.key = key;
	}

	@Override
	public final Object clone() {
		return super.clone();
	}

	/**
	 * newImageInfo must not be null, because its equals is called before any check. Only an
	 * ImageInfo whose key equals this one's is merged. Incoming null strings and a resource id of
	 * 0 are skipped, so they never clear a value that is already set.
	 */
	public final void update(ImageInfo newImageInfo) {
		if (!newImageInfo.equals(this))
			return;
		if (newImageInfo.imageName != null && this.imageName != newImageInfo.imageName) {
			this.imageName = newImageInfo.imageName;
			this.notifyObservers(OrderField.ImageName);
		}
		if (newImageInfo.imageResId != 0 && this.imageResId != newImageInfo.imageResId) {
			this.imageResId = newImageInfo.imageResId;
			this.notifyObservers(OrderField.ImageResID);
		}
		if (newImageInfo.imageUrl != null && this.imageUrl != newImageInfo.imageUrl) {
			this.imageUrl = newImageInfo.imageUrl;
			this.notifyObservers(OrderField.ImageUrl);
		}
		if (newImageInfo.url != null && this.url != newImageInfo.url) {
			this.url = newImageInfo.url;
			this.notifyObservers(OrderField.Url);
		}
		// The incoming embedded value is unboxed here, so it must not be null.
		boolean newEmbedded = newImageInfo.embedded;
		if (this.embedded.booleanValue() != newEmbedded) {
			this.embedded = newEmbedded;
			this.notifyObservers(OrderField.IsEmbedded);
		}
	}
}
