/*
 * Declares a subclass of AppendableUtils that adds and overrides nothing.
 */
package unnamed

class EmptyLeaf : AppendableUtils() {
}
