/*
 * Immutable descriptor that pairs an application control code with the URL AitParser builds for
 * that entry.
 */
package app.ait;

import media.Descriptor;

public final class AitEntry implements Descriptor {
    public final int controlCode;
    public final String url;

    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public final String toString() {
        return "Ait(controlCode=" + this.controlCode + ",url=" + this.url + ")";
    }
}
