/*
 * Receives the broadcasts that MainActivity schedules with AlarmManager and dispatches on the
 * integer extra "type": 0 posts a local notification from the extras LocalNotify packed, 9999
 * shows a test toast, and other values are ignored. The notification is posted under the caller's
 * id, so a later alarm with the same id replaces the one on screen, and tapping it opens
 * MainActivity.
 */
package jp.co.quavilix.asdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

public class XeenBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Debug.LogInfo("XeenBroadcastReceiver.onReceive");

		// データを取得
		Bundle bundle = intent.getExtras();		// 何はともわれタイプ
		// getInt returns 0 when the key is absent, so an intent that has extras but no type takes
		// the local-notification path.
		int type = bundle.getInt("type");

		switch( type ){
		case 0:
			ReceiveLocalNotification(context, intent);		// ローカル通知
			break;
		case 9999:
			ReceiveTest( context, bundle );
			break;
		}

	}

	private void ReceiveLocalNotification(Context context, Intent intent){
		Debug.LogInfo("XeenBroadcastReceiver.ReceiveLocalNotification Begin");

		// データ種類を調べる
		String statusText = intent.getStringExtra("status");
		String mainText = intent.getStringExtra("main");
		String subText = intent.getStringExtra("sub");
		// Icon ids default to 0 when missing; they are drawable ids from this app's package, as
		// looked up in LocalNotify.
		int icon = intent.getIntExtra("icon", 0);
		int lIcon = intent.getIntExtra("largeIcon", 0);
		int primaryKey = intent.getIntExtra("primary_key", 0);
		int id = intent.getIntExtra("id", 0);

		// Turns the large-icon resource id into the Bitmap the builder needs.
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), lIcon);
		// 表示情報

		Debug.LogInfo(
				"  primaryKey:" + primaryKey + " status:" + statusText
						+ " main:" + mainText + " sub:" + subText + " icon:" + icon);

		// Activityの起動Intentを生成してPendingIntentを生成
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// SINGLE_TOP reuses MainActivity if it is already on top instead of stacking another copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Using id as the request code keeps each notification's tap target separate, and
		// FLAG_CANCEL_CURRENT replaces an older one with the same id.
		PendingIntent pIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT );

		NotificationCompat.Builder builder = new NotificationCompat.Builder( context );
		builder.setContentIntent( pIntent );
		builder.setTicker( statusText );		// ステータスバーテキスト
		builder.setSmallIcon( icon );			// スモールアイコン
		builder.setLargeIcon( largeIcon );			// 大きなアイコン
		builder.setContentTitle( mainText );	// メインテキスト
		builder.setContentText( subText );		// サブテキスト
		// バイブレーション・ライトの設定
		builder.setWhen( System.currentTimeMillis() );							// 時間
		// Uses the system's default sound, vibration and light pattern.
		builder.setDefaults( Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS );
		// その他
		builder.setAutoCancel( true );
		NotificationManager nm = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
		// The same id names both the alarm and the notification, so a repeated id replaces the
		// notification shown.
		nm.notify(	id,
				builder.build() );

		Debug.LogInfo("XeenBroadcastReceiver.ReceiveLocalNotification End");
	}

	/**
	 * Shows the "test" extra that MainActivity.TestBroadcast sets, using the receiver's context.
	 */
	private void ReceiveTest( Context context, Bundle bundle ){
		// テスト情報取得
		String test = bundle.getString("test");
		// Toast表示
		Toast.makeText(context, "onReceive : BCAST_TYPE_TEST : " + test, Toast.LENGTH_LONG).show();
		
	}
	
}
