package chat.channel.request

import com.bumptech.glide.b_2
import api.ApiEndpoint
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import client.ChannelParams
import socket.OkHttpType
import java.util.LinkedHashMap

/**
 *  Channel mute API 및 애플리케이션 설정 API 호출 요청.
 */
class ChannelMuteRequest : ChannelParams {
	/**
	 * 0 is a mute request and 1 an application settings request. Most overrides switch on this.
	 */
	val kind: Int
	/**
	 * For kind 0 this holds the user ID and payload holds the formatted path. For kind 1 this
	 * holds the settings URL and payload holds the ts or token.
	 */
	val path: String?
	val payload: Any?

	/**
	 *  ChannelMuteRequest 생성자.
	 *
	 * @param isOpenChannel    오픈 채널인 경우 true, 그룹 채널인 경우 false.
	 * @param channelUrl   Mute 설정을 할 채널의 URL.
	 * @param userId       Mute 대상 유저의 ID.
	 */
	constructor(isOpenChannel: Boolean, channelUrl: String, userId: String?) {
		this.kind = 0
		this.path = userId
		// Both IDs pass through b_2.L first. A null userId is formatted as the text "null".
		this.payload =
			String.format(
				if (isOpenChannel) ApiEndpoint.OPENCHANNELS_CHANNELURL_MUTE_USERID.publicUrl() else ApiEndpoint.GROUPCHANNELS_CHANNELURL_MUTE_USERID.publicUrl(),
				*arrayOf<Any?>(
					b_2.L(channelUrl),
					userId?.let { b_2.L(it) }
				)
			)
	}

	/**
	 * 애플리케이션 설정 요청 생성자.
	 *
	 * @param values   요청 파라미터로 전달할 ts 또는 token 값. null 이면 파라미터 없이 요청한다.
	 */
	constructor(values: Outcome?) {
		this.kind = 1
		this.path = ApiEndpoint.APPLICATIONS_SETTINGS.url(true)
		this.payload = values
	}

	/* Override methods. */
	override fun isLongRunning(): Boolean {
		return false
	}

	override fun customHeaders(): Map<String, Any> {
		return emptyMap()
	}

	/**
	 * Mute requests send no query parameters. Settings send ts for a TimestampKey, token for a MessageResponse, and
	 * otherwise an empty map.
	 */
	override fun queryParams(): Map<String, Any> {
		when (this.kind) {
			0 -> return emptyMap()

			else -> {
				val params = LinkedHashMap<String, Any>()
				val values = this.payload as Outcome?
				values?.let {
					when (values) {
						is TimestampKey -> {
							// toLong drops any fraction, so 1.5 is sent as "1".
							params["ts"] = (values.value as Number).toLong().toString()
						}

						is MessageResponse -> {
							params["token"] = values.value.toString()
						}
					}
				}
				return params
			}
		}
	}

	override fun requestTag(): String? {
		return null
	}

	/**
	 * Only mute requests return a value here, the user ID.
	 */
	override fun currentUserId(): String? {
		when (this.kind) {
			0 -> {
				return this.path
			}

			1 -> {
				return null
			}

			else -> return null
		}
	}

	override fun isCacheable(): Boolean {
		when (this.kind) {
			0 -> {
				return true
			}

			1 -> {
				return true
			}

			else -> return true
		}
	}

	override fun isLoggable(): Boolean {
		when (this.kind) {
			0 -> {
				return true
			}

			1 -> {
				return true
			}

			else -> return true
		}
	}

	/**
	 * Only mute requests return true here.
	 */
	override fun isAuthRequired(): Boolean {
		when (this.kind) {
			0 -> {
				return true
			}

			1 -> {
				return false
			}

			else -> return false
		}
	}

	override fun isSyncable(): Boolean {
		when (this.kind) {
			0 -> {
				return true
			}

			1 -> {
				return true
			}

			else -> return true
		}
	}

	override fun requiresSession(): Boolean {
		return true
	}

	/**
	 * Kind 0 returns the formatted path kept in payload. Other kinds return path.
	 */
	override val url: String
		get() = when (this.kind) {
			0 -> this.payload as String
			else -> this.path!!
		}

	override fun httpClientType(): OkHttpType {
		when (this.kind) {
			0 -> {
				return OkHttpType.DEFAULT
			}

			1 -> {
				return OkHttpType.DEFAULT
			}

			else -> return OkHttpType.DEFAULT
		}
	}

	override fun queryParamsWithList(): Map<String, Any> {
		when (this.kind) {
			0 -> {
				return emptyMap()
			}

			1 -> {
				return emptyMap()
			}

			else -> return emptyMap()
		}
	}
}
