/*
 * Keeps a stack of parser levels and renders it as a JSONPath string starting with "$". push and
 * pushValue add levels, setIndex records a position on the top level, markSkipped hides a literal
 * key and pop removes levels; buildPath walks from the bottom level up to top.
 */
package jsonpath

import uj.e_2

@Suppress("MemberVisibilityCanBePrivate")

/**
 * Отслеживает текущую позицию при разборе и строит путь в формате JSONPath
 */
class JsonPathBuilder {
    /**
     * values and indices are parallel arrays read at the same level, and top is the deepest level
     * in use, with -1 meaning the stack is empty.
     */
    private var values = arrayOfNulls<Any?>(DEFAULT_SIZE)
    private var indices = IntArray(DEFAULT_SIZE) { -1 }
    private var top = -1

    private companion object {
        const val DEFAULT_SIZE = 8
        const val SKIPPED = -1
        const val LITERAL = -2

        val Sentinel = Any()
    }

    private fun grow() {
        // Only called when top equals the current size, so the arrays double, for example from 8
        // to 16.
        val newSize = top * 2
        values = values.copyOf(newSize)
        indices = indices.copyOf(newSize)
    }

    fun buildPath(): String {
        val sb = StringBuilder()
        sb.append('$')
        // For example, an e_2 level whose g() is uj.j_2.b_2.a with index 2, followed by a literal
        // "x", renders as $[2]['x'].
        for (i in 0..top) {
            when (val value = values[i]) {
                is e_2 -> {
                    if (value.g() == uj.j_2.b_2.a) {
                        if (indices[i] == SKIPPED) continue
                        sb.append("[")
                        sb.append(indices[i])
                    } else {
                        val subscriptIndex = indices[i]
                        if (subscriptIndex >= 0) {
                            sb.append(".")
                            sb.append(value.f(subscriptIndex))
                        }
                        continue
                    }
                }

                Sentinel -> continue
                else -> {
                    sb.append("[")
                    sb.append("'")
                    sb.append(value)
                    sb.append("'")
                }
            }
            sb.append("]")
        }
        return sb.toString()
    }

    fun pop() {
        // A literal key level is reset to SKIPPED and dropped, then the level below it is dropped
        // too unless the stack is already empty.
        if (indices[top] == LITERAL) {
            indices[top] = SKIPPED
            top--
        }
        if (top == SKIPPED) return
        top--
    }

    fun push(sd: e_2) {
        top++

        if (top == values.size) grow()

        values[top] = sd
    }

    fun markSkipped() {
        if (indices[top] == LITERAL) {
            values[top] = Sentinel
        }
    }

    fun pushValue(key: Any?) {
        // A second key in a row overwrites the existing literal slot instead of stacking above it.
        if (indices[top] != LITERAL) {
            top++

            if (top == values.size) grow()
        }
        values[top] = key
        indices[top] = LITERAL
    }

    fun setIndex(i: Int) {
        indices[top] = i
    }

    override fun toString(): String = buildPath()
}
