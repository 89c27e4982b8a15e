// Stand-in for Flutter's BasicMessageChannel: sends a message to the Dart side of its channel.
package io.flutter.plugin.common;

public final class BasicMessageChannel {
    public interface Reply {
        void reply(Object reply);
    }

    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, Reply callback) {
        // Sent unencoded and the task queue is unused; Flutter's channel encodes with codec first.
        messenger.send(name, message, callback);
    }
}
