/*
 * Holds three untyped fields whose roles are chosen by the kind fixed at construction, and each
 * method assumes the matching role. In kind 1 and on the default path, request emits one value to
 * a subscriber; configure and then writeSample emit section payloads to a track; kind 6 compares
 * type constructors; kind 5 picks an object constructor for a type; kind 4 writes extension fields
 * in field-number order. Kind 2 tracks requests, awaitRelease blocks until releaseAll counts its
 * latch down, and enqueue and drainQueue run queued listeners one drainer at a time.
 */
package app.dispatch4

import app.dispatch5.EnumMapFactory
import app.dispatch5.ExtensionHolder
import app.dispatch5.ExtensionSet
import app.dispatch5.FieldDesc
import app.dispatch5.LazyEntryIterator
import app.dispatch5.LazyValue
import app.dispatch5.OpenChannel
import bytes.Buffer2
import callbacks.PairMatcher
import coding.CodedWriter
import com.google.gson.internal.ObjectConstructor
import com.google.gson.reflect.TypeToken
import concat.ConcatSubscriber
import containers.QueueCreator
import containers.SetCreator
import containers.SortedSetCreator
import descriptors.CallableDecl
import descriptors.ErrorCreator
import descriptors.TypeParam
import enums.EnumSetFactory
import extractor.ExtractorOutput
import extractor.TrackOutput
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import media.MediaFormat
import app.web.PayloadWrapper
import pointer.PointerChange
import pointer.PointerIds
import reactive.Producer
import reactive.Subscriber
import reflection.ConstructorCall
import requests.Request
import resolve.DescriptorEquivalence
import sdk.auth.SdkContext
import sdk.engine.paywall.Components
import sdk.engine.paywall.Failures
import sdk.runtime.Internal
import tasks.Task
import tasks.TaskListener
import text.Strings
import timing.TimestampAdjuster
import typecheck.CtorEquality
import types.TypeCtor
import unsafe.UnsafeCreator
import util.Snapshots

// Shared implementation whose behaviour is selected by kind.
class MultiRoleAdapter : SectionPayloadReader, Producer, CtorEquality {
    @JvmField
    var primary: Any? = null

    @JvmField
    val kind: Int

    @JvmField
    var secondary: Any? = null

    @JvmField
    var done: Boolean = false

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                this.primary = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
                this.secondary = ArrayList<Any>()
            }

            10 -> this.primary = Any()
        }
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 6 keeps the two declarations for the PairMatcher built in isEquivalent, and flag is
     * passed there as done.
     */
    constructor(s: CallableDecl, other: CallableDecl, flag: Boolean) {
        this.kind = 6
        this.done = flag
        this.primary = s
        this.secondary = other
    }

    constructor(internal: Internal, flag: Boolean, components: Components) {
        this.kind = 8
        this.secondary = internal
        this.done = flag
        this.primary = components
    }

    /**
     * Kind 9 starts an empty latch list in secondary; awaitRelease adds latches to it and
     * releaseAll empties it.
     */
    constructor(context: SdkContext) {
        this.kind = 9
        this.primary = context
        this.secondary = ArrayList<Any>()
    }

    /**
     * In kind 5, primary is the map read by type in createInstanceCreator and secondary is the
     * list passed on there; z decides whether the last fallback may use UnsafeCreator.
     */
    constructor(pair: MutableMap<*, *>, z: Boolean, factories: List<*>) {
        this.kind = 5
        this.primary = pair
        this.done = z
        this.secondary = factories
    }

    /**
     * Kind 4 primes secondary with the first extension entry, or leaves it null when there is
     * none, so writeFields can start from it; the iterator is wrapped in LazyEntryIterator when
     * the extensions hold a lazy field.
     */
    constructor(holder: ExtensionHolder) {
        this.kind = 4
        val d2_x = holder.extensions
        val p_accessor = d2_x.fields
        val r_iter: Iterator<*> = if (d2_x.hasLazyField) {
            val entryIterator = (p_accessor.entries as androidx.datastore.preferences.protobuf.a0_2).iterator()
            val s_iter = LazyEntryIterator()
            s_iter.source = entryIterator
            s_iter
        } else {
            (p_accessor.entries as androidx.datastore.preferences.protobuf.a0_2).iterator()
        }
        this.primary = r_iter
        if (r_iter.hasNext()) {
            this.secondary = r_iter.next() as Map.Entry<*, *>
        }
        this.done = false
    }

    /**
     * done lets each branch emit at most once: the first accepted request sets it, and later calls
     * return at once.
     */
    override fun request(n: Long) {
        when (this.kind) {
            1 -> {
                if (this.done || n <= 0) {
                    return
                }
                this.done = true
                // In kind 1, primary is the value and secondary the ConcatSubscriber; after
                // passing the value on, this records one produced item and marks the subscriber
                // inactive before drain moves on.
                var subkey_0 = this.primary
                var lvt_this_3_ = this.secondary as ConcatSubscriber
                lvt_this_3_.downstream.onNext(subkey_0)
                lvt_this_3_.arbiter.produced(1L)
                lvt_this_3_.active = false
                lvt_this_3_.drain()
                return
            }

            else -> if (!this.done) {
                // Negative counts throw and zero is ignored, in both cases without setting done.
                if (n < 0) {
                    throw IllegalStateException(Strings.withPrefix(n, "n >= required but it was "))
                }
                if (n == 0L) {
                    return
                }
                // This is set before onNext, so a request made from inside onNext cannot emit a
                // second time.
                this.done = true
                val subscriber = this.primary as Subscriber<Any?>
                if (subscriber.isUnsubscribed()) {
                    return
                }
                val value = this.secondary
                try {
                    subscriber.onNext(value)
                } catch (e: Throwable) {
                    // A failure in onNext is reported together with the subscriber and value, and
                    // onCompleted is then skipped.
                    Failures.reportError(e, subscriber, value)
                    return
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted()
                }
            }
        }
    }

    /**
     * Nothing is written until the adjuster reports an offset other than the sentinel; the first
     * such call emits the track format once, and done records that so later calls go straight to
     * writing.
     */
    override fun writeSample(mSampleHolder: Buffer2) {
        val s_block = !done
        if (s_block) {
            val n_sh = primary as TimestampAdjuster
            if (n_sh.currentOffsetUs() != -9223372036854775807L) {
                val p_texts = MediaFormat.forOffset(n_sh.currentOffsetUs(), "application/x-scte35")
                (secondary as TrackOutput).format(p_texts)
                done = true
            } else {
                return
            }
        }
        // All bytes left in the buffer go out as one sample.
        val c_len = mSampleHolder.bytesLeft()
        (secondary as TrackOutput).sampleData(c_len, mSampleHolder)
        val z_event = secondary as TrackOutput
        val j_time = primary as TimestampAdjuster
        val i_us = j_time.lastTimestampUs
        // The time is lastTimestampUs plus offsetUs when a last timestamp is set, so 1000 and 500
        // give 1500; otherwise it is firstTimestampUs, or the sentinel while that is still
        // Long.MAX_VALUE. Flags are 1 and the offset is 0.
        z_event.sampleMetadata(
            if (i_us != -9223372036854775807L) i_us + j_time.offsetUs else if (j_time.firstTimestampUs == Long.MAX_VALUE) -9223372036854775807L else j_time.firstTimestampUs,
            1,
            c_len,
            0,
            null
        )
    }

    /**
     * Identical constructors match at once; otherwise both declarations must be type parameters,
     * which typeParametersEquivalent compares using done and a PairMatcher over the two stored
     * declarations.
     */
    override fun isEquivalent(h_item: TypeCtor, s2_text: TypeCtor): Boolean {
        val t_text = primary as CallableDecl
        val t_text2 = secondary as CallableDecl
        if (h_item == s2_text) {
            return true
        }
        val v_type = h_item.declaration()
        val v_type2 = s2_text.declaration()
        if (v_type !is TypeParam || v_type2 !is TypeParam) {
            return false
        }
        return DescriptorEquivalence.typeParametersEquivalent(v_type, v_type2, done, PairMatcher(7, t_text, t_text2))
    }

    /**
     * Returns at once when d_start is false or done is already set; otherwise it registers a new
     * latch and blocks for up to 40 seconds.
     */
    fun awaitRelease(d_start: Boolean) {
        if (!d_start) {
            return
        }
        if (done) {
            return
        }
        val v_err = CountDownLatch(1)
        // The latch joins the list before the wait, so a releaseAll that runs in between still
        // counts it down and await returns immediately.
        synchronized(secondary!!) {
            (secondary as ArrayList<CountDownLatch>).add(v_err)
        }
        // Fails with a NullPointerException when the context has no settings.
        (primary as SdkContext).settings!!
        (primary as SdkContext).settings!!
        v_err.await(40, TimeUnit.SECONDS)
    }

    /**
     * A null request counts as removed; otherwise the list removal runs whatever the set returned,
     * and clear() runs once if either collection held the request.
     */
    fun removeTask(data: Request?): Boolean {
        if (data == null) {
            return true
        }
        val r_up = (primary as MutableSet<Request>)
        val v_any = r_up.remove(data)
        val lvt_iter_1_ = (secondary as ArrayList<Request>)
        val j_final = lvt_iter_1_.remove(data) || v_any
        if (j_final) {
            data.clear()
        }
        return j_final
    }

    fun releaseAll() {
        val synchronized_lock: Iterable<CountDownLatch>
        // The latches are copied and the list is emptied under the list's lock, then counted down
        // outside it; a latch added later waits for the next release.
        synchronized(secondary!!) {
            synchronized_lock = (secondary as ArrayList<CountDownLatch>).toList()
            (secondary as ArrayList<CountDownLatch>).clear()
        }
        val lvt_c_1_ = synchronized_lock.iterator()
        while (lvt_c_1_.hasNext()) {
            val reason = lvt_c_1_.next()
            (reason)?.countDown()
        }
    }

    /**
     * generateNewId must run before trackId and formatId are read; the new track gets an SCTE-35
     * format with that format id, and writeSample later uses the stored adjuster and track.
     */
    override fun configure(
        mediaInfo: TimestampAdjuster,
        j_count: ExtractorOutput,
        first_arg: TrackIdGenerator
    ) {
        this.primary = mediaInfo
        first_arg.generateNewId()
        first_arg.checkInitialized()
        var v_final = j_count.track(first_arg.trackId)
        this.secondary = v_final
        first_arg.checkInitialized()
        v_final.format(MediaFormat.forId(first_arg.formatId, "application/x-scte35"))
    }

    /**
     * Tries, in order, the EnumSet and EnumMap factories, the type's no-argument constructor,
     * default Collection and Map creators, and the message from a_2.c if there is one; after that
     * it returns UnsafeCreator when done is set, or an ErrorCreator when it is not.
     */
    fun createInstanceCreator(oElementType: TypeToken<*>): ObjectConstructor<*>? {
        val type: Type = oElementType.type
        val rawType: Class<*> = oElementType.rawType
        com.google.android.gms.internal.gtm.a_2.v((primary as Map<*, *>)[type])
        com.google.android.gms.internal.gtm.a_2.v((primary as Map<*, *>)[rawType])
        var instanceCreator: ObjectConstructor<*>? = null
        if (EnumSet::class.java.isAssignableFrom(rawType)) {
            instanceCreator = EnumSetFactory(3, type)
        } else if (rawType === EnumMap::class.java) {
            instanceCreator = EnumMapFactory(3, type)
        }
        if (instanceCreator != null) {
            return instanceCreator
        }
        com.google.gson.internal.a_2.g(secondary as List<*>)
        run {
            // Abstract types, interfaces included, skip the constructor step and fall through to
            // the default creators.
            if (Modifier.isAbstract(rawType.modifiers)) {
                return@run
            }
            val constructor: Constructor<*> = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                return@run
            }
            var failure: String?
            try {
                constructor.isAccessible = true
                failure = null
            } catch (e: Exception) {
                // Builds the failure text: for class p.Foo this reads p.Foo#Foo(), since the
                // constructor has no parameters. The resulting ErrorCreator is returned in place
                // of a ConstructorCall.
                val description = StringBuilder(constructor.declaringClass.name)
                description.append('#')
                description.append(constructor.declaringClass.simpleName)
                description.append('(')
                val parameterTypes = constructor.parameterTypes
                var i = 0
                while (i < parameterTypes.size) {
                    if (i > 0) {
                        description.append(", ")
                    }
                    description.append(parameterTypes[i].simpleName)
                    i++
                }
                failure = StringBuilder("Failed making constructor '")
                    .append(description.append(')').toString())
                    .append("' accessible; either change its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: ")
                    .append(e.message)
                    .toString()
            }
            if (failure != null) {
                instanceCreator = ErrorCreator(failure, 4)
            } else {
                instanceCreator = ConstructorCall(constructor, 1)
            }
        }
        if (instanceCreator != null) {
            return instanceCreator
        }
        // The most specific type is checked first: SortedSet before Set before Queue, and any
        // other Collection gets SortedSetCreator(27).
        if (Collection::class.java.isAssignableFrom(rawType)) {
            instanceCreator =
                if (SortedSet::class.java.isAssignableFrom(rawType)) SortedSetCreator(26)
                else if (Set::class.java.isAssignableFrom(rawType)) SetCreator(26)
                else if (Queue::class.java.isAssignableFrom(rawType)) QueueCreator(26)
                else SortedSetCreator(27)
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // Among plain maps, a parameterized type whose first argument is not String gets
            // SetCreator(28), while String keys and raw maps get QueueCreator(28).
            instanceCreator =
                if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) SetCreator(27)
                else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) QueueCreator(27)
                else if (SortedMap::class.java.isAssignableFrom(rawType)) SortedSetCreator(28)
                else if (type is ParameterizedType && !String::class.java.isAssignableFrom(
                        TypeToken.get(
                            type.actualTypeArguments[0]
                        ).rawType
                    )
                ) SetCreator(28)
                else QueueCreator(28)
        }
        if (instanceCreator != null) {
            return instanceCreator
        }
        val exceptionMessage: String? =
            com.google.gson.internal.a_2.c(
                rawType
            )
        return if (exceptionMessage != null) PayloadWrapper(
            6,
            exceptionMessage
        )
        else if (!done) {
            ErrorCreator(
                "Unable to create instance of " + (rawType) + "; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem.",
                3
            )
        } else {
            UnsafeCreator(
                rawType
            )
        }
    }

    /**
     * Returns the pressed value of the entry whose id PointerIds.same matches to l, or false when
     * none does.
     */
    fun findFlag(l: Long): Boolean {
        return (((this.secondary as com.google.android.gms.internal.measurement.u_2).d as List<*>)
            .find { PointerIds.same((it as PointerChange).id, l) } as PointerChange?)?.pressed ?: false
    }

    fun requeueIdle() {
        // Iterating a copy keeps the loop unaffected by changes to the set; unfinished requests
        // restart when not paused and are parked in secondary when paused.
        val active = Snapshots.copy(primary as Set<*>) as List<Request>
        for (task in active) {
            if (!task.isComplete() && !task.isCleared()) {
                task.clear()
                if (!this.done) {
                    task.begin()
                    continue
                }
                (this.secondary as ArrayList<Request>).add(task)
            }
        }
    }

    /**
     * Waiting latches are released before the paused flag changes; kind 2 keeps its pending requests.
     */
    @Synchronized
    fun setPaused(paused: Boolean) {
        if (paused && kind != 2) {
            releaseAll()
        }
        this.done = paused
    }

    /**
     * Writes stored entries while their field number is below i, advancing the iterator in primary
     * and saving the next entry in secondary, so later calls with higher limits continue where the
     * last one stopped. With fields 3, 5 and 9, writeFields(6) writes 3 and 5 and leaves 9
     * pending.
     */
    fun writeFields(i: Int, r: CodedWriter) {
        var currentEntry = secondary as Map.Entry<*, *>?

        while (currentEntry != null && (currentEntry.key as FieldDesc).number < i) {
            val fieldType = currentEntry.key as FieldDesc
            val value = currentEntry.value

            if (this.done && fieldType.type.category == OpenChannel.MESSAGE && !fieldType.repeated) {
                // Lazy value written as a message-set item group
                val data = value as LazyValue
                // Message-set layout: a start-group tag for field 1, the type id in field 2 as a
                // varint, the lazy message in field 3, then the end-group tag.
                r.writeTag(1, 3)
                r.writeTag(2, 0)
                r.writeUInt32NoTag(fieldType.number)
                r.writeLazyField(3, data)
                r.writeTag(1, 4)
            } else {
                val wireType = ExtensionSet.EMPTY
                val fieldWt = fieldType.type
                val movAddr = fieldType.number
                if (fieldType.repeated) {
                    val fields = value as List<*>

                    if (fieldType.packed) {
                        // Packed form: one length-delimited tag, the summed byte size of all
                        // elements, then the elements without tags.
                        r.writeTag(movAddr, 2)
                        var dataSize = 0
                        for (f in fields) dataSize += ExtensionSet.elementSize(fieldWt, f)
                        r.writeUInt32NoTag(dataSize)
                        for (f in fields) ExtensionSet.writeElementNoTag(r, fieldWt, f)
                    } else {
                        for (f in fields) ExtensionSet.writeElement(r, fieldWt, movAddr, f)
                    }
                } else {
                    ExtensionSet.writeElement(r, fieldWt, movAddr, value)
                }
            }

            val it = primary as Iterator<*>
            currentEntry = if (it.hasNext()) it.next() as Map.Entry<*, *> else null
            secondary = currentEntry
        }
    }

    fun enqueue(task: TaskListener) {
        // primary is the lock for both the deque and done; the deque is created on first use.
        synchronized(primary!!) {
            if (secondary as ArrayDeque<*>? == null) {
                secondary = ArrayDeque<TaskListener>()
            }
            (secondary as ArrayDeque<TaskListener>).add(task)
        }
    }

    fun drainQueue(dispatcher: Task) {
        synchronized(primary!!) {
            // done marks a drain in progress, so a second caller returns while the first keeps
            // polling.
            if (secondary as ArrayDeque<*>? == null || done) return
            done = true
        }
        while (true) {
            val task = synchronized(primary!!) {
                (secondary as ArrayDeque<TaskListener>).poll() ?: run {
                    done = false
                    return
                }
            }
            // Listeners run outside the lock, so enqueue can add more tasks while one runs.
            task.onComplete(dispatcher)
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            // Kind 5 prints its map; kind 2 prints the tracked request count and the paused flag.
            5 -> this.primary.toString()
            2 -> "${super.toString()}{numRequests=${(this.primary as Set<*>).size}, isPaused=${this.done}}"
            else -> super.toString()
        }
    }
}
