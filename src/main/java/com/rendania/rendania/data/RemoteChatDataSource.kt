package com.rendania.rendania.data

import C5.h0_2

import E9.g_2

import Ne.B_2
import Ne.G_2
import Ne.w_2

import Qe.b_2

import api.UserApi

import com.rendania.rendania.data.dto.ChannelsDto
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.UploadDto
import com.rendania.rendania.model.UploadMetaData
import com.rendania.rendania.utils.toJson

import Ye.d_2

import java.io.File

import mf.J_2

class RemoteChatDataSource(private val userApi: UserApi) : ChatDataSource {
    override suspend fun getChannels(
        nextKey: String?,
        pageSize: Int,
        phoneNo: String
    ): J_2<ChannelsDto> {
        return userApi.getChannels(nextKey, pageSize, phoneNo)
    }

    override suspend fun getChannel(channelUrl: String): J_2<Channel> {
        return userApi.getChannel(channelUrl)
    }

    override suspend fun upload(uploadMetaData: UploadMetaData, uploadFiles: List<File>): J_2<UploadDto> {
        // The metadata is serialized to JSON and sent as its own application/json part, apart from
        // the file parts.
        val uploadMetaDataString = (uploadMetaData as Any).toJson()
        val metaDataBody = d_2.o(h0_2.u("application/json"), uploadMetaDataString)

        // one form-data part named "attached_file" per file
        val fileParts = uploadFiles.map { file ->
            val fileName = file.name
            val fileBody = G_2(h0_2.u("image/*"), file, 0)
            val disposition = StringBuilder("form-data; name=")
            g_2.c(disposition, "attached_file")
            // A filename is added only when present, so a part can omit it.
            if (fileName != null) {
                disposition.append("; filename=")
                g_2.c(disposition, fileName)
            }
            val dispositionValue = disposition.toString()

            val headerName = "Content-Disposition"
            // Header names must be printable ASCII from '!' to '~'; anything else is rejected
            // before the headers are built.
            for (index in headerName.indices) {
                val ch = headerName[index]
                if ('!' > ch || ch >= '\u007f') {
                    throw IllegalArgumentException(
                        b_2.j("Unexpected char %#04x at %d in header name: %s", ch.code, index, headerName).toString()
                    )
                }
            }
            val headers = w_2(arrayOf(headerName, dispositionValue.trim()))
            // The part's body supplies its own Content-Type and Content-Length, so duplicates in
            // the headers are refused.
            if (headers.a("Content-Type") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Type")
            }
            if (headers.a("Content-Length") != null) {
                throw IllegalArgumentException("Unexpected header: Content-Length")
            }
            B_2(headers, fileBody)
        }

        return userApi.upload(metaDataBody, fileParts)
    }

    override suspend fun getSendbirdToken(userId: String) = userApi.getSendbirdToken(userId)

}
