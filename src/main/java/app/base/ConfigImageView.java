/*
 * Displays an image tied to an observed ImageInfo and reloads it when that record reports a
 * change. setDataContext moves the observer registration from the old record to the new one and
 * then refreshes once per watched field. onDataChanged forwards later notifications only when they
 * come from the current record. Each refresh builds a local file path and a URL list from the
 * current record and asks the base view to load them. The watched-field list is shared by these
 * paths and guarded by synchronizing on it.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taltelin.mobilecore.customctrl.CustImageView;

import app.message2.ImageInfo;
import app.model2.OrderField;
import app.res.BaseApplication;
import app.settings.AppSettings;
import app.settings.MarketState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class ConfigImageView extends CustImageView implements DataObserver {
    public static final MarketState defaults = MarketState.getInstance();
    public ImageInfo dataContext = null;
    public final AppSettings provider;
    /**
     * Holds exactly OrderField.ImageUrl after resetTypes, which the constructor calls so the list
     * is filled before any registration.
     */
    public final ArrayList types;

    public ConfigImageView(Context context) {
        super(context);
        this.types = new ArrayList();
        this.provider = AppSettings.getInstance();
        resetTypes();
    }

    public final void refreshImage(OrderField orderField, ImageInfo imageInfo) {
        // Acts only for a real field, a non-null record and ordinal 813. The path and URLs come
        // from dataContext, not from the imageInfo argument.
        if (!orderField.equals(OrderField.None) && imageInfo != null && orderField.ordinal() == 813) {
            Activity activity = BaseApplication.currentActivity;
            int imageResId = imageInfo.imageResId;
            String imageLocalPath = getImageLocalPath();
            ArrayList imageUrls = getImageUrls();
            this.activity = activity;
            // A zero resource id keeps the existing default image.
            if (imageResId != 0) {
                this.defaultImageRes = imageResId;
            }
            setImageSource(imageLocalPath, imageUrls);
            loadImage(true, true);
        }
    }

    public void setDataContext(ImageInfo imageInfo) {
        if (this.dataContext != null) {
            this.dataContext.unregister(this);
            this.dataContext = null;
        }
        if (imageInfo != null) {
            this.dataContext = imageInfo;
            resetTypes();
            this.dataContext.addObservers(this, this.types);
        }
        ImageInfo imageInfo2 = this.dataContext;
        // With no record, one refresh still runs against an empty ImageInfo.
        if (imageInfo2 == null) {
            imageInfo2 = new ImageInfo(null);
        }
        synchronized (this.types) {
            Iterator it = this.types.iterator();
            while (it.hasNext()) {
                refreshImage((OrderField) it.next(), imageInfo2);
            }
        }
    }

    private String getImageLocalPath() {
        ImageInfo info = this.dataContext != null ? this.dataContext : new ImageInfo(null);
        // Example: dataPath "/d/", broker "B1" and resource id 5 give "/d/Config/B1/5". Locale.US
        // keeps the digits independent of the device locale.
        return String.format(Locale.US, "%s%s/%s/%s", new Object[]{this.provider.dataPath, "Config", defaults.currBrokerID, Integer.valueOf(info.imageResId)});
    }

    private ArrayList getImageUrls() {
        ArrayList arrayList = new ArrayList();
        String imageUrl = this.dataContext != null ? this.dataContext.imageUrl : new ImageInfo(null).imageUrl;
        // A null or empty URL leaves the list empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            arrayList.add(imageUrl);
        }
        return arrayList;
    }

    public final void resetTypes() {
        synchronized (this.types) {
            if (this.types.size() > 0) {
                this.types.clear();
            }
            this.types.add(OrderField.ImageUrl);
        }
    }

    @Override
    public final void onDataChanged(ObserverRegistry observerRegistry, OrderField orderField) {
        if (observerRegistry instanceof ImageInfo) {
            ImageInfo imageInfo = (ImageInfo) observerRegistry;
            if (imageInfo == this.dataContext) {
                refreshImage(orderField, imageInfo);
            }
        }
    }
}
