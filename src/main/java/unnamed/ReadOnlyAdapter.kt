/*
 * An internal, open subclass of SecondaryBaseStub that adds no members of its own.
 */
package unnamed

internal open class ReadOnlyAdapter(): SecondaryBaseStub() {

}
