/*
 * Gathers several unrelated roles in one class: the type passed at construction selects which
 * container construct returns and which scheduler transform touches, while most other interface
 * methods are empty or return fixed values. The companion object holds standalone helpers for HTTP
 * responses, protocol lists and headers, a VM check, a straight-line Path, a styled-attribute
 * reader that builds an instance through the inset-checking constructor, and a binary search over
 * newline-separated byte entries. None of the helpers reads instance state.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Path
import android.graphics.Rect
import bytes.Buffer2
import checks.AppLog
import com.google.gson.internal.ObjectConstructor
import decoder.ReadFlags
import app.dialog.DialogListener
import exceptions.OnErrorException
import functions.Action2
import functions.Callback
import functions.Consumer
import http.Protocol
import http.Response
import http.ResponseBuilder
import mapping.Mapper
import app.attachment.AppHelper
import plugins.Schedulers2
import resources.AttrResolver
import shape.ShapeAppearance
import shape.ShapeAppearanceBuilder
import source.Source
import streams.Reader
import styles.CalendarItemStyleAttrs
import text.AsciiUtil
import transform.Transformer
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap

@Suppress("UNCHECKED_CAST")
class OldestChannelData(val type: Int) : Transformer<Any?, Any?>, Callback, Reader, Source, Action2<Any?, Any?>, Consumer, Mapper<Any?, Any?>, ObjectConstructor<Any>, DialogListener {

    // Only the insets are checked; the other values are not kept.
    constructor(
        fillColor: ColorStateList?,
        strokeColor: ColorStateList?,
        textColor: ColorStateList?,
        strokeWidth: Int,
        shapeAppearance: ShapeAppearance?,
        insets: Rect
    ) : this(25) {
        // Whatever the other arguments are, this constructor fixes type at 25, so construct then
        // returns a LinkedHashMap and transform takes the io branch.
        AppLog.checkNonNegative(insets.left)
        AppLog.checkNonNegative(insets.top)
        AppLog.checkNonNegative(insets.right)
        AppLog.checkNonNegative(insets.bottom)
    }

    override fun createList(): Any {
        return ArrayList<Any?>()
    }

    override fun readData(helper: AppHelper?, buffer: ReadFlags, shouldKeep: Boolean): Int {
        buffer.flags = 4
        return -4
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun wrapResult(a: Any?, b: Any?): Any? {
        Schedulers2.instance.computation()
        return b
    }

    override fun reset() {}

    override fun construct(): Any {
        // Each call builds a new empty container; for example type 19 gives a TreeSet. TreeMap and
        // TreeSet use natural ordering, so their keys or elements must be mutually Comparable.
        return when (type) {
            18 -> TreeMap<Any?, Any?>()
            19 -> TreeSet<Any?>()
            20 -> ArrayList<Any?>()
            26 -> LinkedHashSet<Any?>()
            27 -> ConcurrentSkipListMap<Any?, Any?>()
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    // Looks up the hook for the value and passes the value through unchanged.
    override fun transform(t: Any?): Any? {
        // Types 12 and 13 call computation(), and every other type, 14 included, calls io(); the
        // returned scheduler is not used, and t comes back unchanged in every branch.
        return when (type) {
            12 -> {
                Schedulers2.instance.computation()
                t
            }
            13 -> {
                Schedulers2.instance.computation()
                t
            }
            14 -> {
                Schedulers2.instance.io()
                t
            }
            else -> {
                Schedulers2.instance.io()
                t
            }
        }
    }

    override fun onPositive() {
    }

    override fun getOffset(position: Long): Int {
        return 0
    }

    override fun onNegative() {
    }

    override fun call(t: Any?) {
        // The cast runs first, so a non-null value that is not a Throwable raises
        // ClassCastException instead of OnErrorException; null passes the cast.
        throw OnErrorException(t as Throwable?)
    }

    override fun onDismissed() {
    }

    companion object {
        @JvmStatic
        fun withoutBody(response: Response?): Response? {
            // A null response, or one with no body, is returned as the same object; otherwise a
            // new response is built through newBuilder with body set to null.
            if (response?.body == null) return response
            val builder: ResponseBuilder = response.newBuilder()
            builder.body = null
            return builder.build()
        }

        @JvmStatic
        fun toProtocolNames(protocols: List<Protocol>) =
            protocols.filter { it != Protocol.HTTP_1_0 }.map { it.protocolName }

        // Writes each protocol name prefixed with its length.
        @JvmStatic
        fun toWireBytes(protocols: List<Protocol>): ByteArray {
            val buffer: Buffer2 = Buffer2().apply {
                // Each name is framed as one length byte followed by its UTF-8 text, with HTTP_1_0
                // already dropped, so a name such as "h2" yields the bytes 2, 'h', '2'.
                toProtocolNames(protocols).forEach { name ->
                    writeByte(name.length)
                    writeUtf8(name)
                }
            }
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun linePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            return Path().apply {
                moveTo(startX, startY)
                lineTo(endX, endY)
            }
        }

        @JvmStatic
        fun fromStyleResource(context: Context, styleResId: Int): OldestChannelData {
            AppLog.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val typedArrayObtainStyledAttributes: TypedArray =
                context.obtainStyledAttributes(styleResId, CalendarItemStyleAttrs.styleable)
            // Indices refer to positions in CalendarItemStyleAttrs.styleable: 0 is left, 2 top, 1
            // right, 3 bottom, and each defaults to 0 pixels when the attribute is absent.
            val insetLeft: Int =
                typedArrayObtainStyledAttributes.getDimensionPixelOffset(
                    0,
                    0
                )
            val insetTop: Int =
                typedArrayObtainStyledAttributes.getDimensionPixelOffset(
                    2,
                    0
                )
            val insetRight: Int =
                typedArrayObtainStyledAttributes.getDimensionPixelOffset(
                    1,
                    0
                )
            val insetBottom: Int =
                typedArrayObtainStyledAttributes.getDimensionPixelOffset(
                    3,
                    0
                )
            val rect = Rect(
                insetLeft,
                insetTop,
                insetRight,
                insetBottom
            )
            // Colors come from indices 4 (fill), 9 (stroke) and 7 (text), and the width at index 8
            // defaults to 0.
            val fillColor: ColorStateList? = AttrResolver.getColorStateList(
                context, typedArrayObtainStyledAttributes,
                4
            )
            val strokeColor: ColorStateList? = AttrResolver.getColorStateList(
                context, typedArrayObtainStyledAttributes,
                9
            )
            val textColor: ColorStateList? = AttrResolver.getColorStateList(
                context, typedArrayObtainStyledAttributes,
                7
            )
            val dimensionPixelSize: Int =
                typedArrayObtainStyledAttributes.getDimensionPixelSize(
                    8,
                    0
                )
            val shapeAppearanceModel: ShapeAppearance? = ShapeAppearance.create(
                context,
                typedArrayObtainStyledAttributes.getResourceId(
                    5, 0
                ),
                typedArrayObtainStyledAttributes.getResourceId(
                    6, 0
                ), ShapeAppearanceBuilder(0)
            ).build()
            // Recycling comes after the last read from the TypedArray; moving any read below this
            // line would use a recycled array.
            typedArrayObtainStyledAttributes.recycle()
            return OldestChannelData(
                fillColor,
                strokeColor,
                textColor,
                dimensionPixelSize,
                shapeAppearanceModel,
                rect
            )
        }

        @JvmStatic
        fun isEndToEndHeader(str: String): Boolean {
            // True only when str matches none of the eight hop-by-hop names under
            // AsciiUtil.headerEquals; for example "Content-Type" gives true and "Upgrade" gives
            // false.
            return !AsciiUtil.headerEquals("Connection", str) &&
                    !AsciiUtil.headerEquals("Keep-Alive", str) &&
                    !AsciiUtil.headerEquals("Proxy-Authenticate", str) &&
                    !AsciiUtil.headerEquals("Proxy-Authorization", str) &&
                    !AsciiUtil.headerEquals("TE", str) &&
                    !AsciiUtil.headerEquals("Trailers", str) &&
                    !AsciiUtil.headerEquals("Transfer-Encoding", str) &&
                    !AsciiUtil.headerEquals("Upgrade", str)
        }

        @JvmStatic
        fun isDalvikVm(): Boolean {
            // With the literal on the left, an unset java.vm.name property yields false and not a
            // NullPointerException.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        /**
         * Binary search over the newline-separated entries of [bytes] for the entry equal to
         * [labels] from [labelIndex] on, joined with dots. Returns the entry or null.
         */
        @JvmStatic
        fun binarySearchLabel(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // The search keeps a half-open byte range [low, high); every entry, the last one
            // included, must end with byte 10, or the forward scan for end runs past the array.
            var low = 0
            var high = bytes.size
            while (low < high) {
                // Step back to the start of the entry around the midpoint.
                var mid = (low + high) / 2
                // Walking back stops at the previous newline or at -1 before the first byte, so
                // start is always the first byte of an entry.
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                val start = mid + 1
                var end = start + 1
                while (bytes[end] != 10.toByte()) {
                    end++
                }
                val length = end - start

                // The target is compared byte by byte as labels[labelIndex..] joined with dots (46
                // in ASCII), without ever building that string.
                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var offset = 0
                var compareResult = 0
                while (true) {
                    val expected: Int
                    if (expectDot) {
                        expected = 46
                        expectDot = false
                    } else {
                        // Masking with 0xff compares bytes as unsigned values from 0 to 255.
                        expected = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    val actual = bytes[start + offset].toInt() and 0xff
                    compareResult = expected - actual
                    if (compareResult != 0) {
                        break
                    }
                    // After a matching byte the loop stops at the entry's end or after the last
                    // label's last byte, keeps going inside a label, or moves to the next label
                    // and expects a dot.
                    offset++
                    labelByte++
                    if (offset == length) {
                        break
                    }
                    if (labels[currentLabel].size != labelByte) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    // labelByte is set to -1 because the dot step also increments it, which brings
                    // it to 0 for the next label's first byte.
                    labelByte = -1
                }
                if (compareResult >= 0) {
                    // A positive difference means the target sorts after this entry, so the search
                    // resumes just past its newline.
                    if (compareResult > 0) {
                        low = end + 1
                        continue
                    }
                    // With every compared byte equal, lengths decide: labels ["a","b"] against
                    // entry "a.b" leave 0 bytes on both sides, so "a.b" is returned; more label
                    // bytes left means the target sorts later.
                    val entryBytesLeft = length - offset
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    for (index in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[index].size
                    }
                    if (labelBytesLeft >= entryBytesLeft) {
                        if (labelBytesLeft <= entryBytesLeft) {
                            return String(bytes, start, length, StandardCharsets.UTF_8)
                        }
                        low = end + 1
                        continue
                    }
                }
                // Reached for a negative difference or for a target shorter than the entry; mid is
                // the newline before the entry, or -1, so the entry and everything after it leave
                // the range.
                high = mid
            }
            return null
        }
    }
}
