package com.model.bean

/**
 * The server's answer to a VersionRequest: status 1 when the key is known, and the stored value
 * (for version_message_info, the JSON of a VersionInfo).
 */
class VersionResponse {
    var status: Int = 0
    var configValue: String? = null
}
