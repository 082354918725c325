/*
 * Model loader whose behaviour depends on kind. Kind 0 accepts any model, and kind 1 accepts File
 * models. Each builds load data keyed by the model, with a fetcher mode chosen by kind. Any other
 * kind handles nothing and yields null load data.
 */
package unnamed;

import java.io.File;

public final class TypedModelLoader implements ModelLoader {
    public static final TypedModelLoader EMPTY;
    public final int kind;

    static {
        EMPTY = new TypedModelLoader(0);
    }

    public TypedModelLoader(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean handles(Object model) {
        // Kind 1 casts first, so a non-File model throws a ClassCastException instead of returning
        // false.
        switch (this.kind) {
            case 0:
                return true;
            case 1: {
                File file = (File) model;
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, EncodeOptions options) {
        switch (this.kind) {
            case 0:
                return new LoadData(new ObjectKey(model), new ObjectFetcher(model, 1));
            case 1: {
                File file = (File) model;
                return new LoadData(new ObjectKey(file), new ObjectFetcher(file, 0));
            }
        }
        return null;
    }
}
