package com.solvivel.features.dustbin

/**
 * One note thrown into the bin, stored as JSON by DustbinStore.
 */
class DustbinItem {
    var id: Int = 0
    var content: String? = null
}
