/*
 * A timer task whose type picks the work done on each tick. Type 0 watches a session's idle time
 * and counts down to a periodic host lookup, type 1 shifts stock group times by the time spent in
 * the background, and any other type refreshes an OTP fragment's countdown. With the two-argument
 * constructor, the target must match the type, or the cast throws.
 */
package app.netio;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.auth.OtpFragment;
import app.trade.NetworkMgr;

import com.taltelin.mobilecore.AppCoreDelegate;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {

	public int type;
	public final Object target;
	
	public TimeoutTask(SessionManager t) {
		this(0,t);
	}
	
	public TimeoutTask(OtpFragment t) {
		this(2,t);
	}
	
	public TimeoutTask(int type, Object target) {
		super();
		this.type = type;
		this.target = target;
	}
	
	@Override
	public void run()
    {
		int i = 0;
		final Object target = this.target;
		
		switch (this.type) 
		{
			case 0:
			{
				final SessionManager sessionHandler = (SessionManager)target;
				// Stream states 5, 1 and 2 cancel the task, so it never ticks again, and nothing
				// else runs on that tick.
				if (sessionHandler.streamState == 5
					|| sessionHandler.streamState == 1
					|| sessionHandler.streamState == 2) 
				{
					this.cancel();
				} 
				// Check how long the session has been idle
				else if (sessionHandler.lastActivity != null) 
				{
					// Get current date and check for the last activity date
					Date d = new Date();
					long diff = 0;
					try {
						// Idle time in whole seconds. For example, activity 90,500 ms ago gives
						// 90, which raises event 15 when streamTimeout is below 90. Because
						// lastActivity is not reset here, the event repeats on every tick until a
						// response refreshes it.
						diff = (d.getTime() - sessionHandler.lastActivity.getTime()) / 1000L;	
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Check if the time elapsed is greater than the session timeout
					if (diff > sessionHandler.streamTimeout) {
						NetworkMgr listener = sessionHandler.listener;
						if (listener != null) {
							// Notify listener
							listener.onG2LoginEvent(15, null);
						}
					}
					// Count down until the next address lookup
					i = sessionHandler.healthCounter;
					// Long.MIN_VALUE is not used here; a healthCounter of Integer.MIN_VALUE turns
					// the countdown off. Otherwise the counter drops by one on each tick, and when
					// it passes below zero it resets to 60 and the host of verifyUrl is resolved.
					// For example, 0 becomes -1, which triggers a lookup and resets the counter.
					if (i != Integer.MIN_VALUE)
					{
						sessionHandler.healthCounter = --i;
						if (i < 0) 
						{
							// Restart the countdown
							sessionHandler.healthCounter = 60;
							
							if (!TextUtils.isEmpty(sessionHandler.verifyUrl))
							{
								try {
									// Resolve all the addresses of the host
									ArrayList al = new ArrayList();
									URL url = new URL(sessionHandler.verifyUrl);
									InetAddress[] ipAddresses = InetAddress.getAllByName(url.getHost());
									for (i = 0; i < ipAddresses.length; i++) {
										al.add(ipAddresses[i].getHostAddress());
									}							
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (UnknownHostException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				
			} break;
				
			case 1:
				{
					AppCoreDelegate delegate = (AppCoreDelegate)target;
					Date now = CompatUtils.now();
					Date last = delegate.lastBackgroundTime;
					// The shift is the background duration in milliseconds, applied only when a
					// real background time, not null or the epoch, was recorded.
					if (!CompatUtils.isNullOrEpoch(last)) {
						delegate.configStore.shiftStockGroupTimes(now.getTime() - last.getTime());
					}
					CompatUtils.setDateEndOfDay(last, now, false);
				}
				break;
				
			default:
			{
				OtpFragment otpf = (OtpFragment)target;
				otpf.updateRequestCountdown();
			}
			break;
		}
    }
	
}
