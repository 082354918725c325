/*
 * Callback pair for a request: one call on failure with its cause, one call with the response.
 */
package unnamed;

public interface ConnectionListener {
    void onFailure(final Request2 request, final Throwable e);

    void onResponse(final Request2 request, final HttpResponse response);
}
