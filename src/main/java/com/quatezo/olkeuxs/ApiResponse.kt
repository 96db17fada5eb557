/*
 * Immutable data holder that pairs a status code and message with a ResultPet payload.
 */
package com.quatezo.olkeuxs

data class ApiResponse(
    val msg: String,
    val result: ResultPet,
    val status: Int
)
