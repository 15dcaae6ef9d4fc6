/*
 * Declares an open fragment type extending ParentFragment, with no members of its own.
 */
package unnamed

open class ShowPicStub : ParentFragment() {
}
