// Stand-in for the media player engine's base player (BasePlayer): a scratch window and seeking.
package J0;

import a0.Q_2;

/**
 * Only the scratch window and an abstract seek exist here, unlike the library's BasePlayer, which
 * also implements Player's convenience methods on top of its seek.
 */
public abstract class e_2 {
    public final Q_2 b = new Q_2();

    /** Seeks to positionMs in the item at index. */
    public abstract void j(int index, long positionMs, boolean repeatingCurrentItem);
}
