// Stand-in for Google Cloud Messaging, which is not served here and needs Google's servers: it
// hands out registration tokens of its own.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	/** Returns a new registration token for the sender. */
	public String register(String senderId) throws IOException {
		return senderId + ":" + UUID.randomUUID();
	}

	/** Google's servers forget the token; nothing is kept here. */
	public void unregister() throws IOException {
	}
}
