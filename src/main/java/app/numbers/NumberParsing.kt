package app.numbers

/**
 * Throws a [NumberFormatException] reporting that [string] is not a valid number.
 */
@PublishedApi
internal fun invalidNumberFormat(string: String): Nothing =
    throw NumberFormatException("Invalid number format: '$string'")

fun String.parseDecimalInt(): Int? = parseIntRadix(10)

/**
 * Parses this string as an [Int] in the given [radix], or returns null if it is not a valid
 * number or does not fit. Digits are accumulated as a negative value so that
 * [Int.MIN_VALUE] can be represented.
 */
fun String.parseIntRadix(radix: Int): Int? {
    checkRadix(radix)

    val length = length
    if (length == 0) return null

    var index = 0
    val firstChar = this[index]
    // Only characters below '0', such as '+' and '-', are treated as a possible sign; any other
    // character there goes to digit parsing.
    val firstDigit = firstChar.code - '0'.code
    val hasSign = firstDigit < 0

    // Digits are subtracted, so the bound is negative: -Int.MAX_VALUE for positive input, and
    // Int.MIN_VALUE when a minus sign allows one more.
    var limit = -Int.MAX_VALUE
    var sign: Int
    if (hasSign) {
        // A lone sign with no digits is not a number.
        if (length == 1) return null
        when (firstChar) {
            '-' -> {
                limit = Int.MIN_VALUE
                sign = 1
            }
            '+' -> {
                sign = 0
            }
            else -> return null
        }
        index++
    } else {
        sign = 0
    }

    var result = 0
    // The first time result drops below this fixed cutoff, the cutoff is replaced once by limit /
    // radix. Dropping below it again means overflow.
    var limitForMaxRadix = -59652323

    while (index < length) {
        val digit = charDigit(this[index], radix)
        if (digit < 0) return null
        if (result < limitForMaxRadix) {
            if (limitForMaxRadix != -59652323) return null
            limitForMaxRadix = limit / radix
            if (result < limitForMaxRadix) return null
        }
        result *= radix
        // Tests result - digit against limit without overflowing. For example, "-2147483648" ends
        // at Int.MIN_VALUE, while "2147483648" is rejected here.
        if (result < limit + digit) return null
        result -= digit

        index++
    }

    // A sign of 1 marks a leading '-', so the negative accumulator is already the answer.
    return if (sign != 0) return result
    else return -result
}

fun String.parseDecimalLong(): Long? = parseLongRadix(10)

/**
 * Parses this string as a [Long] in the given [radix], or returns null if it is not a valid
 * number or does not fit. Digits are accumulated as a negative value so that
 * [Long.MIN_VALUE] can be represented.
 */
fun String.parseLongRadix(radix: Int): Long? {
    checkRadix(radix)

    val length = length
    if (length == 0) return null

    var index = 0
    val firstChar = this[index]
    val firstDigit = firstChar.code - '0'.code
    val hasSign = firstDigit < 0

    var sign = 0
    var limit = -9223372036854775807L

    if (hasSign) {
        if (length == 1) return null
        when (firstChar) {
            '+' -> {
                sign = 0
            }
            '-' -> {
                limit = Long.MIN_VALUE
                sign = 1
            }
            else -> return null
        }
        index++
    } else {
        limit = -9223372036854775807L
        sign = 0
    }

    var result = 0L
    var limitForMaxRadix = -256204778801521550L

    while (index < length) {
        val digit = charDigit(this[index], radix)
        if (digit < 0) return null
        if (result < limitForMaxRadix) {
            if (limitForMaxRadix != -256204778801521550L) return null
            limitForMaxRadix = limit / radix
            if (result < limitForMaxRadix) return null
        }
        result *= radix
        // This is the same overflow test as the Int version, against Long bounds.
        if (result < limit + digit) return null

        result -= digit
        index++
    }

    return if (sign != 0) return result
    else return -result
}
