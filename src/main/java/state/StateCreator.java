/*
 * Builds saved-state objects from a Parcel, with kind picking the class. Both createFromParcel
 * overloads and newArray use the same mapping, and any kind other than 0, 1 or 2 builds A_2.
 */
package state;

import M.c_2;

import android.os.Parcel;
import android.os.Parcelable;

import n.c1_2;
import n.r1_2;

import s1.A_2;

// Creator shared by several saved-state classes; kind selects which class is built.
public final class StateCreator implements android.os.Parcelable.ClassLoaderCreator {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // Kinds 1, 2 and the default pass the parcel and class loader straight to the built
        // class's constructor.
        switch (this.kind) {
            case 0:
                // Kind 0 accepts only a null parcelable and then returns the same c_2.b each time
                // instead of a new object; any non-null value throws IllegalStateException.
                Parcelable readParcelable = parcel.readParcelable(classLoader);
                if (readParcelable == null) {
                    return c_2.b;
                }
                throw new IllegalStateException("superState must be null");
            case 1:
                return new c1_2(parcel, classLoader);
            case 2:
                return new r1_2(parcel, classLoader);
            default:
                return new A_2(parcel, classLoader);
        }
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // Same as the overload above, but with a null class loader for every kind.
                Parcelable readParcelable = parcel.readParcelable(null);
                if (readParcelable == null) {
                    return c_2.b;
                }
                throw new IllegalStateException("superState must be null");
            case 1:
                return new c1_2(parcel, null);
            case 2:
                return new r1_2(parcel, null);
            default:
                return new A_2(parcel, null);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                // Array types follow the same kind mapping, so kind 0 gives c_2 arrays.
                return new c_2[size];
            case 1:
                return new c1_2[size];
            case 2:
                return new r1_2[size];
            default:
                return new A_2[size];
        }
    }
}
