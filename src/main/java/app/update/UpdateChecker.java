/*
 * Decides whether to fetch a fresh item list or fall back to a locally cached copy. The body of
 * the response matching checkId is read as a timestamp. When there is no usable cache, or that
 * timestamp is newer than lastCheck, a data request is sent and its id is kept in dataId. The data
 * response is parsed, stored in the cache file and recorded in lastCheck; empty, unparsable or
 * failed responses reload the cache instead. The round ends in notifyListener, which reports to
 * listener and resets the per-round state.
 */
package app.update;

import android.support.v4.media.CompatUtils;

import app.trade.NetworkMgr;

import app.config.BrokerParser;

import app.util2.DataUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import client.ResponseCallback;
import client.LoginClient;

public final class UpdateChecker implements ResponseCallback {
    public NetworkMgr listener;
    public final LoginClient requester;
    /**
     * Long.MIN_VALUE means no request id, and a send that returns it is treated as not sent, so
     * the cache is reported instead.
     */
    public long checkId = Long.MIN_VALUE;
    public long dataId = Long.MIN_VALUE;
    public Date lastCheck = CompatUtils.epochDate();
    public Date lastModified = CompatUtils.epochDate();
    public boolean updating = false;
    public String cachePath = "";
    public String tempPath;
    public boolean hasCache = false;
    public String appId = "";

    public UpdateChecker() {
        this.requester = new LoginClient(30, false);
        this.requester.callback = this;
    }

    @Override
    public final void onData(long requestId, byte[] responseData) {
        if (requestId == this.checkId) {
            boolean shouldRequest = true;
            if (responseData == null || responseData.length <= 0) {
                shouldRequest = false;
            } else {
                Date parsedDate = null;
                if (responseData.length > 0) {
                    // Decodes the body as text and parses it with this pattern; a null result
                    // skips the request and reports the cache.
                    parsedDate = DataUtils.parseDate(0, DataUtils.bytesToString(responseData, 0, 0), "yyyy/MM/dd HH:mm:ss");
                }
                this.lastModified = parsedDate;
                
                if (this.lastModified != null) {
                    if (this.lastCheck != null) {
                        ArrayList<UpdateItem> cachedItems = readCache();
                        boolean hasCachedData = cachedItems != null && cachedItems.size() > 0;
                        // Fetches when the cache is empty or unreadable, or when the server time
                        // is newer: lastCheck 10:00 with lastModified 11:00 gives true. readCache
                        // also sets hasCache, which stays set until notifyListener.
                        shouldRequest = !hasCachedData || this.lastModified.after(this.lastCheck);
                    }
                    if (shouldRequest) {
                        if (this.requester != null) {
                            this.dataId = this.requester.sendRequest(0, 0, this.appId, "?os=Android");
                            shouldRequest = this.dataId != Long.MIN_VALUE;
                        } else {
                            shouldRequest = false;
                        }
                    }
                } else {
                    shouldRequest = false;
                }
            }
            
            if (!shouldRequest) {
                ArrayList<UpdateItem> cachedItems = readCache();
                notifyListener(cachedItems);
            }
        }
        else if (requestId == this.dataId) {
            ArrayList<UpdateItem> items = null;
            boolean parsed = false;
            
            if (responseData == null || responseData.length <= 0) {
                items = null;
            } else {
                BrokerParser brokerParser = new BrokerParser();
                // Needs both a successful parse and the parser's enabled flag; otherwise items
                // stay null and the cache is used.
                parsed = brokerParser.parse(responseData) && brokerParser.enabled;
                if (parsed) {
                    items = (ArrayList<UpdateItem>) brokerParser.values;
                } else {
                    items = null;
                }
            }

            if (items != null && items.size() > 0) {
                // Clears the old cache file and the temp directory before the new response is
                // stored.
                deleteCache();
                if (responseData != null && this.cachePath != null && this.cachePath.length() > 0) {
                    File cacheFile = new File(this.cachePath);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(cacheFile);
                        // Stores the raw bytes, not the parsed list, so readCache can parse them
                        // again with BrokerParser. A write failure is only printed, and the items
                        // are still reported.
                        fileOutputStream.write(responseData);
                        this.hasCache = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Recording the server time here means a later check fetches again only when that
                // time moves forward.
                this.lastCheck = this.lastModified;
            } else {
                // On an empty or rejected body, lastCheck is left unchanged and the cached list is
                // reported.
                items = readCache();
            }
            
            notifyListener(items);
        }
    }

    @Override
    public final void onResult(long requestId, int errorCode, String errorMessage) {
        // Any error result, whichever request it belongs to, reports the cached list instead.
        ArrayList<UpdateItem> cachedItems = readCache();
        notifyListener(cachedItems);
    }

    @Override
    public final void onTimeout(long requestId) {
    }

    public final void deleteCache() {
        if (this.cachePath != null && this.cachePath.length() > 0) {
            File cacheFile = new File(this.cachePath);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
        if (this.tempPath != null && this.tempPath.length() > 0) {
            File tempDir = new File(this.tempPath);
            DataUtils.deleteRecursively(tempDir);
        }
    }

    public final ArrayList<UpdateItem> readCache() {
        // Returns null when the file yields no bytes or the parse is rejected; hasCache is set
        // only on success.
        byte[] cacheData = DataUtils.readFileBytes(this.cachePath);
        if (cacheData != null && cacheData.length > 0) {
            BrokerParser brokerParser = new BrokerParser();
            boolean parsed = brokerParser.parse(cacheData) && brokerParser.enabled;
            if (parsed) {
                ArrayList<UpdateItem> items = (ArrayList<UpdateItem>) brokerParser.values;
                this.hasCache = true;
                return items;
            }
        }
        return null;
    }

    public final void notifyListener(ArrayList<UpdateItem> items) {
        ArrayList<UpdateItem> filteredItems = new ArrayList<>();
        
        if (items != null && items.size() > 0) {
            if (items.size() > 0) {
                for (UpdateItem item : items) {
                    // Keeps only items whose valid flag is false; the listener still gets an empty
                    // list when none qualify.
                    if (!item.valid) {
                        filteredItems.add(item);
                    }
                }
            }
        }
        
        if (this.listener != null) {
            this.listener.handleBrokerList(filteredItems, this.lastCheck, this.hasCache);
        }
        
        // Resets the per-round state so the next check starts without a stale timestamp or cache
        // flag.
        this.updating = false;
        this.hasCache = false;
        this.lastModified = null;
    }
}
