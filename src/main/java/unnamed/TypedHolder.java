/*
 * Declares an empty generic class with two type parameters and no members.
 */
package unnamed;

final class TypedHolder<K,V> {
}
