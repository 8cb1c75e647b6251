/*
 * Wraps a Log4j logger named after whichever class calls getLogger, found with StackWalker, and
 * exposes only info-level messages.
 */
package resto.utils.log4j;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public final class RestoLogger {

    @NotNull
    private final Logger logger;

    /**
     * Private, so every instance comes from getLogger, and each call there builds a new wrapper.
     */
    private RestoLogger(@NotNull Logger logger) {
        this.logger = logger;
    }

    @NotNull
    public static RestoLogger getLogger() {
        // The logger is named after the class that calls this method.
        Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        return new RestoLogger(LogManager.getLogger(caller));
    }

    public void info(@NotNull String message) {
        logger.info(message);
    }
}
