// Stand-in for Mojang's LogUtils: an slf4j logger named after the class that asks for it.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private LogUtils() {
    }

    public static Logger getLogger() {
        // The caller is the class whose static field is being set up.
        return LoggerFactory.getLogger(WALKER.getCallerClass());
    }
}
