// Stand-in for Facebook Audience Network Ad: any ad the listeners report on.
package com.facebook.ads;

public interface Ad {
}
