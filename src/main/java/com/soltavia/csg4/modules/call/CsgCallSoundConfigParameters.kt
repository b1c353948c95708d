/*
 * LiveData holders written by CsgCallSoundConfigPresenter: an icon drawable id and the speaker
 * flag.
 */
package com.soltavia.csg4.modules.call

import androidx.lifecycle.MutableLiveData

class CsgCallSoundConfigParameters {

    val icon = MutableLiveData<Int>()
    val speakerOn = MutableLiveData<Boolean>()
}
