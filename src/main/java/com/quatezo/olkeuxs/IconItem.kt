package com.quatezo.olkeuxs

/**
 * A colour choice in ProjectCreateDialog: colour level 1..18 and whether it is the selected one.
 */
class IconItem(
    var iconColorLevel: Int = 0,
    var selector: Boolean = false
)
