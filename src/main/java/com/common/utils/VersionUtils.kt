package com.common.utils

object VersionUtils {

    /**
     * True when [remote] is a newer dotted version than [current] ("1.2.10" > "1.2.9"; missing
     * parts count as 0; non-digits inside a part are ignored).
     */
    fun isUpdata(current: String, remote: String): Boolean {
        val currentParts = parts(current)
        val remoteParts = parts(remote)
        for (i in 0 until maxOf(currentParts.size, remoteParts.size)) {
            val c = currentParts.getOrElse(i) { 0L }
            val r = remoteParts.getOrElse(i) { 0L }
            if (r != c) return r > c
        }
        return false
    }

    private fun parts(version: String): List<Long> {
        return version.trim().trimStart('v', 'V').split('.').map { part ->
            part.filter { it.isDigit() }.take(18).toLongOrNull() ?: 0L
        }
    }
}
