/*
 * Owns one inflated row with a left and a right broker slot, each showing a logo and a name, and
 * keeps them current by observing the bound brokers for CompanyName and IconName. bindBrokers
 * changes which brokers are observed and can redraw both slots, while onDataChanged redraws only
 * the field that changed. Logos come from a local file path and a list of download URLs built from
 * the broker and the server settings. Each slot has its own click handler, and bindSelection
 * records the chosen broker on the adapter and reports it to the fragment's row listener.
 */
package app.brokerlist;

import android.app.Activity;
import android.support.v4.media.HeldViews;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageView;

import java.util.ArrayList;
import java.util.Locale;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cache.ClickRouter;
import app.cell.ContentLoadAction;
import app.config2.UrlBuilder;
import app.lang.Language;
import app.message2.IconInfo;
import app.model2.OrderField;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.trade.quote.ClickDispatcher;
import app.util.AppHelper;

public final class BrokerRowHolder implements DataObserver
{
    /**
     * Filled in the constructor: a is the root, b and e the left and right containers, c/d and f/g
     * their logo and name views, and h the center view the left container is anchored to.
     */
    public final HeldViews views = new HeldViews(null);
    /**
     * The fields observed on each bound broker and redrawn when bindBrokers refreshes.
     */
    public final ArrayList<OrderField> visibleFields = new ArrayList<OrderField>();

    public BrokerListAdapter adapter = null;
    public boolean selectable = true;
    /**
     * Set by the adapter before each bind; 1 hides the right slot and releases the left slot's
     * anchor.
     */
    public int mode = 2;

    public final AppSettings settings = AppSettings.getInstance();
    public final UrlBuilder serverInfo = UrlBuilder.getInstance();
    public Activity activity = null;
    /**
     * The language used to pick each broker's name; the adapter sets it on every bind.
     */
    public Language status = Language.None;

    public IconInfo leftBroker = null;
    public IconInfo rightBroker = null;

    public IconInfo selectedBroker = null;

    public BrokerRowHolder(Activity activity)
    {
        this.activity = activity;
        visibleFields.clear();
        visibleFields.add(OrderField.CompanyName);
        visibleFields.add(OrderField.IconName);

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(LayoutRes.brokerlist_row_ctrl, null, false);
        views.a = (RelativeLayout)view;

        ViewGroup leftRoot = (ViewGroup)view.findViewById(IdRes.view_rootL);
        views.b = leftRoot;
		// Each slot root gets its own click handler, built around this holder.
		leftRoot.setOnClickListener(new ClickDispatcher(this, 3));
		
        ViewGroup rightRoot = (ViewGroup)view.findViewById(IdRes.view_rootR);
        views.e = rightRoot;
		rightRoot.setOnClickListener(new ClickRouter(29, this));
		
        views.c  = (CustImageView)view.findViewById(IdRes.img_BrokerIconL);
        views.d  = (TextView)view.findViewById(IdRes.lblVal_BrokerNameL);
        views.f  = (CustImageView)view.findViewById(IdRes.img_BrokerIconR);
        views.g  = (TextView)view.findViewById(IdRes.lblVal_BrokerNameR);
        // The holder is stored as the root's tag so the adapter can find it again on a recycled
        // view.
        views.h = view.findViewById(IdRes.view_centerHorizontal);
        ((RelativeLayout)views.a).setTag(this);
    } // end constructor

    public static void bindSelection(BrokerRowHolder holder, View view, int side)
    {
        // side 1 selects the right broker and any other value the left; an empty slot gives a null
        // selection, which is still stored and reported.
        view.setActivated(holder.selectable);
        IconInfo sender = (side == 1) ? holder.rightBroker : holder.leftBroker;

        BrokerListAdapter adapter = holder.adapter;
        adapter.m_selectedBroker = sender;
        adapter.runOnActivity();

        BrokerListFragment fragment = adapter.m_fragment;
        // rowListener must implement BrokerRowListener, or this cast throws.
        if (fragment.rowListener != null) {
            BrokerRowListener listener = (BrokerRowListener)fragment.rowListener;
            listener.onBrokerSelected(sender);
        } // end if
    } // end bindSelection

    public final ArrayList<String> getLogoUrls(IconInfo broker)
    {
        // Returns null, not an empty list, when there is no broker or no icon name.
        if (broker == null) return null;
        if (TextUtils.isEmpty(broker.iconName)) return null;

        ArrayList<String> urlList = new ArrayList<String>();

        String basePath = broker.url;
        String fileName = broker.iconName;
        boolean hdMode = settings.largeScreen;
        // The first entry is the direct logo URL from UrlBuilder, left out when it comes back
        // empty.
        String logoUrl = UrlBuilder.buildBrokerLogoUrl(basePath, fileName, hdMode);
        if (!TextUtils.isEmpty(logoUrl)) urlList.add(logoUrl);

        // logo page on the server, addressed by product name, broker id and logo name
        String logoName = broker.iconName;
        // hd is 1 on large screens and 0 otherwise.
        int hdStatus = settings.largeScreen ? 1 : 0;
        StringBuilder builder = new StringBuilder();
        String host = serverInfo.host;
        String appType = settings.brokerId;
        // Two known ids are mapped to different path names; any other id is used exactly as given.
        if (appType.equalsIgnoreCase("AFETRADE")) {
            appType = "AFETradePro";
        } else if (appType.equalsIgnoreCase("AFEBASIC")) {
            appType = "AFEInfoPro";
        } // end if

        // If the host, product name, broker key or icon name is missing, the builder stays empty
        // and no second entry is added. Otherwise the URL holds http, the host, the product path
        // and GetBrokerLogo.aspx, then the id, logo and hd values in that order.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(appType)) {
            String brokerId = broker.key;
            if (!TextUtils.isEmpty(brokerId) && !TextUtils.isEmpty(logoName)) {
                Locale locale = Locale.US;
                builder.append(String.format(locale, "%s://%s/%s/%s?", "http", host, appType, "GetBrokerLogo.aspx"));
                builder.append(String.format(locale, "id=%s", brokerId));
                builder.append(String.format(locale, "&logo=%s", logoName));
                builder.append(String.format(locale, "&hd=%d", hdStatus));
            } // end if
        } // end if

        logoUrl = builder.toString();
        if (!TextUtils.isEmpty(logoUrl)) urlList.add(logoUrl);

        return urlList;
    } // end getLogoUrls

    public final void bindBrokers(IconInfo leftBroker, IconInfo rightBroker, boolean refreshView)
    {
        // The previous brokers are unregistered first, so the holder never observes more than one
        // broker per slot when a row is reused.
        if (this.leftBroker != null) {
            this.leftBroker.unregister(this);
            this.leftBroker = null;
        } // end if

        if (leftBroker != null) {
            this.leftBroker = leftBroker;
            leftBroker.addObservers(this, visibleFields);
        } // end if

        if (this.rightBroker != null) {
            this.rightBroker.unregister(this);
            this.rightBroker = null;
        } // end if
		
        if (rightBroker != null) {
            this.rightBroker = rightBroker;
            rightBroker.addObservers(this, visibleFields);
        } // end if

        // Passing nulls with refreshView false only detaches; bindItem and finalize use it that
        // way.
        if (refreshView == false) return;

        IconInfo left = this.leftBroker;
        // A missing broker is replaced by an empty IconInfo, so the slot is redrawn from that
        // rather than keeping a recycled row's content.
        if (left == null) left = new IconInfo("");
        for (OrderField field : visibleFields)
			bindLeftItem(field, left);

        IconInfo right = this.rightBroker;
        if (right == null) right = new IconInfo("");
        for (OrderField field : visibleFields)
			bindRightItem(field, right);

        int visibility;
        // An empty right slot is made INVISIBLE so it keeps its space; mode 1 makes it GONE
        // instead.
        visibility = ((this.rightBroker != null) ? View.VISIBLE : View.INVISIBLE);
        ((ViewGroup)views.e).setVisibility((this.mode == 1) ? View.GONE : visibility);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)((ViewGroup)views.b).getLayoutParams();
        // In two-column mode the left slot is anchored to the left of the center view; anchor 0 in
        // mode 1 removes that rule.
        params.addRule(RelativeLayout.LEFT_OF, (this.mode == 1) ? 0 : views.h.getId());
    } // end bindBrokers

    public final void bindLeftItem(OrderField field, IconInfo broker)
    {
        // A null broker or OrderField.None returns without touching views; only IconName and
        // CompanyName are drawn, and other fields fall through.
        if (views == null) return;
        if (broker == null) return;
        if (field == OrderField.None) return;

        Activity context = activity;

        switch (field)
        {
            case IconName:
            {
                // The local path and the URL list can each be null; the placeholder drawable is
                // set as the default before the load starts.
                String localPath = getLogoPath(broker);
                CustImageView imgView = (CustImageView)views.c;
                if (imgView != null) {
                    int resId = DrawableRes.ic_default_img_ph;
                    ArrayList<String> urlList = getLogoUrls(broker);
                    imgView.activity = context;
                    if (resId != 0) imgView.defaultImageRes = resId;
                    imgView.setImageSource(localPath, urlList);
                    ((CustImageView)views.c).loadImage(true, true);
                } // end if

                break;
            } // end IconName

            case CompanyName:
            {
                // The name comes from tagsA in the holder's language and is set through a
                // ContentLoadAction posted to the UI thread.
                String logoName = broker.tagsA.getText(status);
                AppHelper.runOnUiThread(new ContentLoadAction((TextView)views.d, logoName, 8), context);
                break;
            } // end CompanyName
        } // end switch

    } // end bindLeftItem

    public final void bindRightItem(OrderField field, IconInfo broker)
    {
        // Mirrors bindLeftItem for the right slot, using image f and name g.
        if (views == null) return;
        if (broker == null) return;
        if (field == OrderField.None) return;

        Activity context = activity;

        switch (field)
        {
            case IconName:
            {
                String localPath = getLogoPath(broker);
                CustImageView imgView = (CustImageView)views.f;
                if (imgView != null) {
                    int resId = DrawableRes.ic_default_img_ph;
                    ArrayList<String> urlList = getLogoUrls(broker);
                    imgView.activity = context;
                    if (resId != 0) imgView.defaultImageRes = resId;
                    imgView.setImageSource(localPath, urlList);
                    ((CustImageView)views.f).loadImage(true, true);
                } // end if

                break;
            } // end IconName

            case CompanyName:
            {
                String logoName = broker.tagsA.getText(status);
                AppHelper.runOnUiThread(new ContentLoadAction((TextView)views.g, logoName, 8), context);
                break;
            } // end CompanyName
        } // end switch

    } // end bindRightItem

    /**
     * No separator is added after settings.dataPath, so it must end with one. Example: dataPath
     * /d/ with key 7 and icon a.png gives /d/BrokerLogo/7/a.png.
     */
    public final String getLogoPath(IconInfo broker)
    {
        // Returns null when the broker, its key or its icon name is missing.
        if (broker == null) return null;

        final String brokerID = broker.key;
        if (TextUtils.isEmpty(brokerID)) return null;

        final String iconName = broker.iconName;
        if (TextUtils.isEmpty(iconName)) return null;

        String path = settings.dataPath;
        path += String.format(Locale.US, "%s/%s/%s", "BrokerLogo", brokerID, iconName);
        return path;
    } // end getLogoPath

    @Override
    public final void finalize() throws Throwable
    {
        // Detaches from both brokers without redrawing when the holder is collected.
        bindBrokers(null, null, false);
        super.finalize();
    } // end finalize

    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField field)
    {
        // Brokers are matched by reference: a broker bound to both slots redraws both, and a
        // broker no longer bound is ignored.
        if (sender instanceof IconInfo)
        {
            IconInfo broker = (IconInfo)sender;
            if (broker == leftBroker) bindLeftItem(field, broker);
            if (broker == rightBroker) bindRightItem(field, broker);
        }
    } // end onDataChanged

} // end class
