/*
 * Looks up a value by name and returns it as an untyped Object.
 */
package unnamed;

interface ValueResolver {

    Object resolve(String name);

}
