package serialization

/**
 * An exception for an unknown field.
 */
public class UnknownFieldException(message: String) : SerializationException(message) {
    /**
     * Builds the message from the index, for example "An unknown field for index 3".
     */
    constructor(index: Int) : this("An unknown field for index $index")
}
