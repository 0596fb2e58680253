// The whole MediaLoadTask as first committed, kept out of the build (build-tools/not-built.txt) until
// the classes its other kinds name build; app/contract/ui/MediaLoadTask.kt builds kind 2 (a notice's content) now.
package app.contract.ui

import android.content.ContentUris
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.provider.MediaStore
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.widget.TextView
import app.core.FontConfig
import app.dispatch2.TaskRunnable2
import app.events2.TextBindingAdapter
import app.io.StreamDefaults
import app.media.MediaLoadListener
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.rendania.rendania.http.json.JSAnalysisReq
import com.rendania.rendania.http.json.JSPhoto
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import com.rendania.rendania.utils.CachedImageGetter
import fensatix.CrashTracker
import io.channel.com.bumptech.glide.e_2
import kr.co.rendania.zd_android_utils.DisplayUtil
import kr.co.rendania.zd_android_utils.Toast
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.net.URLConnection

// kind: 0 = 상담 파일 첨부, 1 = 사진 첨부, 2 = HTML 본문 변환, 3 = 파일 다운로드
class MediaLoadTask : AsyncTask<Any?, Void, Any?> {
    /**
     * Fixed by the constructor, kind picks which branch every callback runs; the other fields mean
     * different things per kind.
     */
    val kind: Int
    /**
     * Cast per kind: the consult activity for kinds 0 and 1, the notice adapter for kind 2, and
     * the download listener for kind 3.
     */
    val owner: Any?
    var payload: Any? = null
    /**
     * Carries the result from doInBackground to onPostExecute: the prepared file for kinds 0 and
     * 1, the target TextView for kind 2, and the destination file for kind 3.
     */
    var output: Any? = null

    /**
     * Used for kinds 0 to 2; payload and output start null and are filled during the background
     * step.
     */
    constructor(kind: Int, owner: Any?) : super() {
        this.kind = kind
        this.owner = owner
    }

    /**
     * The download form sets kind 3, with the URL in payload, the destination in output and the
     * listener as owner, so execute needs no arguments for it.
     */
    constructor(uriStr: String, file: File?, listener: MediaLoadListener?) : super() {
        this.kind = 3
        this.payload = uriStr
        this.output = file
        this.owner = listener
    }

    /**
     * Only kind 0 shows the activity's loading state here; its onPostExecute branch hides it
     * again.
     */
    public override fun onPreExecute() {
        val kind = this.kind
        if (kind == 0) {
            super.onPreExecute()
            (this.owner as EstimateConsultActivity).showLoading()
        } else if (kind != 1) {
            super.onPreExecute()
        } else {
            super.onPreExecute()
        }
    }

    /**
     * Returns true when the whole stream was copied and false when an Exception stopped the copy.
     * It returns null when CrashTracker reports this task as crashing or a Throwable escapes. The
     * args are ignored; the URL and the file come from payload and output.
     */
    fun downloadFile(vararg args: String): Boolean? {
        if (CrashTracker.isCrashing(this)) {
            return null
        }
        try {
            try {
                val url = URL(payload as String?)
                val inputStream = DataInputStream(FirebasePerfUrlConnection.openStream(url))
                val dataOutputStream = DataOutputStream(FileOutputStream(this.output as File?))
                try {
                    // Copies in chunks of at most 4096 bytes until read returns -1; a 10000-byte
                    // body ends after writes totalling 10000 bytes.
                    val buffer = ByteArray(4096)
                    while (true) {
                        val cnt: Int = inputStream.read(buffer)
                        if (-1 == cnt) {
                            break
                        }
                        dataOutputStream.write(buffer, 0, cnt)
                    }
                    dataOutputStream.flush()
                } finally {
                    inputStream.close()
                    dataOutputStream.close()
                }
                return true
            } catch (e: Exception) {
                return false
            }
        } catch (th: Throwable) {
            CrashTracker.reportCrash(this, th)
            return null
        }
    }

    /**
     * Every kind returns null except kind 3, which returns the download result; kinds 0 and 1
     * leave their file in output instead.
     */
    public override fun doInBackground(vararg objArr: Any?): Any? {
        when (this.kind) {
            0 -> {
                // Kind 0 expects content Uris and reads only the first.
                val uris = objArr as Array<out Uri>
                val activity = this.owner as EstimateConsultActivity
                try {
                    val cursor = activity.contentResolver.query(uris[0], null, null, null, null)
                    cursor!!.moveToFirst()
                    // The provider's display name is kept in payload and passed on with the bytes
                    // below.
                    this.payload = cursor.getString(cursor.getColumnIndex("_display_name"))
                    val columnIndex = cursor.getColumnIndex("_size")
                    // A missing or unparseable size counts as 0, which the check below turns into
                    // a toast instead of a copy.
                    val readInt: Int = if (!cursor.isNull(columnIndex)) {
                        val string = cursor.getString(columnIndex)
                        try {
                            Integer.parseInt(string)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0
                        }
                    } else {
                        0
                    }
                    when {
                        // Empty files and files over FontConfig.maxFileSize get a toast and leave
                        // output null, so onPostExecute sends nothing.
                        readInt == 0 -> Toast.show(2132017987)
                        readInt > FontConfig.maxFileSize -> Toast.show(2132017991)
                        else -> {
                            val fileDescriptor = activity.contentResolver.openFileDescriptor(uris[0], "r")!!.fileDescriptor
                            val inputStream = FileInputStream(fileDescriptor)
                            // The buffer is sized from the reported _size and is filled completely
                            // before the file is written.
                            val bArr = ByteArray(readInt)
                            DataInputStream(inputStream).readFully(bArr)
                            inputStream.close()
                            val file = e_2.Q0(activity.context, bArr, this.payload as String?)
                            this.output = file
                            // output is replaced by a File built from the path this call returns,
                            // so onPostExecute sees that file.
                            val str = e_2.J0(activity.context, file.absolutePath)
                            this.output = File(str)
                        }
                    }
                } catch (e: Exception) {
                    // Failures here are only printed; onPostExecute checks whatever file output
                    // holds before using it.
                    e.printStackTrace()
                }
                return null
            }
            1 -> {
                // A photo with an empty thumbnail_url returns before any file work, leaving output
                // null.
                val uri = try {
                    val photo = objArr[0] as JSPhoto
                    this.payload = photo
                    if (TextUtils.isEmpty(photo.thumbnail_url)) {
                        return null
                    }
                    (this.payload as JSPhoto).uri
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    return null
                }
                val activity = this.owner as EstimateConsultActivity
                try {
                    // A photo with a uri is read through the content resolver under the same size
                    // rules as kind 0; one without falls through to the media store lookup by id.
                    if (uri != null) {
                        try {
                            (this.payload as JSPhoto).uri
                            val cursor = activity.context.contentResolver.query((this.payload as JSPhoto).uri, null, null, null, null)
                            cursor!!.moveToFirst()
                            val string = cursor.getString(cursor.getColumnIndex("_display_name"))
                            val columnIndex = cursor.getColumnIndex("_size")
                            var size = 0
                            if (!cursor.isNull(columnIndex)) {
                                val sizeString = cursor.getString(columnIndex)
                                try {
                                    size = Integer.parseInt(sizeString)
                                } catch (e3: NumberFormatException) {
                                    e3.printStackTrace()
                                }
                            }
                            // The same refusals as kind 0, but each returns at once.
                            if (size == 0) {
                                Toast.show(2132017987)
                                return null
                            }
                            if (size > FontConfig.maxFileSize) {
                                Toast.show(2132017991)
                                return null
                            }
                            val fileDescriptor = activity.context.contentResolver.openFileDescriptor((this.payload as JSPhoto).uri, "r")!!.fileDescriptor
                            val inputStream = FileInputStream(fileDescriptor)
                            val bArr = ByteArray(size)
                            DataInputStream(inputStream).readFully(bArr)
                            inputStream.close()
                            val file4 = e_2.Q0(activity.context, bArr, string)
                            this.output = file4
                            val str2 = e_2.J0(activity.context, file4.absolutePath)
                            this.output = File(str2)
                            return null
                        } catch (e23: IOException) {
                            e23.printStackTrace()
                            return null
                        }
                    }
                    // The photo's id must be numeric; parseLong throws otherwise, and the
                    // outermost catch of this branch takes it with output unset.
                    val contentUri = MediaStore.Files.getContentUri("external")
                    val parseLong = java.lang.Long.parseLong((this.payload as JSPhoto).id)
                    // When appending fails, appendedUri is null and the !! below throws, which the
                    // outermost catch of this branch takes.
                    val appendedUri: Uri? = try {
                        ContentUris.withAppendedId(contentUri, parseLong)
                    } catch (e4: Exception) {
                        e4.printStackTrace()
                        null
                    }

                    // The copy goes into the cache directory, named after the last path segment of
                    // image_url.
                    val file4 = File(activity.context.cacheDir.toString() + File.separator + TextBindingAdapter.getLastPathSegment((this.payload as JSPhoto).image_url))
                    val context = activity.context
                    try {
                        val inputStream = context.contentResolver.openInputStream(appendedUri!!)
                        if (inputStream != null) {
                            val fileOutputStream = FileOutputStream(file4)
                            val bufferSize = StreamDefaults.bufferSize
                            val buffer = ByteArray(4096)
                            while (true) {
                                val cnt: Int = inputStream.read(buffer)
                                if (-1 == cnt) {
                                    break
                                }
                                fileOutputStream.write(buffer, 0, cnt)
                            }
                            inputStream.close()
                            fileOutputStream.close()
                        }
                    } catch (e5: IOException) {
                        e5.printStackTrace()
                    }

                    // Reached even when the copy above failed with an IOException, so output is
                    // set either way; onPostExecute only sends a non-empty regular file.
                    val str3 = e_2.J0(activity.context, file4.absolutePath)
                    this.output = File(str3)
                    return null
                } catch (e7: Exception) {
                    e7.printStackTrace()
                }
                return null
            }
            2 -> {
                // Kind 2 expects the HTML string first and the TextView that shows it second.
                val html = objArr[0] as String?
                this.output = objArr[1] as TextView?
                val adapter = this.owner as NoticeAdapter
                // The width given to CachedImageGetter is the display width less the pixel value
                // for 40 dp; if DPToPixel returns 120 on a 1080-pixel display, the getter gets
                // 960.
                val displayWidth: Int = DisplayUtil.getDisplayWidth(adapter.context) - DisplayUtil.DPToPixel(adapter.context, 40.0)
                // The Spanned result waits in payload until onPostExecute hands it on.
                this.payload = Html.fromHtml(html, CachedImageGetter(displayWidth), null)
                return null
            }
            else -> {
                // Stays null when CrashTracker reports crashing or the download throws;
                // onPostExecute's Boolean cast then fails on it.
                var result: Boolean? = null
                if (!CrashTracker.isCrashing(this)) {
                    try {
                        result = downloadFile(*(objArr as Array<out String>))
                    } catch (th: Throwable) {
                        CrashTracker.reportCrash(this, th)
                    }
                }
                return result
            }
        }
    }

    /**
     * Runs after doInBackground and reads what that step left in payload and output.
     */
    public override fun onPostExecute(obj: Any?) {
        when (this.kind) {
            0 -> {
                val v = obj as Void?
                val activity = this.owner as EstimateConsultActivity
                super.onPostExecute(v)

                try {
                    // Loading is hidden first, so it ends even when nothing is sent.
                    activity.hideLoading()
                    val file = this.output as File?
                    if (file != null && file.length() > 0L && (this.output as File).isFile) {
                        val jSAnalysisReq = JSAnalysisReq()
                        jSAnalysisReq.filename = (this.output as File).name
                        activity.requestAnalysis(jSAnalysisReq, this.output as File)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                super.onPostExecute(obj as Void?)
                val file = this.output as File?
                if (file != null && file.length() > 0L && (this.output as File).isFile) {
                    val jSAnalysisReq = JSAnalysisReq()
                    jSAnalysisReq.filename = (this.output as File).name
                    val result = this.output as File
                    (this.owner as EstimateConsultActivity).requestAnalysis(jSAnalysisReq, result)
                }
            }
            2 -> {
                super.onPostExecute(obj as Void?)
                // The text update is posted to the adapter's handler as a TaskRunnable2 wrapping
                // this task, only when both the Spanned and the TextView exist.
                if ((this.payload as Spanned?) != null && (this.output as TextView?) != null) {
                    ((this.owner as NoticeAdapter).handler as Handler).post(TaskRunnable2(28, this))
                }
            }
            else -> {
                if (!CrashTracker.isCrashing(this)) {
                    try {
                        // A null result fails this cast, and the throwable goes to CrashTracker;
                        // false calls nothing, and only true reaches onDownloaded with the
                        // destination file.
                        val success = obj as Boolean
                        if (!CrashTracker.isCrashing(this) && success) {
                            try {
                                (this.owner as MediaLoadListener).onDownloaded(this.output as File?)
                            } catch (th: Throwable) {
                                CrashTracker.reportCrash(this, th)
                            }
                        }
                    } catch (th2: Throwable) {
                        CrashTracker.reportCrash(this, th2)
                    }
                }
            }
        }
    }
}
