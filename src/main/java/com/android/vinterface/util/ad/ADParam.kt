package com.android.vinterface.util.ad

import ad.base.core.AdController2

/** An ad request as the Kotlin adapter API hands it on. */
class ADParam(val ADParams: AdController2)
