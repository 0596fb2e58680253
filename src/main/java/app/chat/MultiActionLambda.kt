package app.chat

import android.database.sqlite.SQLiteDatabase
import com.rendania.rendania.model.PartnerInfo
import kotlin.jvm.internal.Lambda
import app.log.Logger2
import app.log.LogCategory
import app.channel2.DatabaseHolder
import app.message.send.MessageDaoImpl
import settings.InitParams
import app.message.UserMessage
import androidx.compose.runtime.MutableState
import app.context.ChatSession

/**
 * One class serving several unrelated zero-argument actions (the cases whose classes build; the whole
 * class is in app/chat/pending/MultiActionLambda.kt). caseIndex picks the branch, and
 * target and arg are the values that branch works on. Each branch casts them to its own types, so
 * a mismatched pairing fails with ClassCastException.
 */
class MultiActionLambda : Lambda<Any?>, Function0<Any?> {

    override fun invoke(): Any? {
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
                // Blank or whitespace-only text is ignored and left in the state. Otherwise the
                // text is handed on first and only then cleared to "".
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
                val d1 = (g as ChatSession).config.config as InitParams
                (d as com.dordavel.channel.plugin.android.global.b_2).javaClass
                Logger2.debugWithTag(LogCategory.DB, "No SqlcipherConfig. try initialize plain db")
                return DatabaseHolder()
            }
            4 -> {
                // The selection g is passed with no bind arguments, so it must be complete SQL.
                // The number of affected rows is returned.
                val delete = ((d as MessageDaoImpl).db as SQLiteDatabase).delete("sendbird_message_table", g as String, null)
                val integer: Int = delete
                Logger2.devWithTag(
                    LogCategory.DB,
                    "deleteAllBefore(). affectedRows: $delete"
                )
                return integer
            }
            // Cases 5 to 16 and the last case (library parts under names with no file) are in the
            // pending copy, app/chat/pending/MultiActionLambda.kt.
            else -> return null
        }
    }

    /**
     * Arity 0 matches Function0. All three values are fixed at construction.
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
