/*
 * Writes log lines to logcat with a prefixed tag, dropping a line unless logging is enabled, the
 * tag is whitelisted, or logcat reports the tag or a fixed control tag loggable at that priority.
 * When the control tag is loggable, the message is prefixed with the caller's class, method and
 * line.
 */
package app.log.impl;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.codec.text.Decoders;
import app.codec.text.TagDecoder;

import java.util.HashMap;
import java.util.List;

public class LogcatSink implements LogSink {

    /**
     * Tags added here pass the gate even when disabled; only the keys are ever read.
     */
    public static HashMap<String, String> whitelist = new HashMap<>();
    public boolean enabled = true;
    public String prefix = Decoders.decode(new byte[]{}, 239);
    public String disabled = Decoders.decode(new byte[]{}, 62);

    public static void addTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                whitelist.put(tags.get(i), "");
            }
        }
    }

    public void setEnabled(boolean status) {
        enabled = status;
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // On API 25 and lower Log.isLoggable rejects tags longer than 23 characters, so such tags
        // are replaced with a fixed one first.
        if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
            tag = TagDecoder.decode(new byte[]{}, 215);
        }
        boolean canWriteLog = Log.isLoggable(disabled, priority);
        boolean tagCanWriteLog = Log.isLoggable(tag, priority);
        // A line is dropped only when all four gates are closed.
        if (null != whitelist && !whitelist.containsKey(tag) && !enabled && !canWriteLog && !tagCanWriteLog) {
            return;
        }
        if (canWriteLog) {
            // Prefix the message with the caller's class, method and line.
            StackTraceElement traceElement = Thread.currentThread().getStackTrace()[5];
            String fullClassName = traceElement.getClassName();
            String methodName = traceElement.getMethodName();
            int lineNumber = traceElement.getLineNumber();
            String className = fullClassName.substring(fullClassName.lastIndexOf(Decoders.decode(new byte[]{}, 64)) + 1);
            msg = className + Decoders.decode(new byte[]{}, 224) + methodName + Decoders.decode(new byte[]{}, 47) + lineNumber + Decoders.decode(new byte[]{}, 202) + msg;
        }
        String fullTag = this.prefix + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(fullTag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(fullTag, msg, tr);
                break;
            case Log.INFO:
                Log.i(fullTag, msg, tr);
                break;
            case Log.WARN:
                Log.w(fullTag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(fullTag, msg, tr);
                break;
            // Unknown priorities go out at INFO, without the throwable.
            default:
                Log.i(fullTag, msg);
                break;
        }
    }

}
