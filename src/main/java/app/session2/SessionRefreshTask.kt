/*
 * Runs one session-key update as a Callable and returns a SessionUpdateResult. call() first checks
 * whether errorCode is a revoked code, then whether a refresh already finished after requestTime,
 * and otherwise loops up to three times, either waiting for a new token (400302) or getting a new
 * key and services (400309). refreshSession() gets the key over LOGI through the command router
 * when connected, and falls back to the API request on most failures. A new key is stored in the
 * session holder, lastRefreshedAt is stamped, and the session listener is then told of the
 * refresh, the error or the closure.
 */
package app.session2

import app.command.LoginCommand
import app.command.LoginFailureCommand
import app.command.ReceiveContextCommand
import app.command.ReceiveSBCommand
import app.command.LoginRequestCommand
import app.tasks.DisconnectReason as SessionStatus
import app.auth.SessionManager as AutoResender
import app.codes.ErrorCodes.isSessionErrorCode as isRevokedErrorCode
import app.exception.ErrorDetail
import app.exception.InvalidArgumentException
import app.json.getStringList
import app.json.getStringOrNull
import java.util.concurrent.Callable
import sdk.auth.SdkContext
import app.service.ServiceType
import q7.LatchTimeout
import q7.LatchTimeoutException
import q7.ResponseFailure
import q7.ResponseSuccess
import q7.TimeoutLatch
import logging.Logger2
import w7.RefreshSessionKeyRequest
import app.auth.SessionInfo as CommandPayload

/**
 * errorCode is mutable because call() rewrites it as the loop learns its next step, and
 * requestTime is compared with context.lastRefreshedAt so that a task queued before a finished
 * refresh does nothing.
 */
internal class SessionRefreshTask(
  private val context: AutoResender,
  private var errorCode: Int,
  private val requestTime: Long,
) :
  Callable<SessionUpdateResult> {

  /**
   * Picks the transport by the SDK context's connected flag: LOGI when connected, the API
   * otherwise. Returns null when a reply came without a key.
   */
  fun refreshSession(): CommandPayload? {
    val connected = (context.sdkContext as SdkContext).connected
    Logger2.logDebugMessage("connected : $connected")
    if (connected) {
      return try {
        refreshByLogi()
      } catch (e: ErrorDetail) {
        // Expired-token, expired-key and revoked codes are rethrown so call() can switch its next
        // step or report revocation; any other LOGI failure, such as a timeout with 800502, falls
        // back to the API.
        if (e.code == 400302 || e.code == 400309 || isRevokedErrorCode(e.code)) {
          throw e
        } else {
          Logger2.logDebugMessage("refreshed by LOGI exception : ${Logger2.stackTraceToString(e)}")
          refreshByApi()
        }
      }
    } else {
      return refreshByApi()
    }
  }

  // Waits for a new token and always ends with an exception.
  fun fetchNewToken(): Nothing {
    // Both failure paths become an ErrorDetail: a latch timeout gives 800500 and any other
    // exception gives 800502.
    val latch = TimeoutLatch("au-ft", LatchTimeout(60L))

    Logger2.logDebugMessage("request for new token")
    context.sessionRefresher?.let { Logger2.logDebugMessage("fetchNewToken") }
    try {
      Logger2.logDebugMessage("waiting for new token")
      latch.await()
    } catch (e: LatchTimeoutException) {
      throw ErrorDetail("Timeout on getting new token.", 800500)
    } catch (e: Exception) {
      throw ErrorDetail("Interrupted on getting new token.", 800502)
    } finally {
      // Shutting down in finally releases the latch's executor whether await returns or throws.
      latch.executor.shutdown()
    }
    Logger2.logDebugMessage("fetch token success : false")
    Logger2.logInternalMessage("token : null")
    throw ErrorDetail(
      "Failed to get access token.",
      800500,
    )
  }

  /**
   * Sends a RefreshSessionKeyRequest with the access token, the user id and the current session's
   * services, which is an empty list when there is no holder or session. On success it reads "key"
   * and "services" from the JSON body, mapNotNull drops names that ServiceType.from does not map,
   * and a missing key returns null.
   */
  fun refreshByApi(): CommandPayload? {
    try {
      Logger2.logDebugMessage("refreshing by api")
      val sdkContext = context.sdkContext as SdkContext
      // The InvalidArgumentException is rewrapped by the catch below unless it is itself an
      // ErrorDetail.
      val currentUser =
        sdkContext.currentUser ?: throw InvalidArgumentException(
          "currentUser is not set when trying to refresh the session.",
          4,
        )

      // A null sessionRefresher stops the refresh with 800502, as the message reads it as a
      // logout.
      val refresher =
        context.sessionRefresher
          ?: throw ErrorDetail(
            "Session refresher has been destroyed.(user logged out)",
            800502,
          )

      val sessionHandler = refresher.sessionHolder
      val conversationOIDs =
        sessionHandler?.currentSession?.services ?: emptyList()
      val request =
        RefreshSessionKeyRequest(
          sdkContext,
          context.accessToken,
          currentUser.userId,
          conversationOIDs,
        )

      return when (val r = sdkContext.commandRouter().execute(request)) {
        is ResponseSuccess -> {
          Logger2.logDebugMessage("refresh sessionKey by API succeeded")
          Logger2.logInternalMessage("refresh sessionKey by API succeeded : ${r.value}")
          val j = r.value.asJsonObject
          val key = j.getStringOrNull("key") ?: return null
          j.getStringList("services").mapNotNull { ServiceType.from(it) }.let {
            CommandPayload(key, it)
          }
        }
        is ResponseFailure<*> -> {
          Logger2.logDebugMessage("refresh sessionKey by API failed : $r")
          // An ErrorDetail keeps its own code through the outer catch, so a 400302 or 400309 from
          // the server reaches call()'s retry logic.
          throw r.error
        }
      }
    } catch (e: Exception) {
      // Anything other than an ErrorDetail is wrapped into one.
      throw if (e !is ErrorDetail) ErrorDetail(e.message, 800502) else e
    }
  }

  /**
   * Sends a LoginRequestCommand keyed by the access token, then blocks on the latch until the
   * router's callback stores the reply.
   */
  fun refreshByLogi(): CommandPayload? {
    val reqId = context.accessToken
    val logiCommand = LoginRequestCommand(reqId, false)
    Logger2.logDebugMessage("logiCommand : $logiCommand")

    var logiResponse: ReceiveSBCommand? = null

    val sdkContext = context.sdkContext as SdkContext

    val latch = TimeoutLatch("sr-rskbl", LatchTimeout(30L))

    // The reply is assigned before countDown, so it is already set when await() returns.
    fun callback(event: ReceiveSBCommand) {
      logiResponse = event
      latch.countDown()
    }

    sdkContext.commandRouter().send(true, logiCommand, ::callback)

    try {
      latch.await()
    } catch (e: LatchTimeoutException) {
      throw ErrorDetail("Timed out on receiving new session key.", 800502)
    } catch (e: InterruptedException) {
      throw ErrorDetail("Interrupted on receiving new session key.", 800502)
    } finally {
      latch.executor.shutdown()
    }

    Logger2.logDebugMessage("logiResponse : $logiResponse")
    // Only a ReceiveContextCommand yields a payload and a LoginFailureCommand throws its error;
    // any other reply type falls through to the 800502 error below.
    when (val receiveCommand = logiResponse) {
      is LoginCommand -> {
        when (receiveCommand) {
          is ReceiveContextCommand -> {
            // A missing session token returns null, which call() treats as a failed update.
            val key = receiveCommand.commandProcessor.sessionToken ?: return null
            val services = receiveCommand.commandProcessor.services.toList()
            return CommandPayload(key, services)
          }
          is LoginFailureCommand -> {
            val error = receiveCommand.error
            Logger2.logDebugMessage("received error in LOGI response. $error")

            throw error
          }
          else -> {}
        }.let {}
      }
      else -> {}
    }

    throw ErrorDetail(
      "Didn't receive any response on session key.",
      800502,
    )
  }

  override fun call(): SessionUpdateResult {
    Logger2.logDebugMessage("update job start")

    val sessionRefreshResult: SessionUpdateResult = when {
      // Revocation is checked first so that no refresh is attempted; the message is chosen by
      // errorCode, and the ErrorDetail keeps that code.
      isRevokedErrorCode(errorCode) -> {
        Logger2.logDebugMessage("Revoked error code. $errorCode")
        val message =
          when (errorCode) {
            400300 -> "User has been deactivated"
            400301 -> "User is not found"
            else -> "Session token has been revoked"
          }
        SessionRevoked(ErrorDetail(message, errorCode))
      }
      // If another task refreshed after this request was made, for example requestTime 1000 and
      // lastRefreshedAt 1500, nothing is done, and refreshed is false so the listener is not
      // called.
      requestTime < context.lastRefreshedAt.get() -> {
        Logger2.logDebugMessage("already refreshed.")
        SessionRefreshed(false)
      }
      else -> run refresh@{
        // A null or empty access token forces the 400309 path whatever code was passed in.
        if (context.accessToken.isNullOrEmpty()) {
          Logger2.logDebugMessage("guest login.")
          errorCode = 400309
        }
        val maxRetryCount = 3
        var retryCount = 0

        // Only an expired token (400302) or an expired key (400309) triggers work; other codes just use up the retries.
        while (retryCount < maxRetryCount) {
          retryCount++
          Logger2.logDebugMessage(
            "retryCount : $retryCount" +
              ",  tokenExpired : ${errorCode == 400302}" +
              ", keyExpired : ${errorCode == 400309}",
          )
          when (errorCode) {
            400302 -> {
              try {
                // fetchNewToken() has return type Nothing, so this branch ends the task with
                // SessionRefreshError.
                fetchNewToken()
              } catch (e: ErrorDetail) {
                Logger2.logDebugMessage("fetch token exception: $e")
                return@refresh SessionRefreshError(e)
              }
            }
            400309 -> {
              try {
                val res = refreshSession()
                Logger2.logDebugMessage("refresh done: $res")
                // The Boolean from updateSession decides success; a null payload or a missing
                // refresher or holder counts as false.
                val updated = res?.let { context.sessionRefresher?.sessionHolder?.updateSession(it) } ?: false
                if (!updated) {
                  val m = "Session refreshed without exception, but failed to refresh with the new key. (Failed to get key or services are empty.)"
                  Logger2.logDebugMessage(m)
                  return@refresh SessionRefreshError(ErrorDetail(m, 800502))
                }
                // Clearing errorCode makes the final check report success, and the new timestamp
                // lets later tasks with an older requestTime skip their work.
                errorCode = 0
                context.lastRefreshedAt.set(System.currentTimeMillis())
                Logger2.logInfoMessage("refreshed on : ${context.lastRefreshedAt.get()}")
                break
              } catch (e: ErrorDetail) {
                Logger2.logErrorMessage(
                  "refresh exception: $e",
                )
                val errorCode0 = e.code
                // An expired-token or expired-key code switches the next pass's branch, so a
                // 400309 attempt failing with 400302 moves on to fetchNewToken; other non-revoked
                // codes leave errorCode as it is and retry the same branch.
                if (errorCode0 == 400302 || errorCode0 == 400309) {
                  errorCode = errorCode0
                } else if (isRevokedErrorCode(errorCode0)) {
                  Logger2.logDebugMessage("Invalid token passed on from SessionHandler.onSessionTokenRequired().")
                  return@refresh SessionRevoked(e)
                }
              }
            }
            else -> {}
          }
        }

        // An error is reported only when all three attempts are used and 400302 or 400309 is still
        // pending.
        if (retryCount >= maxRetryCount && (errorCode == 400309 || errorCode == 400302)) {
          Logger2.logDebugMessage("Max retry for updating session key has exceeded.")
          SessionRefreshError(ErrorDetail("Max retry for updating session key has exceeded.", 800502))
        } else {
          SessionRefreshed(true)
        }
      }
    }.also {
      Logger2.logDebugMessage("refresh session result: $it")
    }
    val refresher = context.sessionRefresher
    refresher?.let { current ->
      Logger2.logDebugMessage("onUpdateSessionTaskFinished: $sessionRefreshResult")
      when (sessionRefreshResult) {
        is SessionRefreshed -> {
          if (sessionRefreshResult.refreshed) {
            current.sessionListener?.onSessionRefreshed()
          }
        }
        is SessionRefreshError -> {
          val e = sessionRefreshResult.error
          current.sessionListener?.onSessionError(e)
        }
        is SessionRevoked -> {
          // The listener gets a callback that, when run, closes the refresher's session with
          // SESSION_TOKEN_REVOKED.
          current.sessionListener?.onSessionClosed { current.onSessionClosed(SessionStatus.SESSION_TOKEN_REVOKED) }
        }
      }
    }

    // The result is returned even when no refresher is left to notify.
    return sessionRefreshResult
  }
}
