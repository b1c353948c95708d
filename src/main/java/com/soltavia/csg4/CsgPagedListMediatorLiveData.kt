/*
 * Republishes a paged list and lets invalidateList force a reload even when the current source is
 * already invalid: the next arriving list is then discarded and its source invalidated instead.
 */
package com.soltavia.csg4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.paging.PagedList

class CsgPagedListMediatorLiveData<T : Any>(data:LiveData<PagedList<T>>): MediatorLiveData<PagedList<T>>() {

    var skipNextValue = false
    init {
        addSource(data) { value ->
            if (skipNextValue) {
                skipNextValue = false
                value.dataSource.invalidate()
                return@addSource
            }
            this.value = value
        }
    }

    fun invalidateList() {
        val list = value
        if (list?.dataSource?.isInvalid == true) {
            skipNextValue = true
        } else {
            value?.dataSource?.invalidate()
        }
    }
}
