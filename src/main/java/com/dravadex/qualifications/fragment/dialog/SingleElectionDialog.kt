/*
 * Dialog fragment that offers a single choice from a list of StaticData entries and reports the
 * chosen dictKey and label through onChoose. The list is filled at construction from App caches
 * for three known codes. Otherwise it is fetched over the network when the dialog is created.
 * show() stores the current key in the arguments, onCreate reads it back, and setContent uses it
 * to preselect the matching row. getInfo maps a key back to its label.
 */
package com.dravadex.qualifications.fragment.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager

import com.dravadex.qualifications.base.RespSubscriber
import com.dravadex.qualifications.widget.SingleBottomDialog
import com.zq.common.App
import com.zq.common.architecture.SchedulersTransformer
import com.zq.common.base.BaseActivity
import com.zq.common.base.BaseData
import com.zq.common.entity.StaticData
import com.zq.common.utils.ApiUtils

class SingleElectionDialog(private val code: String, private val onChoose: (Int, String) -> Unit) : AppCompatDialogFragment() {
    private lateinit var singleBottomDialog: SingleBottomDialog
    private var currentCode: Int = 0
    private var data: ArrayList<StaticData> = arrayListOf()

    /**
     * This runs at construction, before any arguments exist. Only the three listed codes are
     * preloaded, so any other code leaves data empty and triggers getContent later.
     */
    init {
        if (data.isEmpty()) {
            when (code) {
                "reasonable_price" -> data.addAll(App.app.price)
                "industry_category" -> data.addAll(App.app.categories)
                "qualification_category" -> data.addAll(App.app.qualificationName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentCode = arguments?.getInt("code") ?: 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The widget reports a row index that is looked up in data, which relies on rows being set
        // from data in the same order.
        singleBottomDialog = SingleBottomDialog(context!!, theme) { index, content ->
            onChoose(data[index].dictKey, content)
        }
        if (data.isEmpty()) {
            getContent()
        } else {
            setContent()
        }
        return singleBottomDialog
    }

    private fun setContent() {
        singleBottomDialog.setData(data.map { it.dictValue })
        // indexOf gives -1 when currentCode is not a key, for example the default 0 when 0 is not
        // among the keys.
        singleBottomDialog.setSelectedItemPosition(data.map { it.dictKey }.indexOf(currentCode))
    }

    /**
     * Casts context to BaseActivity for lifecycle binding, so the host must be a BaseActivity. On
     * success the fetched items are appended and the rows are refreshed.
     */
    private fun getContent() {
        //请求网络
        ApiUtils.getApi().getStatic(code)
                .compose(SchedulersTransformer.io_ui())
                .compose((context as BaseActivity).bindToLifecycle())
                .subscribe(object : RespSubscriber<BaseData<ArrayList<StaticData>>>(context!!) {
                    override fun success(t: BaseData<ArrayList<StaticData>>) {
                        t.data?.let { data.addAll(it);setContent() }
                    }
                })
    }

    /**
     * Scans data for the key id. If nothing matches, for example before a fetch has finished, it
     * falls back to a prompt for the two category codes, or to an empty string.
     */
    fun getInfo(id: Int): String {
        data.forEach {
            if (it.dictKey == id) {
                return it.dictValue
            }
        }
        return when (code) {
            "industry_category" -> "请选择行业类别"
            "qualification_category" -> "请选择资质类别"
            else -> ""
        }
    }

    fun show(manager: FragmentManager, tag: String?, currentCode: Int) {
        // The arguments must be set before super.show so that onCreate can read the key.
        arguments = Bundle().apply {
            putInt("code", currentCode)
        }
        super.show(manager, tag)
    }
}
