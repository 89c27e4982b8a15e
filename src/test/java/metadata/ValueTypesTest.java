/*
 * Pins the equality, hash and text of several value types, including edge cases: a Route with a
 * null proxy, a DartEntrypoint whose middle argument is ignored, and float fields compared by bit
 * pattern.
 */
package metadata;

import static org.junit.Assert.*;

import app.dart.DartEntrypoint;
import app.glass.RainGlassState;
import app.route.Route;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import javax.net.SocketFactory;
import okhttp3.Address;
import okhttp3.Authenticator;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.Protocol;
import org.junit.Test;

public class ValueTypesTest {
    private static RainGlassState glass(float intensity, float time) {
        return new RainGlassState(true, intensity, 0f, 0f, 0f, 1f, time, 0f, 1f, 0f, 0f, 0f);
    }

    @Test
    public void equalityFollowsEachTypesFields() {
        MotionPhotoMetadata photo = new MotionPhotoMetadata(1, 2, 3, 4, 5);
        assertEquals(photo, new MotionPhotoMetadata(1, 2, 3, 4, 5));
        assertEquals(photo.hashCode(), new MotionPhotoMetadata(1, 2, 3, 4, 5).hashCode());
        assertNotEquals(photo, new MotionPhotoMetadata(1, 2, 3, 4, 6));
        long time = 1L << 40;
        assertEquals(new ThumbnailMetadata(time), new ThumbnailMetadata(time));
        // With time = 1L << 40, Long.hashCode gives (int) (2^40 ^ 2^8) = 256, so the expected hash
        // is 783.
        assertEquals(527 + Long.hashCode(time), new ThumbnailMetadata(time).hashCode());
        assertNotEquals(new ThumbnailMetadata(5), photo);

        Address address = new Address("a.b", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
                Authenticator.NONE, null, List.of(Protocol.HTTP_1_1), List.of(ConnectionSpec.CLEARTEXT),
                ProxySelector.getDefault());
        InetSocketAddress socket = InetSocketAddress.createUnresolved("a.b", 80);
        Route route = new Route(address, Proxy.NO_PROXY, socket);
        assertEquals(route, new Route(address, Proxy.NO_PROXY, socket));
        assertEquals(route.hashCode(), new Route(address, Proxy.NO_PROXY, socket).hashCode());
        Route noProxy = new Route(address, null, socket);
        assertNotEquals(route, noProxy);
        // A null proxy changes equality but not toString, and hashing such a route throws, which
        // the test keeps as expected behaviour.
        assertEquals(route.toString(), noProxy.toString());
        assertThrows(NullPointerException.class, noProxy::hashCode);

        DartEntrypoint entry = new DartEntrypoint("bundle", "ignored", "main");
        // The middle value of the three-argument form takes no part in equality, hash or toString.
        assertEquals(entry, new DartEntrypoint("bundle", "main"));
        // The hash is the function name's hash plus 31 times the bundle path's hash.
        assertEquals("main".hashCode() + 31 * "bundle".hashCode(), entry.hashCode());
        assertNotEquals(entry, new DartEntrypoint("bundle", "other"));
        assertEquals("DartEntrypoint( bundle path: bundle, function: main )", entry.toString());

        // DISABLED equals a disabled state whose float values are all zero except the ninth
        // argument, which is 1.
        assertEquals(RainGlassState.DISABLED, new RainGlassState(false, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f));
        assertNotEquals(glass(1f, 0f), glass(1f, 2f));
        // Floats compare as Float.compare does: NaN equals NaN, and 0f differs from -0f.
        assertEquals(glass(Float.NaN, 0f), glass(Float.NaN, 0f));
        assertNotEquals(glass(0f, 0f), glass(-0f, 0f));
        assertNotEquals(glass(1f, 0f).toString(), glass(1f, 2f).toString());
    }
}
