/*
 * Holds the shared lifecycle and request plumbing for sync tasks, plus a second constructor that
 * reuses the class to carry file message send results. Sync tasks move through TaskState values
 * via the lifeCycle setter, in which DONE and DISPOSED are final. requestOrThrow sends one request
 * through the auth client's queue and blocks on the returned Future. It stores that Future so that
 * dispose, called from another thread, can cancel it. isRunning runs checkValid first, so a
 * finished task throws instead of quietly reporting that it is not running.
 */
package app.request

import app.channel.BaseChannel2
import client.ChannelParams
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.log.Logger2
import app.message.FileMessage
import app.message.FileMessage2
import app.message.MultipleFilesMessage
import app.units.ApiResponse
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import app.exception.ErrorDetail
import sdk.auth.AuthClient
import java.util.concurrent.Future

abstract class ChannelSyncBase {

    // 0 for the sync constructor, 1 for the file message constructor.
    val kind: Int
    val synchronizationLock = Any()
    var pendingRequest: Any? = null
    var state: Any? = null
    /** Set false by the channel sync manager for its background syncs. */
    var shouldRetry: Boolean = true

    lateinit var context: SendbirdContext
    lateinit var channelManager: ChannelManager
    private val fileChannel: BaseChannel2?
    open val channel: BaseChannel2?
        get() = fileChannel
    val request: FileMessage?
    val fileSizeLimit: Outcome?
    lateinit var onSuccess: (Any?, Any?, Any?, Any?) -> Any?
    lateinit var onFailure: (Any?, Any?, Any?, Any?) -> Any?

    abstract val name: String

    /**
     * Sync tasks start in CREATED. The file message constructor leaves state null and does not set
     * context or channelManager, so those lateinit fields must not be read on such instances.
     */
    constructor(context: SendbirdContext, channelManager: ChannelManager) {
        this.kind = 0
        this.context = context
        this.channelManager = channelManager
        this.fileChannel = null
        this.request = null
        this.fileSizeLimit = null
        this.state = TaskState.CREATED
    }

    constructor(
        channel: BaseChannel2,
        request: FileMessage,
        fileSizeLimit: Outcome,
        onSuccess: (Any?, Any?, Any?, Any?) -> Any?,
        onFailure: (Any?, Any?, Any?, Any?) -> Any?
    ) {
        this.kind = 1
        this.fileChannel = channel
        this.request = request
        this.fileSizeLimit = fileSizeLimit
        this.onSuccess = onSuccess
        this.onFailure = onFailure
    }

    @Throws(ErrorDetail::class)
    abstract fun run(observer: Observer<in BackSyncResult>)

    var lifeCycle: Any?
        get() = state
        set(newState) {
        synchronized(synchronizationLock) {
            // Setting the current state again does nothing. Once the state is DONE or DISPOSED,
            // later changes are logged and ignored, so a dispose followed by the DONE from run
            // keeps DISPOSED.
            if (state == newState) return

            when (state) {
                TaskState.DONE,
                TaskState.DISPOSED -> {
                    Logger2.debug("Already finished($state). Can't change to $newState.")
                    return
                }

                else -> Unit
            }

            state = newState
        }
    }

    fun updateState(newState: TaskState) {
        lifeCycle = newState
    }

    @Throws(ErrorDetail::class)
    open fun checkValid() {
        Logger2.dev(">> BaseSync::checkValid()")
        when (state) {
            TaskState.DONE,
            TaskState.DISPOSED -> throw ErrorDetail("Already finished($state).", 800100)
            else -> Unit
        }
    }

    fun dispose() {
        Logger2.dev("$name disposing $this. future: $pendingRequest")
        lifeCycle = TaskState.DISPOSED
        (pendingRequest as? Future<*>)?.cancel(true)
        pendingRequest = null
    }

    /**
     * Passes the result of sending a file message to the success or failure callback.
     *
     * @param result Result of sending the file
     * @param fromFallbackApi If send is initiated via fallback API or not
     */
    fun onFileSent(result: Outcome, fromFallbackApi: Boolean) {
        Logger2.dev("onFileMessageSent(result: $result, fromFallbackApi: $fromFallbackApi)")
        val request = this.request
        val channel = this.channel
        val fileSizeLimit = this.fileSizeLimit

        // Result types other than MessageResponse and TimestampKey reach neither callback. The
        // last argument depends on the request type: FileMessage2 takes fileSizeLimit's success
        // value, MultipleFilesMessage takes its failure value, and any other type gets null.
        when (result) {
            is MessageResponse -> onSuccess(
                    channel,
                    result.value,
                    fromFallbackApi,
                    when (request) {
                        is FileMessage2 -> fileSizeLimit!!.getSuccessValue()
                        is MultipleFilesMessage -> fileSizeLimit!!.getFailureValue()
                        else -> null
                    }
            )
            is TimestampKey -> onFailure(
                    channel,
                    request,
                    result.value,
                    when (request) {
                        is FileMessage2 -> fileSizeLimit!!.getSuccessValue()
                        is MultipleFilesMessage -> fileSizeLimit!!.getFailureValue()
                        else -> null
                    }
            )
        }
    }

    /**
     * Sends the request and blocks until it is completed.
     *
     * @return [ApiResponse]
     * @throws InterruptedException if this sync is disposed before the response is used
     */
    @Throws(ErrorDetail::class)
    fun requestOrThrow(req: ChannelParams): ApiResponse {
        Logger2.dev("$name requestOrThrow")
        val future: Future<*>
        // The running check and the storing of the Future happen together under the lock, so a
        // task disposed before this point never sends the request.
        synchronized(synchronizationLock) {
            if (!isRunning) {
                throw InterruptedException("Loading.. $this is disposed before completed. (request=$req)")
            }
            future = (context!!.authClient as AuthClient).requestQueue.send(req, null)
            pendingRequest = future
        }

        // The wait happens outside the lock, so dispose can still take the lock and cancel the
        // Future while this thread blocks.
        val response = future.get() as ApiResponse?
        if (response == null) {
            throw InterruptedException("$this is disposed, future cleared before get(). (request=$req)")
        }
        pendingRequest = null

        // A response that arrives after dispose is thrown away rather than returned, so callers
        // never act on it.
        if (!isRunning) {
            throw InterruptedException("$this is disposed, response discarded (request=$req)")
        }

        return response
    }

    open val isRunning: Boolean
        @Throws(ErrorDetail::class)
        get() {
            checkValid()
            return state == TaskState.RUNNING
        }

    override fun toString(): String {
        return when (kind) {
            // Only sync tasks get the custom text. File message instances use the default Object
            // text.
            0 -> "BaseSync(future=$pendingRequest, lifeCycle=$state)"
            else -> super.toString()
        }
    }
}
