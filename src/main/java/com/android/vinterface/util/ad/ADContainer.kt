/*
 * Wraps an AdHost so callers can add ad views tagged with a type string and reach the host's
 * Activity.
 */
package com.android.vinterface.util.ad

import android.app.Activity
import android.view.View
import ad.base.core.AdHost

class ADContainer(var container: AdHost) {
    fun addADView(view: View, type: String) {
        container.addView(view, type)
    }

    fun getActivity(): Activity {
        return container.activity
    }
}
