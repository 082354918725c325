/*
 * Adapts a Function1 to RolloutsMapper: map passes the list to the function and casts the result
 * to KSerializer.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListMapperFunction extends RolloutsMapper {

    public final Function1 mapper;

    public ListMapperFunction(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final KSerializer map(List list) {
        return (KSerializer) this.mapper.invoke(list);
    }

}
