/*
 * A growable list of primitive ints kept in an int array plus a count of used slots, so slots at
 * or beyond size hold no list elements. The boxed List methods (add, get, set, remove) unbox or
 * box Integer values and work on that array. Each mutator calls ensureMutable first, so a frozen
 * instance such as the shared empty list rejects changes. Single-element growth allocates about
 * one and a half times the old length plus one. addAll grows to exactly the needed length.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

final class IntArrayList extends AbstractFreezableList implements IntList, PrimitiveCollection, RandomAccess {
    /**
     * Shared empty list over a zero-length array; the static block freezes it, so callers of
     * getEmpty cannot add to it.
     */
    private static final IntArrayList EMPTY = new IntArrayList(new int[0], 0);
    private int[] array;
    private int size;

    static {
        EMPTY.makeImmutable();
    }

    /**
     * Default capacity of 10 slots with no elements.
     */
    IntArrayList() {
        this(new int[10], 0);
    }

    public static IntArrayList getEmpty() {
        return EMPTY;
    }

    /**
     * Valid indexes for reading or replacing run from 0 to size - 1.
     */
    private final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
    }

    private final String outOfBoundsMessage(int i) {
        int i2 = this.size;
        StringBuilder sb = new StringBuilder(35);
        sb.append("Index:");
        sb.append(i);
        sb.append(", Size:");
        sb.append(i2);
        return sb.toString();
    }

    @Override
    public final void add(int i, Object obj) {
        // Unboxing runs before ensureMutable, so a null obj throws NullPointerException and a
        // non-Integer throws ClassCastException even on a frozen list.
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        // Unlike checkIndex, this allows i == size, which appends at the end.
        if (i < 0 || i > this.size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
        int[] iArr = this.array;
        int i2 = this.size;
        // Spare capacity: shift the tail right by one in place to open slot i.
        if (i2 < iArr.length) {
            System.arraycopy(iArr, i, iArr, i + 1, i2 - i);
        } else {
            // Full array: grow and copy the prefix and tail around a gap at i; e.g. size 10 gives
            // a new length of 10*3/2+1 = 16.
            int[] iArr2 = new int[((i2 * 3) / 2) + 1];
            System.arraycopy(iArr, 0, iArr2, 0, i);
            System.arraycopy(this.array, i, iArr2, i + 1, this.size - i);
            this.array = iArr2;
        }
        this.array[i] = intValue;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        Preconditions.checkNotNull(collection);
        // Other collections go through the superclass, one element at a time.
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList intArrayList = (IntArrayList) collection;
        int i = intArrayList.size;
        if (i == 0) {
            return false;
        }
        int i2 = this.size;
        // Guards the int sum size + i against overflow; a total past Integer.MAX_VALUE throws
        // OutOfMemoryError instead of wrapping negative.
        if (Integer.MAX_VALUE - i2 >= i) {
            int i3 = i2 + i;
            int[] iArr = this.array;
            if (i3 > iArr.length) {
                this.array = Arrays.copyOf(iArr, i3);
            }
            System.arraycopy(intArrayList.array, 0, this.array, this.size, intArrayList.size);
            this.size = i3;
            this.modCount++;
            return true;
        }
        throw new OutOfMemoryError();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Non-IntArrayList objects are compared by the superclass.
        if (!(obj instanceof IntArrayList)) {
            return super.equals(obj);
        }
        IntArrayList intArrayList = (IntArrayList) obj;
        if (this.size != intArrayList.size) {
            return false;
        }
        int[] iArr = intArrayList.array;
        for (int i = 0; i < this.size; i++) {
            if (this.array[i] != iArr[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        return Integer.valueOf(getInt(i));
    }

    @Override
    public final int hashCode() {
        // Same formula as List.hashCode with each Integer hashing to its value; e.g. [1, 2] gives
        // (31*1+1)*31+2 = 994.
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            i = (i * 31) + this.array[i2];
        }
        return i;
    }

    @Override
    public final boolean remove(Object obj) {
        ensureMutable();
        for (int i = 0; i < this.size; i++) {
            // Removes only the first match; a null obj throws NullPointerException once the list
            // has an element.
            if (obj.equals(Integer.valueOf(this.array[i]))) {
                int[] iArr = this.array;
                // Shift the tail left over slot i; the old last slot stays in the array but falls
                // outside size.
                System.arraycopy(iArr, i + 1, iArr, i, (this.size - i) - 1);
                this.size--;
                this.modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void removeRange(int i, int i2) {
        ensureMutable();
        // Only the order of the bounds is checked, so callers must pass 0 <= i <= i2 <= size.
        if (i2 < i) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        int[] iArr = this.array;
        // E.g. size 5, range [1, 3): elements 3..4 move to 1..2 and size becomes 3.
        System.arraycopy(iArr, i2, iArr, i, this.size - i2);
        this.size -= i2 - i;
        this.modCount++;
    }

    // Copy of this list with the given capacity, which must hold all current elements.
    @Override
    public final IntList subListCopy(int i) {
        // Arrays.copyOf gives the new list its own array, so later changes to either list do not
        // affect the other.
        if (i < this.size) {
            throw new IllegalArgumentException();
        }
        return new IntArrayList(Arrays.copyOf(this.array, i), this.size);
    }

    public final int getInt(int i) {
        checkIndex(i);
        return this.array[i];
    }

    public final void addInt(int i) {
        ensureMutable();
        int i2 = this.size;
        int[] iArr = this.array;
        // Grows only when full; e.g. capacity 0 becomes 1 and capacity 10 becomes 16.
        if (i2 == iArr.length) {
            int[] iArr2 = new int[(((i2 * 3) / 2) + 1)];
            System.arraycopy(iArr, 0, iArr2, 0, i2);
            this.array = iArr2;
        }
        this.array[this.size] = i;
        this.size++;
    }

    /**
     * Adopts iArr without copying; size must not exceed iArr.length.
     */
    private IntArrayList(int[] iArr, int i) {
        this.array = iArr;
        this.size = i;
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        int[] iArr = this.array;
        int i2 = iArr[i];
        int i3 = this.size;
        // Removing the last element needs no shift.
        if (i < i3 - 1) {
            System.arraycopy(iArr, i + 1, iArr, i, (i3 - i) - 1);
        }
        this.size--;
        this.modCount++;
        return Integer.valueOf(i2);
    }

    @Override
    public final boolean add(Object obj) {
        // Unboxing throws on null or non-Integer before addInt runs.
        addInt(((Integer) obj).intValue());
        return true;
    }

    @Override
    public final Object set(int i, Object obj) {
        // Unboxing runs before the mutability and index checks, so a bad value fails first.
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        checkIndex(i);
        int[] iArr = this.array;
        int i2 = iArr[i];
        iArr[i] = intValue;
        return Integer.valueOf(i2);
    }

    @Override
    public final int size() {
        return this.size;
    }

    /**
     * Returns an independent copy, not a live view onto this list.
     */
    @Override
    public final CopyableList subListView(int i) {
        return subListCopy(i);
    }
}
