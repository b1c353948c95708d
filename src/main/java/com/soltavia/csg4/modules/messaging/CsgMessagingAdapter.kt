/*
 * Turns a list of conversation items into RecyclerView rows, choosing a layout and a view holder
 * from each item's exact class. getItemViewType maps an item to the index of its ViewConfig, and
 * onCreateViewHolder inflates that config's layout and builds the holder. onBindViewHolder then
 * casts the holder back to the type that config created and fills it for each kind of item. Clicks
 * and long clicks go to listener objects built around the shared itemListeners, and the audio,
 * image, video and file holders are built with the LifecycleOwner that is passed in. Holders that
 * are MessageViewHolder instances get clearObservers when they are recycled.
 */
package com.soltavia.csg4.modules.messaging

import android.content.res.ColorStateList
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.chat.longpress.LongClickDispatcher
import app.messaging.listeners.AudioMessageClickListener
import app.messaging.listeners.AudioMessageLongClickListener
import app.messaging.listeners.MessageActionClickListener
import app.messaging.listeners.PlaybackStateObserver
import com.cellcrypt.federal.R
import com.soltavia.csg4.toVisibleOrGone
import com.soltavia.csg4.toVisibleOrInvisible
import com.soltavia.csg4.modules.conversations.CsgConversationPreviewCreator
import com.soltavia.csg4.modules.messaging.holder.CsgAudioSeekBarChangeListener
import com.soltavia.csg4.modules.messaging.holder.CsgAudioViewHolder
import com.soltavia.csg4.modules.messaging.holder.CsgCallMessageViewHolder
import com.soltavia.csg4.modules.messaging.holder.CsgConversationCommonBinder
import com.soltavia.csg4.modules.messaging.holder.CsgDateTagHolder
import com.soltavia.csg4.modules.messaging.holder.CsgGenericFileViewHolder
import com.soltavia.csg4.modules.messaging.holder.CsgImageViewHolder
import com.soltavia.csg4.modules.messaging.holder.CsgKeyExchangeViewHolder
import com.soltavia.csg4.modules.messaging.holder.CsgNewMessageTagHolder
import com.soltavia.csg4.modules.messaging.holder.CsgNotificationMessageHolder
import com.soltavia.csg4.modules.messaging.holder.CsgTextMessageViewHolder
import com.soltavia.csg4.modules.messaging.holder.MessageViewHolder
import com.soltavia.csg4.services.attachment.CsgGenericFileType
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.services.messaging.dto.CsgAudioMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgCallMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.soltavia.csg4.services.messaging.dto.CsgDateTagDTO
import com.soltavia.csg4.services.messaging.dto.CsgGenericFileMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgImageMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgKeyExchangeMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgNewMessageTagDTO
import com.soltavia.csg4.services.messaging.dto.CsgNotificationMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO
import com.soltavia.csg4.services.messaging.dto.CsgVideoMessageDTO
import com.soltavia.csg4.utils.CsgUtils
import com.prireto.sc3.MainApplication
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbMessageStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.reflect.KClass

/**
 * Keeps no state besides items and the fixed view table; owner is used only inside the holder
 * factories below and is not stored as a property.
 */
class CsgMessagingAdapter(
    private val itemListeners: CsgMessagingItemListeners,
    owner: LifecycleOwner,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keys are exact runtime classes, so an item whose class is a subclass of one of these DTOs
     * finds no entry; every item class put into items must appear here. Factories that need the
     * LifecycleOwner capture owner in a lambda, while the others use a constructor reference that
     * takes only the inflated view. Image and video both inflate bubble_image and create
     * CsgImageViewHolder, so both branches in onBindViewHolder can cast to that holder.
     */
    private val viewConfigurations: Map<KClass<out CsgConversationItem>, ViewConfig> = mapOf(
        CsgTextMessageDTO::class to ViewConfig(R.layout.bubble_text, ::CsgTextMessageViewHolder),
        CsgCallMessageDTO::class to ViewConfig(R.layout.bubble_call_message, ::CsgCallMessageViewHolder),
        CsgKeyExchangeMessageDTO::class to ViewConfig(R.layout.bubble_key_exchange, ::CsgKeyExchangeViewHolder),
        CsgAudioMessageDTO::class to ViewConfig(R.layout.bubble_audio) { CsgAudioViewHolder(it, owner) },
        CsgImageMessageDTO::class to ViewConfig(R.layout.bubble_image) { CsgImageViewHolder(it, owner) },
        CsgVideoMessageDTO::class to ViewConfig(R.layout.bubble_image) { CsgImageViewHolder(it, owner) },
        CsgGenericFileMessageDTO::class to ViewConfig(R.layout.bubble_file) { CsgGenericFileViewHolder(it, owner) },
        CsgNotificationMessageDTO::class to ViewConfig(R.layout.bubble_notification, ::CsgNotificationMessageHolder),
        CsgNewMessageTagDTO::class to ViewConfig(R.layout.bubble_new_message_tag, ::CsgNewMessageTagHolder),
        CsgDateTagDTO::class to ViewConfig(R.layout.bubble_date_tag, ::CsgDateTagHolder),
    )
    /**
     * mapOf keeps insertion order, so this list follows the table above and a config's index
     * serves as its view type; for example, CsgCallMessageDTO is at index 1, which selects
     * bubble_call_message.
     */
    private val viewConfigList = viewConfigurations.values.toList()

    /**
     * Assigning a new list raises no notification by itself; whoever sets it must also call the
     * adapter's notify methods so the RecyclerView refreshes.
     */
    var items = emptyList<CsgConversationItem>()

    init {
        // Stable ids come from getItemId, so RecyclerView can match rows across data changes by
        // timestamp rather than by position.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The id is the item's timeMillis, so two items with the same millisecond would share an id;
     * stable ids rely on timestamps being distinct within items.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position]
        return item.timeMillis
    }

    /**
     * Looks up the config by the item's exact class and returns its position in viewConfigList. If
     * the class has no entry, the lookup yields null, indexOf returns -1, and onCreateViewHolder
     * then fails to index the list. indexOf compares ViewConfig values with data class equality.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val viewConfigForType = viewConfigurations[item::class]
        return viewConfigList.indexOf(viewConfigForType)
    }

    /**
     * Each branch casts the holder to the class that the matching ViewConfig creates, so these
     * casts hold only while the table in viewConfigurations and these branches stay in step.
     * Holders are reused, so every visual property that one branch changes needs to be set again
     * on each bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is CsgTextMessageDTO -> {
                val textHolder = holder as CsgTextMessageViewHolder
                textHolder.bind(item, itemListeners)
            }

            is CsgCallMessageDTO -> {
                val callHolder = holder as CsgCallMessageViewHolder
                // Common message binding runs first, and the call-specific colours, texts and
                // listeners below are applied after it.
                CsgConversationCommonBinder.bindMessage(item, callHolder, itemListeners)

                callHolder.callMessageText.setTextColor(callHolder.callTextColor)
                callHolder.timestamp.setTextColor(callHolder.callTextColor)
                val outgoingColor = ColorStateList.valueOf(callHolder.callBubbleColor)
                callHolder.layoutHolder.backgroundTintList = outgoingColor

                // Tap and long-click listeners receive fixed integer arguments that differ from
                // branch to branch; keep each value unchanged when copying a branch.
                callHolder.layoutHolder.setOnClickListener(MessageActionClickListener(itemListeners, item, 0))
                callHolder.layoutHolder.setOnLongClickListener(LongClickDispatcher(itemListeners, item, 2))

                // The status text depends only on the disconnect cause; a duration is appended
                // only for connected calls.
                callHolder.callMessageText.text = callHolder.conversationOperations.callStatusText(item.disconnectCause)
                // For SUCCESS or LOST_CONNECTION, duration must be non-null, or the !! throws. The
                // result is the status text, a space, and the formatted duration.
                if (item.disconnectCause == CsgDisconnectCause.SUCCESS || item.disconnectCause == CsgDisconnectCause.LOST_CONNECTION) {
                    callHolder.callMessageText.text =
                        callHolder.callMessageText.text.toString() + " " + CsgUtils.formatDuration(item.duration!!)
                }

                // The icon is chosen by call kind, then by cause and direction, through the
                // holder's conversationOperations.
                val drawableRes : Int = if (item.isVideoCall){
                    callHolder.conversationOperations.videoCallIcon(item.disconnectCause, item.incoming)
                } else {
                    callHolder.conversationOperations.audioCallIcon(item.disconnectCause, item.incoming)
                }

                callHolder.callStatusIcon.setImageResource(drawableRes)

                // Extra click bindings on the text and the icon, so taps on these child views are
                // handled as well as taps on the bubble.
                CsgConversationCommonBinder.bindClickListeners(callHolder.callMessageText, item, itemListeners)
                CsgConversationCommonBinder.bindClickListeners(callHolder.callStatusIcon, item, itemListeners)
            }

            is CsgKeyExchangeMessageDTO -> {
                val keyHolder = holder as CsgKeyExchangeViewHolder
                CsgConversationCommonBinder.bindMessage(item, keyHolder, itemListeners)

                keyHolder.keyTitle.setTextColor(keyHolder.textColor)
                keyHolder.keyContent.setTextColor(keyHolder.lightGreyColor)
                keyHolder.timestamp.setTextColor(keyHolder.lightGreyColor)
                val outgoingColor = ColorStateList.valueOf(keyHolder.bubbleBackgroundColor)
                keyHolder.layoutHolder.backgroundTintList = outgoingColor

                keyHolder.keyContent.text = item.fingerprint
                // isKeyUp selects the key_request title; otherwise the key_response title is
                // shown.
                keyHolder.keyTitle.text = keyHolder.context.getText(if (item.isKeyUp) R.string.key_request else R.string.key_response)

                CsgConversationCommonBinder.bindClickListeners(keyHolder.layoutHolder, item, itemListeners)
                CsgConversationCommonBinder.bindClickListeners(keyHolder.keyContent, item, itemListeners)
                CsgConversationCommonBinder.bindClickListeners(keyHolder.keyTitle, item, itemListeners)
            }

            is CsgAudioMessageDTO -> {
                val audioHolder = holder as CsgAudioViewHolder
                // The holder receives the item's progress and playbackState LiveData before
                // bindMessage, so that common binding can already see them.
                audioHolder.progressLiveData = item.progress
                audioHolder.statusLiveData = item.playbackState
                CsgConversationCommonBinder.bindMessage(item, audioHolder, itemListeners)

                val incoming = item.incoming
                val context = audioHolder.itemView.context
                // Colour resource ids are picked by direction here and turned into colours via
                // ContextCompat on every bind.
                val playIconColor = if(incoming)
                    R.color.voice_note_incoming_play_icon_color
                else
                    R.color.voice_note_outgoing_play_icon_color
                val progressColor = if (incoming)
                    R.color.voice_note_incoming_progress_color
                else
                    R.color.voice_note_outgoing_progress_color
                val backgroundColor = if (incoming)
                    R.color.grey_alto
                else
                    R.color.grey_tundora
                audioHolder.seekBar.progressTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, progressColor))
                audioHolder.seekBar.thumbTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, progressColor))
                audioHolder.seekBar.progressBackgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColor))
                audioHolder.playButton.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, playIconColor))

                val outgoing = !item.incoming
                val incomingColor = ColorStateList.valueOf(audioHolder.incomingBubbleColor)
                val outgoingColor = ColorStateList.valueOf(audioHolder.outgoingBubbleColor)
                val bubbleColor = if (outgoing) outgoingColor else incomingColor
                audioHolder.layoutHolder.backgroundTintList = bubbleColor

                // Outgoing bubbles leave the timestamp colour as bindMessage set it; only duration
                // and name switch to white.
                if (item.incoming) {
                    audioHolder.durationText.setTextColor(audioHolder.textColor)
                    audioHolder.audioNameText.setTextColor(audioHolder.textColor)
                    audioHolder.timestamp.setTextColor(audioHolder.textColor)
                } else {
                    audioHolder.durationText.setTextColor(audioHolder.whiteColor)
                    audioHolder.audioNameText.setTextColor(audioHolder.whiteColor)
                }

                // The play button, the bubble and the download view each get their own listener
                // instance with a different integer argument, for both long clicks and taps.
                audioHolder.playButton.setOnLongClickListener(AudioMessageLongClickListener(itemListeners, item, 0))
                audioHolder.layoutHolder.setOnLongClickListener(AudioMessageLongClickListener(itemListeners, item, 1))
                audioHolder.bubbleDownload.setOnLongClickListener(AudioMessageLongClickListener(itemListeners, item, 2))

                audioHolder.playButton.setOnClickListener(AudioMessageClickListener(itemListeners, item, 0))
                audioHolder.layoutHolder.setOnClickListener(AudioMessageClickListener(itemListeners, item, 1))
                audioHolder.bubbleDownload.setOnClickListener(AudioMessageClickListener(itemListeners, item, 2))

                //region shared audio bind
                val duration = item.duration
                // Inside this block the names seekBar, progress, durationText and formatDuration
                // resolve against audioViewBinder first. The seek bar starts at its maximum, so an
                // unplayed note shows its full length.
                with(audioHolder.audioViewBinder) {
                    seekBar.max = duration
                    progress = duration
                    val formattedDuration = formatDuration(if (duration <= 0) progress else duration)
                    durationText.text = formattedDuration
                }

                // A fresh PlaybackStateObserver is attached to the item's playbackState on every
                // bind and kept on the holder, so the holder keeps a reference to the observer it
                // added.
                @Suppress("UNCHECKED_CAST")
                val statusObserver = PlaybackStateObserver(audioHolder, 0) as Observer<Pair<Boolean, Int>>
                item.playbackState.observe(audioHolder.lifecycleOwner, statusObserver)
                audioHolder.statusObserver = statusObserver

                // voice notes are recognised by their file name and show no name
                audioHolder.audioNameText.visibility = (item.fileName?.trim()?.lowercase(Locale.US)?.endsWith(
                    "_vn.m4a"
                ) != true).toVisibleOrGone()
                audioHolder.audioNameText.text = item.fileName
                audioHolder.seekBar.setOnSeekBarChangeListener(CsgAudioSeekBarChangeListener(itemListeners, item))
                //endregion

                if (!item.incoming) {
                    // Outgoing: the play button is visible only for a non-cancelled, downloaded
                    // attachment; otherwise it is INVISIBLE, which keeps its space in the layout.
                    audioHolder.bindAudioMessage(item)
                    audioHolder.playButton.visibility =
                        (item.status != DbMessageStatus.CANCELED && item.attachmentStatus == DbAttachmentStatus.DOWNLOADED).toVisibleOrInvisible()
                } else {
                    // Incoming: a downloaded attachment hides the download view and shows play.
                    // Otherwise play is GONE, and bindAudioMessage handles the download state.
                    if (item.attachmentStatus == DbAttachmentStatus.DOWNLOADED) {
                        audioHolder.bubbleDownload.visibility = View.GONE
                        audioHolder.playButton.visibility = View.VISIBLE
                    } else {
                        audioHolder.playButton.visibility = View.GONE
                        audioHolder.bindAudioMessage(item)
                    }
                }
            }

            is CsgImageMessageDTO -> {
                val imageViewHolder = holder as CsgImageViewHolder
                imageViewHolder.boundLiveData = item.progress
                CsgConversationCommonBinder.bindMessage(item, imageViewHolder, itemListeners)
                imageViewHolder.applyBubbleTint(item.incoming)

                // Image and video timestamps are always white, whatever the direction.
                val timestampColor = imageViewHolder.whiteColorRes
                imageViewHolder.timestamp.setTextColor(ContextCompat.getColor(MainApplication.context, timestampColor))
                imageViewHolder.layoutHolder.setOnClickListener(MessageActionClickListener(itemListeners, item, 3))
                imageViewHolder.layoutHolder.setOnLongClickListener(LongClickDispatcher(itemListeners, item, 6))
                imageViewHolder.thumbnailBinder.setImageBytes(item.thumbnail)
                // The holder is shared with video items, so a recycled holder may still show the
                // video icon; images always hide it.
                imageViewHolder.videoIcon.visibility = View.GONE

                imageViewHolder.bindAttachment(item)
            }

            is CsgVideoMessageDTO -> {
                val imageViewHolder = holder as CsgImageViewHolder
                imageViewHolder.boundLiveData = item.progress
                CsgConversationCommonBinder.bindMessage(item, imageViewHolder, itemListeners)
                imageViewHolder.applyBubbleTint(item.incoming)

                val timestampColor = imageViewHolder.whiteColorRes
                imageViewHolder.timestamp.setTextColor(ContextCompat.getColor(MainApplication.context, timestampColor))
                imageViewHolder.layoutHolder.setOnClickListener(MessageActionClickListener(itemListeners, item, 2))
                imageViewHolder.layoutHolder.setOnLongClickListener(LongClickDispatcher(itemListeners, item, 5))
                imageViewHolder.thumbnailBinder.setImageBytes(item.thumbnail)

                // Same visibility rules as for audio, with videoIcon in place of the play button.
                if (!item.incoming) {
                    imageViewHolder.bindAttachment(item)
                    imageViewHolder.videoIcon.visibility =
                        (item.status != DbMessageStatus.CANCELED && item.attachmentStatus == DbAttachmentStatus.DOWNLOADED).toVisibleOrInvisible()
                } else {
                    if (item.attachmentStatus == DbAttachmentStatus.DOWNLOADED) {
                        imageViewHolder.bubbleDownload.visibility = View.GONE
                        imageViewHolder.videoIcon.visibility = View.VISIBLE
                    } else {
                        imageViewHolder.videoIcon.visibility = View.GONE
                        imageViewHolder.bindAttachment(item)
                    }
                }
            }

            is CsgGenericFileMessageDTO -> {
                val fileHolder = holder as CsgGenericFileViewHolder
                fileHolder.attachmentLiveData = item.progress
                CsgConversationCommonBinder.bindMessage(item, fileHolder, itemListeners)

                val outgoing = !item.incoming
                val incomingColor = ColorStateList.valueOf(fileHolder.incomingBubbleColor)
                val outgoingColor = ColorStateList.valueOf(fileHolder.outgoingBubbleColor)
                // The file name and size colours depend on direction; only incoming bubbles
                // recolour the timestamp.
                val textColor = ColorStateList.valueOf(fileHolder.textColor)
                val bubbleColor = if (outgoing) outgoingColor else incomingColor
                fileHolder.layoutHolder.backgroundTintList = bubbleColor

                if (item.incoming) {
                    fileHolder.timestamp.setTextColor(textColor)
                }

                if (item.incoming) {
                    fileHolder.fileName.setTextColor(fileHolder.secondaryTextColor)
                    fileHolder.fileSize.setTextColor(fileHolder.secondaryTextColor)
                } else {
                    fileHolder.fileName.setTextColor(fileHolder.whiteColor)
                    fileHolder.fileSize.setTextColor(fileHolder.whiteColor)
                }

                fileHolder.layoutHolder.setOnClickListener(MessageActionClickListener(itemListeners, item, 1))
                fileHolder.layoutHolder.setOnLongClickListener(LongClickDispatcher(itemListeners, item, 4))

                fileHolder.fileName.text = item.fileName ?: ""
                // A null size shows "0KB"; otherwise the byte count is shortened by the platform
                // Formatter, for example 2048 bytes becomes about "2.0 kB".
                fileHolder.fileSize.text = item.fileSize
                    ?.let { Formatter.formatShortFileSize(MainApplication.context, it) }
                    ?: "0KB"
                // The icon comes from the file name's type through
                // CsgGenericFileType.fromFileName, which receives fileName even when it is null.
                fileHolder.fileIcon.setImageResource(CsgGenericFileType.fromFileName(item.fileName).fileMimeTypeImage)

                val uploading = item.attachmentStatus == DbAttachmentStatus.UPLOADING
                val cancelled = item.status == DbMessageStatus.CANCELED

                // Only outgoing items that are still uploading or were cancelled take the
                // upload-status binding. Every other item, including an outgoing one whose upload
                // has finished, takes the download-status binding. The returned observers are
                // stored on the holder.
                if (!item.incoming && (uploading || cancelled)) {
                    fileHolder.downloadObserver = CsgConversationCommonBinder.bindUploadStatus(item, fileHolder, fileHolder.activityLifecycle)
                } else {
                    fileHolder.uploadObserver = CsgConversationCommonBinder.bindDownloadStatus(item, fileHolder, fileHolder.activityLifecycle)
                }
            }

            is CsgNotificationMessageDTO -> {
                val notificationHolder = holder as CsgNotificationMessageHolder

                val data = item
                val notificationType = data.notificationType
                // A null groupMemberData gives a null memberName, which is passed on as it is to
                // the preview text builder.
                val memberUid     = data.groupMemberUid
                val memberData    = data.groupMemberData
                val memberName    = memberData?.displayName

                val text = CsgConversationPreviewCreator.getGroupNotificationText(
                    memberName, notificationType, memberUid,
                    MainApplication.context
                )

                notificationHolder.tagMessage.text = text

                // Notification rows get selection and click bindings, but not the full
                // bindMessage.
                CsgConversationCommonBinder.bindSelection(item, notificationHolder)

                CsgConversationCommonBinder.bindClickListeners(notificationHolder.backgroundContainer, item, itemListeners)
            }

            is CsgNewMessageTagDTO -> {
                // The tag's content is fixed in its layout, so nothing is bound; the cast only
                // confirms that the holder matches.
                val newMessageTagHolder = holder as CsgNewMessageTagHolder
            }

            is CsgDateTagDTO -> {
                val tagRemover = holder as CsgDateTagHolder
                val dto = item
                val context = MainApplication.context

                // Items created on the current day show the "today" string. All other items are
                // formatted with the date_format resource pattern in Locale.US, using a new
                // SimpleDateFormat on each bind.
                if (CsgUtils.isSameDay(dto.timestampCreated, Date())) {
                    tagRemover.tagDate.text = context.getString(R.string.today)
                } else {
                    val sdf = SimpleDateFormat(
                        context.getString(R.string.date_format),
                        Locale.US
                    )
                    tagRemover.tagDate.text = sdf.format(dto.timestampCreated)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is an index from getItemViewType, so it must be a valid position in
        // viewConfigList.
        val viewConfig = viewConfigList[viewType]
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while still
        // using the parent's layout parameters.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(viewConfig.layoutId, parent, false)
        return viewConfig.holderCreator(itemView)
    }

    /**
     * Only MessageViewHolder instances are handled here; any other holder is recycled with no
     * extra work.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is MessageViewHolder -> holder.clearObservers()
        }
    }

    /**
     * Pairs a layout resource with a factory that wraps the inflated view in its holder. As a data
     * class, two configs are equal when both fields are equal, and getItemViewType relies on that
     * equality through indexOf.
     */
    data class ViewConfig(
        val layoutId: Int,
        val holderCreator: (View) -> RecyclerView.ViewHolder,
    )
}
