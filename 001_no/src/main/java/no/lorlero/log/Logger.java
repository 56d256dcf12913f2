/*
 * Wraps a java.util.logging logger named after the owning class, mapping trace to FINEST and info
 * to INFO.
 */
package no.lorlero.log;

import java.util.logging.Level;

/**
 * A logger over java.util.logging; trace is its FINEST level.
 */
public class Logger {

    private final java.util.logging.Logger logger;

    private Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public static Logger getLogger(Class<?> owner) {
        return new Logger(java.util.logging.Logger.getLogger(owner.getName()));
    }

    /**
     * Callers can test this before building a costly trace message.
     */
    public boolean isTraceEnabled() {
        return logger.isLoggable(Level.FINEST);
    }

    /**
     * String.valueOf turns a null message into "null".
     */
    public void trace(Object message) {
        logger.log(Level.FINEST, String.valueOf(message));
    }

    public void info(Object message, Throwable t) {
        logger.log(Level.INFO, String.valueOf(message), t);
    }
}
