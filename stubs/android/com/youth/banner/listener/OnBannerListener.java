// Stand-in for com.youth.banner.listener.OnBannerListener (youth banner 1.4.x, not on Maven Central).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
