// Stand-in for Firebase's FirebaseApp: the default Firebase app, which here only records the
// application context it was initialized with. initializeApp returns the same app on later calls.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    public static FirebaseApp instance;

    public final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Never null here; Firebase's initializeApp returns null when no options resources exist.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }
}
