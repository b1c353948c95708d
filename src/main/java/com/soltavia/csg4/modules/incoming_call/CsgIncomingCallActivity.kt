/*
 * Shows the incoming-call screen over the lock screen and wires its hang-up and answer sliders to
 * the callbacks in the presenter's parameters. Each parameter change either finishes the activity
 * or refreshes the caller's alias, name, initials and encrypted picture. The initials view is
 * passed as the fallback view for the picture load.
 */
package com.soltavia.csg4.modules.incoming_call

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.soltavia.csg4.CsgSlider
import com.soltavia.csg4.withFallbackView
import com.soltavia.csg4.initials
import com.soltavia.csg4.loadEncrypted
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.R

class CsgIncomingCallActivity : CsgActivity<CsgIncomingCallParameters>() {

  override fun getLayoutResId() = com.cellcrypt.federal.R.layout.csg_incoming_call

  override fun createPresenter(): CsgPresenter<CsgIncomingCallParameters> {
    return CsgIncomingCallPresenter(this)
  }

  override fun bindParameters(params: CsgIncomingCallParameters) {
    showOverLockScreen()

    // An intent action of "ACTION_ANSWER_CALL" answers during binding, before the sliders are
    // wired; any other action leaves the choice to the user.
    when (intent.action) {
      "ACTION_ANSWER_CALL" -> params.answerClickListener()
    }

    findViewById<CsgSlider>(R.id.csg_hangup).setOnSlideCompleteListener(params.hangupClickListener)
    findViewById<CsgSlider>(R.id.csg_answer).setOnSlideCompleteListener(params.answerClickListener)

    // The call text arrives through LiveData tied to this activity's lifecycle, apart from
    // onParametersChanged.
    params.incomingTextData.observe(this, Observer {
      findViewById<TextView>(R.id.incoming_call_text).text = it
    })
  }

  override fun onParametersChanged(params: CsgIncomingCallParameters) {
    // finishImmediately short-circuits the rest: no view is touched after finish().
    if (params.finishImmediately) {
      finish()
      return
    } else {
      CsgParameterUtils.startActivityWithParameters(this, params)
    }

    CsgParameterUtils.applyViewParameter(this,
            findViewById(R.id.csg_incoming_call_screen),
            params)
    CsgParameterUtils.applyViewText(findViewById(R.id.csg_incoming_call_screen),
            params)
    findViewById<TextView>(R.id.csg_contact_alias).text = params.contactAlias
    findViewById<TextView>(R.id.csg_contact_name).text = params.contactName
    // The picture is reset to the background colour before loading, so an earlier caller's image
    // is not left showing.
    findViewById<ImageView>(R.id.csg_contact_picture).setImageResource(com.cellcrypt.federal.R.color.profile_picture_background)
    findViewById<TextView>(R.id.csg_name_letter).text = params.contactName.initials()

    Glide.with(this)
        .loadEncrypted(params.pictureUrl, params.pictureBytes)
        .withFallbackView(findViewById<TextView>(R.id.csg_name_letter))
        .into(findViewById(R.id.csg_contact_picture))
  }
}
