// Stand-in for Flutter's DartExecutor: the engine's messenger, with the calls the Dart side would make on its channels.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new LinkedHashMap<>();
    private final Map<String, BasicMessageChannel.MessageHandler> dartHandlers = new LinkedHashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, Object message, BasicMessageChannel.Reply callback) {
        BasicMessageChannel.MessageHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    /**
     * A Dart-side method call; a channel with no handler answers notImplemented, and a handler that
     * throws answers an error, as Flutter's MethodChannel does.
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        Object handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) {
            try {
                ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        } else {
            result.notImplemented();
        }
    }

    /** A Dart-side listen on an event channel. */
    public void listen(String channel, Object arguments, EventChannel.EventSink sink) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onListen(arguments, sink);
    }

    public void cancel(String channel, Object arguments) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onCancel(arguments);
    }

    /** The Dart side's receiver for messages that native code sends on a channel. */
    public void setDartMessageHandler(String channel, BasicMessageChannel.MessageHandler handler) {
        dartHandlers.put(channel, handler);
    }

    public Set<String> channels() {
        return handlers.keySet();
    }
}
