// Stand-in for Flutter's MethodChannel: registers the handler under the channel's name.
package io.flutter.plugin.common;

public final class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // Registers the handler unwrapped, unlike Flutter, which wraps it to decode each call and
        // encode its reply.
        messenger.setMessageHandler(name, handler);
    }
}
