/*
 * A background loop that decides when to send a quota and trading-hours request through the
 * session's sender, and spaces out repeated sends. Each pass turns the session's expireDate into
 * an HHmm number. The pass is due when that time falls in the subscribe or unsubscribe time ranges
 * differently from what flag1 or flag2 record, or when it equals retryCount. A send is then gated
 * by the time since lastConnect, measured against errorCode seconds. That delay grows after each
 * try and drops to 0 once a send is recorded and nothing is due.
 */
package app.stream;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.util2.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class GalraTixThread extends Thread {

    public final StreamClient session;
    /**
     * Read once at start: false gives a single pass after a five-second wait, true loops at once
     * while loginState stays 2.
     */
    public boolean skipInitialDelay;

    public GalraTixThread(StreamClient holder, boolean doImmediately) {
        super("GalraTixThread");
        this.session = holder;
        this.skipInitialDelay = false;
        this.skipInitialDelay = doImmediately;
    }

    @Override
    public final void run() {
        // when set, the start delay is skipped and the meter keeps running while logged in
        boolean repeat = this.skipInitialDelay;
        if (!repeat) {
            try {
                Thread.sleep(5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        do {
            boolean previousFirst = this.session.flag1;
            Date date = this.session.expireDate;
            int mode = this.session.mode;
            // expireDate formatted as HHmm in the session's mode and read as an int, so 09:30
            // gives 930. A null date gives 0, which the range checks below treat as no time.
            int hhmm = date != null ? DataUtils.toIntOr(0, DataUtils.formatDate(mode, "HHmm", date), false) : 0;
            ArrayList ranges = this.session.pendingSubscribes;
            boolean inFirstRange = false;
            if (ranges != null && ranges.size() > 0 && hhmm > 0) {
                Iterator iterator = ranges.iterator();

                while (iterator.hasNext()) {
                    TimeRange entry = (TimeRange) iterator.next();
                    int endValue = entry.end;
                    int startValue = entry.start;
                    // An entry whose start or end is Integer.MIN_VALUE is skipped. The time must
                    // also be a real clock value from 1 to 2359 with minutes under 60.
                    inFirstRange = startValue != Integer.MIN_VALUE && endValue != Integer.MIN_VALUE;
                    if (inFirstRange) {
                        inFirstRange = hhmm > 0 && hhmm < 2400 && hhmm % 100 < 60;
                    }

                    // Bounds are inclusive: for a range 900 to 1000, both 930 and 1000 match but
                    // 1001 doesn't. The first match stops the scan with the flag left true.
                    if (inFirstRange && hhmm >= startValue && hhmm <= endValue) {
                        break;
                    }

                    // Cleared on each miss, so a list whose last entry fails ends with false.
                    inFirstRange = false;
                }
            }

            // A difference from flag1 makes the pass due, and the unsubscribe ranges are then not
            // checked.
            boolean changed = previousFirst != inFirstRange;
            if (!changed) {
                // The same range test runs against pendingUnsubscribes and flag2, with the date
                // read again.
                boolean previousSecond = this.session.flag2;
                date = this.session.expireDate;
                hhmm = date != null ? DataUtils.toIntOr(0, DataUtils.formatDate(mode, "HHmm", date), false) : 0;
                ranges = this.session.pendingUnsubscribes;
                boolean inSecondRange = false;
                if (ranges != null && ranges.size() > 0 && hhmm > 0) {
                    Iterator iterator = ranges.iterator();

                    while (iterator.hasNext()) {
                        TimeRange entry = (TimeRange) iterator.next();
                        int endValue = entry.end;
                        int startValue = entry.start;
                        inSecondRange = startValue != Integer.MIN_VALUE && endValue != Integer.MIN_VALUE;
                        if (inSecondRange) {
                            inSecondRange = hhmm > 0 && hhmm < 2400 && hhmm % 100 < 60;
                        }

                        if (inSecondRange && hhmm >= startValue && hhmm <= endValue) {
                            break;
                        }

                        inSecondRange = false;
                    }
                }

                changed = previousSecond != inSecondRange;
            }

            boolean due = changed;
            if (!due) {
                date = this.session.expireDate;
                if (date != null) {
                    hhmm = DataUtils.toIntOr(0, DataUtils.formatDate(mode, "HHmm", date), false);
                } else {
                    hhmm = 0;
                }

                // Due when the current HHmm equals a positive retryCount; with retryCount 1530,
                // every pass whose time reads 1530 is due.
                if (hhmm > 0 && this.session.retryCount > 0 && hhmm == this.session.retryCount) {
                    due = true;
                }
            }

            boolean expired;
            // Expired when no connect time is recorded, or when more than errorCode seconds have
            // passed since it. With errorCode 10, a lastConnect 12 s ago is expired and one 8 s
            // ago isn't.
            if (!CompatUtils.isNullOrEpoch(this.session.lastConnect)) {
                if (CompatUtils.now().getTime() - this.session.lastConnect.getTime() <= this.session.errorCode * 1000) {
                    expired = false;
                } else {
                    expired = true;
                }
            } else {
                expired = true;
            }

            // With a recorded send and nothing due, the delay drops to 0, so the next due pass is
            // expired after any elapsed time. With no recorded send, expired is true and a send is
            // tried even when nothing is due.
            if (!CompatUtils.isNullOrEpoch(this.session.lastConnect) && !due) {
                this.session.errorCode = 0;
            } else if (expired) {
                // A send happens only while loginState is 2 and a sender exists, yet the delay
                // below still grows either way.
                if (this.session.loginState == 2 && this.session.sender != null) {
                    String url = this.session.lastError;
                    StringBuilder param = new StringBuilder();

                    String user = this.session.user;
                    String password = this.session.password;
                    // The request is built only when the URL in lastError, the user and the
                    // password are all non-empty; otherwise it stays empty and nothing is sent.
                    if (url != null && url.length() > 0 && user != null && user.length() > 0 && password != null && password.length() > 0) {
                        param.append(String.format(Locale.US, "%s?case=%s", this.session.lastError, "1"));
                        param.append(String.format(Locale.US, "&userid=%s", user));
                        param.append(String.format(Locale.US, "&sessionid=%s", password));
                        param.append(String.format(Locale.US, "&market=%s", "92"));
                        param.append(String.format(Locale.US, "&requesttype=%s", "10"));
                        param.append(String.format(Locale.US, "&getquota=%s", "Y"));
                        param.append(String.format(Locale.US, "&quote3=%s", "N"));
                        param.append(String.format(Locale.US, "&gettradehour=%s", "Y"));
                    }

                    String request = param.toString();
                    if (!TextUtils.isEmpty(request)) {
                        this.session.loginCallbackId = this.session.sender.sendRequest(0, 0, request, "");
                        // The password is masked in the logged copy of the request.
                        CompatUtils.logInfo("f", "galraTixTimer[sendRequest]: " + request.replace(password, "***"));
                        // lastConnect moves only for a positive id other than Long.MIN_VALUE. A
                        // send without one leaves the timing based on the older connect time, or
                        // keeps it expired when none was recorded.
                        if (this.session.loginCallbackId != -9223372036854775808L && this.session.loginCallbackId > 0L) {
                            this.session.lastConnect = CompatUtils.now();
                        }
                    }
                }

                // back off by five seconds per attempt, up to a minute
                this.session.errorCode = this.session.errorCode < 60 ? this.session.errorCode + 5 : 60;
            }

            try {
                // One-second interval between passes.
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (repeat && this.session.loginState == 2);

    }
}
