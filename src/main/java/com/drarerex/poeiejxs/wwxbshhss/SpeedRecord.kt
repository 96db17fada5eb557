package com.drarerex.poeiejxs.wwxbshhss

/**
 * One saved speed test (Gson, kept by SpeedHistoryStore): download and upload in MB/s, latency
 * (nds) in ms, as the screen showed them.
 */
class SpeedRecord {
    var downSpeed: String? = null
    var upSpeed: String? = null
    var nds: String? = null
    var deviceName: String? = null
    var createTime: String? = null
}
