/*
 * Bundles many small roles into one class whose behaviour is set by type and by the object held in
 * target. The constructors fill both, and each interface method casts target to the kind its role
 * expects. Depending on that pair it builds loaders and data fetchers, answers subscription
 * requests, turns background task completion into a cancellable resumption, maps key events before
 * delegating, reads a cached settings file, visits annotation arguments, or handles camera
 * permission results. A type and target that do not match the method called mostly surface as a
 * cast failure.
 */
package app.attachment

import app.core.AppConstants
import app.data.ClientFactory
import app.data.ClientModule
import app.data.ClientSettings
import app.dispatch2.StreamUtils
import app.gallery.AttachmentDialog
import app.selection.EditKeys
import app.selection.OpenChannel
import app.web.BaseActivity

import annotations.ArgumentCollector

import basics.LazyValue

import caching.LruCache

import callbacks.HandlerCallback

import constants.ClassLiteral

import emoji.FixedState
import emoji.LoadCallback

import inject.Reader

import keyinput.Keys

import loaders.AssetFetcherFactory
import loaders.DelegatingLoader
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.LocalUriLoader
import loaders.LruStore
import loaders.UriFetcherFactory

import logging.Logger2

import metadata.ArgumentVisitor
import metadata.ArrayArgumentVisitor

import naming.ClassIdentifier
import naming.Identifier

import persistence.PayloadBuilder

import preferences.ContextStore

import reactive.ForwardingSubscriber
import reactive.RequestMath
import reactive.SubscriptionArbiter

import results.KotlinResults

import routing.SendingStatus

import runtime.StatePolicies
import runtime.States
import runtime.ValueState

import storage.DataStore

import subscriptions.OperationQueue

import suspension.CancellableResumeImpl

import tasks.BackgroundTask
import tasks.BackgroundTaskImpl
import tasks.CompletionListener

import urlloading.CachedUrlLoader

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent

import androidx.core.content.FileProvider
import androidx.emoji2.text.EmojiCompat

import com.bumptech.glide.load.data.DataFetcher

import com.rendania.rendania.R
import com.rendania.rendania.photo.GalleryActivity

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale

import kotlin.reflect.KProperty

import kr.co.rendania.zd_android_utils.Toast
import kr.co.rendania.zdpermission.PermissionListener

import org.json.JSONObject

class AppHelper: Reader, OpenChannel,
    CompletionListener,
    LoaderFactory,
    AssetFetcherFactory,
    UriFetcherFactory,
    OperationQueue,
    PermissionListener,
    ArgumentVisitor {

    val type: Int
    var target: Any? = null;

    companion object {
        var sInstance: AppHelper? = null
    }

    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    /**
     * Points target at a settings file inside the builder's directory; readCachedSettings opens
     * this file.
     */
    constructor(b: PayloadBuilder) {
        type = 9
        target = File(b.directory as File, "com.crashlytics.settings.json")
    }

    /**
     * Chooses the target from the type. 13 gives a sparse array with capacity 10, 16 an LruStore,
     * 20 another helper of type 16, 26 an insertion-ordered set, 29 a plain object, and any other
     * value an LruCache. Type 20 thus supplies the AppHelper that the default branch of build()
     * casts target to.
     */
    constructor(i1: Int) {
        type = i1
        when (i1) {
            13 -> { target = SparseArray<Any>(10) }
            16 -> { target = LruStore(500L, 1) }
            20 -> { target = AppHelper(16) }
            26 -> { target = LinkedHashSet<Any?>() }
            29 -> {
                target = Any()
                val handlerCallback = HandlerCallback(2, this)
                Handler(Looper.getMainLooper(), handlerCallback)
            }
            else -> {
                target = LruCache(500L, 0)
            }
        }
    }

    /**
     * Sets only the type; target stays null, so methods that cast target fail until it is
     * assigned.
     */
    constructor(i1: Int, z: Boolean) {
        type = i1
    }

    constructor(context: Context) {
        type = 4
        target = ContextStore(context)
    }

    /**
     * Makes a new ClientFactory on each call from the settings and store of the ClientModule held
     * in target.
     */
    override fun get(): Any {
        val state = target as ClientModule
        return ClientFactory(state.settings as ClientSettings, state.store as DataStore)
    }

    /**
     * Picks the loader by type. 15 wraps the asset manager in target, and 17 wraps the resources
     * in target around the registry's Uri-to-InputStream loader. 18 hands this helper to a
     * LocalUriLoader, and any other type wraps target as an AppHelper.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return when (type) {
            15 -> {
                DelegatingLoader(
                    0,
                    target as AssetManager,
                    this)
            }
            17 -> {
                val uriLoader = registry.build(Uri::class.java, InputStream::class.java)
                DelegatingLoader(target as Resources, uriLoader)
            }
            18 -> LocalUriLoader(this)
            else -> CachedUrlLoader(target as AppHelper)
        }
    }

    /**
     * Positive counts are forwarded. Zero is ignored because require(n >= 0) passes for it, while
     * a negative count such as -1 throws IllegalArgumentException. Type 22 forwards straight to
     * the subscriber's upstream; other types go through the arbiter.
     */
    override fun request(n: Long) {
        when (type) {
            22 -> {
                val m = target as ForwardingSubscriber
                if (n > 0) {
                    m.upstream.request(n)
                } else {
                    require(n >= 0) { "n >= 0 required but it was $n" }
                }
            }
            else -> {
                if (n > 0) {
                    val p = target as SubscriptionArbiter
                    var downstream: OperationQueue? = null
                    // Reading the current subscription and adding n to requested happen as one
                    // step under the arbiter's lock. The forward to that subscription and the
                    // drain run only after the lock is released.
                    synchronized(p) {
                        downstream = p.current
                        p.requested = RequestMath.addCapped(p.requested, n)
                    }
                    downstream?.request(n)
                    p.drain()
                } else {
                    require(n >= 0) { "n >= 0 expected but it was $n" }
                }
            }
        }
    }

    override fun buildFetcher(manager: AssetManager, s: String): DataFetcher<*> {
        return com.bumptech.glide.load.data.j_2(manager, s, 0)
    }

    override fun finish() { }

    /**
     * EmojiCompat.get() needs EmojiCompat to be set up already. When loadState is 1 the result is
     * a fixed true. Otherwise a mutable state starting at false is returned, after being handed to
     * a registered LoadCallback.
     */
    fun createEmojiCompatState(): ValueState {
        val emojiCompat = EmojiCompat.get()
        return if (emojiCompat.loadState == 1) {
            FixedState(true)
        } else {
            val e0 = States.mutableStateOf(false, StatePolicies.standard)
            emojiCompat.registerInitCallback(LoadCallback(e0, this))
            e0
        }
    }

    /**
     * Locks on this helper, not on the set. target must be a mutable set, as type 26 provides, and
     * removing an absent route changes nothing.
     */
    @Synchronized
    fun removeRoute(route: SendingStatus) {
        @Suppress("UNCHECKED_CAST")
        (target as MutableSet<SendingStatus>).remove(route)
    }

    /**
     * Modifier sets are tried in a fixed order, Shift+Ctrl, then Ctrl, then Shift, then Alt, and
     * only the first match is used. Ctrl+Left gives 4 and Ctrl+Shift+Left gives 35, while
     * Shift+Alt+Backspace gets no code because the Shift branch is taken. Any 0, including an
     * unmapped key, falls back to the OpenChannel held in target.
     */
    override fun mapKeyEvent(event: KeyEvent): Int = when {
        event.isShiftPressed && event.isCtrlPressed -> {
            when (Keys.fromKeyCode(event.keyCode)) {
                EditKeys.directionLeft -> 35
                EditKeys.directionRight -> 36
                EditKeys.directionUp -> 38
                EditKeys.directionDown -> 37
                else -> 0
            }
        }
        event.isCtrlPressed -> {
            when (Keys.fromKeyCode(event.keyCode)) {
                EditKeys.directionLeft -> 4
                EditKeys.directionRight -> 3
                EditKeys.directionUp -> 6
                EditKeys.directionDown -> 5
                EditKeys.letterH -> 20
                EditKeys.delete -> 23
                EditKeys.backspace -> 22
                EditKeys.backslash -> 43
                else -> 0
            }
        }
        event.isShiftPressed -> {
            when (Keys.fromKeyCode(event.keyCode)) {
                EditKeys.moveHome -> 33
                EditKeys.moveEnd -> 34
                else -> 0
            }
        }
        event.isAltPressed -> {
            when (Keys.fromKeyCode(event.keyCode)) {
                EditKeys.backspace -> 24
                EditKeys.delete -> 25
                else -> 0
            }
        }
        else -> 0
    }.let { keybind -> if (keybind != 0) keybind else (target as OpenChannel).mapKeyEvent(event) }

    /**
     * A null list leaves the gallery untouched. Otherwise the count, the shared photo list, the
     * adapter and the count label are updated in that order, and errors are only logged.
     */
    fun updatePhotoList(c: List<*>?) {
        val gallery = target as GalleryActivity
        try {
            if (c != null) {
                gallery.selectedCount = c.size
                AppConstants.photos = c

                gallery.galleryAdapter.notifyDataSetChanged()
                GalleryActivity.updateCountText(gallery)
            }
        } catch (e: Exception) {
            Log.d("GalleryActivity", "Storage Error : $e")
        }
    }

    /**
     * The empty block only acquires and releases the monitor of target, so the call waits until no
     * other thread holds it. A null target throws at the !! first.
     */
    fun synchronizeOnField() {
        synchronized(target!!) { }
    }

    /**
     * Returns the JSON parsed from the file in target, or null when the file is missing or reading
     * or parsing fails. Failures are logged, not thrown. The finally block closes the stream,
     * which is still null when the file did not exist.
     */
    fun readCachedSettings(): JSONObject? {
        var obj: JSONObject? = null
        var fileInputStream: FileInputStream? = null
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        try {
            val file = target as File
            if (file.exists()) {
                fileInputStream = FileInputStream(file)
                val convertStreamToString = StreamUtils.streamToString(fileInputStream)
                obj = JSONObject(convertStreamToString)
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            StreamUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.")
        }
        return obj
    }

    /**
     * Stores the height under pref_keyboard_height in the SharedPreferences yielded by the
     * LazyValue in target. apply() updates memory at once and disk later.
     */
    fun setKeyboardHeight(thisRef: Any, property: KProperty<*>, f: Float) {
        ((target as LazyValue)
            .value as SharedPreferences)
            .edit()
            .putFloat("pref_keyboard_height", f)
            .apply()
    }

    /**
     * Returning null skips nested annotation arguments; the visit, class-literal and enum
     * callbacks likewise ignore their values.
     */
    override fun visitAnnotation(classId: ClassIdentifier, name: Identifier): ArgumentVisitor? {
        return null;
    }

    /**
     * An error wins and resumes the continuation with a failure. Without one, a canceled task
     * cancels it with a null cause, and otherwise the task's result resumes it. The cast to
     * BackgroundTaskImpl happens only on the no-error path.
     */
    override fun onComplete(task: BackgroundTask) {
        val e: Exception? = task.error()
        if (e == null) {
            if ((task as BackgroundTaskImpl).canceled) {
                @Suppress("UNCHECKED_CAST")
                (target as CancellableResumeImpl<Any?>).cancel(null)
            } else {
                @Suppress("UNCHECKED_CAST")
                (target as CancellableResumeImpl<Any?>).resumeWith(task.result())
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            (target as CancellableResumeImpl<Any?>).resumeWith(KotlinResults.createFailure(e))
        }
    }

    override fun visit(name: Identifier, value: Any?) {}

    override fun visitClassLiteral(name: Identifier, value: ClassLiteral) {}

    /**
     * Only the array argument named b is collected, by an ArgumentCollector built on this helper;
     * any other array is skipped.
     */
    override fun visitArray(name: Identifier): ArrayArgumentVisitor? {
        if ("b" == name.asString()) {
            return ArgumentCollector(this, 2)
        }
        return null
    }

    override fun visitEnum(name: Identifier, enumClassId: ClassIdentifier, entryName: Identifier) {}

    /**
     * target must be a ContentResolver; it is passed together with the uri to the fetcher.
     */
    override fun buildFetcher(uri: Uri): DataFetcher<*> {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 1)
    }

    /**
     * Sets cameraRequested first, then creates the output location. On Android 10 and later this
     * is a timestamped name in the app's external Pictures folder, such as one ending in
     * _140509.jpg for 14:05:09, left for the camera to write. Earlier versions get an empty temp
     * file in DCIM/Camera. Failures are printed, and the dialog is dismissed regardless.
     */
    override fun onPermissionGranted() {
        val d = target as AttachmentDialog
        try {
            d.cameraRequested = true

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 안드로이드 10 이상
                    val time = System.currentTimeMillis()
                    val fileName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA).format(( Date(time)))
                    val fileName2 = "acme_${fileName}.jpg"
                    val directoryPath = d.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    d.cameraFile = File(directoryPath, fileName2)
                    Logger2.w("h", "cameraFilePath: "+ d.cameraFile.absolutePath)

                    d.cameraUri = FileProvider.getUriForFile(
                        d.activity,
                        "com.rendania.rendania.fileprovider",
                        d.cameraFile
                    )
                } else {
                    //안드로이드 10 미만
                    val directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                    val dir = File("$directoryPath${File.separator}Camera/")
                    if (!dir.exists()) {
                        dir.mkdir()
                    }
                    d.cameraFile = File.createTempFile("acme_", ".jpg", dir)
                    if (!d.cameraFile.exists()) {
                        d.cameraFile.createNewFile()
                    }
                    Logger2.w("h", "cameraFilePath: "+ d.cameraFile.absolutePath)

                    d.cameraUri = FileProvider.getUriForFile(d.activity, "com.rendania.rendania.fileprovider", d.cameraFile )
                }

                // The URI is copied onto the activity when it is a BaseActivity, so it stays
                // reachable there after the dialog is dismissed below.
                if (d.activity is BaseActivity) {
                    (d.activity as BaseActivity).cameraImageUri = d.cameraUri
                }

                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, d.cameraUri)
                d.activity.startActivityForResult(intent, 10002)
            } catch (e1: java.lang.Exception) {
                e1.printStackTrace()
            }

            d.dismiss()
        } catch (e2: java.lang.Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Clears any pending file chooser callback first, skipping a null fileChooser. Then it closes
     * the dialog and shows the denied message with the camera text filled in.
     */
    override fun onPermissionDenied(list: ArrayList<*>) {
        val d = target as AttachmentDialog
        try {
            d.fileChooser?.clearFileChooserCallback()
            d.dismiss()
            kr.co.rendania.zd_android_utils.Toast.show(String.format(d.activity.getString(R.string.permissions_denied_message), d.activity.getString(R.string.permissions_denied_camera_message)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
