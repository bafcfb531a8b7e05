/*
 * Hosts the Unity player and gives Unity scripts public methods for Android services: a modal
 * progress indicator, alert dialogs whose button presses go back through
 * UnityPlayer.UnitySendMessage, battery and device details, the signing certificate and its MD5,
 * push registration, and local notifications scheduled with AlarmManager. onCreate calls
 * Initialize once. Initialize stores this instance in the static currentActivity, creates the
 * main-thread Handler that the indicator and alert methods post to, and caches the version name
 * and a device id in static fields for the static getters. All alert calls write one shared set of
 * fields, which the posted runnable reads only when it runs. Scheduled notifications travel as
 * extras on a broadcast to XeenBroadcastReceiver, which builds and shows them.
 */
package jp.co.quavilix.asdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class MainActivity extends UnityPlayerNativeActivity {

	/**
	 * Set in Initialize to the running instance; GetLocale reads resources through it, so it is
	 * null until onCreate has run.
	 */
	public static Activity currentActivity;
	
	/**
	 * Empty body: no activity result is acted on here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs after the base setup so the Handler, both dialogs and the cached device values
        // exist before Unity calls any public method.
        Initialize();
    }
    
    /**
     * Receives the answer to RuntimePermissionManager.RequestPermission, which always asks with
     * request code 0; any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	// Collects the granted permission names, each followed by a newline, e.g.
    	// "android.permission.CAMERA\n".
    	String json = "";
    	boolean allAllow;
    	// 権限要求に関わるイベント
        switch (requestCode) {
        case 0:
        	// Starts true and becomes false at the first denied entry; an empty grantResults array
        	// leaves it true, so Allowed is sent with an empty string.
        	allAllow = true;
        	// それぞれの権限が許可されたかどうかを判断
        	for(int i = 0; i < grantResults.length; ++i){
        		if( grantResults[i] == PackageManager.PERMISSION_GRANTED ){
        			// 許可された権限を増やす
        			json += permissions[i] + "\n";
        		}
        		else{
        			allAllow = false;
        		}
        	}
        	
        	// Both messages carry only the granted names, e.g. CAMERA granted and LOCATION denied
        	// sends Disallowed with "android.permission.CAMERA\n", so Unity can tell which ones
        	// succeeded.
        	if( allAllow ){
        		// 許可された権限が送られる
            	UnityPlayer.UnitySendMessage("PermissionManager", "Allowed", json);
        	}
        	else{
        		UnityPlayer.UnitySendMessage("PermissionManager", "Disallowed", json);
        	}
            break;
        default:
            break;
        }
    }
    
    private void Initialize(){
    	// Set first so static callers such as GetLocale can reach this instance.
    	currentActivity = this;
    	
    	// Created on the main thread during onCreate, so runnables posted through it from Unity's
    	// calling thread run on the UI thread, where dialogs must be shown.
    	mUIHandler = new Handler();
    	
        // The alert runnable and the indicator dialog must exist before ShowAlertDialog or
        // ShowIndicator posts work that uses them.
        InitializeAlert();
        InitializeIndicator();
 
        try {
			String packageName = this.getPackageName();
			// If the lookup fails, the static default "1.0" stays as the reported version.
			mAppVersion = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
 
		// Falls back from ANDROID_ID to the telephony device id, then to an empty string, so after
		// this block GetDeviceUniqueId never returns null.
		mUid = Settings.Secure.getString(
				this.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (mUid == null || mUid.equals("")) {
			TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			mUid = tm.getDeviceId();
		}
		if (mUid == null || mUid.equals("")) {
			mUid = "";
		}
    }
    
    //////////////////////////////////////////////////////////////
    // インジケータ
    
    // インジケータ表示
    public void ShowIndicator() {
    	// Does nothing if the dialog was never built.
    	if (mIndicatorDialog != null) {
    		// The flag changes here on the calling thread, before the posted show runs, so a
    		// second call made straight after is caught as a duplicate even if the dialog is not
    		// on screen yet.
    		if( mIndicatorShowing ){
    			Debug.LogWarning("ShowIndicator : Already show");
    		}
    		else{
    			mIndicatorShowing = true;
    			mUIHandler.post(new Runnable() {
    				@Override
    				public void run() {
    					Debug.LogInfo("ShowIndicator");
    					mIndicatorDialog.show();
    				}
    			});
    		}
    	}
    }

    // インジケータ非表示
    public void HideIndicator() {
    	if (mIndicatorDialog != null) {
    		if( !mIndicatorShowing ){
    			Debug.LogWarning("HideIndicator : Already hide");
    		}
    		else{
    			// Cleared before the post for the same reason; hide() keeps the dialog object, so
    			// a later ShowIndicator can show it again.
    			mIndicatorShowing = false;
    			mUIHandler.post(new Runnable() {
    				@Override
    				public void run() {
    					Debug.LogInfo("HideIndicator");
    					mIndicatorDialog.hide();
    				}
    			});
    		}
    	}
    }
    
    private Dialog	mIndicatorDialog;
    /**
     * Tracks the requested state rather than what is on screen; after initialization only
     * ShowIndicator and HideIndicator change it.
     */
    private boolean	mIndicatorShowing;
    
    // 初期化
    private void InitializeIndicator() {
    	mIndicatorShowing = false;
    	
    	// セットするレイアウト
    	LinearLayout ll = new LinearLayout(this);
    	
    	// ProgressBar
    	ProgressBar pb = new ProgressBar(this, null,
    			android.R.attr.progressBarStyle);
    	// The dialog's only content is a spinner at its natural size.
    	ll.addView(pb, new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	// Dialog
    	mIndicatorDialog = new Dialog(this);
    	// Must be requested before setContentView, because Android rejects window features
    	// requested after content is set.
    	mIndicatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// Back cannot dismiss it; only HideIndicator removes it.
    	mIndicatorDialog.setCancelable(false);
    	mIndicatorDialog.setContentView(ll);
    }

    
    //////////////////////////////////////////////////////////////
    // アラート
    // メッセージ表示
    public void ShowAlertDialog(String title, String body, String ok) {
    	// Empty cancel text and callback object give one OK button, no message to Unity and a
    	// dialog that cannot be cancelled.
    	mAlertTitle = title;
    	mAlertBody = body;
    	mAlertOk = ok;
    	mAlertCancel = "";
    	mAlertCallbackObject = "";
    	mAlertCallbackFunc = "";
    	mAlertCancelFunc = "";
    	mUIHandler.post(mAlertRunner);
    }
    // メッセージ表示
    public void ShowAlertDialog(String title, String body, String ok, String callbackObject, String callbackFunc) {
    	mAlertTitle = title;
    	mAlertBody = body;
    	mAlertOk = ok;
    	mAlertCancel = "";
    	// OK sends callbackFunc to callbackObject with the OK label as its argument; there is
    	// still no cancel button.
    	mAlertCallbackObject = callbackObject;
    	mAlertCallbackFunc = callbackFunc;
    	mAlertCancelFunc = "";
    	mUIHandler.post(mAlertRunner);
    }
    // メッセージ表示
    public void ShowAlertDialog(String title, String body, String ok, String cancel,
    							String callbackObject, String callbackFunc, String cancelFunc) {
    	mAlertTitle = title;
    	mAlertBody = body;
    	mAlertOk = ok;
    	// Non-empty cancel text adds a negative button and makes the dialog cancellable; both
    	// routes send cancelFunc with the cancel label.
    	mAlertCancel = cancel;
    	mAlertCallbackObject = callbackObject;
    	mAlertCallbackFunc = callbackFunc;
    	mAlertCancelFunc = cancelFunc;
    	mUIHandler.post(mAlertRunner);
    }
    /**
     * Built once in InitializeAlert and posted again for every alert; it reads the fields below
     * when it runs, not when it is posted.
     */
    private Runnable mAlertRunner;
    private String mAlertTitle;
    private String mAlertBody;
    private String mAlertOk;
    private String mAlertCallbackObject;
    private String mAlertCallbackFunc;
    private String mAlertCancel;
    private String mAlertCancelFunc;
    
    private void InitializeAlert() {
    	mAlertRunner = new Runnable() {
    		@Override
    		public void run() {
    			// Builds a new dialog on every run, so the field values at this moment decide its
    			// text and buttons.
    			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
    			builder.setTitle(mAlertTitle);
    			builder.setMessage(mAlertBody);
    			builder.setPositiveButton(mAlertOk, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					// Only the object name is checked: an empty object turns the button into a
    					// plain close. The field is read at tap time, so an alert posted later
    					// changes what this button sends.
    					if( !"".equals(mAlertCallbackObject) ){
    						UnityPlayer.UnitySendMessage(mAlertCallbackObject, mAlertCallbackFunc, mAlertOk);
    					}
    				}
    			});
    			if( !"".equals(mAlertCancel) ){
    				builder.setNegativeButton(mAlertCancel, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
    	    				if( !"".equals(mAlertCallbackObject) ){
    	    					UnityPlayer.UnitySendMessage(mAlertCallbackObject, mAlertCancelFunc, mAlertCancel);
    	    				}
    					}
    				});
    				// Dismissing with Back counts as cancel and sends the same cancelFunc message
    				// as the negative button.
    				builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
    					@Override
    					public void onCancel(DialogInterface dialog) {
    	    				if( !"".equals(mAlertCallbackObject) ){
    	    					UnityPlayer.UnitySendMessage(mAlertCallbackObject, mAlertCancelFunc, mAlertCancel);
    	    				}
    					}
    				});
    				builder.setCancelable(true);
    			}
    			else{
    				// With no cancel button, OK is the only way to close the dialog.
    				builder.setCancelable(false);
    			}
    			AlertDialog dialog = builder.create();
    			dialog.show();
    		}
    	};
    }
    

    //////////////////////////////////////////////////////////////
    // バッテリー情報
    private class UnityBatteryStatus{
    	/**
    	 * Values returned to Unity by GetBatteryStatus, separate from BatteryManager's own status
    	 * constants.
    	 */
    	public static final int UNKNOWN = 0;
    	public static final int FULL = 1;
    	public static final int CHARGING = 2;
    	public static final int NOT_CHARGING = 3;
    }
    
    public float GetBatteryLevel(){
    	IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    	// A null receiver registers nothing and just returns the sticky ACTION_BATTERY_CHANGED
    	// intent with the latest battery state.
    	Intent batteryStatus = registerReceiver(null,ifilter);
    	int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    	int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    	// Level divided by scale gives a fraction, e.g. level 45 with scale 100 returns 0.45.
    	return (float)level / scale;
    }
    
    public int GetBatteryStatus(){
    	IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    	Intent batteryStatus = registerReceiver(null,ifilter);
    	int bsc = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

    	// Any status not listed below, including discharging and the -1 default, stays UNKNOWN.
    	int ret = UnityBatteryStatus.UNKNOWN;
    	switch(bsc){
    	case BatteryManager.BATTERY_STATUS_FULL:
    		ret = UnityBatteryStatus.FULL;
    		break;
    	case BatteryManager.BATTERY_STATUS_CHARGING:
    		ret = UnityBatteryStatus.CHARGING;
    		break;
    	case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
    		ret = UnityBatteryStatus.NOT_CHARGING;
    		break;
    	}
    	return ret;
    }
    
    //////////////////////////////////////////////////////////////
    // デバイス情報
    public static String GetApplicationVersion(){
    	// Returns "1.0" until Initialize reads the package version name.
    	return mAppVersion;
    }
    public static String GetOsVersion(){
    	return Build.VERSION.RELEASE;
    }
    public static String GetDeviceName(){
    	return Build.MODEL;
    }
    public static String GetDeviceUniqueId(){
    	// Null before Initialize; afterwards never null, though it may be empty.
    	return mUid;
    }
    public static String GetLocale(){
    	// Depends on currentActivity, so it throws if called before onCreate; the result looks
    	// like "ja_JP".
    	return MainActivity.currentActivity.getResources().getConfiguration().locale.toString();
    }
    public static void EnableLog(boolean enabled){
    	Debug.EnableLog(enabled);
    }
    
	public String GetSignature(){
    	return MakeSignature();
	}
	public String GetSignatureMd5(){
    	// Hashes the character form of the certificate returned by MakeSignature and gives 32
    	// lowercase hex digits.
    	return getMd5( MakeSignature() );
	}
	
	private String MakeSignature(){
		String ret = "";
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			String packageName = this.getPackageName();
			pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Only the first signature is used, and toCharsString gives it as hex text; if the
			// package lookup fails, the method returns an empty string.
			Signature sig = pi.signatures[0];
			ret = sig.toCharsString();
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private String getMd5(String src) {
		byte[] hash = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(src.getBytes());
			hash = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Masking with 0xff maps negative bytes to 0..255, and values below 0x10 get a leading
			// zero, so every byte gives two digits: 0x0a becomes "0a" and byte -1 becomes "ff".
			if ((hash[i] & 0xff) < 0x10){
				hexString.append("0" + Integer.toHexString(hash[i] & 0xFF));
			}
			else{
				hexString.append(Integer.toHexString(hash[i] & 0xFF));
			}
		}
		return hexString.toString();
	}
	
	public int GetDllSize(){
		return MakeDllSize();
	}
	/**
	 * Counts the asset's size by reading it to the end in 1 KB chunks; returns 0 if the asset
	 * cannot be opened, or the bytes counted so far if a read fails.
	 */
	private int MakeDllSize(){
		int ret = 0;
		AssetManager assets = getResources().getAssets();
		try {
			InputStream is = assets.open("bin/Data/Managed/Assembly-CSharp.dll");
			byte[] buffer = new byte[1024];
			int len;
			while(true){
				len = is.read(buffer);
				if( len < 0 )
					break;
				// Adds what each read actually returned, which can be less than 1024.
				ret += len;
			}
			is.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
		
    //////////////////////////////////////////////////////////////
	// GCM プッシュ通知関連
    public void RegisterGCM(String senderId){
    	Debug.LogInfo("RegisterGCM : " + senderId);
    	// Kept so UnregisterGCM can use it later; it is saved even when Play services are
    	// unavailable.
    	mGcmSenderId = senderId;
    	// Without usable Play services no registration starts; checkPlayServices shows an error
    	// dialog or finishes the activity instead.
    	if( checkPlayServices() ){
    		registerInBackground(getApplicationContext(), senderId);
    	}
    }
    public void UnregisterGCM(){
    	Debug.LogInfo("UnregisterGCM");
    	unregisterInBackground(getApplicationContext(), mGcmSenderId);
    }
    /**
     * Empty while a registration is running or after it failed; nothing is sent to Unity when the
     * token arrives, so callers read it here.
     */
    public static String GetGcmDeviceToken(){
    	return mGcmDeviceToken;
    }
    
	private void registerInBackground(final Context context, final String senderID) {
		// Cleared on the caller's thread before the worker starts, so the old token is not read
		// while the new registration runs.
		mGcmDeviceToken = "";
		(new Thread(new Runnable(){
			@Override
			public void run() {
				String msg = "";
				try {
					// mGcm is created by whichever worker reaches it first and is shared with the
					// unregister worker.
					if (mGcm == null) {
						mGcm = GoogleCloudMessaging.getInstance(context);
					}
					mGcmDeviceToken = mGcm.register(senderID);
					msg = "Device registered, registration ID =" + mGcmDeviceToken;
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				Debug.LogInfo(msg);
			}
		})).start();
	}

	private void unregisterInBackground(final Context context, final String senderID) {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				String msg;
				try {
					if (mGcm == null) {
						mGcm = GoogleCloudMessaging.getInstance(context);
					}
					mGcm.unregister();
					msg = "Device registered, registration ID=" + mGcmDeviceToken;
					// The token is cleared only after unregister succeeds; on an error it keeps
					// its old value.
					mGcmDeviceToken = "";
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				Debug.LogDebug(msg);
			}
		})).start();
	}
    
	/**
	 * Returns true only when Play services report SUCCESS.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// A recoverable error shows the system's resolution dialog, using
				// PLAY_SERVICES_RESOLUTION_REQUEST as its request code.
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Debug.LogError("This device is not supported.");
				// An unrecoverable result closes this activity.
				finish();
			}
			return false;
		}
		return true;
	}
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private GoogleCloudMessaging mGcm;
    private static String		mGcmDeviceToken = "";
    private String 				mGcmSenderId;
    
    
    //////////////////////////////////////////////////////////////
    // デバッグ用関数
    public void Toast(String text, boolean isLong){
    	Toast.makeText(this, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
    
    public void TestBroadcast(){
    	// Type 9999 makes XeenBroadcastReceiver call ReceiveTest, which shows the "test" extra in
    	// a toast.
    	Intent i = new Intent(getApplicationContext(), XeenBroadcastReceiver.class);
		i.putExtra("type", 9999);
		i.putExtra("test", "TEST VALUE");
		// Request code 0 and no flags: a repeated call gets back the existing PendingIntent for
		// the same intent, and its extras are not updated.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, 0); 
 
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Fires three seconds from now; RTC_WAKEUP wakes the device if it is asleep.
		calendar.add(Calendar.SECOND, 3);  
 
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);    		
    }

    public void TestLocalNotify(final String title, final String body){
    	Debug.LogInfo("TestLocalNotify title:" + title + " body:" + body);
    	// 通知バーに通知を登録
    	NotificationManager man = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    	Notification notify = new Notification(R.drawable.ic_launcher,"通知情報が届きました", System.currentTimeMillis());

    	Intent intent = new Intent(getApplicationContext(),MainActivity.class);
    	// With MULTIPLE_TASK added to NEW_TASK, each tap starts MainActivity in a new task.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
    	notify.contentIntent = PendingIntent.getActivity(
    			this,
    			0, 
    			intent,
    			PendingIntent.FLAG_CANCEL_CURRENT);
    	// Title and body go into the notification's extras bundle.
    	notify.extras.putCharSequence(Notification.EXTRA_TITLE, title);
    	notify.extras.putCharSequence(Notification.EXTRA_TEXT, body);

    	// タップで通知を消す
    	notify.flags = Notification.FLAG_AUTO_CANCEL;

    	// いよいよ登録
    	man.notify(R.string.app_name, notify);    		

    	Debug.LogInfo("TestLocalNotify End");
    }
    //////////////////////////////////////////////////////////////
    // ローカル通知
    public void LocalNotify(int id, String statusText, String mainText, String subText, int seconds) {
    	Debug.LogInfo("LocalNotify Begin");
    	Debug.LogInfo("id=" + id);
    	Debug.LogInfo("statusText=" + statusText);
    	Debug.LogInfo("mainText=" + mainText);
    	Debug.LogInfo("subText=" + subText);
    	Debug.LogInfo("seconds=" + seconds);
    	Intent i = new Intent( getApplicationContext() , XeenBroadcastReceiver.class );
    	// Type 0 makes XeenBroadcastReceiver build a visible notification from these extras.
    	i.putExtra("type", 0);
    	// primary_key and app_id both carry the app_name string resource id, not the string
    	// itself.
    	i.putExtra("primary_key", R.string.app_name);
    	i.putExtra("id", id);
    	i.putExtra("app_id", R.string.app_name);
    	i.putExtra("status", statusText);
    	i.putExtra("main", mainText);
    	i.putExtra("sub", subText);
    	// getIdentifier returns 0 when the drawable is missing, and the receiver then uses that 0
    	// as the icon id.
    	i.putExtra("icon", getResources().getIdentifier("ic_notify", "drawable", getPackageName()));
    	i.putExtra("largeIcon", getResources().getIdentifier("ic_notify_large", "drawable", getPackageName()));

    	// アラーム起動時   
    	// 同じPendingIntentかどうかの判定では、Intentはextrasを無視して比較される。
    	// よってextrasで送ったデータは取り消し時にもデータがある必要がある。
    	// PendingIntentの取得
    	PendingIntent sender = PendingIntent.getBroadcast( this , id, i, PendingIntent.FLAG_CANCEL_CURRENT); 

    	// アラームを設定
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	// Adds seconds to the current time, e.g. 60 fires one minute from now; a zero or negative
    	// value gives a time already past, which AlarmManager fires at once.
    	calendar.add(Calendar.SECOND, seconds);
    	AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
    	// The PendingIntent above uses id as its request code, and FLAG_CANCEL_CURRENT cancels any
    	// earlier one, so alarms with different ids stay separate and a repeated id replaces the
    	// pending alarm.
    	am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender); 

    	Debug.LogInfo("LocalNotify End");
    }

    
    // ランタイムで使う変数
    private Handler				mUIHandler;
    /**
     * Default reported when the package lookup in Initialize fails.
     */
    private static String		mAppVersion = "1.0";
	private static String		mUid;
    
}
