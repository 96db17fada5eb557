package com.speed.test.model

/**
 * One step of a speed test. stepType 3: data is the latency in ms; 5: a download speed sample in
 * bytes/s; 4: the upload speed in bytes/s; 6: the test has ended, data is the average download
 * speed in bytes/s.
 */
class SpeedStepInfo(val stepType: Int, val data: Int)
