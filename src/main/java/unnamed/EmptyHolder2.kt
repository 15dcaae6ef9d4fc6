/*
 * Declares a class with no parameters, fields or behavior.
 */
package unnamed

class EmptyHolder2() {

}
