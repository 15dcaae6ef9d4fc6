package unnamed;

import java.util.Collection;
import java.util.List;

/** List access that tolerates a null list and an index out of range. */
public final class ListUtils2 {

    private ListUtils2() {
    }

    /** The item at index, or null when the list is null or has no such index. */
    public static <T> T get(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
