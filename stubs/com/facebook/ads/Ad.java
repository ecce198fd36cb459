// Plain stand-in for the ad service SDK (not served, and not wanted): an ad, as its listener sees it.
package com.facebook.ads;

public interface Ad {
}
