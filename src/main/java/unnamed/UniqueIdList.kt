/*
 * Wraps a MutableList and drops any element whose id it already holds. Ids come from resolveId,
 * and elements with a null id are stored without being tracked. Add methods check ids and record
 * the new id before inserting. Remove methods change the inner list and then prune ids through
 * syncIds, so ids holds only ids of elements still present. Call setIdGetter before adding
 * elements, because recorded ids are not recomputed when the getter changes.
 */
package unnamed

import java.lang.reflect.ParameterizedType

class UniqueIdList<T> private constructor(private val items: MutableList<T>) : MutableList<T> by items {
  private val ids = linkedSetOf<String>()
  private var idGetter: ((T) -> String?)? = null
  private var typedIdGetters: MutableMap<Class<T>, ((T) -> String?)> = mutableMapOf()

  companion object Factory {
    fun <T> create(): UniqueIdList<T> {
      return UniqueIdList(mutableListOf())
    }
  }

  // falls back to a getter registered for the list's type argument
  private fun resolveId(t: T): String? {
    // Uses idGetter first. When it is unset or returns null, this looks up typedIdGetters under
    // the class read from the generic superclass, but only if that superclass is parameterized.
    return idGetter?.invoke(t) ?: if (UniqueIdList::class.java.genericSuperclass is ParameterizedType) {
      ((UniqueIdList::class.java.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>).let {
        typedIdGetters[it]?.invoke(t)
      }
    } else null
  }

  // keeps only the ids that still belong to a stored element
  private fun syncIds() {
    // Only ever shrinks ids. It resolves every element, so each removal costs a full pass over the
    // list.
    ids.retainAll(items.mapNotNull { resolveId(it) }.toSet())
  }

  fun setIdGetter(idGetter: (T) -> String?) {
    this.idGetter = idGetter
  }

  override val size: Int
    get() {
      return items.size
    }

  override fun add(element: T): Boolean {
    val id = resolveId(element)
    if (id != null)
      if (ids.contains(id)) {
        logDebug("UniqueIdList_TAG", "duplicate id: $id")
        // The duplicate is skipped, yet true is still returned.
        return true
      } else ids.add(id)
    return items.add(element)
  }

  override fun addAll(elements: Collection<T>): Boolean {
    val b = mutableListOf<T>()
    // ids is updated inside the loop, so repeats within one batch are dropped too. For example,
    // adding a, a, b to an empty list with an identity getter stores only a and b.
    for (el in elements) {
      val id = resolveId(el)
      if (id != null)
        if (ids.contains(id)) {
          logDebug("UniqueIdList_TAG", "duplicate id: $id")
          continue
        } else ids.add(id)
      b.add(el)
    }

    return items.addAll(b)
  }

  override fun clear() {
    ids.clear()
    return items.clear()
  }

  override fun removeAll(elements: Collection<T>): Boolean {
    val removed = items.removeAll(elements)
    if (removed) syncIds()
    return removed
  }

  override fun retainAll(elements: Collection<T>): Boolean {
    val changed = items.retainAll(elements)
    if (changed) syncIds()
    return changed
  }

  override fun set(index: Int, element: T): T {
    val id = resolveId(element)
    // Replacing an element with one of the same id is allowed. An id held by another element
    // leaves the list unchanged and returns the current element.
    if (id != null && id != resolveId(items[index]) && ids.contains(id)) {
      logDebug("UniqueIdList_TAG", "duplicate id: $id")
      return items[index]
    }
    val old = items.set(index, element)
    // Example: with x(1) and y(2) stored, set(0, z(3)) makes syncIds keep {2}; the next line then
    // adds 3, giving {2, 3}.
    syncIds()
    if (id != null) ids.add(id)
    return old
  }

  override fun iterator(): MutableIterator<T> = listIterator()

  override fun listIterator(): MutableListIterator<T> = listIterator(0)

  override fun listIterator(index: Int): MutableListIterator<T> {
    val iter = items.listIterator(index)
    return object : MutableListIterator<T> by iter {
      override fun remove() {
        iter.remove()
        // A removal made through an iterator also prunes ids.
        syncIds()
      }
    }
  }

  override fun removeAt(index: Int): T {
    val t = items.removeAt(index)
    val id = resolveId(t)
    // When the id is null, this leaves ids unchanged.
    ids.remove(id)
    return t
  }

  override fun remove(element: T): Boolean {
    val removed = items.remove(element)
    if (removed) syncIds()
    return removed
  }

  override fun add(index: Int, element: T) {
    val id = resolveId(element)
    if (id != null)
      if (ids.contains(id)) {
        logDebug("UniqueIdList_TAG", "duplicate id: $id")
        return
      } else ids.add(id)
    return items.add(index, element)
  }

  override fun addAll(index: Int, elements: Collection<T>): Boolean {
    val b = mutableListOf<T>()
    for (el in elements) {
      val id = resolveId(el)
      if (id != null)
        if (ids.contains(id)) {
          logDebug("UniqueIdList_TAG", "duplicate id: $id")
          continue
        } else ids.add(id)
      b.add(el)
    }

    return items.addAll(index, b)
  }
}
