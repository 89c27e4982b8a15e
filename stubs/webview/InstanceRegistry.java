// Stand-in for webview_flutter's instance manager: the native instances Dart knows of.
package webview;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class InstanceRegistry {
    private final Set<Object> instances = Collections.newSetFromMap(new IdentityHashMap<>());

    public void add(Object instance) {
        // Assigns no identifier, unlike the instance manager, which returns one.
        instances.add(instance);
    }

    public boolean contains(Object instance) {
        return instances.contains(instance);
    }
}
