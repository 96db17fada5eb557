/*
 * Immutable data class of seven non-null Strings; equality and copy use all seven fields.
 */
package com.quatezo.olkeuxs

data class WeekBean(
    val date: String,
    val summary: String,
    val job: String,
    val love: String,
    val money: String,
    val career: String,
    val health: String
)
