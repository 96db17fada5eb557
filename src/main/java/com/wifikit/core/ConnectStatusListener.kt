/*
 * Callback through which a connect screen reports its outcome as a status string.
 */
package com.wifikit.core

interface ConnectStatusListener {
    fun connectChange(status: String)
}
