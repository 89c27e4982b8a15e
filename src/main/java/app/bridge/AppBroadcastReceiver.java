/*
 * Routes each broadcast to the target given at construction. The kind decides how the target is
 * cast and what is done with it, and a target of the wrong type fails with ClassCastException on
 * the first broadcast. Kind 0 turns screen-off into a ScreenStateRunnable of kind 3, which falls
 * into that class's default branch and reports "screen_locked".
 */
package app.bridge;

import a2.f_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.platform.EventRunnable;

import cn.xonus.app.MainActivity;

import d0.r_2;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.Objects;

/**
 * A general BroadcastReceiver that holds almost no logic of its own: onReceive is handed on to
 * the target given at construction, as its kind fixes.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object target;

    public AppBroadcastReceiver(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                // A null intent gives a null action, which never equals screen-off, so nothing
                // runs.
                String action = intent != null ? intent.getAction() : null;
                if (Objects.equals(action, Intent.ACTION_SCREEN_OFF)) {
                    final MainActivity mainActivity = (MainActivity) this.target;
                    mainActivity.runOnUiThread(new ScreenStateRunnable(mainActivity, 3));
                }
                return;

            case 1:
                r_2 executorOwner = (r_2) this.target;
                executorOwner.a.execute(new EventRunnable(17, this, context));
                return;

            case 2:
                if ("close action".equals(intent.getAction())) {
                    ((WebViewActivity) this.target).finish();
                }
                return;

            case 3:
                f_2 callbackTarget = (f_2) this.target;
                callbackTarget.k();
                return;

            default:
                // Every kind other than 0 to 3 lands here. The sticky broadcast replayed at
                // registration is skipped, so only later broadcasts reach the target.
                if (!isInitialStickyBroadcast()) {
                    j0.d_2 receiverTarget = (j0.d_2) this.target;
                    receiverTarget.a(j0.b_2.c(context, intent, receiverTarget.i, receiverTarget.h));
                }
                return;
        }
    }
}
