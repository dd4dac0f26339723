/*
 * Fetches a task's URL on the shared executor into a folder under the app's external downloads
 * directory, or under internal storage when that is unavailable, then opens the finished file on
 * the main thread. getInstance(Context) must run before enqueue or download, since both read the
 * stored context. download blocks and does the work; enqueue wraps it so the network runs off the
 * main thread and only the open step runs on it.
 */
package app.download.worker;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.asset.crypt.FileOpener;
import app.asset.crypt.MainThreadHandler;
import app.core.app.common.concurrent.ExecutorHolder;
import app.core.base.SingletonBase;
import app.core.base.common.util.Logger;

/**
 * Fetches files in the background into the app's download folder, each into the folder its task names; a file
 * that has arrived is opened (an APK: for install).
 */
public class DownloadManager extends SingletonBase {
    private static final String TAG = "DownloadManager";
    /**
     * Application context stored by getInstance, so the singleton never holds an activity; null
     * until getInstance(Context) has run.
     */
    private Context context;

    public static class Task {
        public final String url;
        public String path = "";
        public String fileName;

        public Task(String url) {
            this.url = url;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    public static DownloadManager getInstance(Context context) {
        DownloadManager manager = (DownloadManager) getInstance(DownloadManager.class);
        manager.context = context.getApplicationContext();
        return manager;
    }

    public void enqueue(final Task task) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; only a fetched file is passed to the main thread,
                // and a failure ends here once download has logged it.
                final File file = download(task);
                if (file != null) {
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            open(file);
                        }
                    });
                }
            }
        });
    }

    /** The task's file once it has been fetched whole, else null. */
    public File download(Task task) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is used then.
        File dir = new File(base != null ? base : context.getFilesDir(), task.path);
        String name = task.fileName != null ? task.fileName : Uri.parse(task.url).getLastPathSegment();
        File file = new File(dir, name);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
            // Any status other than 200 becomes an IOException, so it takes the same cleanup path
            // as a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            dir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            Logger.info(TAG, "fetched " + task.url + " to " + file);
            return file;
        } catch (IOException e) {
            // Removes a partly written file so a later caller never takes it for a complete
            // download.
            file.delete();
            Logger.warn(TAG, "could not fetch " + task.url + ": " + e);
            return null;
        }
    }

    private void open(File file) {
        try {
            // A runtime failure while opening, such as no app handling the file, is logged instead
            // of escaping on the main thread.
            FileOpener.openFile(context, file);
        } catch (RuntimeException e) {
            Logger.warn(TAG, "could not open " + file + ": " + e);
        }
    }
}
