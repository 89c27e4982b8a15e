/*
 * Runs no UI of its own: onCreate passes the intent and this activity, as the event handler, to
 * the wxApi held by MainActivity.current, then finishes in the same call. When no MainActivity is
 * current, the reply is dropped unread. Login replies pass their state, errCode and code to a
 * WeChatAuthResultRunnable, and requests from WeChat are ignored.
 */
package cn.xonus.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import app.bridge.WeChatAuthResultRunnable;

import cn.xonus.app.MainActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The activity WeChat starts with its reply. The SDK reads the reply from the intent, and a login
 * reply is handed to MainActivity's UI thread.
 */
public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity.current is read once; when it is null, there is no SDK instance to read the
        // intent with.
        MainActivity mainActivity = MainActivity.current;
        if (mainActivity != null) {
            // handleIntent dispatches the reply to onReq or onResp of the handler it is given,
            // which is this activity.
            mainActivity.wxApi.getValue().handleIntent(getIntent(), this);
        }
        // finish runs whether or not the intent was handled, so the activity is closed as soon as
        // onCreate has run.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types fall through and are ignored.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            MainActivity mainActivity = MainActivity.current;
            // State, error code and code go to the runnable unchanged, together with the
            // MainActivity it acts on.
            mainActivity.runOnUiThread(new WeChatAuthResultRunnable(mainActivity, auth.state, auth.errCode, auth.code));
        }
    }
}
