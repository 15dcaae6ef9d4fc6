/*
 * Declares a concrete subclass of ForumBase that takes no constructor arguments and adds no
 * members.
 */
package unnamed

class ForumBaseStub : ForumBase()
