package com.toolkit.ext

import android.view.View
import kotlin.random.Random

/**
 * A random number from [min] to [max], both included.
 */
fun getRandom(min: Int, max: Int): Int {
    return Random.nextInt(min, max + 1)
}

/**
 * Sets [block] as the view's click listener.
 */
fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}
