// Stand-in for com.github.tbruyelle:rxpermissions (RxPermissions 2), not the real library: asks through the framework's permission request.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class RxPermissions(private val activity: FragmentActivity) {

    /**
     * Emits true once when every permission is granted, false when any is denied. The request
     * is made on the main thread when subscribed.
     */
    fun request(vararg permissions: String): Observable<Boolean> {
        val requested = arrayOf(*permissions)
        return Observable.defer { requestOnMainThread(requested) }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun requestOnMainThread(permissions: Array<String>): Observable<Boolean> {
        if (permissions.all { isGranted(it) }) {
            return Observable.just(true)
        }
        val fragmentManager = activity.supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG) as? RxPermissionsFragment
            ?: RxPermissionsFragment().also {
                fragmentManager.beginTransaction()
                    .add(it, FRAGMENT_TAG)
                    .commitNowAllowingStateLoss()
            }
        return fragment.request(permissions).toObservable()
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private companion object {
        const val FRAGMENT_TAG = "RxPermissions"
    }
}
