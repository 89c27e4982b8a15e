// Stand-in for webview_flutter's pigeon registrar: instance manager, messenger and codec.
package bridge;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import webview.InstanceRegistry;

public final class Registrar {
    /**
     * Empty codec, unlike pigeon's, which encodes and decodes messages.
     */
    private static final MessageCodec CODEC = new MessageCodec() {};

    public final InstanceRegistry instances;
    public final BinaryMessenger messenger;

    public Registrar(InstanceRegistry instances, BinaryMessenger messenger) {
        this.instances = instances;
        this.messenger = messenger;
    }

    public MessageCodec codec() {
        return CODEC;
    }
}
