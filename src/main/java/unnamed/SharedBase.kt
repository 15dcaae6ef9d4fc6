/*
 * Open internal subclass of EmptyLeaf that declares no members itself.
 */
package unnamed

internal open class SharedBase : EmptyLeaf()
