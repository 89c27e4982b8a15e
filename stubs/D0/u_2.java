// Stand-in for the media player engine's clipping settings builder (no clipping).
package D0;

/**
 * This stub has no members, unlike the library's clipping builder, which offers setters and a
 * build method.
 */
public final class u_2 {
}
