/*
 * Completes the Flutter call left pending by a WeChat login with exactly one success or one error.
 * The pending result and state are read and cleared before anything is checked. A second response,
 * or one arriving when no login is pending, therefore returns without replying.
 */
package app.bridge;

import io.flutter.plugin.common.MethodChannel;

import cn.xonus.app.MainActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.Objects;

public final class WeChatAuthResultRunnable implements Runnable {
    public final MainActivity activity;
    public final int statusCode;
    public final String state;
    public final String code;

    /**
     * State comes before statusCode in this constructor, unlike the field order, so callers must
     * pass arguments in this order.
     */
    public WeChatAuthResultRunnable(MainActivity activity, String state, int statusCode, String code) {
        this.activity = activity;
        this.state = state;
        this.statusCode = statusCode;
        this.code = code;
    }

    @Override
    public final void run() {
        MethodChannel.Result pendingResult = this.activity.pendingWeChatResult;
        if (pendingResult == null) {
            return;
        }
        MainActivity mainActivity = this.activity;
        String pendingState = mainActivity.pendingWeChatState;
        mainActivity.pendingWeChatResult = null;
        mainActivity.pendingWeChatState = null;
        String receivedState = this.state;
        // The returned state must equal the random UUID that the login call stored. The pending
        // login is already cleared, so a mismatch ends it.
        if (!Objects.equals(receivedState, pendingState)) {
            pendingResult.error("WECHAT_STATE_MISMATCH", "WeChat auth state mismatch", null);
            return;
        }
        int status = this.statusCode;
        // Denied and cancelled are checked first, each with its own error code. Only ERR_OK can
        // succeed, and any other status becomes WECHAT_AUTH_FAILED with the number appended to the
        // message.
        if (status != BaseResp.ErrCode.ERR_AUTH_DENIED) {
            if (status != BaseResp.ErrCode.ERR_USER_CANCEL) {
                if (status == BaseResp.ErrCode.ERR_OK) {
                    String authCode = this.code;
                    // A null code, or a blank one, is sent as an error rather than as a
                    // success.
                    if (authCode == null || authCode.isBlank()) {
                        pendingResult.error("WECHAT_EMPTY_CODE", "WeChat returned an empty auth code", null);
                        return;
                    } else {
                        pendingResult.success(authCode);
                        return;
                    }
                }
                pendingResult.error("WECHAT_AUTH_FAILED", "WeChat authorization failed: " + status, null);
                return;
            }
            pendingResult.error("WECHAT_USER_CANCEL", "User cancelled WeChat authorization", null);
            return;
        }
        pendingResult.error("WECHAT_AUTH_DENIED", "User denied WeChat authorization", null);
    }
}
