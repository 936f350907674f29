/*
 * Transparent host activity for SDK panels. open starts it with a PanelKind and an optional params
 * map. onCreate then shows a WebDialogFragment for the params' url, or a LoginDialog, under the
 * tag "panel". A fragment lifecycle listener finishes the activity once that tagged fragment is
 * destroyed, so closing the panel also closes its host.
 */
package com.raltara.andsdk.ui.wrapper;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltara.andsdk.ui.dialog.LoginDialog;
import com.raltara.andsdk.ui.dialog.PanelKind;
import com.raltara.andsdk.ui.dialog.WebDialogFragment;
import com.raltara.andsdk.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 自己的透明 Activity：承载登录面板、账号中心或网页面板，面板关闭时结束。
 */
public class FragmentActivityWrapper extends Activity {

    public static void open(Context context, PanelKind kind, Map params) {
        Intent intent = new Intent(context, FragmentActivityWrapper.class);
        intent.putExtra("kind", kind);
        if (params != null) {
            // Copied into a HashMap so the extra is Serializable whatever Map type was passed.
            intent.putExtra("params", new HashMap<>(params));
        }
        if (!(context instanceof Activity)) {
            // 从非 Activity 的 Context 启动时必须添加此标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 面板（tag "panel"）移除后结束本 Activity；其他对话框（加载、消息）不影响
        getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // Registration is non-recursive, so LoginDialog's child pages are not reported and
                // only the tagged panel ends the activity.
                if ("panel".equals(f.getTag())) {
                    finish();
                }
            }
        }, false);
        if (savedInstanceState != null) {
            // 重建时面板由 FragmentManager 恢复
            return;
        }

        PanelKind kind = (PanelKind) getIntent().getSerializableExtra("kind");
        Map params = (Map) getIntent().getSerializableExtra("params");
        CommonUtils.logDebug("open panel %s", kind);
        Bundle args = new Bundle();
        DialogFragment panel;
        if (kind == PanelKind.WEBVIEW) {
            // WEBVIEW needs params with a "url" entry; null params fail here.
            args.putString("url", (String) params.get("url"));
            panel = new WebDialogFragment();
            panel.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            // Any other kind opens LoginDialog, and only ACCOUNT_CENTER sets the flag true. For
            // example, LOGIN gives accountCenter false.
            args.putBoolean("accountCenter", kind == PanelKind.ACCOUNT_CENTER);
            panel = new LoginDialog();
        }
        panel.setArguments(args);
        panel.show(getFragmentManager(), "panel");
    }
}
