/*
 * Mutable holder for one day's horoscope values, where every field is nullable and defaults to
 * null.
 */
package com.quatezo.olkeuxs

/**
 * This is a plain class, not a data class, so equality compares references rather than field
 * values.
 */
class HoroscopeDay(
    var isId: Int? = null,
    var name: String? = null,
    var time: String? = null,
    var timeJ: String? = null,
    var sunLevel: Float? = null,
    var moeyLevel: Float? = null,
    var loveLevel: Float? = null,
    var workLevel: Float? = null,
    var content: String? = null,
)
