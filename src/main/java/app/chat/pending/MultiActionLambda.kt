/*
 * Runs one of many unrelated small actions as a zero-argument function; caseIndex, fixed at
 * construction, picks the action. The untyped target and arg are cast to whatever that case needs,
 * so a mismatched pair fails with ClassCastException only when invoke runs. Most cases either
 * forward arg to target, or use target to resolve, map or build a value from arg. Cases that only
 * cause an effect return Unit, while the others return their computed value.
 */
package app.chat

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.rendania.rendania.model.PartnerInfo
import java.io.File
import kotlin.jvm.internal.Lambda
import app.log.Logger2
import app.log.LogCategory
import app.channel2.DatabaseHolder
import app.message.send.MessageDaoImpl
import actions.StateReader
import cache.Cache
import channels.Channel
import settings.InitParams
import datastore.Name
import descriptors.Descriptor
import drawing.DrawCacheNode
import enums.Ordinals
import errors.ResolutionError
import failures.NoBranchError
import filter.Filter
import format.EntryFormatter
import graphics.Shape
import input.NavigationTarget
import input.Navigator
import mapping.Flow
import mapping.Mapper
import members.Member
import app.message.UserMessage
import names.MemberName
import node.DrawParams
import node.Settings
import prefs.PrefItem
import projection.Projection
import projection.Variance
import proto.Request
import proto.Target
import reflection.Mapping
import reflection.MappingLambda
import reflection.ReflectionLambdas
import reflection.Reflector
import reflection.Signatures
import resolve.Engine
import resolve.Holder
import runtime.MutableState
import app.context.ChatSession
import strings.StringBuilders
import support.ArgumentTypeLambda
import types.MappableType
import types.Ref
import types.TypeProjection

/**
 * Holds no mutable state of its own. Every call with the same target and arg repeats the same
 * action.
 */
class MultiActionLambda : Lambda<Any?>, Function0<Any?> {

    override fun invoke(): Any? {
        // This empty list is the default result for cases 11 and 15. Case 11 replaces it when the
        // flow has items, and case 15 replaces it when the type has arguments.
        var a1: Iterable<*> = emptyList<Any?>()
        val a2: Any = Unit
        val g: Any? = arg
        val d: Any? = target
        when (caseIndex) {
            0 -> {
                (d as Function1<Any?, Any?>).invoke((g as PartnerInfo).detailUrl)
                return a2
            }
            1 -> {
                val e0 = g as MutableState<Any?>
                // The text is sent only when it has a non-space character. The state is then
                // cleared, so a blank or whitespace-only entry is neither sent nor reset.
                if (!(e0.value as String).isBlank()) {
                    (d as Function1<Any?, Any?>).invoke(e0.value as String)
                    e0.value = ""
                }
                return a2
            }
            2 -> {
                (d as Function1<Any?, Any?>).invoke((g as UserMessage).message)
                return a2
            }
            3 -> {
                // Returns a fresh DatabaseHolder in every case. A missing cipher config only adds
                // the debug line about falling back to a plain database.
                val d1 = (g as ChatSession).config.params as InitParams
                (d as com.dordavel.channel.plugin.android.global.b_2).javaClass
                if (d1.sqlcipherConfig == null) Logger2.debug(LogCategory.DB, "No SqlcipherConfig. try initialize plain db")
                return DatabaseHolder()
            }
            4 -> {
                // arg is the WHERE clause, used without bound arguments. The number of deleted
                // rows is logged and also returned.
                val delete = ((d as MessageDaoImpl).db as SQLiteDatabase).delete("sendbird_message_table", g as String, null)
                val integer: Int = delete
                Logger2.devWithTag(
                    LogCategory.DB,
                    com.google.android.gms.internal.gtm.a_2.k(delete, "deleteAllBefore(). affectedRows: ")
                )
                return integer
            }
            5 -> {
                (d as Function1<Any?, Any?>).invoke((g as PrefItem).value)
                return a2
            }
            6 -> {
                val a3 = (d as Holder).value
                // The request is resolved by the holder value's engine resolver, narrowed by that
                // value's filter.
                return (a3.source as Engine).resolver.resolve(g as Request, a3.filter as Filter)
            }
            7 -> {
                val d2 = d as DrawCacheNode
                val d1 = g as DrawParams
                val a3 = d2.scope
                a3.params = d1
                // drawResult is cleared before onBuild runs, so the check below catches a build
                // that set no result in this pass. A stale result from an earlier pass cannot
                // satisfy it.
                a3.drawResult = null
                d2.onBuild.invoke(a3)
                if (a3.drawResult == null) {
                    throw IllegalStateException("DrawResult not defined, did you forget to call onDraw?")
                }
                return a2
            }
            8 -> {
                (d as Settings).update(g as Shape)
                return a2
            }
            9 -> {
                val g2 = d as Descriptor
                val e1 = (g2.context.source as Engine).resolver
                val t = g as Target
                // All matches for the target under the descriptor's owner are copied into a list.
                return e1.resolveAll(g2.owner, t).toList()
            }
            10 -> {
                // The cache is fetched anew from the supplier on each invoke before it is mapped.
                val c = (g as Ref).supplier.invoke() as Cache
                return (d as Mapper).map(c)
            }
            11 -> {
                // A null items value leaves the empty default, so the result is an empty list
                // rather than an error.
                val value = (d as Flow).items.value as List<*>?
                if (value != null) {
                    a1 = value
                }
                return a1.map { a0 -> (a0 as MappableType).mapWith(g as Mapper) }
            }
            12 -> {
                val context = d as Context
                val name = (g as Name).name
                // For example, a name of "settings" gives
                // filesDir/datastore/settings.preferences_pb. The application context is used, so
                // the path does not depend on which Context was passed.
                val fileName = name + ".preferences_pb"
                return File(context.applicationContext.filesDir, "datastore/" + fileName)
            }
            13 -> {
                (d as Channel).accept(g)
                return a2
            }
            14 -> {
                val e = d as Reflector
                val w1 = e.container
                val s = g as String
                val x = e.signature
                // "<init>" selects the container's constructors; any other name selects the
                // functions of that name.
                val iterable = if (s == "<init>") {
                    w1.constructors().toList()
                } else {
                    w1.functions(MemberName.of(s))
                }
                val a3 = ArrayList<Any?>()
                for (o in iterable) {
                    if (Signatures.of(o as Member).asString() == x) {
                        a3.add(o)
                    }
                }
                // Only a single signature match is returned. Zero or several matches both throw
                // ResolutionError, with every candidate of that name rendered one per line, or "
                // no members found" when there were none.
                if (a3.size == 1) {
                    return a3.single() as Member
                }
                val s1 = iterable.joinToString("\n", transform = ReflectionLambdas.renderMember)
                throw ResolutionError(
                    StringBuilders.concat("Function '", s, "' (JVM signature: ", x, ") not resolved in ")
                        .append(w1)
                        .append(':')
                        .append(if (s1.isEmpty()) " no members found" else "\n" + s1)
                        .toString(),
                    3
                )
            }
            15 -> {
                val l0 = d as Mapping
                val list = l0.type.arguments()
                if (!list.isEmpty()) {
                    // One lazy value is shared by every argument's ArgumentTypeLambda. PUBLICATION
                    // mode lets concurrent first calls each compute it, but all of them see the
                    // first stored value.
                    val e = lazy(LazyThreadSafetyMode.PUBLICATION, MappingLambda(l0, 0))
                    a1 = list.mapIndexed { i1, o ->
                        val o_ = o as TypeProjection
                        val c1: Projection
                        // A star projection carries no type, so it becomes Projection.STAR and no
                        // Mapping is built for it.
                        if (o_.isStarProjection()) {
                            c1 = Projection.STAR
                        } else {
                            val v = o_.type
                            val mapping = Mapping(
                                v,
                                if ((g as Function0<*>?) == null) null else ArgumentTypeLambda(
                                    l0,
                                    i1,
                                    e
                                )
                            )
                            // The ordinal picks the variance: 0 is invariant, 1 is in and 2 is
                            // out. Any other value throws NoBranchError.
                            val a5 = Ordinals.ordinal(o_.projectionKind())
                            c1 = when (a5) {
                                0 -> Projection(Variance.INVARIANT, mapping)
                                1 -> Projection(Variance.IN, mapping)
                                2 -> Projection(Variance.OUT, mapping)
                                else -> throw NoBranchError(12)
                            }
                        }
                        c1
                    }
                }
                return a1
            }
            16 -> {
                // Navigation to the default target happens before the state is read, and the read
                // value is what gets returned.
                val r1 = NavigationTarget.DEFAULT
                (d as Navigator).navigate(r1)
                return StateReader.read(g as MutableState<*>)
            }
            else -> {
                // Renders "@", the class's canonical name and the map's entries as "(e1, e2)".
                // Each entry is formatted by EntryFormatter, and an empty map gives "()".
                val builder = StringBuilder()
                builder.append('@')
                builder.append((d as Class<*>).canonicalName)
                (g as Map<*, *>).entries.joinTo(builder, ", ", "(", ")", transform = EntryFormatter.INSTANCE)
                return builder.toString()
            }
        }
    }

    /**
     * super(0) declares arity zero, matching Function0. All three values are set once here and
     * never change.
     */
    constructor(caseIndex: Int, target: Any?, arg: Any?) : super(0) {
        this.caseIndex = caseIndex
        this.target = target
        this.arg = arg
    }

    val caseIndex: Int
    val target: Any?
    val arg: Any?
}
