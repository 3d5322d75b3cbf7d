package com.fenneza.traffic.surface.common;

import android.text.TextUtils;

import java.io.PrintStream;

/**
 * This is global exception handler for all crashes that uncaught in application
 * it will catch the exception and write its stack trace to the log locally
 * 
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Eager singleton created at class load.
     */
    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public static void install() {
    }

    /**
     * Prints the trace to System.err, writes it with ErrorLogWriter, then ends the process.
     */
    @Override
    public final void uncaughtException(final Thread thread, final Throwable ex) {
        final String model = null;
        boolean handled = false;
        if (ex != null) {
            final StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(model)) {
                sb.append(model).append(" \n");
            }
            final PrintStream ps = System.err;
            ps.println(sb.append(ex.toString()));
            StackTraceElement[] trace = ex.getStackTrace();
            if (trace != null) {
                for (final StackTraceElement element : trace) {
                    sb.append("\tat ").append(element).append("\n");
                    ps.println("\tat " + element);
                }
            }
            Throwable cause = ex.getCause();
            while (cause != null) {
                // Print our stack trace
                sb.append("Caused by: ");
                sb.append(cause).append("\n");
                final PrintStream pout = System.err;
                pout.println("Caused by: ");
                pout.println(cause);
                final StackTraceElement[] stackTraceElements = cause.getStackTrace();
                final int m = trace.length;
                final int n = stackTraceElements.length;
                // count the trailing frames shared with the previous trace
                int same = 0;
                // Walks both traces from the end to count shared trailing frames, e.g. a 10-frame
                // cause ending in its parent's last 7 prints 3 lines plus "... 7 more".
                for (int i = n - 1, j = m - 1; i >= 0 && j >= 0 && trace[j].equals(stackTraceElements[i]); i--, j--) {
                    same++;
                }
                for (int i = 0, len = stackTraceElements.length - same; i < len; i++) {
                    sb.append("\t").append("at ").append(stackTraceElements[i]).append("\n");
                    pout.println("\t" + "at " + stackTraceElements[i]);
                }
                if (same > 0) {
                    sb.append("\t... " + same + " more\n");
                    pout.println("\t... " + same + " more");
                }
                // Continue with top-level
                cause = cause.getCause();
                // Each cause is compared with the trace of the throwable just before it, not with
                // the top-level one.
                trace = stackTraceElements;
            }
            ErrorLogWriter.writeErrorLog(sb.toString());
            handled = true;
        }
        // handled is true whenever ex is non-null, so previousHandler is used only for a null
        // throwable.
        if (!handled && previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            // The process is killed after a 3 s pause; System.exit(1) follows in case killProcess
            // returns.
            try {
                Thread.sleep(3000L);
            } catch (final InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
