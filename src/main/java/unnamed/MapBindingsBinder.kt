/*
 * Copies class-keyed bindings into a RouteRegistry in a fixed order: interface bindings first,
 * then each nested serializer mapping, then factories as starts and providers as ends.
 */
package unnamed

import kotlin.reflect.KClass

class MapBindingsBinder(
    val interfaceBindings: Map<KClass<*>, RolloutsMapper>,
    val nestedBindings: Map<KClass<*>, Map<KClass<*>, TypeSerializer<*>>>,
    val factoryBindings: Map<KClass<*>, Function1<Any?, Any?>>,
    val injectorBindings: Map<KClass<*>, Any?>,
    val providerBindings: Map<KClass<*>, Function1<Any?, Any?>>,
    val strictMode: Boolean
) : BindingModule() {
    override fun applyTo(registry: RouteRegistry) {
        for ((key, binding) in interfaceBindings) {
            // Only ConstantResolver and ListMapperFunction are handled. The first binding of any
            // other kind calls noMatchingBranch and returns, which skips it, later interface
            // entries and all remaining maps, while earlier registrations stay in the registry.
            when (binding) {
                is ConstantResolver -> {
                    registry.registerHandler(key, binding.value)
                }

                is ListMapperFunction -> {
                    registry.registerRetry(key, binding.mapper)
                }

                else -> {
                    ConfigurationError.noMatchingBranch()
                    return
                }
            }
        }

        for ((contextClass, subMap) in nestedBindings) {
            for ((modelClass, serializer) in subMap) {
                registry.registerMapping(contextClass, modelClass, serializer)
            }
        }

        for ((key, factory) in factoryBindings) {
            registry.registerStart(key, factory)
        }

        for ((contextClass, provider) in providerBindings) {
            registry.registerEnd(contextClass, provider)
        }
    }
}
