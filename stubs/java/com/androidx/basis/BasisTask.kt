// Stand-in for the ad/switch SDK's task object: every remote switch answers "off".
package com.androidx.basis

object BasisTask {

    fun exeTaskEventResultBoolen(arg: Any?, code: Int): Boolean = false

    fun isTotalWOnoff(): Boolean = false

    fun isInsideLOnoff(): Boolean = false
}
