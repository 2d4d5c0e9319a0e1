/*
 * Hosts a quote meter view and keeps it and the exceed-limit label bound to MarketState.tradeLock.
 * onAttach stores the activity and the AppSettings and MarketState singletons, which onStart and
 * onResume then use; between onStart and onStop the fragment observes language and theme changes.
 * Each onResume detaches the meter view and the fragment from any previously bound quota before
 * binding the current one, so neither stays on a stale quota, and these bindings are released in
 * onDestroyView and onDestroy. UI work from observer callbacks is posted to the UI thread.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.DataObserver;
import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.cache.ActionRunnable;
import app.chart.ChartStateRunnable;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quota;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.RefreshTask;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.lang.Language;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Galratix Settings tab
 */
public class GalraTixFragment extends EmptyFragment implements DataObserver, PropertyChangeListener {

    /**
     * Filled by onCreateView; galraTix is null before then or if the id is missing, and the
     * resume, destroy and theme paths check for that.
     */
    public final GalraTixViews views = new GalraTixViews(0);

    /**
     * Quota this fragment observes for IsExceedLimit; null when MarketState had no tradeLock at
     * the last resume.
     */
    public Quota quoteModel;

    public AppSettings langThemeNotifier;

    public MarketState appState;

    /**
     * Stays null if onAttach gets a context that is not an Activity, in which case every post
     * through the activity in this class is skipped.
     */
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
            langThemeNotifier = AppSettings.getInstance();
            appState = MarketState.getInstance();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View galraTixView = inflater.inflate(LayoutRes.quote_meter_view_ctrl, container, false);
        UCGalraTixView galraTix = (UCGalraTixView) galraTixView.findViewById(IdRes.galraTixView);
        views.galraTix = galraTix;
        views.remarkTitle = (TextView) galraTixView.findViewById(IdRes.lbl_RemarkTitle);
        views.remark = (TextView) galraTixView.findViewById(IdRes.lbl_Remark);
        views.exceedLimit = (TextView) galraTixView.findViewById(IdRes.lbl_ExceedLimit);
        return galraTixView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quoteModel != null) {
            quoteModel.removeObserver(this, OrderField.IsExceedLimit);
            quoteModel = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the meter view from its quota when the view is torn down, so the quota no
        // longer notifies a destroyed view.
        UCGalraTixView galraTix = (UCGalraTixView) views.galraTix;
        if (galraTix != null && galraTix.quoteData != null) {
            galraTix.quoteData.unregister(galraTix);
            galraTix.quoteData = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the two removals in onStop.
        langThemeNotifier.addObserver(this, OrderField.CurrLang);
        langThemeNotifier.addObserver(this, OrderField.CurrTheme);
    }

    @Override
    public void onStop() {
        super.onStop();
        langThemeNotifier.removeObserver(this, OrderField.CurrLang);
        langThemeNotifier.removeObserver(this, OrderField.CurrTheme);
    }

    @Override
    public void onResume() {
        super.onResume();

        UCGalraTixView galraTix = (UCGalraTixView) views.galraTix;
        if (galraTix != null) {
            // needChargeQuote is copied into freeEnabled before updateAll, so the redraw uses the
            // current setting.
            Quota quota = appState.tradeLock;
            boolean isFreePrice = appState.needChargeQuote;
            // rebind the meter view to the current quota
            ObserverRegistry current = galraTix.quoteData;
            // The old quota is unregistered first; if tradeLock is null, the view is left with no
            // quota rather than the stale one.
            if (current != null) {
                current.unregister(galraTix);
                galraTix.quoteData = null;
            }
            if (quota != null) {
                galraTix.quoteData = quota;
                quota.addObservers(galraTix, galraTix.displayFields);
            }
            galraTix.freeEnabled = isFreePrice;
            galraTix.updateAll();
        }

        Quota quota = appState.tradeLock;
        // Same swap for the fragment's own IsExceedLimit observer: removing the old one first
        // keeps at most one registration from this fragment.
        if (quoteModel != null) {
            quoteModel.removeObserver(this, OrderField.IsExceedLimit);
            quoteModel = null;
        }
        if (quota != null) {
            quoteModel = quota;
            quoteModel.addObserver(this, OrderField.IsExceedLimit);
        }

        // Called after the swap, so the label reflects the newly bound quota or the no-quota
        // default.
        refreshExceedLimit();

        galraTix = (UCGalraTixView) views.galraTix;
        if (galraTix != null) {
            galraTix.setHighlighted(true);
            galraTix.updateAll();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDataChanged(ObserverRegistry observable, OrderField field) {

        if (observable instanceof AppSettings) {
            AppSettings settings = (AppSettings) observable;
            switch (field) {

                case CurrLang:
                    Language lang = settings.language;

                    final UCGalraTixView mView = (UCGalraTixView) views.galraTix;
                    // The refresh task runs on the meter view only when its views are built; the
                    // fragment's own task is posted separately through the activity.
                    if (mView!=null&&mView.views != null) {
                        mView.runOnUiThread(new RefreshTask(21, mView));
                    }

                    if (activity != null) {
                        activity.runOnUiThread(new ActionRunnable(22, this));
                    }
                    break;
                // A theme change re-highlights the meter before the fragment's refresh is posted.
                case CurrTheme:
                    ThemeColor theme = settings.theme;
                    UCGalraTixView meterView = (UCGalraTixView) views.galraTix;
                    if (meterView != null) {
                        meterView.setHighlighted(true);
                    }
                    if (activity != null) {
                        activity.runOnUiThread(new RefreshTask(28, this));
                    }
                    break;
            }

        } else if (observable instanceof Quota) {

            switch (field) {
                // Only IsExceedLimit is handled for quotas; other fields are ignored.
                case IsExceedLimit:
                    refreshExceedLimit();
                    break;
                default:
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        Object obj = evt.getSource();
        Quota quota = quoteModel;
        if (quota != null) {
            obj.equals(quota);
        }
    }

    public void refreshExceedLimit() {
        // With no quota bound the label state defaults to true; otherwise it follows
        // quoteModel.isExceedLimit, for example a quota with isExceedLimit false gives false.
        boolean show = true;
        if (quoteModel != null) {
            show = quoteModel.isExceedLimit;
        }

        if (activity != null) {
            activity.runOnUiThread(new ChartStateRunnable(this, show, 5));
        }
    }
}
