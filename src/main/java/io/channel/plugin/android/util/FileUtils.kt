package io.channel.plugin.android.util

import com.dordavel.channel.plugin.android.model.rest.File

/** The order a message's previews show in: images before videos, then by name. */
internal val fileComparator: Comparator<File> = compareBy<File>({ !it.isImage }, { it.name })
