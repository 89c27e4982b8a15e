/*
 * Plays WeChat's part in a login under Robolectric: install makes the package visible, request
 * reads the login intent the app started, and reply sends the response back through the WeChat
 * SDK.
 */
package cn.xonus.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import cn.xonus.app.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;

/** WeChat's part under Robolectric: its installed package, the login request it got, its reply. */
public final class WeChatHost {
    public static void install(MainActivity app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // Registering the package with the shadow package manager is what lets the app see WeChat
        // as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public static SendAuth.Req request(MainActivity app) {
        // This consumes the next started intent, so call it once per login and before reply, whose
        // own read must find the entry activity's intent instead.
        return new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
    }

    /** Sends a SendAuth.Resp back the SDK's way, to the app's wxapi.WXEntryActivity. */
    public static void reply(MainActivity app, String state, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        // Robolectric records started activities without launching them, so the intent that send
        // started is built into WXEntryActivity here, and idling the looper then delivers its
        // result.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
