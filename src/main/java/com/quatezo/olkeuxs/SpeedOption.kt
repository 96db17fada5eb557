/*
 * Data class for a labelled, selectable option whose speed is a String defaulting to "0.00".
 */
package com.quatezo.olkeuxs

data class SpeedOption(
    var label:String? = null,var isSelect: Boolean = false,var speed: String = "0.00"
)
