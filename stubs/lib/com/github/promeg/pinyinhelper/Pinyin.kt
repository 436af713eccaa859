// Stand-in for com.github.promeg.pinyinhelper.Pinyin (TinyPinyin, not served): hands on to pinyin4j.
package com.github.promeg.pinyinhelper

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

object Pinyin {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.UPPERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    // Upper case, no tone, first reading; any other char comes back as itself
    fun toPinyin(c: Char): String = PinyinHelper.toHanyuPinyinStringArray(c, format)?.firstOrNull() ?: c.toString()
}
