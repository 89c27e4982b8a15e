// Stand-in for the media player engine's player id, which holds the log session id.
package i0;

import a0.I_2;

public final class l_2 {
    public final I_2 b = new I_2();
}
