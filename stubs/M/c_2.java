// Stand-in for the support library's base saved state (AbsSavedState) with its shared empty state.
package M;

import android.os.Parcel;
import android.os.Parcelable;

public class c_2 implements Parcelable {
    /** The shared empty state: a saved state with no super state. */
    public static final c_2 b = new c_2();

    /**
     * Public and read directly in this stub; the library class keeps it private behind
     * getSuperState.
     */
    public final Parcelable superState;

    private c_2() {
        this.superState = null;
    }

    /** Reads the super state that writeToParcel wrote. */
    protected c_2(Parcel parcel, ClassLoader classLoader) {
        // A null read stays null here, unlike the library's AbsSavedState, which stores its empty
        // state instead.
        this.superState = parcel.readParcelable(classLoader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
