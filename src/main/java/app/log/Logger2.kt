/*
 * Writes leveled messages to Android's Log under a LogCategory tag. Every public entry point ends
 * in the private print. print drops messages ranked below minLevel, prefixes a timestamp and the
 * calling class, method and line found by walking the current stack, and splits long text into
 * numbered chunks. Exceptions are turned into stack-trace text before printing.
 */
package app.log

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The private constructor means only the companion's static members are usable.
 */
abstract class Logger2 private constructor() {

	companion object {
		@JvmStatic
		private val appenders = mutableListOf<ViewIndexCallback>()
		
		/**
		 * Frames from these classes are skipped when looking for the caller.
		 */
		private val loggerClassNames =
			setOf(Logger2::class.java.name)
		
		// Use 24 hour time, e.g. 13:01:02.005
		private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
		
		/**
		 * A level is logged only if its order is at least this level's order. Raising it silences
		 * the lower levels for every caller.
		 */
		@JvmStatic
		var minLevel = LogLevel.WARN

		@JvmStatic
		fun debug(format: String?) = debugWithTag(defaultTag, format)

		@JvmStatic
		fun devException(e: Throwable) =
			logDev(defaultTag.tag(), stackTraceToString(e))
		
		@JvmStatic
		fun dev(format: String, vararg args: Any?) =
			devWithTag(defaultTag, format, *args)
		
		@JvmStatic
		fun devWithTag(tag: LogCategory, format: String, vararg args: Any?) =
			logDev(tag.tag(), format, *args)

		/**
		 * String.format runs only when args are given, so a format containing % with no args is
		 * printed unchanged.
		 */
		@JvmStatic
		fun logDev(tag: String, format: String, vararg args: Any?) {
			if (isLoggable(LogLevel.DEV)) {
				var message = format
				if (args.isNotEmpty())
					message = String.format(format, *args)
				print(tag, LogLevel.DEV, message)
			}
		}
		
		@JvmStatic
		fun debugWithTag(tag: LogCategory, format: String?) =
			tag.print(LogLevel.DEBUG, format)
		
		@JvmStatic
		fun debugException(s: String, e: Exception) =
			defaultTag.print(LogLevel.DEBUG, "$s\n${stackTraceToString(e)}")

		@JvmStatic
		fun error(format: String?) = defaultTag.print(LogLevel.ERROR, format)

		@JvmStatic
		fun verbose(format: String?) = defaultTag.print(LogLevel.VERBOSE, format)

		/**
		 * The level is checked before formatting so that filtered messages cost nothing. A null
		 * format stays null and later prints as empty text.
		 */
		@JvmStatic
		fun info(format: String?, vararg args: Any?) {
			if (isLoggable(LogLevel.INFO)) {
				var message = format
				if (args.isNotEmpty())
					message = format?.let { String.format(it, *args) }
				defaultTag.print(LogLevel.INFO, message)
			}
		}
		
		@JvmStatic
		fun infoWithTag(tag: LogCategory, format: String) =
			tag.print(LogLevel.INFO, format)

		@JvmStatic
		fun warn(format: String?) = defaultTag.print(LogLevel.WARN, format)

		/**
		 * Of the pairs whose level passes isLoggable, only the one with the smallest order is
		 * printed, and the first one wins a tie. If none pass, nothing is logged.
		 */
		@JvmStatic
		fun logLowestPriority(tag: LogCategory, vararg messages: Pair<LogLevel, String>) {
			messages
				.filter { isLoggable(it.first) }
				.minByOrNull { it.first.order }
				?.let { tag.print(it.first, it.second) }
		}

		@JvmStatic
		private fun LogCategory.print(level: LogLevel, memo: String?) {
			print(tag(), level, memo)
		}
		
		private fun print(tag: String, level: LogLevel, memo: String?) {
			if (!isLoggable(level))
				return

			// The body runs once for each registered entry. Since init adds one, by default each
			// message is written once.
			for (appender in appenders) {
				val memo1 = memo ?: ""
				val callerText = StringBuilder()
				var method: String? = null
				var fileName: String? = null
				var lineNum = 0
				var after = false
				// Scanning starts at the first Logger2 frame. The caller is the next frame whose
				// class neither starts with Logger2's name, which also excludes the companion, nor
				// is in loggerClassNames.
				for (e in Thread.currentThread().stackTrace) {
					val className = e.className
					if (className == Logger2::class.java.name)
						after = true
					if (after && !className.startsWith(Logger2::class.java.name) &&
						!loggerClassNames.contains(className)) {
						method = e.methodName
						// This keeps only the last dot segment of the class name, so "a.b.Foo"
						// becomes "Foo".
						fileName = className.split(".").last()
						lineNum = e.lineNumber
						break
					}
				}

				// If no caller frame is found, the prefix is omitted and the message keeps just a
				// leading space.
				if (fileName != null)
					// SimpleDateFormat is not thread-safe, so access to it is synchronized.
					callerText.append("[").append(synchronized(timeFormat) { timeFormat.format(System.currentTimeMillis()) }).append(" ").append(fileName)
						.append(":").append(method).append("():").append(lineNum).append("]")
				callerText.append(" ")
				callerText.append(memo1)
				val callerStr = callerText.toString()

				// This is the number of characters per Log call. For example, 4500 characters go
				// out as three chunks (2000, 2000 and 500), and the second and third are prefixed
				// "Cont(1) " and "Cont(2) ".
				val maxLogSize = 2000
				var i = 0
				var continuation = 0
				while (i < callerStr.length) {
					val chunk = StringBuilder()
					if (continuation > 0)
						chunk.append(String.format(Locale.US, "Cont(%d) ", continuation))
					var end = i + maxLogSize
					if (end > callerStr.length)
						end = callerStr.length
					chunk.append(callerStr, i, end)
					// A level with no branch here throws IllegalArgumentException partway through
					// output.
					when (level) {
						LogLevel.VERBOSE -> Log.v(tag, chunk.toString())
						LogLevel.DEBUG, LogLevel.INTERNAL, LogLevel.DEV ->
							Log.d(tag, chunk.toString())
						LogLevel.INFO -> Log.i(tag, chunk.toString())
						LogLevel.WARN -> Log.w(tag, chunk.toString())
						LogLevel.ERROR -> Log.e(tag, chunk.toString())
						else -> throw IllegalArgumentException(
							String.format("unexpected level %s in print.",
								level))
					}
					i += maxLogSize
					continuation++
				}
			}
		}
		
		@JvmStatic
		fun isLoggable(level: LogLevel): Boolean {
			return level.order >= minLevel.order
		}
		
		/**
		 * Null gives an empty string, as does any cause chain containing an UnknownHostException,
		 * so those failures log no trace.
		 */
		@JvmStatic
		private fun stackTraceToString(e: Throwable?): String {
			if (e == null)
				return ""
			var root = e
			while (root != null) {
				if (root is UnknownHostException)
					return ""
				root = root.cause
			}
			val sw = StringWriter()
			val pw = PrintWriter(sw)
			e.printStackTrace(pw)
			pw.flush()
			return sw.toString()
		}
		
		/** A DEV-level line. */
		@JvmStatic
		fun log(message: String?) = defaultTag.print(LogLevel.DEV, message)

		@JvmStatic
		fun log(tag: LogCategory, message: String?) = tag.print(LogLevel.DEV, message)

		@JvmStatic
		fun devTagged(tag: LogCategory, format: String, vararg args: Any?) = devWithTag(tag, format, *args)

		@JvmStatic
		fun logError(tag: LogCategory, message: String?) = tag.print(LogLevel.ERROR, message)

		@JvmStatic
		fun trace(message: String?) = defaultTag.print(LogLevel.INTERNAL, message)

		@JvmStatic
		fun warning(message: String?) = warn(message)

		@JvmStatic
		fun logAll(tag: LogCategory, vararg messages: Pair<LogLevel, String>) = logLowestPriority(tag, *messages)

		@JvmStatic
		fun stackTraceOf(e: Throwable?): String = stackTraceToString(e)

		@JvmStatic
		val defaultTag = LogCategory.DEFAULT

		@JvmStatic
		fun warnException(e: Exception) {
			defaultTag.print(LogLevel.WARN, stackTraceToString(e))
		}
		
		/**
		 * The first argument fills the single %s, and any extra arguments are ignored.
		 */
		@JvmStatic
		fun warnLocalCacheFallback(vararg args: Any?) {
			if (isLoggable(LogLevel.WARN))
				defaultTag.print(LogLevel.WARN,
					String.format("++ Changing to useLocalCache=false mode from exception:\n%s", *args))
		}
		
		/**
		 * This registers the one default entry that print iterates over.
		 */
		init {
			appenders.add(ViewIndexCallback())
		}
	}

	
}
