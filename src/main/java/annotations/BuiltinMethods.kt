/*
 * Detects interface members that redeclare equals, hashCode or toString. isBuiltInObjectMethod
 * checks the containing declaration is an interface, then isObjectMethod matches by name and
 * parameters, with equals requiring a first parameter whose class is named java.lang.Object.
 */
package annotations

private fun hasObjectParameter(function: FunctionDescriptor): Boolean {
    val type = function.valueParameters.firstOrNull()?.type
    // A missing parameter, a non-SimpleType or no declaration gives null, which `== true` turns
    // into false.
    return (type as? SimpleType)?.declarationDescriptor?.let {
        it is ClassDescriptor && it.fqName?.asString() == "java.lang.Object"
    } == true
}

private fun isObjectMethod(function: FunctionDescriptor) =
    when (function.name.asString()) {
        "equals" -> hasObjectParameter(function)
        "toString", "hashCode" -> function.valueParameters.isEmpty()
        else -> false
    }

fun isBuiltInObjectMethod(callable: CallableDescriptor): Boolean {
    // True for `equals`, `hashCode` or `toString` with the usual parameters, declared in an interface.
    val containingClass = callable.containingDeclaration
    return containingClass.isInterface && callable is FunctionDescriptor && isObjectMethod(callable)
}
