/*
 * Declares annotation lookup: findAnnotation returns the first annotation whose class resolves to
 * the given name, else null.
 */
package annotations

import app.arabic.FqName

interface Annotated : Annotations {
    fun findAnnotation(fqName: FqName): AnnotationDescriptor? =
        annotations.firstOrNull { it.classId?.asSingleFqName() == fqName }
}
