/*
 * Looks up the project id for the context that LifecycleUtil currently reports.
 */
package com.android.vinterface.util

import app.asset.crypt.ProjectInfo
import kotlin.jvm.JvmStatic

object AppInfoUtil {

    @JvmStatic
    fun get_prjid(): String {
        return ProjectInfo.getProjectId(LifecycleUtil.getContext());
    }
}
