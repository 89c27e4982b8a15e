/*
 * Records everything that a Dart call's result or an event stream receives as text lines in seen,
 * so tests can compare whole lists.
 */
package cn.xonus.app;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/** What the Dart side receives from a call or on a listened channel, as text. */
public final class Reply implements MethodChannel.Result, EventChannel.EventSink {
    public final List<String> seen = new ArrayList<>();

    public void success(Object result) {
        seen.add("success " + result);
    }

    public void error(String code, String message, Object details) {
        // Only the code is kept; the message and details are dropped.
        seen.add("error " + code);
    }

    public void notImplemented() {
        seen.add("notImplemented");
    }

    public void endOfStream() {
        seen.add("endOfStream");
    }
}
