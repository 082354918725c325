/*
 * Callback that receives either a result value or an exception.
 */
package unnamed;

public interface ResultCallback {

    void onSuccess(Object value);

    void onFailure(Exception ex);

}
