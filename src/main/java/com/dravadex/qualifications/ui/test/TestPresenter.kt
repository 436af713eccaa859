/*
 * Loads test records page by page for TestContract.View, keeping the current page index in `from`.
 * refresh resets the index to 1 and loadMore advances it. Both send getTest(from, 1) through the
 * shared request transformer. A success with data goes to loadSuccess. Null data, an operation
 * error or a thrown error goes to loadFail, and a failed load-more also steps `from` back.
 */
package com.dravadex.qualifications.ui.test

import com.dravadex.qualifications.base.RespSubscriber
import com.zq.common.architecture.BasePresenterImpl
import com.zq.common.base.BaseData
import com.zq.common.entity.Records
import com.zq.common.entity.TestRecord
import com.zq.common.utils.ApiUtils

class TestPresenter(view: TestContract.View) : BasePresenterImpl<TestContract.View>(view), TestContract.Presenter {

    /**
     * The page index starts at 1, and refresh sets it back to 1.
     */
    private var from = 1

    override fun refresh() {
        from = 1
        getData(true)
    }

    override fun loadMore() {
        // The index is advanced before the request is sent; a failed load-more steps it back.
        from++
        getData(false)
    }

    private fun getData(isFirstLoad: Boolean) {
        ApiUtils.api.getTest(from, 1)
                .compose(getRequestTransformer())
                .subscribe(object : RespSubscriber<BaseData<Records<TestRecord>>>(view.mContext) {
                    override fun success(t: BaseData<Records<TestRecord>>) {
                        // When data is null, loadFail stops the pull indicator.
                        t.data?.run {
                            view.loadSuccess(records, isFirstLoad)
                        } ?: view.loadFail()
                    }

                    override fun operationError(t: BaseData<Records<TestRecord>>, status: Int, message: String): Boolean {
                        // If loadMore raised `from` to 3 and the request fails, it drops back to
                        // 2, so the next pull-up asks for page 3 again. A failed refresh leaves it
                        // at 1.
                        if (!isFirstLoad) from--
                        view.loadFail()
                        return super.operationError(t, status, message)
                    }

                    override fun error(e: Throwable): Boolean {
                        // Same rollback as for operation errors, so a network failure also leaves
                        // the page index unchanged.
                        if (!isFirstLoad) from--
                        view.loadFail()
                        return super.error(e)
                    }
                })
    }
}
