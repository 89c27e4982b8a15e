/*
 * Answers Flutter method calls for one of two channels, chosen by kind. Kind 0 posts video
 * commands to the UI thread as SetVideoRunnable or ScreenStateRunnable and replies TRUE at once,
 * so the reply means the command was queued, not applied. Other kinds check whether WeChat is
 * installed and start a login. That login's result is kept on MainActivity and answered later by
 * WeChatAuthResultRunnable, and only one login may be pending at a time.
 */
package app.bridge;

import io.flutter.plugin.common.MethodCall;

import io.flutter.plugin.common.MethodChannel;

import cn.xonus.app.MainActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

import java.util.Objects;

// Kind 0 handles video playback calls; any other kind handles WeChat calls.
public final class WeChatCallHandler implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final MainActivity activity;

    public WeChatCallHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(final MethodCall call, MethodChannel.Result result) {
        boolean playWhenReady;
        switch (this.kind) {
            case 0:
                String method = call.method;
                if (method != null) {
                    final MainActivity mainActivity = this.activity;
                    // The switch on hashCode only narrows the choice. Each case still compares the
                    // string, so a colliding name breaks out and reaches notImplemented.
                    switch (method.hashCode()) {
                        case 1406915897:
                            if (method.equals("setVideo")) {
                                // A missing url arrives as null, which SetVideoRunnable stores as
                                // a null path.
                                String url = (String) call.argument("url");
                                Boolean playWhenReadyArg = (Boolean) call.argument("playWhenReady");
                                // playWhenReady defaults to true when absent, so setVideo with
                                // only a url behaves like passing true.
                                if (playWhenReadyArg != null) {
                                    playWhenReady = playWhenReadyArg.booleanValue();
                                } else {
                                    playWhenReady = true;
                                }
                                mainActivity.runOnUiThread(new SetVideoRunnable(mainActivity, url, playWhenReady));
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case 106440182:
                            if (method.equals("pause")) {
                                mainActivity.runOnUiThread(new ScreenStateRunnable(mainActivity, 0));
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case 3443508:
                            if (method.equals("play")) {
                                mainActivity.runOnUiThread(new ScreenStateRunnable(mainActivity, 2));
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case 94746189:
                            if (method.equals("clear")) {
                                mainActivity.runOnUiThread(new ScreenStateRunnable(mainActivity, 1));
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                    }
                }
                result.notImplemented();
                return;
            default:
                String methodName = call.method;
                MainActivity mainActivity = this.activity;
                if (Objects.equals(methodName, "isInstalled")) {
                    result.success(Boolean.valueOf(mainActivity.wxApi.getValue().isWXAppInstalled()));
                    return;
                }
                if (Objects.equals(methodName, "login")) {
                    if (!mainActivity.wxApi.getValue().isWXAppInstalled()) {
                        result.error("WECHAT_NOT_INSTALLED", "WeChat is not installed", null);
                        return;
                    }
                    // A second login while one is pending is refused. Replacing the stored result
                    // would leave the first call unanswered.
                    if (mainActivity.pendingWeChatResult != null) {
                        result.error("WECHAT_LOGIN_IN_PROGRESS", "A WeChat login request is already pending", null);
                        return;
                    }
                    // The state and result are stored before sendReq so that a response from
                    // WeChat finds them; WeChatAuthResultRunnable compares the returned state with
                    // this UUID.
                    String state = UUID.randomUUID().toString();
                    mainActivity.pendingWeChatState = state;
                    mainActivity.pendingWeChatResult = result;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = state;
                    // If WeChat cannot be launched, both fields are rolled back so the next login
                    // is not refused as already in progress.
                    if (!mainActivity.wxApi.getValue().sendReq(req)) {
                        mainActivity.pendingWeChatState = null;
                        mainActivity.pendingWeChatResult = null;
                        result.error("WECHAT_SEND_FAILED", "Failed to launch WeChat", null);
                        return;
                    }
                    // On a successful send the result is left unanswered here; it is completed
                    // later when the auth response arrives.
                    return;
                }
                result.notImplemented();
                return;
        }
    }
}
