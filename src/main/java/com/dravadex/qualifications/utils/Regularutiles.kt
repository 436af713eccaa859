/*
 * Checks a length range plus at least one digit and one letter: with 6 and 8, "abc123" passes and
 * "123456" fails.
 */
package com.dravadex.qualifications.utils

object Regularutiles {

    /**
     * min-max 位，字母和数字组合
     */
    fun isPassword(password: String, min: Int, max: Int): Boolean {
        return password.matches(Regex("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{$min,$max}$"))
    }
}
