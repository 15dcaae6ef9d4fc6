/*
 * Base for lambda objects that prints itself through Reflection.renderLambdaToString.
 */
package unnamed

import java.io.Serializable

abstract class Lambda<out R>(arity: Int) : ResultProvider<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
