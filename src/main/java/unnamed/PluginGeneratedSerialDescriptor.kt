/*
 * Describes a serializable class with named, indexed elements. The builder's lists are copied into
 * arrays at construction, and the index-based accessors read from those arrays.
 */
package unnamed

public class PluginGeneratedSerialDescriptor(
    @JvmField public val serialName: String,
    @JvmField public val kind: m11,
    @JvmField public val elementsCount: Int,
    typeParameters: List<np0>,
    builder: of
) : np0, qb {

    @JvmField val annotations: List<Annotation> = builder.b
    @JvmField val elementNameSet: HashSet<String> = builder.c.toHashSet()
    /**
     * elementNames and elementNameSet come from the same builder list, so positions here match the
     * indices used by e, f and g.
     */
    @JvmField val elementNames: Array<String> = builder.c.toTypedArray()
    @JvmField val elementDescriptors: Array<np0> = wx.f(builder.e)
    @JvmField val elementAnnotations: Array<List<Annotation>> = builder.f.toTypedArray()
    @JvmField val elementOptionality: BooleanArray = builder.g.toBooleanArray()

    /**
     * Maps each name to its index: for example ["id", "name"] gives {id=0, name=1}; with a
     * duplicate name the later index wins.
     */
    @JvmField val name2Index: Map<String, Int> =
        elementNames.withIndex().map { it.value to it.index }.toMap()

    @JvmField val typeParameterDescriptors: Array<np0> = wx.f(typeParameters)

    /**
     * The hash code is computed once on first use and cached; hashCode casts it to Number.
     */
    @JvmField val hashCodeDelegate: Lazy<Any?> = lazy(l(this, 21))

    override fun a(): String = serialName

    override fun getKind(): m11 = kind

    override fun c(): Boolean = false

    override fun d(): Int = elementsCount

    override fun b(): Set<String> = elementNameSet

    override fun isInline(): Boolean = false

    override fun f(index: Int): np0 = elementDescriptors[index]

    override fun g(index: Int): Boolean = elementOptionality[index]

    override fun e(index: Int): String = elementNames[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PluginGeneratedSerialDescriptor) return false
        if (serialName != other.a()) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.d()) return false
        // Elements are compared only by their descriptors' a() and kind; element names and
        // optionality are not checked.
        for (i in 0 until elementsCount) {
            if (elementDescriptors[i].a() != other.f(i).a()) {
                return false
            }
            if (elementDescriptors[i].getKind() != other.f(i).getKind()) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int = (hashCodeDelegate.value as Number).toInt()

    /**
     * For example, serialName "User" with element id whose descriptor's a() is "kotlin.Int" prints
     * "User(id: kotlin.Int)".
     */
    override fun toString(): String = (0 until elementsCount).joinToString(
        prefix = "$serialName(",
        postfix = ")",
        separator = ", "
    ) { i -> e(i) + ": " + f(i).a() }
}
