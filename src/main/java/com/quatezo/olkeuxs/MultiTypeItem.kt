/*
 * Carries a fixed itemType for MultiItemEntity, while itemId and pos are set after construction.
 */
package com.quatezo.olkeuxs

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiTypeItem(override val itemType:Int) : MultiItemEntity {
    var itemId: Int? = null
    var pos:String? = null


    /**
     * Renders as itemId==itemType, for example 5==2, or null==2 before itemId is assigned.
     */
    override fun toString(): String {
        return "$itemId==$itemType"
    }
}
