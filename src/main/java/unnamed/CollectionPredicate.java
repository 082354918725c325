/*
 * A boolean test over a fixed collection, chosen by kind and boxed so it fits the generic
 * Function1 contract.
 */
package unnamed;

import androidx.fragment.app.DefaultSpecialEffectsController;

import java.util.Collection;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt___SequencesKt$minus$3;

public final class CollectionPredicate implements Function1 {
    public final int kind;
    public final Collection collection;

    public CollectionPredicate(Collection collection, int i) {
        this.kind = i;
        this.collection = collection;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z;
        // Kind 0 casts the argument to Map.Entry before delegating, so it only works over map
        // entries; every other kind value passes the raw argument to the sequence helper.
        switch (this.kind) {
            case 0:
                Map.Entry it = (Map.Entry) obj;
                z = DefaultSpecialEffectsController.d(this.collection, it);
                break;
            default:
                z = SequencesKt___SequencesKt$minus$3.a(this.collection, obj);
                break;
        }
        return Boolean.valueOf(z);
    }
}
