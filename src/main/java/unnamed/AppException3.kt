/*
 * Unchecked exception that can be created with or without a message.
 */
package unnamed

class AppException3 : RuntimeException {
    constructor() : super()
    constructor(message: String) : super(message)
}
