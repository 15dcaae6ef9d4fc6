/*
 * Exposes a SmallSortedMap as a set of Map.Entry objects: each operation is forwarded to the map,
 * and iteration is done by EntryIterator over the same map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class EntrySet extends AbstractSet {

    private final SmallSortedMap map;

    EntrySet(SmallSortedMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new EntryIterator(map);
    }

    @Override
    public boolean add(Object o) {
        Map.Entry entry = (Map.Entry) o;
        // An entry already present with an equal value is a no-op; otherwise put adds the key or
        // replaces its different value, so the size may not grow.
        if (contains(entry)) {
            return false;
        } else {
            map.put((Comparable) entry.getKey(), entry.getValue());
            return true;
        }
    }

    @Override
    public boolean contains(Object o) {
        Map.Entry entry = (Map.Entry) o;
        Object value = map.get(entry.getKey());
        Object otherValue = entry.getValue();
        // Matching is by key lookup, then value equality by identity or equals, so entries of any
        // Map.Entry type compare by content.
        return value == otherValue || (value != null && value.equals(otherValue));
    }

    @Override
    public boolean remove(Object o) {
        Map.Entry entry = (Map.Entry) o;
        // Removes the key only when it maps to an equal value, so an entry with a stale value
        // leaves the map unchanged.
        if (contains(entry)) {
            map.remove(entry.getKey());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public int size() {
        return map.size();
    }

}
