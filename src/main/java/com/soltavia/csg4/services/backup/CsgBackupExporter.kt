/*
 * Exports an encrypted backup file to the public Downloads directory once the connection has been
 * taken offline. exportWhenConnected suspends the connection and watches its status. The first
 * OFFLINE status launches a coroutine on the IO dispatcher that creates the file, builds the
 * backup DTO, turns it into JSON with Gson, and encrypts that JSON into the file with the given
 * destructible data. Status and message ids are posted to backupInformation for observers. On
 * every exit path a finally block clears the destructible data and resumes the connection, and
 * cancelling exportJob also posts a STOPPED state.
 */
package com.soltavia.csg4.services.backup

import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.export_backup.steps.export_type.CsgExportBackupType
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.utils.CsgDestructibleData
import com.soltavia.csg4.utils.public_file.CsgPublicFileCreatorFactory
import com.soltavia.csg4.utils.public_file.CsgPublicFileStrategy
import com.google.gson.Gson
import com.prireto.sc3.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.ByteArrayInputStream
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

class CsgBackupExporter(val fileName: String, val exportType: CsgExportBackupType, val destructibleData: CsgDestructibleData<String>) : CoroutineScope, KoinComponent {

	/**
	 * Parent job of every coroutine launched by this exporter; cancelling it stops the export and
	 * runs the completion handler in init.
	 */
	private val exportJob = Job()
	private val dispatchers: CsgDispatchers by inject()
	val exportContext: CoroutineContext = dispatchers.io + exportJob
	val backupInformation = CsgBackupInformation()
	private val cryptoService: CryptoService by inject()
	private val connectionService: ConnectionService by inject()
	private var exportStarted = false
	private var connectionSuspended = false

	private var fileStrategy: CsgPublicFileStrategy =
		CsgPublicFileCreatorFactory().create(CsgPublicFileStrategy.PublicDirectory.DOWNLOADS, fileName, "application/csg_backup")

	init {
		// Only a CancellationException cause is handled here, so a normal completion posts nothing
		// extra; the connection is resumed only if it is still marked suspended.
		exportJob.invokeOnCompletion { cause ->
			when (cause) {
				is CancellationException -> {
					if (connectionSuspended) {
						connectionSuspended = false
						connectionService.stopObservingStatus(::onConnectionStatusChange)
						connectionService.resumeAndRestart()
					}
					backupInformation.status.postValue(CsgBackupStatus.STOPPED)
					backupInformation.messages.postValue(R.string.export_canceled)
					backupInformation.contacts.postValue(0)
					backupInformation.keyExchanges.postValue(0)
				}
			}
		}
	}

	override val coroutineContext: CoroutineContext
		get() = exportContext


	/**
	 * Called between steps so that a cancelled job stops before the next file or crypto operation;
	 * the thrown exception still passes through the finally block.
	 */
	private fun throwIfCancelled() {
		if (!coroutineContext.isActive) throw CancellationException()
	}


	/**
	 * Disables reconnecting and observes the connection status; the export starts once the connection is offline.
	 */
	fun exportWhenConnected() {
		// Set before suspending, so a cancellation that arrives before OFFLINE is seen still lets
		// the completion handler resume the connection.
		connectionSuspended = true
		connectionService.suspendAndRestart()
		connectionService.observeStatus(::onConnectionStatusChange)
	}


	@Suppress("DeferredResultUnused")
	private fun onConnectionStatusChange(connectionStatus: ConnectionStatus) {
		// Every status other than OFFLINE is ignored, and so is a repeated OFFLINE while an export
		// runs; exportStarted is reset in the finally block.
		if (connectionStatus != ConnectionStatus.OFFLINE) return
		if (exportStarted) return
		exportStarted = true

		val tempDestructibleData = destructibleData

		launch {

			try {

				backupInformation.status.postValue(CsgBackupStatus.RUNNING)
				backupInformation.contacts.postValue(0)
				backupInformation.keyExchanges.postValue(0)

				throwIfCancelled()

				val file = try {
					fileStrategy.createFile()
				} catch (e: Exception) {
					// A name clash or an invalid name leaves the file alone, while any other
					// creation error deletes it.
					when (e) {
						is CsgPublicFileStrategy.CsgFileAlreadyExistsException -> reportFailure(
							R.string.file_name_already_exists,
							"File name already exists",
							e,
							deleteFile = false
						)
						is CsgPublicFileStrategy.CsgInvalidFileNameException -> reportFailure(
							R.string.invalid_file_name,
							"Invalid file name",
							e,
							deleteFile = false
						)
						else -> reportFailure(R.string.backup_export_failed, "Error creating file", e, deleteFile = true)
					}
					return@launch
				}
				// A null file ends the export without posting a status, though the finally block
				// still runs.
				if (file == null) return@launch

				val exportBackupType = exportType

				throwIfCancelled()

				val backupDTO = try {
					CsgBackupDTOCreator(backupInformation, exportBackupType).createBackupDTO()
				} catch (e: Exception) {
					reportFailure(R.string.failed_load_database, "Error fetching data from db", e, deleteFile = true)
					return@launch
				}
				// A null DTO likewise ends the export silently.
				if (backupDTO == null) return@launch

				throwIfCancelled()

				val backupJson: String = try {
					backupInformation.messages.postValue(R.string.preparing_data)
					val gson = Gson()
					gson.toJson(backupDTO)
				} catch (e: Exception) {
					reportFailure(R.string.failed_save_data, "Error when converting CsgBackupDTO to json", e, deleteFile = true)
					return@launch
				}

				encryptAndSave(backupJson, tempDestructibleData)

			} finally {
				// Runs on success, failure and cancellation alike, so the key data is wiped and
				// the connection resumed; resetting both flags lets a later OFFLINE start a new
				// export.
				tempDestructibleData.clear()
				connectionService.stopObservingStatus(::onConnectionStatusChange)
				connectionService.resumeAndRestart()
				connectionSuspended = false
				exportStarted = false
			}
		}
	}


	private fun encryptAndSave(backupJson: String, destructibleData: CsgDestructibleData<String>) {
		throwIfCancelled()
		val outputStream = try {
			backupInformation.messages.postValue(R.string.saving_data)
			fileStrategy.openOutputStream()

		} catch (e: Exception) {
			reportFailure(R.string.failed_save_data, "Error encrypting/saving backup", e, deleteFile = true)
			return
		}

		try {
			// use closes the output stream even when encryption throws, and that exception is then
			// reported by the catch below.
			outputStream.use {
				ByteArrayInputStream(backupJson.toByteArray(Charsets.UTF_8)).use { inputStream ->
					cryptoService.encryptBackup(inputStream, outputStream as FileOutputStream, destructibleData)
				}
			}

			// Posted only after the stream has been closed, so COMPLETED means the whole encrypted
			// backup was written.
			backupInformation.status.postValue(CsgBackupStatus.COMPLETED)
			backupInformation.messages.postValue(R.string.backup_exported)

		} catch (e: Exception) {
			reportFailure(R.string.failed_save_data, "Error encrypting/saving backup", e, deleteFile = true)
		}

	}


	private fun reportFailure(messageId: Int, logMessage: String, e: Exception, deleteFile: Boolean) {
		// If the job was cancelled, this throws before anything is logged or deleted. The user
		// then sees the completion handler's canceled message instead of this error message.
		throwIfCancelled()
		Logger.logError(CsgBackupExporter::class.java, logMessage, e)
		backupInformation.messages.postValue(messageId)
		backupInformation.status.postValue(CsgBackupStatus.STOPPED)

		if (deleteFile) {
			fileStrategy.delete()
		}
	}


}
