// Stand-in for webview_flutter's pigeon reply callback: hands Dart's reply to the waiting handler.
package webview;

import io.flutter.plugin.common.BasicMessageChannel;

import runtime.ReplyHandler;

public final class ResultCallback implements BasicMessageChannel.Reply {
    public final int kind;
    public final ReplyHandler handler;

    public ResultCallback(int kind, ReplyHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void reply(Object reply) {
        handler.accept(reply);
    }
}
