/*
 * Lets the user pick a city from a list grouped by initial letter and returns the choice to the
 * calling screen. initObject wires the initials sidebar so it scrolls the city list, and wires the
 * city adapter so a tap finishes the screen with a result. initData asks the presenter for the
 * current location once location permission is held. It also asks for the city list unless the
 * app-wide cache already holds it. The presenter answers through setCurrent and setData, which
 * both refresh the same adapter.
 */
package com.dravadex.qualifications.ui.city

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravadex.qualifications.R
import com.dravadex.qualifications.adapter.CityAdapter
import com.dravadex.qualifications.adapter.InitialsAdapter
import com.dravadex.qualifications.widget.CityDecoration
import com.zq.common.App
import com.zq.common.architecture.BaseViewImplActivity
import com.zq.common.entity.City
import kotlinx.android.synthetic.main.activity_select_city.*
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class CityActivity : BaseViewImplActivity<CityContract.Presenter>(),CityContract.View,EasyPermissions.PermissionCallbacks{

    /**
     * Backing list shared by CityAdapter and CityDecoration; it is filled in place so both see the
     * same rows.
     */
    private val city = ArrayList<City>()
    private lateinit var adapter: CityAdapter

    private val fineLocationPerm = Manifest.permission.ACCESS_FINE_LOCATION
    private val coarseLocationPerm = Manifest.permission.ACCESS_COARSE_LOCATION

    override fun initObject() {
        setPresenter(CityPresenter(this))

        mInitialsList.layoutManager = LinearLayoutManager(this)
        val manager = LinearLayoutManager(this)
        mInitialsList.adapter = InitialsAdapter(resources.getStringArray(R.array.initials)) {
            when (it) {
                "当" -> manager.scrollToPositionWithOffset(0, 0)
                else -> {
                    // Rows in mCityList sit one past their index here, because row 0 is where the
                    // "当" entry jumps. A first "A" city at index 0 scrolls to row 1. When no city
                    // matches, the list stays where it is.
                    val index = city.indices.firstOrNull { index -> city[index].firstLetter == it }
                    index?.let { i -> manager.scrollToPositionWithOffset(i + 1, 0) }
                }
            }
        }
        mCityList.layoutManager = manager
        // Hands the chosen city id and name back as the activity result and closes the picker.
        adapter = CityAdapter(city) { id, name ->
            setResult(Activity.RESULT_OK, Intent().putExtra("city", id).putExtra("cityName", name))
            finish()
        }
        mCityList.adapter = adapter
        mCityList.addItemDecoration(CityDecoration(this, city))
    }

    override fun initData() {
        // Request code 3 ties this request to the matching branches in onPermissionsGranted and
        // onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, fineLocationPerm, coarseLocationPerm))
            mPresenter!!.getLocation()
        else
            EasyPermissions.requestPermissions(this, "我们需要获取您的定位权限以获取当前城市。", 3, fineLocationPerm, coarseLocationPerm)

        if (App.app.city.isEmpty())
            mPresenter!!.getCity()
        else
            setData(App.app.city)
    }

    override fun setCurrent(city: City) {
        adapter.currentCity = city
        adapter.notifyDataSetChanged()
    }

    override fun setData(data: ArrayList<City>) {
        // Appends rather than replaces, so each city appears once only if this runs once per
        // screen.
        city.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == 3) {
            AppSettingsDialog.Builder(this)
                .setTitle("权限申请")
                .setRationale("缺少定位权限，请到到设置页面，找到权限管理，允许定位权限！")
                .setRequestCode(1000)
                .setNegativeButton("取消")
                .build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == 3)
            mPresenter!!.getLocation()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_city
    }

}
