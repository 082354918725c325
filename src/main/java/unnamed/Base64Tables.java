/*
 * Holds the standard Base64 alphabet as a byte array, built once in the static initializer from
 * the 64-character string.
 */
package unnamed;

public abstract class Base64Tables {

   public static final byte[] standardAlphabet;

   static {
      // Triggers class initialization.
      StaticHolder holder = StaticHolder.INSTANCE;
      standardAlphabet = ByteSequence.of("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
      ByteSequence.of("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
   }
}
