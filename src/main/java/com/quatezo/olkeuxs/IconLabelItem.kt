/*
 * Mutable data class holding an optional icon Int and label, with isComplete defaulting to true.
 */
package com.quatezo.olkeuxs

data class IconLabelItem(
    var icon:Int? = null,
    var label:String? = null,
    var isComplete: Boolean = true
)
