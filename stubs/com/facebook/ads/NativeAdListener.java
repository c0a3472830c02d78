// Stand-in for Facebook Audience Network NativeAdListener: the listener of a native (or native banner) ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
