package jp.co.quavilix.asdk;

import android.app.IntentService;
import android.content.Intent;

/**
 * Started by GcmBroadcastReceiver with a wake lock held; releases that wake lock.
 */
public class GcmIntentService extends IntentService {

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
