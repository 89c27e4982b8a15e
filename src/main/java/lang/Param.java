/*
 * An immutable key and value pair; Maps.putAll copies each pair into a map.
 */
package lang;

/**
 * One key and its value, as put into an event map.
 */
public final class Param {
    public final String key;
    public final Object value;

    public Param(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
