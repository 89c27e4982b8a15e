/*
 * Checks the app/wechat login. It answers with the code from WeChat's response, and it refuses
 * when WeChat is missing, when a login is already pending, when the state does not match, and when
 * the user cancels or denies.
 */
package cn.xonus.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Reply login() {
        Reply reply = new Reply();
        app.getFlutterEngine().getDartExecutor().invokeMethod("app/wechat", "login", null, reply);
        return reply;
    }

    @Test
    public void loginGivesTheCodeOfWeChatsReply() {
        WeChatHost.install(app);
        Reply reply = login();
        // The login stays open until WeChat replies, so nothing has arrived yet.
        assertTrue(reply.seen.isEmpty());
        SendAuth.Req req = WeChatHost.request(app);
        assertEquals("snsapi_userinfo", req.scope);
        WeChatHost.reply(app, req.state, 0, "code-1");
        assertEquals(List.of("success code-1"), reply.seen);
    }

    @Test
    public void loginWithoutWeChatIsRefused() {
        assertEquals(List.of("error WECHAT_NOT_INSTALLED"), login().seen);
    }

    @Test
    public void loginWhileOneIsPendingIsRefused() {
        WeChatHost.install(app);
        Reply first = login();
        assertEquals(List.of("error WECHAT_LOGIN_IN_PROGRESS"), login().seen);
        // The refused second call leaves the first one still waiting.
        assertTrue(first.seen.isEmpty());
    }

    @Test
    public void replyWithAnotherStateIsRefused() {
        WeChatHost.install(app);
        Reply reply = login();
        // The result is unused, but the login intent must be consumed so that reply picks up the
        // entry activity's intent.
        WeChatHost.request(app);
        WeChatHost.reply(app, "another-state", 0, "code-1");
        assertEquals(List.of("error WECHAT_STATE_MISMATCH"), reply.seen);
    }

    @Test
    public void cancelAndDenialEndTheLogin() {
        WeChatHost.install(app);
        // -2 must give WECHAT_USER_CANCEL and -4 WECHAT_AUTH_DENIED; the second round's login is
        // accepted only because the first round ended the pending one.
        for (int errCode : new int[] {-2, -4}) {
            Reply reply = login();
            WeChatHost.reply(app, WeChatHost.request(app).state, errCode, null);
            assertEquals(List.of(errCode == -2 ? "error WECHAT_USER_CANCEL" : "error WECHAT_AUTH_DENIED"), reply.seen);
        }
    }
}
