/*
 * A DeclarationContainer that also reports, through getTargetClass, the Class object it targets.
 */
package unnamed

interface TypeProvider : DeclarationContainer {

    fun getTargetClass(): Class<*>

}
