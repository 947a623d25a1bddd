/*
 * Stand-in for the Crashlytics kit of the crash-reporting service, which is not served. It does
 * nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
