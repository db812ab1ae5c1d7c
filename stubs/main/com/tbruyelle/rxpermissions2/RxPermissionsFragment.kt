// Stand-in for com.github.tbruyelle:rxpermissions' headless RxPermissionsFragment, not the real library: one framework permission request at a time.
package com.tbruyelle.rxpermissions2

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

class RxPermissionsFragment : Fragment() {

    private val pendingRequests = ArrayDeque<Pair<Array<String>, SingleSubject<Boolean>>>()
    private var requestInFlight = false

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        requestInFlight = false
        val (permissions, subject) = pendingRequests.removeFirstOrNull() ?: return@registerForActivityResult
        // An interrupted request delivers an empty map, which counts as denied.
        subject.onSuccess(permissions.all { result[it] == true })
        launchNext()
    }

    fun request(permissions: Array<String>): Single<Boolean> {
        val subject = SingleSubject.create<Boolean>()
        pendingRequests.addLast(permissions to subject)
        launchNext()
        return subject
    }

    private fun launchNext() {
        if (!requestInFlight && pendingRequests.isNotEmpty()) {
            requestInFlight = true
            permissionLauncher.launch(pendingRequests.first().first)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A request that outlives this fragment gets no answer here, so it is reported as denied.
        while (pendingRequests.isNotEmpty()) {
            pendingRequests.removeFirst().second.onSuccess(false)
        }
    }
}
