package com.speed.test

import java.util.Locale

object SizeFormatter {

    /** A size in megabytes. */
    class MbSize(val value: Double)

    /** Bytes (a speed step's bytes per second) as megabytes, e.g. 1572864 gives 1.5. */
    fun formartkbSize(bytes: Long): MbSize {
        return MbSize(bytes / 1024.0 / 1024.0)
    }

    /** Two decimals with a dot, e.g. 1.5 gives "1.50". */
    fun formatDouble(value: Double): String {
        return String.format(Locale.US, "%.2f", value)
    }
}
