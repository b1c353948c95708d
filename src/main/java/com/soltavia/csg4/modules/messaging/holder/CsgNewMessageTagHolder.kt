/*
 * Wraps a row view without looking up or binding any child view.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CsgNewMessageTagHolder(view: View) : RecyclerView.ViewHolder(view) {
}
