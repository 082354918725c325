/*
 * Pairs a MessageDigest with its own SinkBuffer; getTaskRunner returns that same buffer every
 * time.
 */
package unnamed;

import java.security.MessageDigest;

public final class MessageDigestHasher implements TaskRunnerProvider {

  public final MessageDigest digest;

  public final SinkBuffer sink = new SinkBuffer();

  public MessageDigestHasher(MessageDigest digest) {
    this.digest = digest;
  }

  @Override public final SinkBuffer getTaskRunner() {
    return sink;
  }

}
