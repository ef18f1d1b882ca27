/*
 * Classifies a d_2 as CJK or right-to-left by comparing its lowercased a() value, or c().a() for
 * CJK, against fixed language codes.
 */
package app.decoration

import nr.d_2

fun d_2.isCjk(): Boolean {
    return a().lowercase() == "ja" ||
            a().lowercase() == "ko" ||
            c().a().lowercase() == "zh"
}

fun d_2.isRtl(): Boolean {
    return a().lowercase() == "ar" ||
            a().lowercase() == "fa" ||
            a().lowercase() == "he" ||
            a().lowercase() == "zh-hant" ||
            a().lowercase() == "zh-tw"
}
