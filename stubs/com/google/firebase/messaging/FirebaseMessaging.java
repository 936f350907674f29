// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: this installation's registration
// token, made once at random and kept in the public field token. getToken() answers a completed
// Task holding it.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    /**
     * New at each process start, while an FCM token survives app restarts.
     */
    public final String token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
