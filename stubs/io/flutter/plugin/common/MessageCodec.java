// Stand-in for Flutter's MessageCodec: the stand-in messenger passes messages unencoded.
package io.flutter.plugin.common;

/**
 * Declares no methods, unlike Flutter's MessageCodec, which encodes and decodes messages.
 */
public interface MessageCodec {
}
