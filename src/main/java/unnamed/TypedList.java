/*
 * List contract extended with element adding, indexed item access, an item list getter and
 * copying.
 */
package unnamed;

import java.util.List;

public interface TypedList extends List {
    public void addElement(DataItem objElement);
    public Object getItem(int index);
    public List<?> getItemList();
    public TypedList copy();
}
