package unnamed;

/**
 * An action without arguments or result.
 */
public interface Task2 {

  /**
   * Implementations take no input and hand nothing back to the caller.
   */
  public void run();

}
