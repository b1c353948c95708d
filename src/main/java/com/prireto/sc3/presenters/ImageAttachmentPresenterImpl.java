/*
 * Backs the image attachment screen: it decrypts a stored attachment for display, exports a public
 * copy, or shares that copy. Each call does its decryption or export work on a new thread. Every
 * result is posted back through the fragment's image view, so views and toasts are touched on the
 * main thread. Decryption and export both start by converting the DbAttachment through
 * AttachmentService.
 */
package com.prireto.sc3.presenters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.cellcrypt.federal.R;

import com.soltavia.csg4.services.attachment.AttachmentExportCommand;
import com.soltavia.csg4.services.attachment.AttachmentService;
import com.soltavia.csg4.services.attachment.CsgAttachment;
import com.soltavia.csg4.services.attachment.CsgExportAttachmentResult;
import com.prireto.sc3.fragments.ImageAttachmentViewFragment;
import com.prireto.sc3.storage.dao.DbAttachment;
import com.prireto.sc3.utils.Utils;

import java.io.File;

import org.koin.java.KoinJavaComponent;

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
	 * Runs on the calling thread and blocks until the export finishes, so both callers below
	 * invoke it from a worker thread.
	 */
	public final CsgExportAttachmentResult exportAttachment()
	{
		AttachmentService attachmentService = KoinJavaComponent.get(AttachmentService.class);
		CsgAttachment csgAttachment = attachmentService.toCsgAttachment(attachment);
		AttachmentExportCommand exportCommand = new AttachmentExportCommand();
		return exportCommand.exportAttachment(csgAttachment);
	}

	/**
	 * Decrypts the image into the cache off the main thread, then shows it and hides the progress
	 * bar.
	 */
	public final void decryptAttachment()
	{
		AttachmentService attachmentService = KoinJavaComponent.get(AttachmentService.class);
		CsgAttachment csgAttachment = attachmentService.toCsgAttachment(attachment);
		new Thread(() -> {
			// The key material is Base64 text and must be decoded to bytes before the cache file
			// can be decrypted.
			File file = attachmentService.getDecryptedCacheFile(csgAttachment.getPath(), Utils.base64Decode(csgAttachment.getKeyMaterial()));
			// A missing file and an undecodable image both leave bitmap null, which takes the
			// error toast branch.
			Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
			fragment.imageView.post(() -> {
				// Hidden before the branch so that success and failure both clear the spinner.
				fragment.progressBar.setVisibility(View.GONE);
				if (bitmap != null) {
					fragment.imageView.setImageBitmap(bitmap);
				} else {
					Toast.makeText(context, R.string.error_finding_attachment, Toast.LENGTH_SHORT).show();
				}
			});
		}).start();
	}

	/** Saves a public copy of the image and reports the outcome. */
	public final void exportAttachmentToPublic()
	{
		new Thread(() -> {
			CsgExportAttachmentResult result = exportAttachment();
			int message = result instanceof CsgExportAttachmentResult.Success ? R.string.exported : R.string.error_finding_attachment;
			fragment.imageView.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
		}).start();
	}

	/** Saves a public copy of the image and offers it to the apps that can receive it. */
	public final void shareAttachment()
	{
		new Thread(() -> {
			CsgExportAttachmentResult result = exportAttachment();
			fragment.imageView.post(() -> {
				if (result instanceof CsgExportAttachmentResult.Success) {
					// The read permission lets the receiving app open the exported content URI;
					// the chooser gets no title.
					Intent share = new Intent(Intent.ACTION_SEND)
							.setType(attachment.mimeType)
							.putExtra(Intent.EXTRA_STREAM, ((CsgExportAttachmentResult.Success) result).getExportedFileUri())
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					fragment.startActivity(Intent.createChooser(share, null));
				} else {
					Toast.makeText(context, R.string.error_finding_attachment, Toast.LENGTH_SHORT).show();
				}
			});
		}).start();
	}
}
