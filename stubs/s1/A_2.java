// Stand-in for a support-library list view's saved state (a subclass of AbsSavedState).
package s1;

import android.os.Parcel;

public class A_2 extends M.c_2 {
    public A_2(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
