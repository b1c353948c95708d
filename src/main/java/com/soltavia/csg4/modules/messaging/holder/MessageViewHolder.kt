/*
 * Lists the views every message row exposes so shared binders can fill the timestamp, status,
 * avatar, bubbles and layout for any row type, plus clearObservers for releasing observers before
 * reuse.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

interface MessageViewHolder: ConversationItemViewHolder {
    val timestamp: TextView
    fun clearObservers()
    val statusIcon: ImageView
    val avatarImage: ImageView
    val bubbleProfile: View
    val bubbleRight: ImageView
    val profileInitial: TextView
    val memberName: TextView
    val profileGroupIcon: ImageView
    val layoutHolder: ViewGroup
    val defaultAvatarContainer: FrameLayout
    val bubbleLeft: ImageView
    val baseLayout: ViewGroup
}
