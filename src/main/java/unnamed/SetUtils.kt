/*
 * Wraps Collections.singleton to return an immutable one-element set; @JvmStatic lets Java call it
 * as a static method.
 */
package unnamed

import java.util.Collections

object SetUtils {

    @JvmStatic
    fun <T> singletonSet(element: T): Set<T> {
        return Collections.singleton(element)
    }


}
