/*
 * Checks that StateCreator, chosen by a kind number, reads saved states from a parcel and builds
 * arrays of the matching type.
 */
package state;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateCreatorTest {
    private static Parcel parcel(Bundle superState) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(superState, 0);
        // Rewinds the parcel so that createFromParcel reads from the start rather than past the
        // written data.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void eachKindBuildsItsSavedState() {
        assertSame(M.c_2.b, new StateCreator(0).createFromParcel(parcel(null)));
        // Kind 0 returns the shared empty state for a null super state and throws when one is
        // present.
        assertThrows(IllegalStateException.class,
                () -> new StateCreator(0).createFromParcel(parcel(new Bundle()), getClass().getClassLoader()));
        Class<?>[] types = {M.c_2.class, n.c1_2.class, n.r1_2.class, s1.A_2.class};
        for (int kind = 1; kind < 4; kind++) {
            Bundle inner = new Bundle();
            inner.putInt("kind", kind);
            Object state = new StateCreator(kind).createFromParcel(parcel(inner), getClass().getClassLoader());
            assertSame(types[kind], state.getClass());
            // The bundle read back carries the kind that was written, so the super state survives
            // the round trip.
            assertEquals(kind, ((Bundle) ((M.c_2) state).superState).getInt("kind"));
            assertSame(types[kind], new StateCreator(kind).createFromParcel(parcel(null)).getClass());
        }
        for (int kind = 0; kind < 5; kind++) {
            Object[] array = new StateCreator(kind).newArray(2);
            // Kinds above 3 fall back to kind 3's type, so kind 4 gives an array of s1.A_2.
            assertSame(types[Math.min(kind, 3)], array.getClass().getComponentType());
        }
    }
}
