/*
 * Picks the next configuration in an ordered list that accepts a given SSL socket, then applies
 * cipher suites and protocol versions derived from it to that socket. A cursor, b, records where
 * the last pick ended, so each call resumes from there and skips specs already used. After a pick,
 * c records whether another accepting spec remains. isFallback decides whether TLS_FALLBACK_SCSV
 * is added to the suites.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
    public final List connectionSpecs;
    /**
     * Set by a() to true when some spec after the chosen one also accepts the socket, so another
     * attempt is possible.
     */
    public boolean c;
    public boolean isFallback;
    /**
     * Index of the first spec the next call to a() examines; starts at 0 and is only ever set to a
     * larger value.
     */
    public int b = 0;

    public ConnectionSpecSelector(List connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Scans from b for the first spec whose a(sslSocket) is true and advances b past it, throwing
     * UnknownServiceException when none is found. For example, with three specs and b already 3
     * the scan ends at once and throws. Returns the matched spec itself, not the one built below.
     */
    public final ii a(SSLSocket sslSocket) throws UnknownServiceException {
        ii configuration;
        int size = this.connectionSpecs.size();
        int i = this.b;
        List list = this.connectionSpecs;
        while (true) {
            if (i >= size) {
                configuration = null;
                break;
            }
            configuration = (ii) list.get(i);
            if (configuration.a(sslSocket)) {
                // Moving past the match means a retry on this selector starts at the following
                // spec instead of choosing this one again.
                this.b = i + 1;
                break;
            }
            i++;
        }
        if (configuration == null) {
            throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + this.isFallback + ", modes=" + this.connectionSpecs + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }
        // Whether a later spec is still compatible and could be tried next
        int i3 = this.b;
        boolean compatibleSpecLeft;
        while (true) {
            if (i3 >= this.connectionSpecs.size()) {
                compatibleSpecLeft = false;
                break;
            }
            if (((ii) this.connectionSpecs.get(i3)).a(sslSocket)) {
                compatibleSpecLeft = true;
                break;
            }
            i3++;
        }
        this.c = compatibleSpecLeft;
        cn instance = cn.c;
        boolean z = this.isFallback;
        instance.getClass();
        String[] mandatoryAppcessPool = configuration.d;
        String[] mandatoryEnvironmentPool = configuration.c;
        // When configuration.c is null the socket's enabled suites pass through unchanged;
        // otherwise px0.k combines them with that array.
        String[] cipherSuites = mandatoryEnvironmentPool != null ? px0.k(hf.b, sslSocket.getEnabledCipherSuites(), mandatoryEnvironmentPool) : sslSocket.getEnabledCipherSuites();
        // Same rule for protocol versions, keyed on configuration.d.
        String[] tlsVersions = mandatoryAppcessPool != null ? px0.k(px0.f, sslSocket.getEnabledProtocols(), mandatoryAppcessPool) : sslSocket.getEnabledProtocols();
        String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
        gf comparator = hf.b;
        byte[] bytes = px0.a;
        int length = supportedCipherSuites.length;
        int fallbackIndex = 0;
        // Linear search for TLS_FALLBACK_SCSV among the suites the socket supports, compared with
        // hf.b; -1 when absent, in which case nothing is appended even on a fallback attempt.
        while (true) {
            if (fallbackIndex >= length) {
                fallbackIndex = -1;
                break;
            }
            if (comparator.compare(supportedCipherSuites[fallbackIndex], "TLS_FALLBACK_SCSV") == 0) {
                break;
            } else {
                fallbackIndex++;
            }
        }
        // On a fallback attempt the fallback signaling cipher suite is appended
        if (z && fallbackIndex != -1) {
            String str = supportedCipherSuites[fallbackIndex];
            int length2 = cipherSuites.length;
            // Copies into an array one longer, so the signaling suite ends up last, after the
            // chosen suites.
            String[] result = (String[]) Arrays.copyOf(cipherSuites, length2 + 1);
            result[length2] = str;
            cipherSuites = result;
        }
        hi builder = new hi();
        builder.a = configuration.a;
        builder.b = mandatoryEnvironmentPool;
        builder.c = mandatoryAppcessPool;
        builder.d = configuration.b;
        builder.b(cipherSuites);
        builder.d(tlsVersions);
        // This built spec is used only to set the socket; a null array in it leaves that setting
        // on the socket as it was.
        ii spec = new ii(builder);
        String[] enabledProtocols = spec.d;
        if (enabledProtocols != null) {
            sslSocket.setEnabledProtocols(enabledProtocols);
        }
        String[] enabledCipherSuites = spec.c;
        if (enabledCipherSuites != null) {
            sslSocket.setEnabledCipherSuites(enabledCipherSuites);
        }
        return configuration;
    }
}
