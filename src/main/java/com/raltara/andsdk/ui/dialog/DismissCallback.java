/*
 * WebCardDialog notifies this from onDestroyView each time its view is torn down.
 */
package com.raltara.andsdk.ui.dialog;

public interface DismissCallback {
    void onDismiss();
}
