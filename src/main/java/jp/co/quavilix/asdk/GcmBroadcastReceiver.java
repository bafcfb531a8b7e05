/*
 * Turns each received push intent into a background service call and, if the player's preference
 * allows, into a status-bar notification. onReceive first starts GcmIntentService while keeping
 * the device awake, then reads the NotifyEnable setting. sendNotification builds the notification
 * from the intent's "message" extra and app resources, and posts it under an id from GetNotifyId.
 */
package jp.co.quavilix.asdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.Calendar;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	/**
	 * Per-instance counter cycling 0 to 4; only the unique-id path reads or advances it.
	 */
	private int mNo = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        // setComponent changes the intent in place and returns it, so the intent later passed to
        // sendNotification targets the service too; its extras are untouched.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
        
	    int enable = 1;
	    {
	    		String key = "NotifyEnable";
	    		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
	    		// A missing key yields 1, so notifications are on by default; any stored value
	    		// other than 1 turns them off.
	    		if( prefs != null ) enable = prefs.getInt(key, 1);
	    }
	    if( enable == 1 ) {
	    		sendNotification(context, intent);
	    }
    }

    private void sendNotification(Context context, Intent intent) {
    		Resources res = context.getResources();
    		String message = intent.getExtras().getString("message");
    		int id = res.getIdentifier("app_name", "string", context.getPackageName());
    		String title = context.getString(id);
    		int icon = res.getIdentifier("ic_notify", "drawable", context.getPackageName());
    		int ic_large = res.getIdentifier("ic_notify_large", "drawable", context.getPackageName());
    		
        Debug.LogInfo("GcmBroadcastReceiver.sendNotification : title["+title+"] message["+message+"] icon["+icon+"] package["+context.getPackageName()+"]");
        
        // リスタート用インテント
        Intent _intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so only the
        // newest notification's tap target stays valid.
        PendingIntent _pendingintent = PendingIntent.getActivity( context,
																											    			0,
																											    			_intent,
																											    			PendingIntent.FLAG_CANCEL_CURRENT);
        
        //　Builder生成
        Notification.Builder builder = new Notification.Builder(context);

        builder.setTicker(message);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setDefaults(Notification.DEFAULT_ALL);
	    builder.setWhen(System.currentTimeMillis());
	    builder.setContentIntent(_pendingintent);
	    builder.setSmallIcon( icon );
	    builder.setLargeIcon(BitmapFactory.decodeResource(res, ic_large));
        Notification notification = builder.build();

        // NotificationManager生成
	    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;	// 自動的に消す
        
        // 取得
        int no = GetNotifyId(false);
        
        // 通知
	    notificationManager.notify(no, notification );
    }
    
	    private int GetNotifyId( boolean isUnique ) {
	    		int no = 0;
	    		
	    		if( isUnique == true ) {
	    			// 日時と連番(0〜4)から番号を生成する
		    	    Calendar calendar = Calendar.getInstance();
		    	   	int year = calendar.get(Calendar.YEAR);	// 年
		    		int month = calendar.get(Calendar.MONTH) + 1;	// 月
		    		int day = calendar.get(Calendar.DAY_OF_MONTH);	// 日
		    		int hour = calendar.get(Calendar.HOUR_OF_DAY);	// 時
		    		int minute = calendar.get(Calendar.MINUTE);	// 分
		    		int second = calendar.get(Calendar.SECOND);	// 秒

		    		// The id packs year digit, month, day and seconds of the day, then scales by 5
		    		// to make room for the counter. The largest inputs (digit 9, month 12, day 31,
		    		// 23:59:59, counter 4) give 1,620,863,999, still within int range. Ids repeat
		    		// every ten years.
		    		no = (year % 10) * 12 + month;
		    		no = no * 31 + day;
		    		no = no * ( 24 * 60 * 60 );
		    		no = no + ( hour * 60 * 60 ) + ( minute * 60 ) + second;
		    		no = no * 5 + this.mNo;

		    		this.mNo = (this.mNo + 1) % 5;
	    		}
	    		
			return no;
	    }
}
