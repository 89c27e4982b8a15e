// Stand-in for Flutter's BinaryMessenger: native handlers kept by channel name, messages to Dart handed on by name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    void send(String channel, Object message, BasicMessageChannel.Reply callback);
}
