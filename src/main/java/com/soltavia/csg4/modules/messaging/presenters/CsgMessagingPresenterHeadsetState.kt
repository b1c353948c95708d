/*
 * Reacts to headset state changes. If the FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES detail is
 * enabled and the audio presenter reports isAudioOnlyOnWired, it calls switchToAudioOnly when the
 * headset becomes UNPLUGGED.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.prireto.sc3.headset.CsgHeadsetState

class CsgMessagingPresenterHeadsetState(private val presenter: CsgMessagingPresenter) : (CsgHeadsetState) -> Unit {
    override fun invoke(state: CsgHeadsetState) {
        presenter.apply {
            // All three checks must pass; a disabled detail or any other headset state leaves
            // audio untouched.
            if (userDetails.isEnabled(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES) &&
                state == CsgHeadsetState.UNPLUGGED && audioPresenter.isAudioOnlyOnWired) {
                audioPresenter.switchToAudioOnly()
            }
        }
    }
}
