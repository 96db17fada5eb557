package com.data.config

import com.common.utils.SpUtils

/**
 * Whether the user has accepted the user and privacy agreement.
 */
object AgreementUtils {

    private const val KEY = "agreement_accepted"

    fun saveAgreement(agree: Boolean) {
        SpUtils.set(KEY, agree)
    }

    fun isAgreement(): Boolean {
        return SpUtils.getBoolean(KEY)
    }
}
