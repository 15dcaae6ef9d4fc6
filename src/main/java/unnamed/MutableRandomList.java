package unnamed;

import java.util.List;
import java.util.RandomAccess;

/**
 * A random-access {@code List} that can report and change whether it may be modified.
 */
public interface MutableRandomList<E> extends List<E>, RandomAccess {
    /**
     * Returns a list of the same kind sized for the given capacity.
     */
    MutableRandomList<E> with(int capacity);

    boolean isMutable();

    void markImmutable();
}
