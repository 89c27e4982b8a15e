// Stand-in for the audio-device plugin's manager (short name), which reports device changes to Dart.
package q2;

import java.util.List;

public final class c_2 {
    public String method;
    public List devices;

    public void e(String method, List devices) {
        this.method = method;
        this.devices = devices;
    }
}
