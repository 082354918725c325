/*
 * Interceptor that fetches a fresh Session from its provider on each call and builds the Response
 * from that session and the request.
 */
package unnamed;

public final class ProviderHandler implements Interceptor {
    public final int mode;
    public final Provider provider;

    public ProviderHandler(Provider provider, int i) {
        this.mode = i;
        this.provider = provider;
    }

    @Override
    public final Response intercept(Request request) {
        int i = this.mode;
        Provider provider = this.provider;
        // Both branches run identical steps, so mode does not change the result.
        switch (i) {
            case 0:
                Session session = (Session) provider.get();
                // Throws NullPointerException right away if the provider yields null.
                session.getClass();
                return Response.create(session, request);
            default:
                Session session2 = (Session) provider.get();
                session2.getClass();
                return Response.create(session2, request);
        }
    }
}
