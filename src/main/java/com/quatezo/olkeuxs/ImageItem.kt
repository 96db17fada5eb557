package com.quatezo.olkeuxs

/**
 * A device image offered by the image picker, and whether the user chose it.
 */
class ImageItem(
    var path: String? = null,
    var isChoose: Boolean = false
)
