/*
 * A function object whose kind picks one of many zero-argument actions, each casting target to the
 * type its branch needs. The branches share nothing but this switch. Some remove a registry entry
 * or build a stats collector or a command router, others set flags, gather names into sets or
 * compute a maximum. A kind that no branch matches does not throw; it ends in the last branch,
 * which wraps target.
 */
package sdk.auth

import Bd.L_2
import Ed.O_2
import Vd.G_2
import ad.D_2
import api.ApiCommandRouter
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import factory.AuthCommandFactory
import java.io.File
import java.util.concurrent.CountDownLatch
import n0.W_2
import network.MethodReference
import app.command2.v_2
import p0.B_2
import p0.T_2
import request.QueueCallback
import request.RequestQueue
import s1.E_2
import statistics.StatCollector
import v.c0_2
import reflection.C_2
import reflection.F_2
import reflection.H_2
import reflection.J_2
import reflection.K_2
import reflection.p0_2

class AuthLambda(val kind: Int, val target: Any?) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            val params = target as SendbirdAuthInitParams
            synchronized(SendbirdAuth.instances) {
                SendbirdAuth.instances.remove(params.appId)
            }
            Unit
        }
        1 -> {
            val sdkContext = (target as AuthClient).sdkContext
            val client = target
            // The descriptor string and the numbers are passed to MethodReference unchanged.
            val sendStat = MethodReference(
                1, client, AuthClient::class.java, "sendStat", "sendStat(Lcom/sendbird/android/auth/network/commands/api/stat/UploadStatsRequest;)Lcom/sendbird/android/auth/internal/utils/Response;",
                0, 7
            )
            StatCollector(sdkContext, sendStat)
        }
        2 -> {
            val layoutState = (target as W_2).a()
            // Every value in the map gets d set to true before the root check.
            for (value in layoutState.e.values) {
                (value as n0.u_2).d = true
            }
            val root = layoutState.a
            // R(false) runs only when root.Y.c is false.
            if (!root.Y.c) root.R(false)
            Unit
        }
        3 -> (target as n8.b_2).F
        // Because the map is a LinkedHashMap, the result keeps the keys' insertion order, minus
        // those failing either test.
        4 -> ((target as oe.c_2).K.r as LinkedHashMap<*, *>).keys
            .filter {
                val key = it as ae.b_2
                key.b.e().d() && !ne.g_2.c.contains(key)
            }
            .map { (it as ae.b_2).j() }
        // Walks two pairs of parallel arrays up to their counts g, passing each node whose J is
        // set, with the local at the same index, to o0.d_2.b, which adds to one shared set.
        5 -> {
            val manager = target as o0.d_2
            manager.f = false
            val set = HashSet<p0.d_2>()
            val layoutNodes = manager.d
            val layoutNodeCount = layoutNodes.g
            val layoutLocals = manager.e
            if (layoutNodeCount > 0) {
                for (index in 0 until layoutNodeCount) {
                    // Entries at the same index in the node and local arrays belong together, so
                    // both arrays must stay in step.
                    val layoutNode = layoutNodes.a[index] as B_2
                    val local = layoutLocals.a[index] as o0.h_2
                    val node = layoutNode.X.w as V.k_2
                    if (node.J) {
                        o0.d_2.b(node, local, set)
                    }
                }
            }
            // f() is called on both arrays after the walk, whether or not any node was passed on.
            layoutNodes.f()
            layoutLocals.f()
            val modifierNodes = manager.b
            val modifierNodeCount = modifierNodes.g
            val modifierLocals = manager.c
            if (modifierNodeCount > 0) {
                for (index in 0 until modifierNodeCount) {
                    val node = modifierNodes.a[index] as p0.d_2
                    val local = modifierLocals.a[index] as o0.h_2
                    if (node.J) {
                        o0.d_2.b(node, local, set)
                    }
                }
            }
            modifierNodes.f()
            modifierLocals.f()
            // Collecting into a HashSet means a node reached from both walks runs y() only once.
            for (node in set) {
                node.y()
            }
            Unit
        }
        6 -> {
            (target as CountDownLatch).countDown()
            Unit
        }
        7 -> (target as UploadableFileUrlInfo).requireAuth
        8 -> (target as v_2).s
        9 -> {
            val delegate = (target as B_2).Y
            delegate.i.O = true
            Unit
        }
        10 -> {
            val wrapped = (target as T_2).I
            if (wrapped != null) {
                wrapped.k0()
            }
            Unit
        }
        11 -> {
            val scope = T_2.Z_3
            (target as (Any?) -> Any?).invoke(scope)
            Unit
        }
        12 -> {
            val source = target as fb.b_2
            // A HashSet, so a name found both among supertype members and among this class's own
            // functions or properties is kept only once.
            val names = HashSet<Any?>()
            val descriptor = source.r as pe.g_2
            for (supertype in descriptor.N.b()) {
                for (member in od.a_2.n((supertype as re.v_2).K0(), null, 3) as Collection<Bd.j_2>) {
                    // Members of any type other than O_2 or L_2 are skipped.
                    if (member !is O_2 && member !is L_2) {
                        continue
                    }
                    names.add(member.name)
                }
            }
            val classProto = descriptor.r
            val context = descriptor.L
            for (function in classProto.Q) {
                names.add(o3.f_2.J(context.c as Xd.f_2, (function as Vd.y_2).w))
            }
            for (property in classProto.R) {
                names.add(o3.f_2.J(context.c as Xd.f_2, (property as G_2).w))
            }
            D_2.k0(names, names)
        }
        13 -> {
            val scope = target as pe.m_2
            val names = scope.n()
            // Gives null when scope.n() is null; otherwise the three name sources are combined.
            if (names != null) D_2.k0(D_2.k0(scope.m(), scope.c.c.keys), names) else null
        }
        14 -> {
            val scope = target as pe.r_2
            val context = scope.L
            ad.m_2.g1((context.a as ne.i).e.g(scope.M, context.c as Xd.f_2))
        }
        15 -> {
            val text = target as String?
            text != null && text.length > 0
        }
        16 -> re.e_2((target as re.g_2).e())
        17 -> re.c_2.r((target as re.E_2).a)
        18 -> te.i.c(te.h_2.CANNOT_COMPUTE_ERASED_BOUND, (target as fb.b_2).toString())
        19 -> {
            val file = (target as E_2).a.invoke() as File
            // The check and the add run under the E_2.K lock, so of two callers with the same
            // absolute path only the first passes and the second throws IllegalStateException; the
            // path is not removed here.
            synchronized(E_2.K) {
                val path = file.absolutePath
                val set = E_2.J
                if (set.contains(path)) {
                    throw IllegalStateException("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                }
                set.add(path)
            }
            file
        }
        20 -> {
            val queue = target as RequestQueue
            val sdkContext = queue.sdkContext
            val commandFactory = AuthCommandFactory(sdkContext)
            // A single factory sits under the fixed key; the map stays mutable for the router.
            val factories = mutableMapOf<String, Any?>("auth_command_factory_id" to commandFactory)
            val callback = QueueCallback(queue)
            ApiCommandRouter(sdkContext, queue.apiClient, queue.webSocketClient, factories, callback)
        }
        21 -> {
            val initializer = (target as se.i).b
            // Gives null when no initializer is set; otherwise the result is cast to List.
            if (initializer != null) initializer.invoke() as List<*> else null
        }
        22 -> i3.i.J((target as Ee.B_2).coroutineContext)
        23 -> {
            val transition = target as c0_2
            // Starts at 0, so empty lists give 0 and negative values never win; for example, h
            // values 30 and 50 and a child value of 80 give 80.
            var max = 0L
            val it = transition.g.listIterator()
            while (it.hasNext()) {
                max = Math.max(
                    max, it.next().a().h
                )
            }
            val it2 = transition.h.listIterator()
            while (it2.hasNext()) {
                val child = it2.next() as c0_2
                max = Math.max(
                    max, (child.j.value as Number).toLong()
                )
            }
            max
        }
        24 -> {
            val paragraph = target as v0.a_2
            // Pairs the paragraph's text locale with its text.
            val locale = paragraph.a.g.textLocale
            val text = paragraph.d.h()
            x0.a_2(locale, text)
        }
        // Reads the session token of the AuthClient reached through target; it is "" until a login
        // has set it.
        25 -> ((target as v8.e_2).h().g as AuthClient).sdkContext.sessionToken
        26 -> p0_2.a((target as C_2).c())
        27 -> F_2(target as vd.G_2)
        28 -> H_2(target as vd.I_2)
        else -> J_2(target as K_2)
    }
}
