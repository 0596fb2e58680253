/*
 * Puts four chat jobs behind one ResultUseCase, chosen by kind. Kind 0 cancels a notification.
 * Kind 1 posts a chat notification that opens IntroActivity with the channel url. Kind 2 saves an
 * image into the shared Pictures collection. Kind 3 fetches a token from ChatRepository. execute
 * casts both dependency and parameters to what its branch expects. A kind used with the wrong
 * constructor or parameter type therefore throws ClassCastException, which invoke turns into a
 * failed Result.
 */
package chat

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.rendania.rendania.model.ContractFile
import com.rendania.rendania.ui.IntroActivity
import com.rendania.rendania.utils.FileExportHelper
import image.setPagerAdapter
import io.channel.com.bumptech.glide.d_2
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import media.MediaValues
import permission.PermissionRequest
import repository.ChatRepository
import result.SaveError
import result.SaveSuccess

class ChatHelper : ResultUseCase {
    /**
     * Kinds 0 to 2 come from the Context constructor and kind 3 from the repository constructor.
     * Any value other than 0, 1 or 2 ends up in the token branch.
     */
    val kind: Int
    val dependency: Any

    /**
     * The dispatcher is chosen from kind before the body runs. Kind 2 writes files and so gets IO;
     * the notification kinds get Default.
     */
    constructor(context: Context, kind: Int) : super(
        when (kind) {
            2 -> Dispatchers.IO
            else -> Dispatchers.Default
        },
    ) {
        this.kind = kind
        dependency = context
    }

    constructor(chatRepository: ChatRepository) : super(Dispatchers.IO) {
        kind = 3
        dependency = chatRepository
    }

    override suspend fun execute(parameters: Any?): Any? =
        when (kind) {
            0 -> {
                // parameters is the notification id. Kind 1 posts with messageId.toInt(), so
                // passing that same value removes the notification.
                NotificationManagerCompat.from(dependency as Context)
                    .cancel(
                        parameters as Int,
                    )
                Unit
            }

            1 -> {
                val chatNotification = parameters as NotifyChatParams

                // The flag is true when the message text is empty. In that case nothing is posted,
                // and the branch still returns Unit.
                val channelType = chatNotification.baseMessage.message.isEmpty()

                if (!channelType) {
                    val context = dependency as Context
                    val baseMessage = chatNotification.baseMessage
                    // The caller supplies the intent flags. The channel url travels under the
                    // extra key "channel_url" for IntroActivity to read.
                    val intent = Intent(context, IntroActivity::class.java).apply {
                        addFlags(chatNotification.intentFlag)
                        val bundle =
                            Bundle().apply {
                                putString("channel_url", baseMessage.channelUrl)
                            }
                        putExtras(bundle)
                    }
                    val builder =
                        NotificationCompat.Builder(context, context.getString(2132019213)).apply {
                            setPriority(NotificationCompat.PRIORITY_HIGH)
                            setSmallIcon(2131755008)

                            // A null sender or null sender data leaves the title null.
                            setContentTitle(baseMessage.sender?.data?.nickname)
                            // Custom types "00" and "01" get fixed Korean captions for a sent
                            // image and a sent file. Every other type shows the raw message text.
                            setContentText(
                                when (baseMessage.customType) {
                                    "00" -> {
                                        "이미지를 보냈습니다."
                                    }

                                    "01" -> {
                                        "파일을 보냈습니다."
                                    }

                                    else -> {
                                        baseMessage.message
                                    }
                                },
                            )

                            // The message id is also the request code, as it is the notification
                            // id below, so each notification keeps its own intent and opens its channel.
                            setContentIntent(
                                PendingIntent.getActivity(
                                    context,
                                    baseMessage.messageId.toInt(),
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                                ),
                            )
                            // The notification is dismissed when the user taps it.
                            setAutoCancel(true)
                            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        }

                    val notification = builder.build()

                    val mNotificationManager =
                        NotificationManagerCompat.from(context)

                    // Posting again with an id that is already shown replaces that notification
                    // instead of adding a second one.
                    mNotificationManager.notify(baseMessage.messageId.toInt(), notification)
                }
                Unit
            }

            2 ->
                try {
                    // The name is the prefix plus the current time in the given pattern. No
                    // extension is appended here.
                    val fileName =
                        "Snapbox_Photo_" +
                            FileExportHelper.formatDate(
                                System.currentTimeMillis(),
                                "yyyy-MM-dd HH.mm.ss",
                            )

                    // Any parameter that is neither a ContractFile nor a String yields an empty
                    // url.
                    val url = when (parameters) {
                        is ContractFile -> parameters.downloadUrl
                        is String -> parameters.toString()
                        else -> ""
                    }

                    val context = dependency as Context

                    // The returned bitmap may be null. Each path below reports null as
                    // SaveError("") before anything is written.
                    val bitmap =
                        setPagerAdapter(url, context)
                    // Below Android 10 the file is written straight into the Pictures folder. From
                    // Android 10 on it goes through MediaStore instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        try {
                            // Writing to shared storage below Android 10 needs the storage permission.
                            val fileFlag =
                                PermissionRequest().apply {
                                    permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                                    rationaleMessage = context.getString(2132018826)
                                    deniedMessage = this.context.getText(2132018822)
                                }.check()

                            // The checks run in order. Granted with no bitmap gives SaveError(""),
                            // granted with a bitmap writes the file, and denied returns an error
                            // message from a string resource.
                            if (fileFlag.isGranted && bitmap == null) {
                                SaveError("")
                            } else if (fileFlag.isGranted) {
                                val wallpaperDirectory =
                                    File(Environment.getExternalStorageDirectory().absolutePath + "/Pictures")
                                // mkdir creates only the last folder, so this relies on the
                                // external storage root existing.
                                if (!wallpaperDirectory.exists()) {
                                    wallpaperDirectory.mkdir()
                                }
                                val file = File("$wallpaperDirectory/$fileName")
                                // createNewFile returns false if the name already exists.
                                // FileOutputStream then truncates and overwrites that file.
                                file.createNewFile()

                                FileOutputStream(file).use {
                                    // A null bitmap is reported as SaveError before the file is
                                    // created.
                                    bitmap?.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        100,
                                        it,
                                    )
                                }

                                // Asks the media scanner to index the new file so that gallery
                                // apps can list it.
                                context.sendBroadcast(
                                    Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(file),
                                    ),
                                )

                                // Save outcomes come back as SaveSuccess or SaveError values
                                // inside a successful Result. Callers must inspect the value, not
                                // just the Result state.
                                SaveSuccess
                            } else {
                                SaveError(context.getString(2132018860))
                            }
                        } catch (e: Exception) {
                            // Exceptions from the permission check or the write become SaveError
                            // carrying the exception message, or "" when there is none.
                            SaveError(e.message ?: "")
                        }
                    } else if (bitmap == null) {
                        SaveError("")
                    } else {
                        try {
                            val values = MediaValues.imageContentValues(fileName, Environment.DIRECTORY_PICTURES)
                            // insert creates the MediaStore row first. The bitmap bytes are then
                            // written through a file descriptor opened on that row's uri.
                            val uri = context.contentResolver.insert(
                                MediaStore.Images.Media.getContentUri(
                                    MediaStore.VOLUME_EXTERNAL_PRIMARY,
                                ),
                                values,
                            )

                            // A null uri means the row was not created. It is reported with a
                            // resource message and nothing is written.
                            if (uri == null) {
                                SaveError(context.getString(2132018858))
                            } else {
                                val parcelFileDescriptor =
                                    context.contentResolver.openFileDescriptor(
                                        uri,
                                        "w",
                                        null,
                                    )
                                if (parcelFileDescriptor == null) {
                                    SaveError(context.getString(2132018857))
                                } else {
                                    FileOutputStream(parcelFileDescriptor.fileDescriptor).use {
                                        bitmap?.compress(
                                            Bitmap.CompressFormat.JPEG,
                                            100,
                                            it,
                                        )
                                        // The values are cleared so that the update changes only
                                        // IS_PENDING and does not resend the name and folder.
                                        // Setting IS_PENDING to 0 publishes the entry, since
                                        // pending items stay hidden from other apps.
                                        values.clear()
                                        values.put(MediaStore.Images.Media.IS_PENDING, 0)
                                        context.contentResolver.update(
                                            uri,
                                            values,
                                            null,
                                            null,
                                        )
                                    }
                                    SaveSuccess
                                }
                            }
                        } catch (e: Exception) {
                            SaveError(e.message ?: "")
                        }
                    }
                } catch (e: Exception) {
                    // Catches failures that happen before the branch split, such as building the
                    // name or loading the bitmap.
                    SaveError(e.message ?: "")
                }

            else -> getSendbirdToken(parameters as String)
        }

    /**
     * Returns "" when the response is unsuccessful or has no body or token. Exceptions from the
     * request are not caught here; they reach invoke as a failed Result.
     */
    suspend fun getSendbirdToken(parameters: String): String {
        // The parameters are encrypted with the app's AES key before the request.
        val response = (dependency as ChatRepository).getSendbirdToken(d_2.f(parameters))
        var token = ""
        if (response.isSuccessful) {
            response.body()?.token?.let { token = it }
        }
        return token
    }
}
