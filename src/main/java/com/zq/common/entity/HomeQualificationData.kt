/*
 * Serializable home item for a qualification, with a name, a level, an area and two Float prices.
 */
package com.zq.common.entity

import java.io.Serializable

/**
 * description :精品资质
 */
class HomeQualificationData(var id: Int, var infoCode: String, var qualificationName: String
                            , var qualificationLevel: String, var areaName: String, var costPrice: Float, var concePrice: Float) : Serializable,HomeData {
    /**
     * Type code 4 marks qualification items.
     */
    override var type: Int = 4
}
