// Stand-in for the bundled collections library's empty immutable list.
package T1;

public final class X_2 {
    public static final X_2 e = new X_2();
}
