/*
 * Bundles exam and paper IDs, answer timing, and a mutable list of detail records.
 */
package com.zq.common.entity

class SubAnswerBody(
    var examId: String,
    var examPaperTitle: String,
    var testPaperId: String,
    var testPaperTitle: String,
    var answerMin: Int,
    var answerTime: String,
    var recorddetail: ArrayList<RecorddetailData>
)
