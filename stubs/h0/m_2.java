// Stand-in for the media player engine's player builder (ExoPlayer.Builder).
package h0;

import android.content.Context;

public final class m_2 {
    public m_2(Context context) {
    }

    /**
     * Each call makes a new player, while ExoPlayer's builder allows build only once.
     */
    public B_2 a() {
        return new B_2();
    }
}
