/*
 * Forwards each message to an optional custom sink and to a logcat sink, splitting long messages
 * for the latter. getInstance builds the single instance lazily under a lock.
 */
package app.log.impl;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {

    public LogcatSink logcat = new LogcatSink();
    public LogSink sink;

    public static volatile LogManager instance;
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * The volatile field lets the unlocked first check see a fully built instance; the second
     * check stops two threads both building one.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        if (logcat != null) {
            logcat.setEnabled(enabled);
        }
    }

    public void addTags(List<String> tags) {
        LogcatSink.addTags(tags);
    }

    /**
     * The custom sink gets every message, even an empty one; logcat only gets non-empty ones.
     */
    public void log(int priority, String tag, String msg, Throwable tr) {
        if (null != sink) {
            sink.log(priority, tag, msg, tr);
        }
        if (null != logcat) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // Segmented processing.
            int len = 3000;
            // Pieces are 3000 characters, the last taking the remainder: 7000 characters give
            // pieceCount 2, pieces 0–2999 and 3000–6999; under 3000 goes out whole.
            int pieceCount = msg.length() / len;
            if (pieceCount >= 1) {
                for (int i = 0; i < pieceCount; i++) {
                    String piece;
                    if (i == pieceCount - 1) {
                        piece = msg.substring(i * len);
                    } else {
                        piece = msg.substring(i * len, len * (i + 1));
                    }
                    logcat.log(priority, tag, piece, tr);
                }
            } else {
                logcat.log(priority, tag, msg, tr);
            }
        }
    }

}
