package com.android.vinterface.util.ad

import ad.base.core.AdRequest

/** An ad request as the Kotlin adapter API hands it on. */
class ADParam(val ADParams: AdRequest)
