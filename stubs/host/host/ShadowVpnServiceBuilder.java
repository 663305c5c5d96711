// Stands in for a piece of the Android host that Robolectric lacks: VpnService.Builder's String
// overloads (addAddress, addRoute, addDnsServer) call InetAddress.parseNumericAddress, which exists
// only on Android; and the app checks behind add(Dis)allowedApplication reach the system package
// service, which Robolectric does not provide, so they ask the app's PackageManager. Registered in src/test/resources/robolectric.properties. establish() keeps the
// builder's configuration for a look and, like Robolectric, gives no interface.
package host;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** The configuration (allowed and disallowed apps, session, mtu) of the last established builder. */
    public static Object lastConfig;

    @RealObject
    private VpnService.Builder realBuilder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) throws UnknownHostException {
        return realBuilder.addAddress(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws UnknownHostException {
        return realBuilder.addRoute(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) throws UnknownHostException {
        return realBuilder.addDnsServer(InetAddress.getByName(address));
    }

    @Implementation
    protected void verifyApp(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        lastConfig = ReflectionHelpers.getField(realBuilder, "mConfig");
        return null;
    }
}
