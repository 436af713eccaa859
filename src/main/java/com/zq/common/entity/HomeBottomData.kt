/*
 * Pairs the home page qualification and company lists. Unlike its sibling classes, it is not a
 * HomeData.
 */
package com.zq.common.entity

import java.util.ArrayList

class HomeBottomData(var qualificationList: ArrayList<HomeQualificationData>,
                     var companyList: ArrayList<HomeCompanyData>)
