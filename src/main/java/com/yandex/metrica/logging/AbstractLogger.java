/*
 * Base for loggers that write to the Android log only while the enabled flag is set. Subclasses
 * supply the tag, a prefix put before every message, and the argument formatting. The plain
 * methods build their text through buildMessage and the formatted ones through formatMessage. All
 * of them end in Log.println, except errorWithThrowable, which uses Log.e, and all use getTagName
 * as the tag.
 */
package com.yandex.metrica.logging;

import android.util.Log;

public abstract class AbstractLogger {

    /**
     * Volatile, so an enable or disable call on one thread is seen by logging calls on other
     * threads without locking.
     */
    public volatile boolean enabled = false;

    public AbstractLogger(boolean loggable) {
        enabled = loggable;
    }

    public abstract String getTagName();

    public abstract String getPrefix();

    public abstract String formatArgs(String format, Object[] args);

    public void error(String message) {
        logIfEnabled(Log.ERROR, message);
    }

    public void info(String message) {
        logIfEnabled(Log.INFO, message);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    /**
     * Reads the same flag as isEnabled, and every logging path checks this method before building
     * any text.
     */
    public boolean isLoggable() {
        return enabled;
    }


    private String formatMessage(String message, Object[] fields) {
        // A Throwable from formatArgs is caught here, so a bad format or bad arguments never reach
        // the caller; the line then holds only what getTag returns, which is the prefix.
        try {
            return getPrefix() + formatArgs(nullToEmpty(message), fields);
        } catch (Throwable ignored) {
        }

        return getTag();
    }


    public void errorf(String message, Object... fields) {
        logFormattedIfEnabled(Log.ERROR, message, fields);
    }

    public void infof(String message, Object... fields) {
        logFormattedIfEnabled(Log.INFO, message, fields);
    }

    public void warning(String message) {
        logIfEnabled(Log.WARN, message);
    }

    public String getTag() {
        return getPrefix();
    }

    public void warnFormatted(String message, Object... fields) {
        logFormattedIfEnabled(Log.WARN, message, fields);
    }

    public void errorWithThrowable(Throwable throwable, String message, Object... fields) {
        if (isLoggable()) {
            // The stack trace goes on its own line after the formatted message, in a single error
            // entry under the same tag.
            Log.e(getTagName(), formatMessage(message, fields) + "\n" + Log.getStackTraceString(throwable));
        }
    }

    public void warnf(String message, Object... fields) {
        logFormattedIfEnabled(Log.WARN, message, fields);
    }

    private String buildMessage(String message) {
        return getPrefix() + nullToEmpty(message);
    }

    public void logIfEnabled(int priority, String message) {
        if (isLoggable()) {
            String messageForLog = buildMessage(message);
            Log.println(priority, getTagName(), messageForLog);
        }
    }

    public void logFormattedIfEnabled(int priority, String format, Object... fields) {
        if (isLoggable()) {
            String messageForLog = formatMessage(format, fields);
            Log.println(priority, getTagName(), messageForLog);
        }
    }

    /**
     * Without this a null message would be joined as the text "null" after the prefix.
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

}
