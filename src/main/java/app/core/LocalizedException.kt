/*
 * Exception whose user-facing text comes from Android string or plural resources and is only built
 * when getUserMessage is called with a Context. Each constructor wraps the message id and its
 * arguments in a MessageContent. When asked for the text, that content turns Date-like arguments
 * into date strings, resolves the resource and appends the message of a localized exception found
 * among the causes.
 */
package app.core

import android.content.Context
import app.errors.findCause
import app.time.DateSource
import java.text.DateFormat
import java.util.Date

open class LocalizedException protected constructor(
    private val content: MessageContent,
    cause: Throwable?
) : Exception(cause) {

    /**
     * Uses a plain string resource. Because args is a vararg, cause must be passed by name, e.g.
     * LocalizedException(id, name, cause = e).
     */
    constructor(
        userMessageId: Int,
        vararg args: Any?,
        cause: Throwable?
    ) : this(
        MessageContent.resourceContent(userMessageId, *args),
        cause
    )

    /**
     * Uses a plural resource whose quantity picks the form. A null quantity falls back to
     * getString in ResourceContent.format.
     */
    constructor(
        userMessageId: Int,
        quantity: Int?,
        args: Array<out Any?>,
        cause: Throwable?
    ) : this(
        MessageContent.quantityContent(userMessageId, quantity, *args),
        cause
    )

    /**
     * Passing includesCauses = false returns only this exception's own message, with nothing
     * appended from its causes.
     */
    open fun getUserMessage(context: Context, includesCauses: Boolean = true): String =
        content.format(context, cause, includesCauses)

    sealed class MessageContent {
        companion object Factory {

            /**
             * Wraps another localized exception so that its message is reused as this content's
             * text.
             */
            fun exceptionContent(cause: LocalizedException) =
                ExceptionContent(cause)

            fun resourceContent(
                userMessageId: Int,
                vararg args: Any?
            ) = ResourceContent(
                userMessageId,
                args,
                quantity = null
            )

            fun quantityContent(
                userMessageId: Int,
                quantity: Int?,
                vararg args: Any?
            ) = ResourceContent(
                userMessageId,
                args,
                quantity
            )
        }

        class ExceptionContent(
            private val exception: LocalizedException
        ) : MessageContent() {

            /**
             * Ignores the given cause. The wrapped exception formats with its own cause and the
             * same includesCauses flag.
             */
            override fun format(context: Context, cause: Throwable?, includesCauses: Boolean) =
                exception.getUserMessage(context, includesCauses)
        }

        class ResourceContent(
            private val userMessageId: Int,
            private val args: Array<out Any?>,
            private val quantity: Int?
        ) : MessageContent() {
            override fun format(context: Context, cause: Throwable?, includesCauses: Boolean): String {
                // Date and DateSource arguments become default-locale date strings, so the
                // resource receives text rather than the raw objects. Other arguments pass through
                // unchanged.
                val convertedArgs = args.map {
                    when (it) {
                        is Date ->
                            DateFormat.getDateInstance()
                                .format(it)

                        is DateSource ->
                            DateFormat.getDateInstance()
                                .format(it.toDate())

                        else ->
                            it
                    }
                }

                return when {
                    // getQuantityString picks the plural form matching the quantity, e.g. 1 versus
                    // 3. The quantity is not added to the format arguments, so it only shows in
                    // the text if it is also in args.
                    quantity != null ->
                        context.resources.getQuantityString(
                            userMessageId,
                            quantity,
                            *convertedArgs.toTypedArray()
                        )

                    else ->
                        context.getString(
                            userMessageId,
                            *convertedArgs.toTypedArray()
                        )
                }.let { message ->
                    // A localized exception found among the causes has its message appended.
                    val causeException = cause?.findCause(LocalizedException::class.java)
                    // The cause's message is built with the same includesCauses flag, so nested
                    // localized causes chain, e.g. "Renewal failed: No connection: Timed out".
                    when {
                        causeException != null && includesCauses ->
                            "$message: ${causeException.getUserMessage(context, includesCauses)}"

                        else ->
                            message
                    }
                }
            }
        }

        abstract fun format(context: Context, cause: Throwable?, includesCauses: Boolean): String
    }
}
