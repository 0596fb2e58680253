/*
 * Runs UriFileCopier twice under Robolectric, each time on a content Uri from the app's
 * FileProvider: first on a small file, then on a file one byte past 10 MB. The success and failure
 * callbacks both add to one list. So the results follow the order of the copies, and each entry's
 * type shows which callback fired.
 */
package com.rendania.rendania.utils

import androidx.core.content.FileProvider
import app.core.AppConstants
import com.rendania.rendania.model.ContractFile
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A picked file (through the app's file provider) copied as a chat attachment; one over 10 MB is refused. */
@RunWith(RobolectricTestRunner::class)
class UriFileCopierTest {

    @Test
    fun copiesAPickedFileAndRefusesOneOverTheLimit() {
        val context = RuntimeEnvironment.getApplication()
        AppConstants.cachedString = File(context.cacheDir, "attachments").apply { mkdirs() }.path
        val picked = File(context.filesDir, "plan.pdf").apply { writeText("%PDF-1.4 plan") }
        // setLength makes the file 10 × 1024 × 1024 + 1 = 10,485,761 bytes without writing
        // content, one byte over the limit the second copy must refuse.
        val big = File(context.filesDir, "big.pdf").apply { RandomAccessFile(this, "rw").use { it.setLength(10L * 1024 * 1024 + 1) } }
        val results = mutableListOf<Any>()

        for (file in listOf(picked, big)) {
            val uri = FileProvider.getUriForFile(context, "com.rendania.rendania.fileprovider", file)
            UriFileCopier(context, uri, { results.add(it) }, { results.add(it) }).copy()
        }

        // results[0] is the small file's ContractFile and results[1] the big file's message,
        // because copy() runs in list order and each call is expected to add one result.
        val copied = results[0] as ContractFile
        assertEquals("plan.pdf", copied.fileName)
        assertEquals("01", copied.fileType)
        assertEquals("%PDF-1.4 plan", copied.file!!.readText())
        assertEquals("첨부파일의 크기가 서버에서 허용하는 크기(10MB)보다 큽니다.", results[1])
    }
}
