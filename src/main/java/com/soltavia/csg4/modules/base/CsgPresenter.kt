/*
 * Presenter base for activities; each hook defaults to a no-op, so only getParameters must be
 * implemented. CsgActivity calls clearObserver in onDestroy, which nulls the parameters' observer
 * so they no longer point at that activity.
 */
package com.soltavia.csg4.modules.base

import android.content.Intent
import android.os.Bundle

abstract class CsgPresenter<PARAMETER_TYPE : CsgParameters<PARAMETER_TYPE>> {

    open fun onPause() { }
    open fun onActivityResult(requestCode: Int, resultCode: Int) { }
    open fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent) { }
    open fun onResume() { }
    open fun onRestoreState(savedInstanceState: Bundle?) { }
    open fun onSaveState(outState: Bundle?) { }
    open fun onViewCreated() { }
    open fun onPreCreate() {}

    /**
     * By default nothing is attached, so the activity receives no change notifications unless a
     * subclass attaches it.
     */
    open fun attachObserver(observer: CsgObserver<PARAMETER_TYPE>) {}
    open fun clearObserver() {
        getParameters().observer = null
    }

    abstract fun getParameters(): PARAMETER_TYPE
}
