package unnamed;

import java.util.Iterator;

/**
 * Shared empty iterator and iterable instances, reused to allocate fewer objects while working
 * with empty collections.
 */
final class EmptyIterables {
    static final Iterator<Object> EMPTY_ITERATOR = new EmptyIterator();
    private static final Iterable<Object> EMPTY_ITERABLE = new EmptyIterable();

    /**
     * The cast holds for any T because the shared instance is empty and yields no element.
     */
    @SuppressWarnings("unchecked")
    static <T> Iterable<T> emptyIterable() {
        return (Iterable<T>) EMPTY_ITERABLE;
    }
}
