/*
 * Serializer that can also report serializers for its child elements and its type parameters.
 */
package unnamed;

public interface GeneratedSerializer extends KSerializer {
    KSerializer[] childSerializers();

    KSerializer[] typeParametersSerializers();
}
