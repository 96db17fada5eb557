package com.quatezo.olkeuxs

/**
 * A schedule tag: name, icon level (1..18, 0 = none) and colour level (1..18, 0 = none). id is the
 * creation time of a custom tag (0 for the built-in ones); HistoryManager matches entries by it.
 */
class ProjectListBean(
    var projectName: String? = null,
    var iconLevel: Int = 0,
    var iconColorLevel: Int = 0,
    var isCheck: Boolean = false,
    var id: Long = 0L
)
