/*
 * Data class wrapping a single mutable viewType Int that defaults to 1.
 */
package com.quatezo.olkeuxs

data class ViewTypeHolder(
    var viewType:Int = 1
)
