// Stand-in for com.github.tbruyelle:rxpermissions' headless RxPermissionsFragment, not the real library: asks through the framework's permission request.
package com.tbruyelle.rxpermissions2

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

class RxPermissionsFragment : Fragment() {

    private var subject: SingleSubject<Boolean>? = null

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        // An interrupted request delivers an empty map, which counts as denied.
        subject?.onSuccess(result.isNotEmpty() && result.values.all { it })
    }

    fun request(permissions: Array<String>): Single<Boolean> =
        SingleSubject.create<Boolean>().also {
            subject = it
            permissionLauncher.launch(permissions)
        }
}
