/*
 * Base IllegalArgumentException for serialization failures, with an optional cause.
 */
package serialization

public open class SerializationException : IllegalArgumentException {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)

}
