/*
 * Singleton that sends an ErrorDetail to every registered Callback, turning its code into an
 * onSuccess or onFailure call.
 */
package app.pay.order;

import app.sdk.network.http.request.handler.callback.Callback;
import app.network.model.ErrorDetail;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackDispatcher {

    /**
     * Iteration runs over a snapshot, so callbacks added or removed during dispatch neither
     * disturb the loop nor throw ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Callback> listeners = new CopyOnWriteArrayList<>();


    public static CallbackDispatcher getInstance() {
        if(instance == null){
            synchronized (CallbackDispatcher.class){
                if(instance == null){
                    instance=new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public static volatile CallbackDispatcher instance;


    // Codes 0 and 2 count as success; any other code is reported as a failure.
    public void notifyListeners(ErrorDetail errorDetail) {

        // A null detail notifies no one.
        if (errorDetail == null) {
            return;
        }
        for(Callback item:listeners){
            // Null entries in the list are skipped.
            if(item!=null){
                if(errorDetail.code == 0||errorDetail.code == 2){
                    item.onSuccess();
                }else {
                    // The original code is not passed on; for example, code 5 with message
                    // "timeout" becomes onFailure(-1, "timeout").
                    item.onFailure(-1,errorDetail.message);
                }
            }


        }
    }




    public void onError(ErrorDetail errorDetail){

    }
}
