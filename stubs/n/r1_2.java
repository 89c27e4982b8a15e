// Stand-in for another support-library view's saved state (a subclass of AbsSavedState).
package n;

import android.os.Parcel;

public class r1_2 extends M.c_2 {
    public r1_2(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
