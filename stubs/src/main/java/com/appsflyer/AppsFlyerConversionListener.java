/*
 * Stand-in for com.appsflyer.AppsFlyerConversionListener (see AppsFlyerLib). The app passes none (null),
 * so it declares no callback.
 */
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
