package tasks;


import android.text.TextUtils;
import java.util.Locale;

import app.trade.NetworkMgr;
import app.update.UpdateChecker;

/**
 * Background job of NetworkMgr. Kind 1 starts the broker-list check: the broker store learns where
 * the list (listPath) and the logos (logoPath) are cached and asks the server for the list's date;
 * UpdateChecker then fetches the list when it is newer than the loaded one, or reports the cache.
 */
public final class TaskRunner implements Runnable {
    public final NetworkMgr owner;
    public final String listPath;
    public final String logoPath;
    public final int kind;

    public TaskRunner(NetworkMgr owner, String listPath, String logoPath, int kind) {
        this.owner = owner;
        this.listPath = listPath;
        this.logoPath = logoPath;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) return;
        UpdateChecker checker = owner.brokerStore;
        if (checker == null) return;
        String host = owner.serverConfig.getPrimaryHost();
        checker.updating = true;
        checker.cachePath = listPath;
        checker.tempPath = logoPath;
        checker.lastCheck = owner.brokerList.modifyDate;
        checker.appId = TextUtils.isEmpty(host) ? "" : String.format(Locale.US, "%s://%s/%s", "http", host, "ProductResource/BrokerList.xml");
        String dateUrl = TextUtils.isEmpty(host) ? "" : String.format(Locale.US, "%s://%s/%s", "http", host, "ProductResource/BrokerListDate.jsp");
        checker.checkId = checker.requester.sendRequest(0, 0, dateUrl, null);
        // Without a server to ask, the cached list is reported at once.
        if (checker.checkId == Long.MIN_VALUE) checker.notifyListener(checker.readCache());
    }
}
