/*
 * Declares an interface that inherits Annotated's lookup and adds no members.
 */
package annotations

interface AnnotatedType : Annotated
