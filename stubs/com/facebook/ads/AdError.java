// Plain stand-in for the ad service SDK (not served, and not wanted): why no ad came.
package com.facebook.ads;

public class AdError {
}
