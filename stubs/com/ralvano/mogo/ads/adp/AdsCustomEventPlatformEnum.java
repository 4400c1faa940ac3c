// Stand-in for the Mogo ad SDK's list of custom ad platforms; the app names none.
package com.ralvano.mogo.ads.adp;

public enum AdsCustomEventPlatformEnum {
}
