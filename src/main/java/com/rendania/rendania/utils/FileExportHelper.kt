/*
 * Gathers Android and Compose helpers for the chat screens. Three suspend functions build a
 * permission request whose permissions depend on the OS level, run its check and pass the granted
 * flag to a callback. Other functions set up the status bar, convert between px, dp and sp, read
 * saved state, format dates and serialize to JSON, returning empty values when something fails.
 * The FileExportHelper object only forwards to these functions under other names.
 */
package com.rendania.rendania.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.core.view.WindowCompat
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import com.rendania.rendania.R
import app.dialog.LinkDialog
import permission.PermissionRequest
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Calendar
import java.util.Date

suspend fun requestImagePermission(context: Context, handleResult: (Boolean) -> Unit) = handleResult(
    PermissionRequest().apply {
        // From API 33, reading images needs READ_MEDIA_IMAGES. Older versions ask for the external
        // storage read and write pair instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // These texts are shown with the request. handleResult receives the granted flag that
        // check() returns.
        title = context.getString(R.string.permission_access_required)
        message = context.getString(R.string.permission_description)
    }.check().isGranted
)

suspend fun requestCameraPermission(context: Context, handleResult: (Boolean) -> Unit) = handleResult(
    PermissionRequest().apply {
        permissions = arrayOf(Manifest.permission.CAMERA)
        title = context.getString(R.string.permission_access_required)
        message = context.getString(R.string.permission_camera_description)
    }.check().isGranted
)

suspend fun requestMediaPermission(context: Context, handleResult: (Boolean) -> Unit) = handleResult(
    PermissionRequest().apply {
        // On API 33 and up, the image, audio and video permissions are requested together. Older
        // versions use the storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
            )
        } else {
            permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        title = context.getString(R.string.permission_access_required)
        message = context.getString(R.string.permission_description)
    }.check().isGranted
)

/**
 * After this, content draws behind the system bars, so screens must apply the insets themselves.
 */
fun Activity.configureStatusBar() {
    val statusBarColor = getColor(R.color.background_50)

    val window: Window = this.window
    val controller = WindowCompat.getInsetsController(window, window.decorView)

    // 상태바 아이콘을 어두운 색으로 표시
    controller.isAppearanceLightStatusBars = true

    // 상태바 색상을 변경
    window.statusBarColor = statusBarColor

    // 시스템 바 영역까지 콘텐츠가 그려지도록 설정
    WindowCompat.setDecorFitsSystemWindows(this.window, false)
}

fun SavedStateHandle.getChannelUrl(): String {
    // A missing key gives an empty string rather than null.
    return get<String>("channel_url") ?: ""
}

fun Context.getNavigationBarHeight(): Float {
    return try {
        // getIdentifier returns 0 when the dimension does not exist, and the lookup then throws,
        // so the catch returns 0F. The value is in pixels.
        resources.getDimensionPixelSize(
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        ).toFloat()
    } catch (e: Exception) {
        0F
    }
}

@Composable
fun pxToDp(px: Float): Float {
    val density = LocalDensity.current.density
    // The result is remembered per px value. For example, 300 px at density 2.0 gives 150.
    val dpValue = remember(px) { Dp(px / density) }
    return dpValue.value
}

fun Context.createTitledItem(
    titleRes: Int,
    url: String,
) = LinkDialog(this, getString(titleRes), url)

// 날짜 포맷팅 함수
fun formatDate(timestamp: Long, pattern: String?): String = try {
    // A null or invalid pattern throws and gives an empty string. Formatting uses the default
    // locale and time zone.
    SimpleDateFormat(pattern).format(Date(timestamp)) ?: ""
} catch (e: Exception) {
    ""
}

fun Any?.toJson(): String = try {
    // Any serialization failure is swallowed and gives an empty string.
    Gson().toJson(this)
} catch (e: Exception) {
    ""
}

/**
 * The result is in seconds, not milliseconds. The seconds field is set to 0, but the milliseconds
 * stay until the division by 1000 drops them. So 90_500 ms in the Calendar branch gives 60.
 */
fun truncateToMinute(milliseconds: Long): Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    // Android API 26 이상일 경우 java.time 사용
    LocalDateTime.ofInstant(Date(milliseconds).toInstant(), ZoneId.systemDefault())
        .withSecond(0) // 초를 0으로 설정하여 분 단위로 절단
        .toInstant(ZoneOffset.UTC)
        .toEpochMilli()
} else {
    // Android API 25 이하일 경우 Calendar 사용
    val calendar = Calendar.getInstance()
    calendar.time = Date(milliseconds)
    calendar[Calendar.SECOND] = 0
    calendar.timeInMillis
} / 1000

@Composable
fun dpToPx(dp: Float): Long {
    val density = LocalDensity.current
    // The result is rounded to whole pixels. For example, 24 dp at density 2.75 gives 66.
    return with(density) { Dp(dp).roundToPx().toLong() }
}

/**
 * The helpers above as the chat screens call them: a dp size as the text size it stands for (read with
 * the composition's density, also from a lambda that holds the composer), the permission asks before
 * the camera, album and file pickers, and the date helpers under the names the chat code uses.
 */
object FileExportHelper {
    @Composable
    fun dpToSp(dp: Float): TextUnit = with(LocalDensity.current) { Dp(dp).toSp() }

    @OptIn(InternalComposeApi::class)
    fun textSize(dp: Float, composer: Composer): TextUnit = with(composer.consume(LocalDensity)) { Dp(dp).toSp() }

    /**
     * The Int is widened to Float and sized exactly as textSize does.
     */
    fun textColor(dp: Int, composer: Composer): TextUnit = textSize(dp.toFloat(), composer)

    /**
     * The value returned by handleResult is discarded. exportKind2 and exportKind3 do the same for
     * the image and media requests.
     */
    suspend fun exportKind1(context: Context, handleResult: (Boolean) -> Any?) = requestCameraPermission(context) { handleResult(it) }

    suspend fun exportKind2(context: Context, handleResult: (Boolean) -> Any?) = requestImagePermission(context) { handleResult(it) }

    suspend fun exportKind3(context: Context, handleResult: (Boolean) -> Any?) = requestMediaPermission(context) { handleResult(it) }

    fun getChannelUrl(savedStateHandle: SavedStateHandle): String = savedStateHandle.getChannelUrl()

    fun formatDate(timestamp: Long, pattern: String?): String = com.rendania.rendania.utils.formatDate(timestamp, pattern)

    /**
     * Gives the same result as formatDate. getMinute likewise equals truncateToMinute.
     */
    fun formatTimestamp(timestamp: Long, pattern: String?): String = formatDate(timestamp, pattern)

    fun truncateToMinute(milliseconds: Long): Long = com.rendania.rendania.utils.truncateToMinute(milliseconds)

    fun getMinute(milliseconds: Long): Long = truncateToMinute(milliseconds)

    fun createInstallDialog(context: Context, titleRes: Int, url: String) = context.createTitledItem(titleRes, url)
}
