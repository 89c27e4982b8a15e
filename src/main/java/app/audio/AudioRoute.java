/*
 * Maps each output route to the string compared against the route returned when pinning a player.
 */
package app.audio;

public enum AudioRoute {
    STEREO("stereo"),
    SPEAKER("speaker"),
    NONE("none");

    public final String value;

    AudioRoute(String value) {
        this.value = value;
    }
}
