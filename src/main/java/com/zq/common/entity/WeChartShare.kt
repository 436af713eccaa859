/*
 * Declares a class with no properties and an empty primary constructor.
 */
package com.zq.common.entity

class WeChartShare ()
