/*
 * Counts and logs each run and, once the finished flag is set or the run limit is reached, calls
 * cancel(). cancel() first calls the attached Handler2 and then cancels the stored Future, so
 * setFuture and setInfo must be called before the limit is hit for either step to happen.
 */
package api;

import java.util.concurrent.Future;

import app.codec.text.impl.table.Decoders;
import app.codec.text.impl.table.Decoders2;
import app.core.base.common.util.Logger;

public class PollingTask implements Runnable {
    public String TAG = Decoders.decodeXor(new byte[]{}, 53);
    
    public Future future;
    public Handler2 info;
    public int runCount = 0;
    public boolean finished;

    @Override
    public void run() {
        // The counter rises before the check, so cancel() fires on the 50th run itself. Every
        // later run that still executes calls cancel() again.
        runCount++;
        Logger.log(TAG, Decoders2.decodeXor(new byte[]{}, 192) + runCount
                + Decoders2.decodeXor(new byte[]{}, 221) + finished);
        // Stops once finished or after 50 runs
        if (finished || runCount >= 50) {
            cancel();
        }
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setInfo(Handler2 info) {
        this.info = info;
    }

    /**
     * A null info or future field just skips that step. cancel(true) may interrupt a run in
     * progress, and each call runs handle() again.
     */
    public final void cancel() {
        Logger.log(TAG, Decoders2.decodeXor(new byte[]{}, 139) + info);
        if (info != null) {
            info.handle();
        }
        if (future != null) {
            future.cancel(true);
        }
    }
}
