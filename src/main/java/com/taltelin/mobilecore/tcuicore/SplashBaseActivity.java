/*
 * Runs a splash screen that moves on once config.requiredSyncDone is set. Android calls
 * attachBaseContext before onCreate, and that is where the application delegate and the settings
 * singletons used by the later callbacks are bound. Lifecycle events are forwarded to that
 * delegate. While the activity is resumed, a one-second OTP timer runs. proceedIfReady either
 * posts the next step at once or schedules a delayed launch.
 */
package com.taltelin.mobilecore.tcuicore;

import app.model2.OrderField;
import app.res.BaseApplication;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.UiTaskRunner;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.splash.FingerprintCallback;
import app.splash.TimerAction;
import app.splash.ViewHolder;
import app.splash.ViewVisibilityTask;
import app.util.AppHelper;
import app.util2.DataUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppCoreDelegate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class SplashBaseActivity
		extends FragmentActivity {
    public static final int DEFAULT_DELAY = 0;
	
	public final ViewHolder splashViews = new ViewHolder(0);
	
	public AppCoreDelegate delegate; 
	public MarketState config;
	public AppSettings appInfo;
	
	public Bundle savedState;

	public BiometricPrompt updateChecker = null;

	public final ArrayList<OrderField> requiredStatuses;
	
	public boolean initialized;
	public boolean finished;

	/*
	 * 延遲登入etc.
	 */
	public Date resumeTime;
	public boolean launching;
	public Timer otpTimer;
	
	public boolean permissionGranted ;
	
	public SplashBaseActivity()
	{
		this.requiredStatuses = new ArrayList<>();
	
		this.initialized = false;
		this.finished = false;

		this.launching = false;
		this.permissionGranted = false ;
	}
	

	//-- (1) initialize essential fields.
	@Override
	public final void attachBaseContext(Context newBase) 
	{
		super.attachBaseContext(newBase);
		// Set here because attachBaseContext runs before onCreate, which already reads appInfo.
		this.delegate = (AppCoreDelegate)BaseApplication.appContext;
		this.config = MarketState.getInstance();
		this.appInfo = AppSettings.getInstance();
		
	    synchronized(requiredStatuses)
	    {
	    	// Cleared first so a repeated attach does not add the same fields twice.
	    	requiredStatuses.clear(); 
	    	
	    	requiredStatuses.add(OrderField.CfgInfoStatus);
	    	requiredStatuses.add(OrderField.CfgInfoSTSStatus);
	    	requiredStatuses.add(OrderField.CfgInfoSpreadTableStatus);
	    	requiredStatuses.add(OrderField.CfgInfoTRStatus);
	    	requiredStatuses.add(OrderField.CfgNewsStatus);
	    	requiredStatuses.add(OrderField.CfgRicMappingtStatus);
	    	requiredStatuses.add(OrderField.CfgG2FFStatus);
	    }
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        //-- keep screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		Resources res = getResources();
		// Copies the display metrics stored in appInfo into the resources before the layout is
		// inflated.
		res.getDisplayMetrics().setTo(appInfo.displayMetrics);
        
        //-- hide the title bar.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		// Comes after requestWindowFeature, which Android requires before any content is set.
		setContentView(LayoutRes.splash_base_activity);

		splashViews.label = (TextView)findViewById(IdRes.txt_PctProcess); 
		splashViews.header = (ProgressBar)findViewById(IdRes.progressBar);
		splashViews.footer = (ImageView)this.findViewById(IdRes.imgView_splash);
		splashViews.icon = this.findViewById(IdRes.viewBar);

		if(splashViews.icon != null)
		{
			int osVer = Build.VERSION.SDK_INT;
			Drawable drawable = splashViews.icon.getBackground();
			
			// BlendModeColorFilter exists only from API 29; older releases get the PorterDuff form
			// of the same white LIGHTEN filter.
			if(osVer >= Build.VERSION_CODES.Q)
			{
				BlendModeColorFilter filter = new BlendModeColorFilter(Color.WHITE, BlendMode.LIGHTEN);
				drawable.setColorFilter(filter);
			}
			else
				drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.LIGHTEN);
		}

		if(updateChecker == null)
		{
			updateChecker = new BiometricPrompt(this, UiTaskRunner.BIOMETRIC_EXECUTOR, new FingerprintCallback(this));
		}
		
		this.savedState = savedInstanceState;
		BaseApplication.currentActivity = this;

		// From API 33 the request happens here once; on API 32 and below, onResume makes it on
		// every resume.
		if (Build.VERSION.SDK_INT > 32) {

			if ( !shouldShowRequestPermissionRationale("112") ) {

				//-- 申請通知權限
				requestPermissions();
			}
		}
	}

	@Override
	public final void onAttachedToWindow() 
	{		
    	super.onAttachedToWindow();
    	// savedState was stored in onCreate, which runs before the window attach.
    	delegate.onActivityCreated(this, this.savedState);
	}

	@Override
	public final void onStart() 
	{
		super.onStart();
	    delegate.onActivityStarted(this);
	}

	@Override
	public final void onResume() 
	{
		super.onResume();
		
		// Start point for scheduleLaunch's delay; clearing launching allows one launch per resume.
		resumeTime = CompatUtils.now();
		launching = false;

		if (Build.VERSION.SDK_INT <= 32) {
			//-- 申請通知權限
			requestPermissions();
		}
		
		startOtpTimer();
	}
	
	@Override
	public final void onPause() 
	{
		super.onPause();
		
		cancelOtpTimer();
	}
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, 
			int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 1000 is the request code requestPermissions uses; a result for it sets permissionGranted
		// without reading grantResults.
		if(requestCode == 1000) 
			this.permissionGranted = true;
	}
	
	@Override
	public final void onRestart() 
	{
		super.onRestart();
	}

	@Override
	public final void onStop() 
	{
		super.onStop();
	}
	
	@Override
	public final void onDestroy() 
	{
		super.onDestroy();
		
		delegate.onActivityDestroyed(this);
		
		if(updateChecker != null)
		{
			updateChecker.cancelAuthentication();
			updateChecker = null;
		}
		
		cancelOtpTimer();

	}
	
	public static void openUpdateUrl(SplashBaseActivity activity)
	{
		// The URL comes from the delegate's urlBuilder.chartHost and is opened with ACTION_VIEW.
		String updateUrl = activity.delegate.urlBuilder.chartHost;
		
		CompatUtils.logDebug("SplashBaseActivity", "Open UpdateApp URL: [%s]", updateUrl);
        
        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        
        if(Uri.parse(updateUrl) != null)
        {
        	launchIntent.setData(Uri.parse(updateUrl));
            activity.startActivity(launchIntent);
        }
	}
	
	//-- ver1 < ver2 (1); ver1 == ver2 (0); ver1 > ver2 (-1)
	public static int compareVersions(String ver1, String ver2)
	{
		// An empty ver2 returns -1 even when ver1 is empty too; an empty ver1 is checked only
		// after that.
		if(TextUtils.isEmpty(ver2))
			return (-1);
		else if(TextUtils.isEmpty(ver1))
			return (1);
		
		String[] ver1Parts = ver1.split("\\.");
        String[] ver2Parts = ver2.split("\\.");
        
        short ver1Val, ver2Val, pos = 0, VersionSize = 4, vernum = 0;
        int result = 0;
        
        while (pos < VersionSize)
        {  
             ver1Val = (pos < ver1Parts.length)?(DataUtils.toShortOr(ver1Parts[pos], (short)0)) : 0 ;  
             ver2Val = (pos < ver2Parts.length)?(DataUtils.toShortOr(ver2Parts[pos], (short)0)) : 0 ; 
             
             if(ver1Val == ver2Val) 
             {
            	 pos++;
            	 continue;
             }
             else
	            {
	                 vernum = (ver1Val < ver2Val) ? (short)1 : (short)-1;
	                 result = vernum;
	                 break;  
	             }    
        }
        return result;
	}
	
	public final void proceedIfReady()
	{
	    boolean syncDone = this.config.requiredSyncDone;  
			
		// When sync is not done, syncDone is false in this branch, so delayOption is false and
		// scheduleLaunch always receives true.
		if(syncDone) 
			AppHelper.runOnUiThread(new UiTaskRunner(6, this));
		else 
		{
			boolean delayOption = (this.appInfo.autoLaunch && syncDone);
			scheduleLaunch(!delayOption);
		}
	}

	public final void scheduleLaunch(boolean delayLaunch)
	{
		// Only the first call after each onResume schedules anything; resumeTime must already be
		// set there.
		if(launching)
			return;
		
		launching = true;
		
		Date now = CompatUtils.now();
		// The delay is the whole seconds since resume, wrapped at 60, with a floor of 2: 5 s gives
		// 5, 65 s gives 5, 1 s gives 2.
		int intervalInSeconds = (int)(((now.getTime() - resumeTime.getTime())/1000) % 60); 

		if(intervalInSeconds <= 2)
			intervalInSeconds = 2; 
		
		new Handler(Looper.getMainLooper()).postDelayed(new ViewVisibilityTask(this, delayLaunch, 0), intervalInSeconds * 1000);

		cancelOtpTimer();
	}
	
	
	public final void requestPermissions()
	{
		// Only permissions not yet granted are requested; POST_NOTIFICATIONS is checked only on
		// API 33 and above.
		ArrayList<String> arrPermission = new ArrayList<>();
		
		//-- POST_NOTIFICATIONS
		if (Build.VERSION.SDK_INT > 32) { 
			
			if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS ) != PackageManager.PERMISSION_GRANTED) {
			
				arrPermission.add(Manifest.permission.POST_NOTIFICATIONS);
			}
		}

		if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			arrPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);

		if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			arrPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// With nothing missing no request is made and permissionGranted is set directly.
		if(arrPermission.size() > 0)
		{
			String[] strPermission = new String[arrPermission.size()];
			arrPermission.toArray(strPermission);
			ActivityCompat.requestPermissions(this, strPermission, 1000);
		}
		else
			this.permissionGranted = true;
	}
	
	public final void startOtpTimer()
	{
        // Keeps a single timer; cancelOtpTimer clears the field because a cancelled Timer cannot
        // be reused, so the next onResume starts a fresh one.
        if(otpTimer != null)
        	return;

        otpTimer = new Timer("OTPTimer_Second");
        // TimerAction runs at once and then every second on the timer's background thread.
        otpTimer.schedule(new TimerAction(DEFAULT_DELAY, this), 0, 1000);
	}
	
	public final void cancelOtpTimer()
	{
    	if (otpTimer!= null)
    	{
    		otpTimer.cancel();
    		otpTimer = null;
    	}
	}
}
