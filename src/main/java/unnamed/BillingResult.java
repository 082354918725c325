/*
 * Carries a billing response code, a debug message and a sub code, and formats the first two into
 * a readable string.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzc;

public final class BillingResult {
  public int responseCode;
  public String debugMessage;
  public int subCode;

  public BillingResult() {
  }

  public static TrieNode createDefault() {
    TrieNode ingredient = new TrieNode(0);
    ingredient.responseCode = 0;
    ingredient.debugMessage = "";
    return ingredient;
  }

  @Override
  public final String toString() {
    // The response code is turned into text by zzc.g; the debug message is printed as is, so an
    // unset message prints as null.
    return "Response Code: " + zzc.g(this.responseCode) + ", Debug Message: " + this.debugMessage;
  }
}
