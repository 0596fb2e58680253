package app.contract.ui

import android.os.AsyncTask
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import app.dispatch2.TaskRunnable2
import com.rendania.rendania.utils.CachedImageGetter
import kr.co.rendania.zd_android_utils.DisplayUtil

// The kinds of the task whose classes build (2, a notice's HTML content); the whole task is in
// app/contract/ui/pending/MediaLoadTask.kt until the rest builds.
// kind: 0 = 상담 파일 첨부, 1 = 사진 첨부, 2 = HTML 본문 변환, 3 = 파일 다운로드
class MediaLoadTask : AsyncTask<Any?, Void, Any?> {
    /**
     * Selects the branch in every phase. 0 attaches a consultation file, 1 attaches a photo, 2
     * converts HTML, and any other value downloads.
     */
    val kind: Int
    val owner: Any?
    var payload: Any? = null
    /**
     * Per-kind result: the attached file for kinds 0 and 1, the target TextView for kind 2, and
     * the destination file for downloads.
     */
    var output: Any? = null

    constructor(kind: Int, owner: Any?) : super() {
        this.kind = kind
        this.owner = owner
    }

    public override fun doInBackground(vararg objArr: Any?): Any? {
        when (this.kind) {
            2 -> {
                val html = objArr[0] as String?
                this.output = objArr[1] as TextView?
                val adapter = this.owner as NoticeAdapter
                // Images are scaled to the display width minus 40dp. For example, 1080px at
                // density 3 gives 1080 - 120 = 960px.
                val displayWidth: Int = DisplayUtil.getDisplayWidth(adapter.context) - DisplayUtil.DPToPixel(adapter.context, 40.0)
                // Parsing runs off the main thread. The TextView is only touched later, through
                // the handler.
                this.payload = Html.fromHtml(html, CachedImageGetter(displayWidth), null)
                return null
            }
            else -> return null
        }
    }

    public override fun onPostExecute(obj: Any?) {
        when (this.kind) {
            2 -> {
                super.onPostExecute(obj as Void?)
                // Applying the result is posted through the adapter's handler, and only when both
                // the parsed text and the view exist.
                if ((this.payload as Spanned?) != null && (this.output as TextView?) != null) {
                    ((this.owner as NoticeAdapter).handler as Handler).post(TaskRunnable2(28, this))
                }
            }
        }
    }
}
