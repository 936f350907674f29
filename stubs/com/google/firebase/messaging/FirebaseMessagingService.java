// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the Service that is handed
// incoming messages and new registration tokens. Nothing delivers them here; a test calls
// onMessageReceived / onNewToken on the service itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
