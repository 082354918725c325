/*
 * Base for descriptors of list kind that wrap one element descriptor. It reports one element,
 * named by its index, that is never optional and never nullable.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

internal abstract class ElementDescriptorWrapper(
  val elementDescriptor: SerialDescriptor
) : SerialDescriptor {

  override val isNullable = false
  override val elementsCount = 1

  override fun getElementName(index: Int): String = index.toString()

  /**
   * Equality and hashCode both combine the element descriptor with serialName, so wrappers with
   * equal elements but different serial names differ.
   */
  override fun equals(other: Any?): Boolean {
    return this === other || other is ElementDescriptorWrapper && elementDescriptor == other.elementDescriptor && serialName == other.serialName
  }

  override fun getElementDescriptor(index: Int): SerialDescriptor {
    // Only negative indices are rejected; an index of 5 still returns the same element even though
    // elementsCount is 1.
    require(index >= 0) { "Illegal index $index, $serialName expects only non-negative indices" }
    return elementDescriptor
  }

  override fun isElementOptional(index: Int): Boolean {
    require(index >= 0) { "Illegal index $index, $serialName expects only non-negative indices" }
    return false
  }

  override val kind: SerialKind = DescriptorKinds.listKind

  override fun hashCode(): Int {
    return elementDescriptor.hashCode() * 31 + serialName.hashCode()
  }

  override val isInline = false

  override fun toString(): String {
    return "$serialName($elementDescriptor)"
  }
}
