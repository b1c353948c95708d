package com.prireto.sc3.presenters;

import android.content.Context;

import com.soltavia.csg4.services.attachment.AttachmentExportCommand;
import com.soltavia.csg4.services.attachment.AttachmentService;
import com.soltavia.csg4.services.attachment.CsgAttachment;
import com.soltavia.csg4.services.attachment.CsgExportAttachmentResult;
import com.prireto.sc3.fragments.ImageAttachmentViewFragment;
import com.prireto.sc3.storage.dao.DbAttachment;

import org.koin.java.KoinJavaComponent;

/**
 * Exports the shown image attachment through the attachment service.
 */
public class ImageAttachmentPresenterImpl
{
	public final DbAttachment attachment;

	public final ImageAttachmentViewFragment fragment;

	public final Context context;

	public ImageAttachmentPresenterImpl(DbAttachment attachment, ImageAttachmentViewFragment fragment, Context context)
	{
		this.attachment = attachment;
		this.fragment = fragment;
		this.context = context;
	}

	/**
	 * Looks up the service on each call, converts the stored attachment to its service form, then
	 * exports it with a new command each time.
	 */
	public final CsgExportAttachmentResult exportAttachment()
	{
		// The trailing 6 leaves the two null arguments to the lookup's defaults.
		AttachmentService attachmentService = (AttachmentService) KoinJavaComponent.get(AttachmentService.class);
		CsgAttachment csgAttachment = attachmentService.toCsgAttachment(attachment);
		AttachmentExportCommand exportCommand = new AttachmentExportCommand();
		return exportCommand.exportAttachment(csgAttachment);
	}
}
