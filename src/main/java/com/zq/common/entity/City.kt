/*
 * Represents one area record and derives pinyin forms of its name, which are recomputed on every
 * read rather than stored.
 */
package com.zq.common.entity

import android.text.TextUtils
import com.github.promeg.pinyinhelper.Pinyin

data class City(
    var id: Int = 0,
    val areaAdcode: String ="",
    val areaPeopleCount: Int =0 ,
    val areaLat: Float= 0f,
    val areaLng: Float=0f,
    val areaName: String="",
    val areaLevel: String="",
    val areaParent: String=""
){

    /**
     * Joins the per-character pinyin of areaName with no separator, and an empty name gives an
     * empty string.
     */
    val pinYin: String
        get() {
            var pinYin = ""
            if (!TextUtils.isEmpty(areaName)) {
                for (i in areaName.indices) {
                    pinYin += Pinyin.toPinyin(areaName[i])
                }
            }
            return pinYin
        }

    /**
     * Yields at most one character: the first letter of the pinyin of areaName's first character,
     * or empty if either is empty.
     */
    val firstLetter: String
        get() {
            var firstLetter = ""
            if (!TextUtils.isEmpty(areaName)) {
                val pinYin: String = Pinyin.toPinyin(areaName[0])
                if (!TextUtils.isEmpty(pinYin)) {
                    firstLetter += pinYin[0]
                }
            }
            return firstLetter
        }
}
