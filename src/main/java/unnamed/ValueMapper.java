/*
 * Single-method hook that maps any object to another object.
 */
package unnamed;

interface ValueMapper {
    Object apply(Object value);
}
