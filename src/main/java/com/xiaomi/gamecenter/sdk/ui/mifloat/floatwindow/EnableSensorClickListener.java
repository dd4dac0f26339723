/*
 * Handles a click on a dialog button: it dismisses the dialog and stores a freshly fetched
 * SensorManager on the manager. If that manager exists, it registers the manager's sensor listener
 * on the first accelerometer it finds. It then writes a true flag to a private preference file and
 * calls the optional callback. The sensor manager and listener it uses are the same ones
 * NotRemindClickListener later unregisters from, so the two listeners share that state through
 * MiFloatManager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;
import app.codec.text.impl.table.bytes.u8975u8070u7e92u8070u8070;

public class EnableSensorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.FloatCallback callback;

    public EnableSensorClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        this.dialog.dismiss();
        // The cast result may be null, so only the sensor work below is guarded; the preference
        // write and the callback run either way.
        MiFloatManager.setSensorManager(this.manager, (SensorManager) MiFloatManager.getContext(this.manager).getSystemService(u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 175)));
        if (MiFloatManager.getSensorManager(this.manager) != null) {
            // Type 1 is Sensor.TYPE_ACCELEROMETER; a null or empty list only produces a log
            // message and no listener is registered.
            List<Sensor> sensorList = MiFloatManager.getSensorManager(this.manager).getSensorList(1);
            String message;
            if (sensorList == null) {
                message = u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 204);
            } else if (sensorList.size() != 0) {
                // Only the first sensor in the list is used, at rate 2, which is SENSOR_DELAY_UI.
                // The boolean result is only logged, so a failed registration still goes on to
                // save the flag.
                boolean registered = MiFloatManager.getSensorManager(this.manager).registerListener(MiFloatManager.getSensorListener(this.manager), sensorList.get(0), 2);
                message = u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 116) + registered;
            } else {
                message = u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 168);
            }
            Logger.e(message);
        }
        SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager).getSharedPreferences(u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 109), Context.MODE_PRIVATE).edit();
        editor.putBoolean(u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 254), true);
        editor.apply();
        // callback is optional; when null, no completion is signalled.
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }
}
