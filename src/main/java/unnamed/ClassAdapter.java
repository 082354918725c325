/*
 * Writes a value by storing it in the writer's output under the Class fixed at construction.
 */
package unnamed;

public final class ClassAdapter extends TypeAdapter {

    public final Class clazz;

    public ClassAdapter(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public void writeValue(Writer writer, Object value) {
        writer.output
                .put(clazz, value);
    }

}
