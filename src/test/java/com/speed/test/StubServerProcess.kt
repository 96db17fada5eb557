/*
 * A JUnit rule that starts a Java source file as a child JVM on a port picked when the rule is
 * built. It polls the /ping path until it returns 200, then lets the tests run, and destroys the
 * process afterward. url is fixed at construction, so tests can read it before before() runs.
 */
package com.speed.test

import org.junit.rules.ExternalResource
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * A class rule that runs stubs/server/StubServer.java on a free port (optionally limited to
 * maxBytesPerSecond) while the test class runs; url is its base address for AppConfig.serverUrl.
 */
class StubServerProcess(private val maxBytesPerSecond: Long? = null) : ExternalResource() {
    /**
     * Binding port 0 gets a free local port, and the socket is closed right away so the server can
     * take it.
     */
    private val port = ServerSocket(0).use { it.localPort }
    val url = "http://127.0.0.1:$port"
    private var process: Process? = null

    override fun before() {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // listOfNotNull drops the rate argument when maxBytesPerSecond is null, so the server gets
        // only the port.
        val command = listOfNotNull(java, "stubs/server/StubServer.java", "$port", maxBytesPerSecond?.toString())
        // Output is discarded, so the child can never stall on a full pipe.
        val started = ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        process = started
        // Polls every 200 ms for up to 90 s and fails early if the process dies.
        val end = System.currentTimeMillis() + 90_000
        while (!answers()) {
            check(started.isAlive && System.currentTimeMillis() < end) { "stub server did not start" }
            Thread.sleep(200)
        }
    }

    /**
     * Any IOException, such as a refused connection, counts as not ready; connecting times out
     * after 500 ms.
     */
    private fun answers() = try {
        (URL("$url/ping").openConnection() as HttpURLConnection).run {
            connectTimeout = 500
            (responseCode == 200).also { disconnect() }
        }
    } catch (e: IOException) {
        false
    }

    override fun after() {
        // Does nothing if before() never started a process; otherwise it waits up to 5 s for the
        // process to exit.
        process?.run { destroy(); waitFor(5, TimeUnit.SECONDS) }
    }
}
