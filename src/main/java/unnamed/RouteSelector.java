/*
 * Holds route-selection state for one address. The constructor asks the address's proxy selector
 * for proxies for its URL and falls back to a single direct Proxy.NO_PROXY entry when the answer
 * is null or empty.
 */
package unnamed;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteSelector {
    public List proxies;
    /**
     * Both lists start as the shared empty list; the constructor then replaces proxies.
     */
    public List inetSocketAddresses = proxies = Collections.EMPTY_LIST;
    public final ArrayList postponedRoutes = new ArrayList<>();
    public final Address address;
    public final RouteDatabase routeDatabase;
    public final vl0 c;
    public int nextProxyIndex;

    public RouteSelector(Address address, RouteDatabase routeDatabase, ub call, vl0 c) {
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.c = c;
        HttpUrl url = address.url;
        List<Proxy> select = address.proxySelector.select(url.o());
        this.proxies = (select != null && !select.isEmpty()) ? Util.toImmutableList(select) : Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
        this.nextProxyIndex = 0;
    }
}
