/*
 * Implements chat data access over UserApi. Listing, lookup and token calls pass straight through,
 * while upload builds a multipart request. Upload serializes the metadata object to JSON as one
 * application/json body. It then turns each file into its own form-data part with a hand-built
 * Content-Disposition header and hands the body and the part list to userApi.upload together.
 */
package com.rendania.rendania.data

import network.UserApi
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import com.rendania.rendania.data.dto.ChannelsDto
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.UploadDto
import com.rendania.rendania.model.UploadMetaData
import com.rendania.rendania.utils.toJson

import java.io.File

import retrofit2.Response as J_2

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
        // The cast to Any makes this call resolve to a toJson extension that accepts Any.
        val uploadMetaDataString = (uploadMetaData as Any).toJson()
        val metaDataBody = uploadMetaDataString.toRequestBody("application/json".toMediaTypeOrNull())

        // one form-data part named "attached_file" per file
        val fileParts = uploadFiles.map { file ->
            val fileName = file.name
            val fileBody = file.asRequestBody("image/*".toMediaTypeOrNull())
            // For a file named photo.jpg this yields: form-data; name="attached_file";
            // filename="photo.jpg".
            val disposition = StringBuilder("form-data; name=")
            disposition.append('"').append("attached_file").append('"')
            if (fileName != null) {
                disposition.append("; filename=")
                disposition.append('"').append(fileName).append('"')
            }
            val dispositionValue = disposition.toString()

            val headerName = "Content-Disposition"
            // Throws IllegalArgumentException, reporting the character code and index, for any
            // header-name character outside printable ASCII '!' to '~'. The fixed name
            // Content-Disposition passes.
            for (index in headerName.indices) {
                val ch = headerName[index]
                if ('!' > ch || ch >= '\u007f') {
                    throw IllegalArgumentException(
                        String.format("Unexpected char %#04x at %d in header name: %s", ch.code, index, headerName)
                    )
                }
            }
            val headers = headersOf(headerName, dispositionValue.trim())
            // Part headers may not carry Content-Type or Content-Length, because the body supplies
            // its own type and length. Only Content-Disposition is set here, so neither check
            // fires.
            if (headers["Content-Type"] != null) {
                throw IllegalArgumentException("Unexpected header: Content-Type")
            }
            if (headers["Content-Length"] != null) {
                throw IllegalArgumentException("Unexpected header: Content-Length")
            }
            MultipartBody.Part.create(headers, fileBody)
        }

        // An empty uploadFiles list produces an empty part list, so only the metadata body is
        // passed.
        return userApi.upload(metaDataBody, fileParts)
    }

    override suspend fun getSendbirdToken(userId: String) = userApi.getSendbirdToken(userId)

}
