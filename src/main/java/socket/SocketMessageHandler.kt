/*
 * Listens on a WebSocketClient and runs every registered parser on each incoming payload.
 * Unread-count side commands and regular commands go to the session dispatcher. Acks are matched
 * by a lazily created AckDispatcher. Outgoing requests go through send, which runs RequestSender
 * inside commandLock. Socket close and failure notify the AckDispatcher and reset the sender.
 * cancelAll fails every pending ack with a ConnectionException and clears commandLock.items;
 * incoming commands whose unique_id matches an entry in that list are dropped.
 */
package socket

import com.google.gson.JsonObject as q
import app.command.ErrorCommand
import app.command.ReceiveContextCommand
import app.units.ErrorResponse
import sdk.auth.SdkContext
import app.exception.ConnectionException
import app.exception.ErrorDetail
import app.log.LogLevel
import logging.LogTag
import logging.Logger2
import parser.CommandParser
import protocol.CommandDispatcher
import app.protocol.CommandType
import protocol.SocketRequest
import app.transport.DnsState
import session.SessionDispatcher
import util.JsonUtils
import ws.WebSocketClient
import ws.WebSocketListener

public class SocketMessageHandler(
    val context: SdkContext,
    apiClient: ApiClient,
    val webSocket: WebSocketClient,
    handlers: LinkedHashMap<String, CommandParser>,
    dispatcher: SessionDispatcher
) : WebSocketListener {

    val handlers: MutableMap<String, CommandParser> = handlers

    val dispatcher: CommandDispatcher = dispatcher

    /**
     * The sender receives a lambda rather than the instance, so the AckDispatcher is only created
     * when it is first needed.
     */
    val requestSender = RequestSender(apiClient) { ackDispatcher() }

    val commandLock = CommandLock()

    init {
        webSocket.addListener(this)
    }

    public override fun onSocketClosed(
        webSocketId: String,
        unexpectedDisconnect: Boolean,
        dnsState: DnsState?,
        e: ErrorDetail
    ) {
        ackDispatcher().onSocketDisconnected()
        requestSender.reset()
    }

    public override fun onMessage(webSocketId: String, payload: String) {

        // Every parser is tried and each non-null result is kept, so one payload can yield several
        // commands.
        val commands = handlers.values.mapNotNull { parser ->
            parser.parse(payload)
        }
        // A payload that no parser recognises is ignored. After this point, unread-count side
        // commands are deduplicated by their JSON, so identical ones from several parsers are
        // dispatched once.
        if (commands.isEmpty()) return

        // unread message count handling
        commands
            .mapNotNull { it.unreadCountCommand }
            .distinctBy { it.json }
            .forEach { command ->
                dispatcher.dispatch(command)
            }

        // Only the first ReceiveContextCommand is looked at, and its presence only changes what is
        // logged.
        val loginCommand = commands.firstOrNull { it is ReceiveContextCommand }?.let { it as ReceiveContextCommand }

        if (loginCommand != null) {
            val loginInfo = loginCommand.commandProcessor
            val s = "user=" + loginInfo.user + ", connectionConfig=" + loginInfo.connectionConfig
            Logger2.logLevels(LogTag.CONNECTION, Pair(LogLevel.DEBUG, "Socket receive: LOGI: {" + s + ")"), Pair(LogLevel.INTERNAL, "LOGI succeeded(command: ${loginCommand.payload})"))
        } else {
            Logger2.logLevels(LogTag.CONNECTION, Pair(LogLevel.DEBUG, "Socket command parsed to (command: ${commands.joinToString { it.commandType.toString() }})"), Pair(LogLevel.DEV, "Socket receive: $payload"))
        }

        // Commands carrying a unique_id are checked against the tracked entries
        val filteredCommands = synchronized(commandLock.items) {
            // A command whose unique_id matches a tracked entry is dropped; all others are kept.
            commands.filter { command ->
                val uniqueId = JsonUtils.getOrNull(command.json, "unique_id")
                if (uniqueId != null) {
                    // This check runs under the commandLock.items monitor that cancelAll also
                    // takes. If items holds "42", a command with unique_id "42" is dropped.
                    // Commands without a unique_id always pass.
                    if (commandLock.items.any { it == uniqueId }) return@filter false
                }
                true
            }
        }

        filteredCommands.forEach { command ->
            if (command is ErrorCommand) {
                val requestId = command.requestId
                // An error command without a requestId is dropped without being dispatched.
                if (requestId != null) {
                    ackDispatcher().handleError(command.error, requestId)
                }
            } else {

                var ackHandled = false

                // Only ack-required types go through ack matching. Other types keep ackHandled
                // false and go on to the dispatch check.
                if (command.commandType.isAckRequired()) {

                    val ackDispatcher = ackDispatcher()
                    Logger2.log(">> AckDispatcher::ackReceived(${command.requestId}), in payload: ${command.requestIdInPayload}")
                    val commandType = command.commandType
                    val dispatched = run {
                        var requestId = command.requestId
                        // When requestId is null, requestIdInPayload is used instead. If that is
                        // empty too, nothing is acknowledged.
                        if (requestId == null) {
                            if (!commandType.isAckRequired() || command.requestIdInPayload.isEmpty()) {
                                return@run false
                            }
                            requestId = command.requestIdInPayload
                        }
                        val result = ackDispatcher.acknowledge(requestId, command)
                        if (commandType.isBatchedAck()) {
                            Logger2.log(">> AckDispatcher::dispatchBatchedAck($requestId), command: $commandType")
                            // The keys are copied into a list, so the loop does not walk the live
                            // map while acknowledging.
                            val pendingIds = ackDispatcher.pendingRequests.entries.map { it.key }
                            // Acknowledge every pending request whose numeric id is lower than the acked one
                            pendingIds.filter { pendingId ->
                                val ackedId = (command.requestId ?: command.requestIdInPayload).toLongOrNull()
                                // For batched acks, an acked id "10" with pending ids "7", "9",
                                // "12" and "abc" also acknowledges 7 and 9 with this command. 12
                                // and the non-numeric id are left pending.
                                ackedId != null && pendingId.toLongOrNull()?.let { it < ackedId } == true
                            }.forEach { pendingId ->
                                ackDispatcher.acknowledge(pendingId, command)
                            }
                        }
                        // Only the primary id's acknowledge result decides dispatched; the batch
                        // extras do not count.
                        result
                    }
                    ackHandled = if (!dispatched) {
                        // A command that was not acknowledged still counts as handled if its
                        // payload id is already in context.handledRequestIds, which keeps it from
                        // being dispatched.
                        context.handledRequestIds.contains(command.requestIdInPayload)
                    } else true
                }

                Logger2.print("command: [${command.commandType}]: ackHandled=$ackHandled, ${context.handledRequestIds.contains(command.requestIdInPayload)}")

                if (!ackHandled) {
                    // Unhandled commands are dispatched only in the foreground, except LOGI, which
                    // is always dispatched.
                    if (!context.isForeground && command.commandType != CommandType.LOGI) {
                        // Discard commands while the app is in background
                        Logger2.print("Discard the command[${commands.joinToString { it.commandType.toString() }}] because app is in background")
                    } else {
                        dispatcher.dispatch(command)
                    }
                }
            }
        }
    }

    /**
     * Socket errors are ignored here; cleanup happens in onSocketClosed and onSocketFailure.
     */
    public override fun onSocketError(webSocketId: String, dnsState: DnsState?) {}

    public override fun onSocketFailure(
        webSocketId: String,
        networkRelated: Boolean,
        e: ErrorDetail,
        code: Int
    ) {
        // Performs the same cleanup as onSocketClosed.
        ackDispatcher().onSocketDisconnected()
        requestSender.reset()
    }

    public fun cancelAll() {
        requestSender.cancelAll()
        requestSender.reset()
        val ackDispatcher = ackDispatcher()
        Logger2.log(">> AckDispatcher::cancelAll")
        val pendingAcks = ackDispatcher.pendingRequests
        // The pending acks are copied before the map is cleared, and each is completed afterwards.
        // They are no longer in pendingRequests when they receive the ConnectionException error.
        val pending = pendingAcks.values.toMutableList()
        pendingAcks.clear()
        for (pendingAck in pending) {
            pendingAck.complete(
                ErrorResponse(
                    ConnectionException("Request[${pendingAck.requestId}] was interrupted before receiving ack from the server. Maybe the connection was closed.", 0),
                    false
                ),
                true
            )
        }
        synchronized(commandLock.items) {
            // Clearing the tracked entries lets later commands with those unique_id values through
            // the filter in onMessage again.
            commandLock.items.clear()
        }
    }

    public fun send(command: SocketRequest, requestIdInPayload: String): q {
        // requestSender.send runs through commandLock.run, and its JsonObject result (imported as
        // q) is returned.
        return commandLock.run {
            requestSender.send(command, requestIdInPayload)
        }
    }

    public fun ackDispatcher(): AckDispatcher {
        return ackDispatcherLazy.value
    }

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls to ackDispatcher()
     * share one instance.
     */
    val ackDispatcherLazy = lazy { AckDispatcher(context) }
}
