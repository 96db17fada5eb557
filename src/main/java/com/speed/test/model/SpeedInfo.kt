package com.speed.test.model

/** One test's results: latency in ms (-1 unknown), max and average download speed in bytes/s. */
class SpeedInfo {
    var netDelay: Int = 0
    var maxSpeed: Int = 0
    var averageSpeed: Int = 0
}
