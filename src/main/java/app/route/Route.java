/*
 * Holds an okhttp3 Address, a Proxy and an InetSocketAddress as one immutable value. Two routes
 * are equal when all three parts are equal under Objects.equals.
 */
package app.route;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Objects;
import okhttp3.Address;

public final class Route {
  public final Address address;
  public final Proxy proxy;
  public final InetSocketAddress socketAddress;

  public Route(Address address, Proxy proxy, InetSocketAddress socketAddress) {
    this.address = address;
    this.proxy = proxy;
    this.socketAddress = socketAddress;
  }

  public boolean equals(Object obj) {
    // The instanceof check also rejects null, and a route always equals itself through the field
    // comparisons.
    if (!(obj instanceof Route)) return false;
    Route route = (Route) obj;
    return Objects.equals(route.address, address)
        && Objects.equals(route.proxy, proxy)
        && Objects.equals(route.socketAddress, socketAddress);
  }

  /**
   * Starts at 17 and folds in each field with a multiplier of 31, calling hashCode directly, so
   * all three fields must be non-null for this to return.
   */
  public int hashCode() {
    int result = 17;
    result = 31 * result + address.hashCode();
    result = 31 * result + proxy.hashCode();
    result = 31 * result + socketAddress.hashCode();
    return result;
  }

  /**
   * Prints only the socket address, for example "Route{...}", so routes that differ only in
   * address or proxy print the same.
   */
  public String toString() {
    return (new StringBuilder()).append("Route{").append(socketAddress).append('}').toString();
  }

}
