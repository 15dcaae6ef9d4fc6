/*
 * A SmallSortedMap whose clearEntries, while the map is mutable, calls isRepeated on the keys of
 * the first array entry and the first overflow entry, then lets the superclass clear them.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class ScopedEntryMap extends SmallSortedMap {

    ScopedEntryMap(int i) {
        super(i);
    }

    @Override
    public final void clearEntries() {
        if (!isImmutable()) {
            if (getNumArrayEntries() > 0) {
                ((FieldDescriptorLite) getArrayEntryAt(0).getKey()).isRepeated();
            }
            Iterator it = getOverflowEntries().iterator();
            if (it.hasNext()) {
                ((FieldDescriptorLite) ((Map.Entry) it.next()).getKey()).isRepeated();
            }
        }
        super.clearEntries();
    }
}
