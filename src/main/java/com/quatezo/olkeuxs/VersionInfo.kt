/*
 * Mutable holder of four nullable Strings; mustUpdate is a String, not a Boolean.
 */
package com.quatezo.olkeuxs

class VersionInfo(
) {
    var versionId:String? = null
    var downloadUrl:String? = null
    var versionBody:String? = null
    var mustUpdate: String? = null
}
