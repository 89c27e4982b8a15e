/*
 * Value object for an output route, holding its name, its class label and whether it is available,
 * compared field by field.
 */
package app.audio;

import java.util.Objects;

public final class RouteState {
    public final boolean available;
    public final String route;
    public final String routeClass;

    public RouteState(String route, String routeClass, boolean available) {
        this.available = available;
        this.route = route;
        this.routeClass = routeClass;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another RouteState can be equal, and the strings are compared with Objects.equals,
        // so two nulls match.
        if (!(obj instanceof RouteState)) {
            return false;
        }
        RouteState routeState = (RouteState) obj;
        if (this.available != routeState.available) {
            return false;
        }
        if (!Objects.equals(this.route, routeState.route)) {
            return false;
        }
        if (!Objects.equals(this.routeClass, routeState.routeClass)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines available, route and routeClass with multiplier 31, in the same order that
        // equals checks them, so equal states hash alike.
        return (((Boolean.hashCode(this.available) * 31) + this.route.hashCode()) * 31) + this.routeClass.hashCode();
    }

    @Override
    public final String toString() {
        return "RouteState(available=" + this.available + ", route=" + this.route + ", routeClass=" + this.routeClass + ")";
    }
}
