// Stand-in for a support-library view's saved state (a subclass of AbsSavedState).
package n;

import android.os.Parcel;

public class c1_2 extends M.c_2 {
    public c1_2(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
