/*
 * Immutable value of config, proxy and socket address, compared and hashed on all three but
 * printed by address alone.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class Route {
    public final InetSocketAddress address;
    public final Config config;
    public final Proxy proxy;

    public Route(Config config, Proxy proxy, InetSocketAddress address) {
        // Only the address is null-checked, while equals and hashCode also dereference config and
        // proxy.
        if (address == null) {
            throw new NullPointerException("inetSocketAddress == null");
        } else {
            this.config = config;
            this.proxy = proxy;
            this.address = address;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Route)) {
            return false;
        } else {
            Route route = (Route) obj;
            return route.config.equals(this.config)
                    && route.proxy.equals(this.proxy)
                    && route.address.equals(this.address);
        }
    }

    @Override
    public final int hashCode() {
        // The seed is 17*31 = 527; then config 1, proxy 2 and address 3 give (528*31+2)*31+3 =
        // 507473.
        return 31 * (31 * (17 * 31 + this.config.hashCode()) + this.proxy.hashCode()) + this.address.hashCode();
    }

    @Override
    public final String toString() {
        return "Route{" + this.address + "}";
    }
}
