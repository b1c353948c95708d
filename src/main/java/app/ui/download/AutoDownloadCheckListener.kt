/*
 * Turns a choice in an automatic download row's radio group into an option value. It passes that
 * value, with the row's item, to the callback held by the view holder.
 */
package app.ui.download

import android.widget.RadioGroup
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.settings.preferences.automatic_download.AutomaticDownloadItem
import com.soltavia.csg4.modules.settings.preferences.automatic_download.AutomaticDownloadOption
import com.soltavia.csg4.modules.settings.preferences.automatic_download.AutomaticDownloadViewHolder

class AutoDownloadCheckListener(
    val viewHolder: AutomaticDownloadViewHolder,
    val item: AutomaticDownloadItem
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The when is an argument expression. Any id other than the three buttons hits return,
        // which leaves onCheckedChanged before invoke runs. An example is -1, which RadioGroup
        // passes when its check is cleared.
        viewHolder.onOptionChangedListener.invoke(
            item,
            when (checkedId) {
                R.id.option_always -> AutomaticDownloadOption.ALWAYS
                R.id.option_never -> AutomaticDownloadOption.NEVER
                R.id.option_wifi_only -> AutomaticDownloadOption.WIFI
                else -> return
            }
        )

    }
}
