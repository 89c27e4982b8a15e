// Stand-in for the bundled collections library's immutable map type.
package T1;

public class E_2 {
}
