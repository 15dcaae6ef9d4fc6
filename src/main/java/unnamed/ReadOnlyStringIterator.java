/*
 * Gives a bidirectional, read-only view over the owner's backing list. Every move and index query
 * delegates to a listIterator opened at startIndex, while add, set and remove throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

final class ReadOnlyStringIterator implements ListIterator<String> {
    
    private final StringList owner;
    
    private final int startIndex;
    
    private ListIterator<String> iterator;

    
    ReadOnlyStringIterator(StringList owner, int startIndex) {
        super();
        this.owner = owner;
        this.startIndex = startIndex;
        // Under the List contract, a startIndex below 0 or above the list size throws
        // IndexOutOfBoundsException here, at construction time.
        this.iterator = this.owner.list.listIterator(startIndex);
    }

    @Override
    
    public final void add(String element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final boolean hasPrevious() {
        return this.iterator.hasPrevious();
    }

    @Override
    public final String next() {
        String next = this.iterator.next();
        return next;
    }

    @Override
    public final int nextIndex() {
        return this.iterator.nextIndex();
    }

    @Override
    public final String previous() {
        String previous = this.iterator.previous();
        return previous;
    }

    @Override
    public final int previousIndex() {
        return this.iterator.previousIndex();
    }

    @Override
    public final void remove() {
        // Rejecting remove means owner.list cannot be changed through this iterator.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(String element) {
        throw new UnsupportedOperationException();
    }
}
