/*
 * Holds a list of initialization data and an integer that serves both as the NAL length size and
 * as a bit set of reader options. The static parse reads a configuration record in two passes: it
 * first adds up the size of every NAL unit, then rewinds and copies each unit into one buffer
 * after a four-byte start code. createMetadataEntry maps a transport stream type id to a payload
 * reader. It reads option bits through hasFlag and treats initializationData as default caption
 * formats, which parseCaptions may replace from the stream's descriptors.
 */
package app.compose

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.extractor.ts.Ac3Reader
import com.google.android.exoplayer2.extractor.ts.AdtsReader
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory
import com.google.android.exoplayer2.extractor.ts.DtsReader
import com.google.android.exoplayer2.extractor.ts.DvbSubtitleReader
import com.google.android.exoplayer2.extractor.ts.H264Reader
import com.google.android.exoplayer2.extractor.ts.H265Reader
import com.google.android.exoplayer2.extractor.ts.Id3Reader
import com.google.android.exoplayer2.extractor.ts.LatmReader
import com.google.android.exoplayer2.extractor.ts.MpegAudioReader
import com.google.android.exoplayer2.extractor.ts.PassthroughSectionPayloadReader
import com.google.android.exoplayer2.extractor.ts.PesReader
import com.google.android.exoplayer2.extractor.ts.SectionReader
import com.google.android.exoplayer2.extractor.ts.SeiReader
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.NalUnitUtil
import com.google.android.exoplayer2.util.ParsableByteArray
import java.util.ArrayList
import java.util.Collections

class HevcConfig {
    /**
     * After parse this holds one start-code-prefixed buffer or null; createMetadataEntry instead
     * casts it to a list of default caption formats.
     */
    @JvmField
    var initializationData: List<*>? = null
    /**
     * After parse this is the length field plus one, from 1 to 4; hasFlag and createMetadataEntry
     * read the same value as option bits.
     */
    @JvmField
    var nalLengthSize: Int = 0

    /**
     * Starts with no option bits set and takes list as the initialization data.
     */
    constructor(flag: Boolean, list: ArrayList<*>?) {
        this.nalLengthSize = 0
        this.initializationData = list
    }

    constructor(nalLengthSize: Int, spans: List<*>) {
        this.nalLengthSize = nalLengthSize
        this.initializationData = spans
    }

    constructor()

    /**
     * Returns true when any bit of flag is set in nalLengthSize. With a value of 6, hasFlag(2) and
     * hasFlag(4) hold but hasFlag(1) does not.
     */
    fun hasFlag(flag: Int): Boolean {
        return (flag and this.nalLengthSize) != 0
    }

    fun hasMore(): Boolean {
        // initializationData must be non-null here, because the !! throws a NullPointerException
        // otherwise.
        return this.nalLengthSize < initializationData!!.size
    }

    fun parseCaptions(dataBuffer: TsPayloadReader.EsInfo): List<*>? {
        var result: List<*>? = initializationData
        // With bit 32 set, the descriptors are ignored and the defaults are returned unchanged.
        if (hasFlag(32)) {
            return result
        }
        val data: ParsableByteArray = ParsableByteArray(dataBuffer.descriptorBytes)
        // Each descriptor is an id byte, a size byte and a body. Only id 134 is read, and a later
        // 134 descriptor replaces the list built by an earlier one.
        while (data.bytesLeft() > 0) {
            val id: Int = data.readUnsignedByte()
            val size: Int = data.readUnsignedByte()
            // This is the end of the descriptor's body; seeking there after each descriptor skips
            // any unread or unknown bytes.
            val oldLimit: Int = data.position + size
            if (id == 134) {
                // A caption service descriptor replaces the default formats.
                val formats: MutableList<Any?> = ArrayList<Any?>()
                result = formats
                // Only the low five bits count entries, so one descriptor yields at most 31
                // formats.
                val numCCs: Int = data.readUnsignedByte() and 31
                for (i in 0 until numCCs) {
                    val language: String = data.readString(3)
                    val ccConstructor: Int = data.readUnsignedByte()
                    // The top bit picks CEA-708, with its service number in the low six bits;
                    // otherwise CEA-608 is used on channel 1.
                    val isCea708: Boolean = (ccConstructor and 0x80) != 0
                    var codec: String
                    var type: Int
                    if (isCea708) {
                        codec = "application/cea-708"
                        type = ccConstructor and 63
                    } else {
                        codec = "application/cea-608"
                        type = 1
                    }
                    // This byte holds the CEA-708 option bit, and the byte after it is skipped.
                    val output: Byte = data.readUnsignedByte().toByte()
                    data.skipBytes(1)
                    val init: List<ByteArray>?
                    if (isCea708) {
                        // CEA-708 formats carry one initialization byte: 1 when bit 64 of that
                        // byte is set, 0 otherwise.
                        init = Collections.singletonList(
                            byteArrayOf((if ((output.toInt() and 64) != 0) 1 else 0).toByte()),
                        )
                    } else {
                        init = null
                    }
                    formats.add(Format.Builder().setSampleMimeType(codec).setLanguage(language).setAccessibilityChannel(type).setInitializationData(init).build())
                }
            }
            data.setPosition(oldLimit)
        }
        return result
    }

    fun createMetadataEntry(
        id: Int,
        dataBuffer: TsPayloadReader.EsInfo,
    ): TsPayloadReader? {
        if (id == 2) {
            // Stream type 2 is passed to DefaultTsPayloadReaderFactory together with the option
            // bits and the default caption formats.
            return DefaultTsPayloadReaderFactory(nalLengthSize, initializationData as List<Format>).createPayloadReader(2, dataBuffer)
        }
        val textContent: String? = dataBuffer.language
        return when (id) {
            3, 4 -> {
                PesReader(MpegAudioReader(textContent))
            }

            else -> {
                when (id) {
                    // Ids 15 and 17 give no reader when bit 2 is set.
                    15 ->
                        if (!hasFlag(2)) {
                            PesReader(AdtsReader(false, textContent))
                        } else {
                            null
                        }

                    17 ->
                        if (!hasFlag(2)) {
                            PesReader(LatmReader(textContent))
                        } else {
                            null
                        }

                    21 -> PesReader(Id3Reader())
                    // Bit 4 turns id 27 off. Bits 1 and 8 become the two H264Reader booleans, and
                    // the caption formats come from parseCaptions.
                    27 ->
                        if (!hasFlag(4)) {
                            PesReader(
                                H264Reader(
                                    SeiReader(parseCaptions(dataBuffer) as List<Format>),
                                    hasFlag(1),
                                    hasFlag(8),
                                ),
                            )
                        } else {
                            null
                        }

                    36 -> PesReader(H265Reader(SeiReader(parseCaptions(dataBuffer) as List<Format>)))
                    89 -> PesReader(DvbSubtitleReader(dataBuffer.dvbSubtitleInfos))
                    129, 135
                    -> {
                        PesReader(Ac3Reader(textContent))
                    }

                    130
                    -> {
                        // Bit 64 turns on id 130, but id 138 builds the same reader without any
                        // flag check.
                        if (hasFlag(64)) {
                            PesReader(DtsReader(textContent))
                        } else {
                            null
                        }
                    }

                    134
                    -> {
                        if (!hasFlag(16)) {
                            // Id 134 gets a passthrough section reader for SCTE-35 unless bit 16
                            // is set.
                            SectionReader(PassthroughSectionPayloadReader(MimeTypes.APPLICATION_SCTE35))
                        } else {
                            null
                        }
                    }

                    138
                    -> {
                        PesReader(DtsReader(textContent))
                    }

                    else
                    -> {
                        // Any unlisted id gives null, so the caller gets no reader for that
                        // stream.
                        null
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(ParserException::class)
        fun parse(data: ParsableByteArray): HevcConfig {
            try {
                // The bytes before the length-size byte are skipped, and only that byte's low two
                // bits are kept.
                data.skipBytes(21)
                val lengthSizeMinusOne: Int = data.readUnsignedByte() and 3
                val numberOfArrays: Int = data.readUnsignedByte()
                // The start of the NAL arrays is saved so that the second pass can rewind to it.
                val csdStartPosition: Int = data.position
                var initializationDataSize: Int = 0
                var i: Int = 0
                while (i < numberOfArrays) {
                    data.skipBytes(1)
                    val numberOfNalUnits: Int = data.readUnsignedShort()
                    var j: Int = 0
                    while (j < numberOfNalUnits) {
                        val nalUnitLength: Int = data.readUnsignedShort()
                        // Each unit needs four start-code bytes plus its body; arrays holding
                        // units of 10 and 20 bytes give a 38-byte buffer.
                        initializationDataSize += 4 + nalUnitLength
                        data.skipBytes(nalUnitLength)
                        j += 1
                    }
                    i += 1
                }
                data.setPosition(csdStartPosition)
                val buffer: ByteArray = ByteArray(initializationDataSize)
                var bufferPosition: Int = 0
                i = 0
                while (i < numberOfArrays) {
                    data.skipBytes(1)
                    val numberOfNalUnits: Int = data.readUnsignedShort()
                    var j: Int = 0
                    while (j < numberOfNalUnits) {
                        val nalUnitLength: Int = data.readUnsignedShort()
                        System.arraycopy(
                            NalUnitUtil.NAL_START_CODE,
                            0,
                            buffer,
                            bufferPosition,
                            4,
                        )
                        bufferPosition += 4
                        // The body is copied straight from the backing array at the current
                        // position, then skipped so that the next length field is read next.
                        System.arraycopy(data.data, data.position, buffer, bufferPosition, nalUnitLength)
                        bufferPosition += nalUnitLength
                        data.skipBytes(nalUnitLength)
                        j += 1
                    }
                    i += 1
                }
                val initializationData: List<ByteArray>?
                if (initializationDataSize == 0) {
                    initializationData = null
                } else {
                    initializationData = Collections.singletonList(buffer)
                }
                val config = HevcConfig()
                config.initializationData = initializationData
                // The stored value is one more than the two-bit field, so a field of 3 gives 4.
                config.nalLengthSize = lengthSizeMinusOne + 1
                return config
            } catch (e: ArrayIndexOutOfBoundsException) {
                throw ParserException.createForMalformedContainer("Error parsing HEVC config", e)
            }
        }
    }
}
