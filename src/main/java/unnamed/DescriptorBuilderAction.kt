/*
 * Fills serial descriptor builders for a sealed serializer. Kind 0 builds the outer descriptor
 * with a "type" string element and a contextual "value" element. The element list of that "value"
 * descriptor is filled by a nested instance with kind 1, which adds one element per subclass
 * serializer, keyed by name.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal class DescriptorBuilderAction(
  private val owner: SealedSerializer<*>,
  private val kind: Int
) : (ClassSerialDescriptorBuilder) -> Unit {
  override fun invoke(builder: ClassSerialDescriptorBuilder) {
    when (kind) {
      0 -> {
        builder.element("type", String.serializer().descriptor)

        builder.element(
            "value", buildSerialDescriptor("kotlinx.serialization.Sealed<${owner.baseClass.simpleName}>",
                SerialKind.CONTEXTUAL, builder = DescriptorBuilderAction(owner, 1)))

        // The owner's annotations are copied onto the outer descriptor only, not onto the nested
        // "value" descriptor.
        builder.annotations = owner.annotations
      }
      else -> {
        for ((name, value) in owner.subclassSerializers) {
          builder.element(name, value.descriptor)
        }
      }
    }
  }
}
