/*
 * Shows the media-quality choices as a radio group and keeps it in step with the quality value in
 * the parameters, both ways. The observer checks the button for the current level, and the check
 * listener writes the picked level back. A null quality stands for the choose-on-send button in
 * both directions. initViews sets the toolbar title and a back arrow that acts like the back
 * button.
 */
package com.soltavia.csg4.modules.settings.preferences.media_quality

import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import rating.RatingOptionsCheckListener

class MediaQualityActivity : CsgActivity<MediaQualityParameters>() {

    override fun bindParameters(parameters: MediaQualityParameters) {

        parameters.quality.observe(this) {
            val options = findViewById<RadioGroup>(R.id.media_quality_radio_group)
            // A null value, as when no quality is stored, falls to else and checks choose_on_send.
            val buttonId = when (it) {
                MediaQuality.Original -> R.id.quality_original
                MediaQuality.High -> R.id.quality_high
                MediaQuality.Medium -> R.id.quality_medium
                MediaQuality.Low -> R.id.quality_low
                else -> R.id.choose_on_send
            }
            options.check(buttonId)
        }
        // Writing the value back runs the observer again, which calls check with the id that is
        // already checked; RadioGroup ignores that, so the round trip stops there.
        findViewById<RadioGroup>(R.id.media_quality_radio_group)
            .setOnCheckedChangeListener { group, checkedId ->
                parameters.quality.value = when (checkedId) {
                    R.id.quality_original -> MediaQuality.Original
                    R.id.quality_high -> MediaQuality.High
                    R.id.quality_medium -> MediaQuality.Medium
                    R.id.quality_low -> MediaQuality.Low
                    else -> null
                }
                // stores the choice, which sending reads
                RatingOptionsCheckListener(this, 2).onCheckedChanged(group, checkedId)
            }
    }

    override fun createPresenter(): CsgPresenter<MediaQualityParameters> = MediaQualityPresenter()
    override fun createToolbar(): Toolbar = findViewById(R.id.csg_basic_toolbar)
    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.csg_basic_toolbar)
        toolbar.title = getString(R.string.select_media_quality)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun getLayoutResId(): Int = R.layout.csg_select_media_quality_settings
}
