/*
 * Declares a concrete subclass of SecondaryBase that takes no constructor arguments and adds no
 * members.
 */
package unnamed

class SecondaryBaseStub : SecondaryBase()
