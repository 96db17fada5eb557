package com.model.bean

/**
 * The update/config request sent to the server: which app and channel asks, and for which config key.
 */
class VersionRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
