// Stand-in for the media player engine's live settings builder (unused for files).
package a0;

public final class t_2 {
}
