/*
 * Reports analytics events to EventRouter, TjManagerService or EventReporter, each call passing
 * the context LifecycleUtil currently reports.
 */
package com.android.vinterface.util

import app.sdk.core.common.service.TjManagerService
import app.asset.crypt.EventReporter
import com.talmetec.router.EventRouter
import java.util.HashMap
import kotlin.jvm.JvmStatic

object TJManager {

    @JvmStatic
    fun event(eventId: String, attr : HashMap<String, String>) {
        EventRouter.getInstance().event(LifecycleUtil.getContext(), eventId, attr);
    }

    @JvmStatic
    fun eventTjManagerServiceImp(eventId: String, attr : HashMap<String, String>) {
        // The ?. operator skips the event when TjManagerService.instance is null, and no error is
        // raised.
        TjManagerService.instance?.event(LifecycleUtil.getContext(), eventId, attr);
    }


    @JvmStatic
    fun reportIsHasAdEvent(ad_pos: String) {
        // Passes only the ad position string along with the context.
        EventReporter.reportIsHasAdEvent(LifecycleUtil.getContext(), ad_pos)
    }

    @JvmStatic
    fun reportX2Data(sdkName: String, dataMap: HashMap<String, String>) {
        EventReporter.reportX2Data(LifecycleUtil.getContext(), sdkName, dataMap);
    }
}
