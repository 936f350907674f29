/*
 * Receives the result of the optional1 event request and only logs its success flag and message;
 * nothing is retried or passed on.
 */
package com.raltara.andsdk.iab;

import com.raltara.andsdk.utils.CommonUtils;

/**
 * /standard-event/optional1 的结果：只记录日志
 */
public final class Optional1Callback {
    public final IabManager manager;

    public Optional1Callback(IabManager manager) {
        this.manager = manager;
    }

    public void onResult(boolean success, String msg) {
        CommonUtils.logDebug("optional1 event: %s %s", success, msg);
    }
}
