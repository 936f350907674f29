/*
 * Receives the result of an FCM token fetch and passes a non-null token to
 * PushTokenModule.sendPushToken; a failed fetch is only logged with its exception.
 */
package com.raltara.fcm;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.raltara.andsdk.utils.CommonUtils;

public final class PushTokenListener implements OnCompleteListener<String> {

    public PushTokenListener(PushTokenModule module){

    }
    @Override
    public final void onComplete(Task<String> task) {
        if(task.isSuccessful()){
            String token = task.getResult();
            // A successful task with a null result is dropped without logging.
            if(token!=null){
                PushTokenModule.sendPushToken(token);
            }
        } else {
            CommonUtils.logDebug("Fetching FCM registration token failed: %s",  task.getException());
        }
    }
}
