// Stand-in for the host's tun device under Robolectric: records the VpnService.Builder calls, establish() hands back a pipe.
package shadows;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the shadowed Builder calls in static fields kept until reset(); unlike Android, nothing
 * is validated, and establish() returns one end of a pipe rather than a tun interface, never null.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    public static String session;
    public static final List<String> addresses = new ArrayList<>();
    public static final List<String> routes = new ArrayList<>();
    public static final List<String> dnsServers = new ArrayList<>();
    public static final List<String> disallowedApps = new ArrayList<>();
    public static ParcelFileDescriptor established, peer;

    @RealObject
    private VpnService.Builder builder;

    public static void reset() {
        session = null;
        addresses.clear();
        routes.clear();
        dnsServers.clear();
        disallowedApps.clear();
        established = peer = null;
    }

    @Implementation
    protected VpnService.Builder setSession(String name) {
        session = name;
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowedApps.add(packageName);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        established = pipe[0];
        peer = pipe[1];
        return established;
    }
}
