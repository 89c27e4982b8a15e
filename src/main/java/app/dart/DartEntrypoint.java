/*
 * Immutable value naming a Dart entry function inside a bundle path, with an extra field b.
 * Equality, hash and text use only bundlePath and function, so two instances that differ only in b
 * are equal.
 */
package app.dart;

public final class DartEntrypoint {
    public final String bundlePath;
    public final String b;
    public final String function;

    public DartEntrypoint(String bundlePath, String b, String function) {
        this.bundlePath = bundlePath;
        this.b = b;
        this.function = function;
    }

    public DartEntrypoint(String bundlePath, String function) {
        this.bundlePath = bundlePath;
        this.b = null;
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DartEntrypoint.class != obj.getClass()) {
            return false;
        }
        DartEntrypoint dartEntrypoint = (DartEntrypoint) obj;
        // bundlePath and function must be non-null for equals and hashCode, which call methods on
        // them directly.
        if (!this.bundlePath.equals(dartEntrypoint.bundlePath)) {
            return false;
        }
        return this.function.equals(dartEntrypoint.function);
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode() +
                (this.bundlePath.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // For example, bundle "app" and function "main" give "DartEntrypoint( bundle path: app,
        // function: main )".
        StringBuilder sb = new StringBuilder("DartEntrypoint( bundle path: ");
        sb.append(this.bundlePath);
        sb.append(", function: ");
        return sb.append(this.function).append(" )").toString();
    }
}
