/*
 * Serializable home item that describes a company, with costPrice and concePrice as Floats.
 */
package com.zq.common.entity

import java.io.Serializable

/**
 * description :精品主体
 */
class HomeCompanyData(var id: Int, var companyName: String, var industryName: String, var areaName: String, var infoCode: String
                      , var costPrice: Float, var concePrice: Float) : Serializable,HomeData {
    /**
     * Type code 3 marks company items.
     */
    override var type: Int = 3
}
