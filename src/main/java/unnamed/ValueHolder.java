/*
 * Wraps a single parent job as a ValueState that is fixed at construction.
 */
package unnamed;

public final class ValueHolder implements ValueState {
  public final ParentJob value;

  public ValueHolder(ParentJob parentJob) {
    this.value = parentJob;
  }

  @Override // unnamed.ValueState
  public final ParentJob getValue() {
    return this.value;
  }

  @Override // unnamed.ValueState
  public final boolean isRecoverable() {
    return false;
  }
}
