package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * FieldSet is an immutable or mutable set of message field values, keyed by
 * their descriptors.
 */
final class FieldSet<T extends FieldDescriptorLite<T>> {

    /** Construct a new FieldSet. */
    private FieldSet() {
        // Instances built here start mutable, because isImmutable keeps its default false.
        this.entries = SmallSortedMap.newFieldMap(16);
    }

    /**
     * Returns the shared empty, immutable FieldSet.
     */
    @SuppressWarnings("unchecked")
    public static <T extends FieldDescriptorLite<T>> FieldSet<T> emptySet() {
        // Every caller gets the same instance, which its constructor has already made immutable.
        // The unchecked cast is sound only while it stays empty.
        return EMPTY_INSTANCE;
    }

    /**
     * Make this FieldSet immutable from this point forward.  This step is
     * irreversible.
     */
    @SuppressWarnings("unchecked")
    public final void makeImmutable() {
        // Repeat calls return early, so the backing map is frozen at most once.
        if (isImmutable) {
            return;
        }
        entries.makeImmutable();
        isImmutable = true;
    }

    /**
     * Returns true if this FieldSet is immutable.
     */
    public final boolean isImmutable() {
        return isImmutable;
    }

    /**
     * Clones the FieldSet.  The returned FieldSet will be mutable even if the
     * original FieldSet was immutable.
     */
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public final Object clone()  throws CloneNotSupportedException {
        // Entries are written one by one into a fresh map, so the clone does not share this set's
        // backing map.
        final FieldSet<T> clone = new FieldSet<T>();
        // Array entries first, then overflow entries; together they cover every entry in the
        // SmallSortedMap.
        for (int i = 0; i < entries.getNumArrayEntries(); i++) {
            Map.Entry<T, Object> entry = entries.getArrayEntryAt(i);
            clone.writeField(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<T, Object> entry : entries.getOverflowEntries()) {
            clone.writeField(entry.getKey(), entry.getValue());
        }
        // The lazy flag is copied directly so the clone's iterators wrap entries the same way this
        // set's do.
        clone.hasLazyEntries = hasLazyEntries;
        return clone;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldSet)) {
            return false;
        }
        FieldSet<?> other = (FieldSet<?>) o;
        // Equality and hashCode both use only the backing map. The immutable and lazy flags do not
        // affect the result.
        return entries.equals(other.entries);
    }

    @Override
    public final int hashCode() {
        return entries.hashCode();
    }

    /**
     * Writes each entry of other into this set through writeEntry, array entries before overflow
     * entries.
     */
    public final void mergeFrom(final FieldSet<T> other) {
        for (int i = 0; i < other.entries.getNumArrayEntries(); i++) {
            writeEntry(other.entries.getArrayEntryAt(i));
        }
        for (Map.Entry<T, Object> entry : other.entries.getOverflowEntries()) {
            writeEntry(entry);
        }
    }

    /**
     * Get an iterator to the field map, wrapped in a {@link LazyIterator} when
     * lazy entries are present.
     */
    @SuppressWarnings("rawtypes")
    public final Iterator<Map.Entry<T, Object>> iterator() {
        // The wrapper is added only when lazy entries may be present; otherwise the map's own
        // iterator is returned.
        if (hasLazyEntries) {
            return new LazyIterator<T>(entries.entrySet().iterator());
        } else {
            return entries.entrySet().iterator();
        }
    }

    /**
     * Get an iterator over the descending entry set of the field map, wrapped
     * in a {@link LazyIterator} when lazy entries are present.
     */
    @SuppressWarnings("rawtypes")
    final Iterator<Map.Entry<T, Object>> lazyIterator() {
        // Same choice as iterator(), but this walks the entries in descending order.
        if (hasLazyEntries) {
            return new LazyIterator<T>(entries.descendingEntrySet().iterator());
        } else {
            return entries.descendingEntrySet().iterator();
        }
    }


    /**
     * Stops at the first entry that fails. An empty set counts as initialized.
     */
    public final boolean isInitialized() {
        for (int i = 0; i < entries.getNumArrayEntries(); i++) {
            if (!isInitializedEntry(entries.getArrayEntryAt(i))) {
                return false;
            }
        }
        for (Map.Entry<T, Object> entry : entries.getOverflowEntries()) {
            if (!isInitializedEntry(entry)) {
                return false;
            }
        }

        return true;
    }

    private static <T extends FieldDescriptorLite<T>> boolean isInitializedEntry(Map.Entry<T, Object> entry) {
        entry.getKey().getLiteJavaType();
        throw null;
    }

    private static int getSerializedSizeEntry(Map.Entry entry) {

        final FieldDescriptorLite descriptor = (FieldDescriptorLite) entry.getKey();
        final Object value = entry.getValue();
        descriptor.getLiteJavaType();
        throw null;
    }

    /**
     * The sum of the per-entry sizes. An empty set gives 0.
     */
    public final int getSerializedSize() {
        int size = 0;
        for (int i = 0; i < entries.getNumArrayEntries(); i++) {
            size += getSerializedSizeEntry(entries.getArrayEntryAt(i));
        }
        for (Map.Entry<T, Object> entry : entries.getOverflowEntries()) {
            size += getSerializedSizeEntry(entry);
        }

        return size;
    }


    // =================================================================

    private final SmallSortedMap<T, Object> entries;
    private boolean isImmutable;
    private boolean hasLazyEntries;

    /**
     * Built once when the class loads and shared by every emptySet() caller.
     */
    private static final FieldSet EMPTY_INSTANCE = new FieldSet(true);

    /** Construct the shared empty, immutable FieldSet. */
    private FieldSet(boolean dummy) {
        // Zero capacity, since the shared empty set never receives entries.
        this(SmallSortedMap.newFieldMap(0));
        makeImmutable();
    }

    /** Construct an FieldSet with a specific backing SmallSortedMap implementation */
    private FieldSet(SmallSortedMap<T, Object> dummy) {
        this.entries = dummy;
        // The map is frozen here already, so the makeImmutable call in the boolean constructor
        // returns early.
        makeImmutable();
    }

    private void writeField(T descriptor, Object value) {
        descriptor.isRepeated();
        throw null;
    }

    private void writeEntry(Map.Entry<T, Object> entry) {
        final T descriptor = entry.getKey();
        final Object value = entry.getValue();
        // LazyField values are handled before the repeated check.
        if (value instanceof LazyField) {
            LazyField.getValue();
            throw null;
        }
        descriptor.isRepeated();
        throw null;
    }

    public static int checkFieldType(final FieldDescriptorLite<?> descriptor, final Object value) {
        descriptor.getLiteType();
        throw null;
    }
}
