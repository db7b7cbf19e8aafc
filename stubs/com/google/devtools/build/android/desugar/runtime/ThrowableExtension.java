/*
 * Replacement for the runtime class that Android's desugar tool ships inside an app; no package
 * serves it. Only the member the project calls: it prints the throwable's stack trace.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
