// Stand-in for androidx.core's ViewCompat: hands on to the framework's View.requestApplyInsets.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
