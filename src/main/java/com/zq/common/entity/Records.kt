/*
 * Holds a mutable list of records of any type plus a total count.
 */
package com.zq.common.entity

import java.util.ArrayList

class Records<T>(var records: ArrayList<T>, var total: Int)
