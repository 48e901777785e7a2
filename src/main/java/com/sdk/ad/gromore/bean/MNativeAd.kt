/*
 * Empty subclass of CSJNativeAd, built with a null argument through a protected constructor.
 */
package com.sdk.ad.gromore.bean

import com.sdk.ad.csj.bean.CSJNativeAd

class MNativeAd protected constructor() : CSJNativeAd(null)
