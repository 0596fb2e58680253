package app.export

/** The launcher the chat menu's camera, album and file picks start with: an Intent, a Uri to write to, or a MIME type. */
typealias ExportStore = androidx.activity.result.ActivityResultLauncher<Any>
