/*
 * Callback contract with a cancel method and a method that receives a billing result.
 */
package unnamed;

public interface ResultListener {

    void cancel();

    void setCallback(BillingResult billingResult);
}
