/*
 * Sends log lines under one fixed tag through android.util.Log, each gated by an enabled flag that
 * starts false, so every method does nothing until a caller sets it. One process-wide logger is
 * created lazily and keeps a reference to a shared PerfLoggerState that is built on first use.
 */
package app.perflog;

import android.util.Log;

import java.util.Locale;

public final class PerfLogger {
   public static volatile PerfLogger instance;
   public final PerfLoggerState state;

   public boolean enabled = false;

   public PerfLogger() {
      PerfLoggerState loggerState;
      // Locking on the class object makes concurrent constructors share one PerfLoggerState
      // instead of each creating its own.
      synchronized(PerfLoggerState.class) {
         if(PerfLoggerState.instance == null) {
            PerfLoggerState.instance = new PerfLoggerState(0);
         }
         loggerState = PerfLoggerState.instance;
      }
      this.state = loggerState;
   }

   public static PerfLogger getInstance() {
      // The outer check skips the lock once the field is set; the inner one keeps two threads that
      // both saw null from building two loggers.
      if(instance == null) {
         synchronized(PerfLogger.class) {
            if(instance == null) {
               instance = new PerfLogger();
            }
         }
      }
      return instance;
   }

   public final void debug(String message) {
      if(this.enabled) {
         Log.d("FirebasePerformance", message);
      }
   }

   public final void debugFormatted(String format, Object... args) {
      if(this.enabled) {
         // Formatting runs only when enabled and uses the English locale, so digits and separators
         // don't follow the device locale.
         String message = String.format(Locale.ENGLISH, format, args);
         Log.d("FirebasePerformance", message);
      }
   }

   public final void errorFormatted(String format, Object... args) {
      if(this.enabled) {
         String message = String.format(Locale.ENGLISH, format, args);
         Log.e("FirebasePerformance", message);
      }
   }

   public final void infoFormatted(String format, Object... args) {
      if(this.enabled) {
         String message = String.format(Locale.ENGLISH, format, args);
         Log.i("FirebasePerformance", message);
      }
   }

   public final void warn(String message) {
      if(this.enabled) {
         Log.w("FirebasePerformance", message);
      }
   }

   public final void warnFormatted(String format, Object... args) {
      if(this.enabled) {
         String message = String.format(Locale.ENGLISH, format, args);
         Log.w("FirebasePerformance", message);
      }
   }
}
