/*
 * Singleton logger that drops each message whose level is below minLevel, prefixes the rest with
 * the time and the calling class, method and source line found by walking the current stack, and
 * writes them to Android's Log in pieces of at most 2000 characters. The many short entry points
 * differ only in tag, level and whether they format text or render a stack trace, and all of them
 * end in printLog. minLevel is mutable and read on every call, so changing it takes effect at
 * once.
 */
package logging

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale
import app.log.LogCategory
import app.log.LogLevel
import kotlin.math.min

/**Loggeri, joka tarkastaa logattaessa halutun logitason.*/
object Logger2 {
    /**
     * Starts with one LogAppender from init; printLog repeats its whole print block once per
     * entry, so each added appender repeats every line.
     */
    val appenders = ArrayList<LogAppender>()

    init {
        appenders.add(LogAppender())
    }

    val defaultTag = LogTag.DEFAULT
    /**
     * Compared by LogLevel.order: a level is printed only when its order is at least this one's.
     */
    var minLevel: LogLevel = LogLevel.WARN

    val ignoredClassNames: Set<String> = setOf(Logger2::class.java.name)

    /**
     * SimpleDateFormat is not thread-safe, so printLog uses it only inside a synchronized block on
     * this instance.
     */
    val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    /**Logaa exceptionin tason DEBUG*/
    fun logException(e: Exception?) {
        printLog(defaultTag.tag(), LogLevel.DEBUG, stackTraceToString(e))
    }

    /**Logaa viestin defaultTagilla tasolla DEBUG*/

    fun logDebugMessage(message: String?) {
        logDebugWithTag(defaultTag, message)
    }

    fun logFormatted(format: String, vararg args: Any) {
        logFormattedWithTag(defaultTag, format, *args)
    }

    /**Formatoi viestin ja logaa sen tasolla DEV*/
    fun printFormatted(tag: String, format: String, vararg args: Any) {
        if(isLevelEnabled(LogLevel.DEV)) {
            // With no args the format string is printed verbatim, so text holding % signs, such as
            // a stack trace from logThrowableWithTag, is not parsed as a format.
            val formatted = if (args.isNotEmpty()) String.format(format, *args) else format
            printLog(tag, LogLevel.DEV, formatted)
        }
    }

    fun logFormattedWithTag(tag: LogTag, format: String, vararg args: Any) {
        printFormatted(tag.tag(), format, *args)
    }

    /**Logaa throwablen stack tracen tasolla DEV*/
    fun logThrowableWithTag(tag: LogTag, e: Throwable?) {
        printFormatted(tag.tag(), stackTraceToString(e))
    }

    fun logDebugWithTag(tag: LogTag, message: String?) {
        printLog(tag.tag(), LogLevel.DEBUG, message)
    }

    fun logErrorMessage(message: String?) {
        printLog(defaultTag.tag(), LogLevel.ERROR, message)
    }

    fun logWarnMessage(message: String?) {
        printLog(defaultTag.tag(), LogLevel.WARN, message)
    }

    fun stackTraceToString(it: Throwable?): String {
        // Returns an empty string for null and also when any throwable in the cause chain is an
        // UnknownHostException; otherwise it returns the full printStackTrace text, causes
        // included.
        return if (it == null) "" else {
            var stackTraceCause = it
            while (null != stackTraceCause) {
                //Ei tallenneta stack tracea UnknownHostExceptionista.
                if (stackTraceCause is UnknownHostException) {
                    return ""
                }
                stackTraceCause = stackTraceCause.cause
            }

            val ret = StringWriter()
            val pa = PrintWriter(ret)
            it.printStackTrace(pa)
            pa.flush()
            ret.toString()
        }
    }

    fun isLevelEnabled(level: LogLevel): Boolean = (level.order >= minLevel.order)

    /**Logaa annetuista pareista sen, jonka sallittu taso on prioriteetiltaan pienin.*/
    fun logLowestPriority(tag: LogTag, vararg pair: Pair<LogLevel, String>) {
        // Drops the pairs whose level is disabled, then keeps the one with the smallest order, so
        // at most one line is written; if no pair passes, nothing is printed. For instance, if
        // both a WARN and an ERROR pair pass, whichever level has the smaller order wins.
        val max: Pair<LogLevel, String>? = pair
                .filter { isLevelEnabled(it.first) }
                .minByOrNull { it.first.order }

        if(max != null) {
            printLog(tag.tag(), max.first, max.second)
        }
    }

    fun printLog(tag: String, level: LogLevel, message: String?) {
        // Disabled levels return here, before the stack walk, so filtered calls cost only this
        // comparison.
        if (!isLevelEnabled(level)) return

        appenders.forEach {
            val stackTraceElements = Thread.currentThread().stackTrace
            val logClassName = Logger2::class.java.name
            //Etsitään ensimmäinen kutsuja loggerin omien kehysten jälkeen.
            var logClassFound = false
            var element: StackTraceElement? = null
            // Skips frames until one whose class name contains the logger's name, then takes the
            // first later frame whose class does not start with that name, which passes over the
            // logger's nested classes and lands on the caller; element stays null if no such frame
            // exists.
            for (i in stackTraceElements.indices) {
                val candidate = stackTraceElements[i]
                val className = candidate.className
                if (className.contains(logClassName)) {
                    logClassFound = true
                }
                if (logClassFound
                        && !className.startsWith(logClassName, false)
                        && !ignoredClassNames.contains(className)) {
                    element = candidate
                    break
                }
            }

            val logLine: String? = if(element != null) {
                val className = element.className

                // With limit 6 the last piece keeps any remaining dots: a.b.c.d.e.f.G gives f.G as
                // its last piece, while a.b.Foo gives Foo.
                val classNamePieces = className.split(".", ignoreCase = false, limit = 6)

                val methodName = element.methodName
                val lineNumber = element.lineNumber
                val current = "" + synchronized(timeFormat) { timeFormat.format(System.currentTimeMillis()) }
                StringBuilder("[")
                        .append(current)
                        .append(' ')
                        .append(classNamePieces.last())
                        .append(':')
                        .append(methodName)
                        .append("():").append(lineNumber).append(']').toString()
            } else null

            // Without a caller frame the text starts with a single space; a null message becomes
            // empty.
            val why = (logLine ?: "") + " " + (message ?: "")
            val limit = 2000
            //how many extra lines logged
            var contI: Int = 0
            var offset: Int = 0

            // Splits the text into pieces of at most limit characters: 4500 characters go out as
            // 2000, 2000 and 500, with the second and third prefixed Cont(1) and Cont(2). The
            // prefix is added on top of limit.
            while (offset < why.length) {
                val len = min(why.length - offset, limit)
                val sb2 = StringBuilder()

                if(contI > 0) {
                    sb2.append(String.format(Locale.US,"Cont(%d) ", contI))
                }

                val whyPart = why.substring(offset, offset + len)
                sb2.append(whyPart)

                // DEBUG, DEV and INTERNAL all go to Log.d; any level not listed here makes
                // printLog throw IllegalArgumentException.
                when(level) {
                    LogLevel.VERBOSE -> Log.v(tag, sb2.toString())
                    LogLevel.DEBUG,
                    LogLevel.DEV,
                    LogLevel.INTERNAL -> Log.d(tag, sb2.toString())
                    LogLevel.INFO -> Log.i(tag, sb2.toString())
                    LogLevel.WARN -> Log.w(tag, sb2.toString())
                    LogLevel.ERROR -> Log.e(tag, sb2.toString())
                    else -> throw IllegalArgumentException(String.format("unexpected level %s in print.", level))
                }
                contI++
                offset += len
            }
        }

    }

    fun logVerboseFormatted(format: String, vararg args: Any) {
        val tag = defaultTag.tag()
        return if (isLevelEnabled(LogLevel.VERBOSE)) {
            val formatted = if ((args.isNotEmpty())) String.format(format, *args) else format
            printLog(tag, LogLevel.VERBOSE, formatted)
        } else Unit
    }

    /** A DEV-level line under [tag]. */
    fun log(tag: LogTag, message: String?) = printLog(tag.tag(), LogLevel.DEV, message)

    /** A DEV-level line under the chat layer's [category]. */
    fun log(category: LogCategory, message: String?) = printLog(category.tag(), LogLevel.DEV, message)

    fun log(message: String?) = printLog(defaultTag.tag(), LogLevel.DEV, message)

    fun log(e: Throwable?) = printLog(defaultTag.tag(), LogLevel.DEV, stackTraceToString(e))

    fun logDev(message: String?) = log(message)

    fun print(message: String?) = log(message)

    fun trace(message: String?) = printLog(defaultTag.tag(), LogLevel.INTERNAL, message)

    fun logInternalMessage(message: String?) = trace(message)

    fun verbose(message: String?) = printLog(defaultTag.tag(), LogLevel.VERBOSE, message)

    fun debug(message: String?) = logDebugMessage(message)

    fun info(message: String?) = printLog(defaultTag.tag(), LogLevel.INFO, message)

    fun logInfoMessage(message: String?) = info(message)

    fun warning(message: String?) = logWarnMessage(message)

    /**
     * Takes a raw tag string, unlike the LogTag and LogCategory overloads.
     */
    fun w(tag: String, message: String?) = printLog(tag, LogLevel.WARN, message)

    fun logWithTag(tag: LogTag, message: String?) = logDebugWithTag(tag, message)

    /** Of [pair]'s lines, the one with the lowest level that is logged. */
    fun logLevels(tag: LogTag, vararg pair: Pair<LogLevel, String>) = logLowestPriority(tag, *pair)

    /** The appenders, under the name the sync tasks read them by. */
    val handlers: List<LogAppender> get() = appenders

    /** A dev-level line under [tag] (the sync tasks' form of [log]). */
    fun tagged(tag: LogTag, message: String?) = log(tag, message)

    fun dev(message: String?) = log(message)
}
