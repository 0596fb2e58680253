package chat.channel.request

import ad.v_2
import com.bumptech.glide.b_2
import api.ApiEndpoint
import app.units.g_2
import app.units.h_2
import socket.k_2
import u7.f_2
import java.util.LinkedHashMap

/**
 *  Channel mute API 및 애플리케이션 설정 API 호출 요청.
 */
class ChannelMuteRequest : f_2 {
	/**
	 * 0 is a mute request and 1 an application settings request. Most overrides switch on this.
	 */
	val kind: Int
	/**
	 * For kind 0 this holds the user ID and payload holds the formatted path. For kind 1 this
	 * holds the settings URL and payload holds the h_2 values.
	 */
	val url: String?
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
		this.url = userId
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
	constructor(values: h_2?) {
		this.kind = 1
		this.url = ApiEndpoint.APPLICATIONS_SETTINGS.url(true)
		this.payload = values
	}

	/* Override methods. */
	override fun e(): Boolean {
		return false
	}

	override fun h(): Map<String?, String?> {
		return v_2.a
	}

	/**
	 * Mute requests send no query parameters. Settings send ts for q7.f_2, token for g_2, and
	 * otherwise an empty map.
	 */
	override fun g(): Map<String?, String?>? {
		when (this.kind) {
			0 -> return null

			else -> {
				val params = LinkedHashMap<String?, String?>()
				val values = this.payload as h_2?
				values?.let {
					when (values) {
						is q7.f_2 -> {
							// toLong drops any fraction, so 1.5 is sent as "1".
							params["ts"] = (values.a as Number).toLong().toString()
						}

						is g_2 -> {
							params["token"] = values.a
						}
					}
				}
				return params
			}
		}
	}

	override fun i(): String? {
		return null
	}

	/**
	 * Only mute requests return a value here, the user ID.
	 */
	override fun a(): String? {
		when (this.kind) {
			0 -> {
				return this.url
			}

			1 -> {
				return null
			}

			else -> return null
		}
	}

	override fun d(): Boolean {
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

	override fun b(): Boolean {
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
	override fun j(): Boolean {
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

	override fun c(): Boolean {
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

	override fun k(): Boolean {
		return true
	}

	/**
	 * Kind 0 returns the formatted path kept in payload. Other kinds return url.
	 */
	override fun getUrl(): String? {
		when (this.kind) {
			0 -> {
				val formattedUrl = this.payload as String?
				return formattedUrl
			}

			1 -> {
				return this.url
			}

			else -> return this.url
		}
	}

	override fun m(): k_2 {
		when (this.kind) {
			0 -> {
				return k_2.DEFAULT
			}

			1 -> {
				return k_2.DEFAULT
			}

			else -> return k_2.DEFAULT
		}
	}

	override fun l(): Map<String?, String?> {
		when (this.kind) {
			0 -> {
				return v_2.a
			}

			1 -> {
				return v_2.a
			}

			else -> return v_2.a
		}
	}
}
