// Stand-in for the bundled collections library's empty immutable map.
package T1;

public final class G_2 {
    public static final E_2 b = new E_2();
}
