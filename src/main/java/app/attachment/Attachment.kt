/*
 * Base for parcelable attachments. The constructor reads fields in the exact order that
 * writeToParcel writes them, so the two must change together.
 */
package app.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Collections

abstract class Attachment : Parcelable {

    val uri: Uri?

    val stringList: List<String>?

    val title: String?

    val subtitle: String?

    val description: String?

    val info: BaseFileMessage

    constructor(parcel: Parcel) {
        uri = parcel.readParcelable(Uri::class.java.classLoader)

        val stringList = ArrayList<String>()
        parcel.readStringList(stringList)
        // Null and empty lists both round-trip to null: an empty list is stored as null, and a
        // written null reads back empty.
        this.stringList = if (stringList.isNotEmpty()) Collections.unmodifiableList(stringList) else null

        title = parcel.readString()
        subtitle = parcel.readString()
        description = parcel.readString()

        val info = parcel.readParcelable<BaseFileMessage>(BaseFileMessage::class.java.classLoader)

        // Only the content is copied into a new message. If none was written, info is still
        // non-null, just without content.
        this.info = BaseFileMessage(FileMessageBuilder().apply {
            if (info != null) {
                content = info.content
            }
        })
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, 0)
        parcel.writeStringList(stringList)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeParcelable(info, 0)
    }
}
