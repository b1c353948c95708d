/*
 * Presenter base for fragments: its lifecycle hooks are no-ops by default, attachObserver must be
 * implemented, and clearObserver drops the parameters' reference to the observer.
 */
package com.soltavia.csg4.modules.base

import android.content.Intent

abstract class CsgFragmentPresenter<PARAMETER_TYPE : CsgParameters<PARAMETER_TYPE>> {

    open fun onViewCreated() {}
    open fun onStart() {}
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    abstract fun attachObserver(observer: CsgObserver<PARAMETER_TYPE>)
    open fun clearObserver() {
        getParameters().observer = null
    }

    abstract fun getParameters(): PARAMETER_TYPE
}
