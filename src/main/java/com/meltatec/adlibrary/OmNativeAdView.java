/*
 * Compound view that shows one native ad from either Facebook Audience Network or AdMob, inside an
 * inflated layout that holds one container per network. setOmNativeAdBean picks a container based
 * on which ad the bean carries and hides the other. It then calls a bind method that inflates a
 * network-specific layout, fills its text, image and rating views, and hands the ad to that SDK.
 * Each bind clears its container before adding the new view, so repeated calls replace the ad
 * instead of stacking ads.
 */
package com.meltatec.adlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.OmNativeAdBean;

public class OmNativeAdView extends LinearLayout {
    /**
     * Holds the most recently inflated Facebook layout; it is replaced on every bindFacebookAd
     * call.
     */
    private FrameLayout facebookAdView;
    private NativeAdLayout facebookAdContainer;
    private FrameLayout admobContainer;

    public OmNativeAdView(Context context) {
        super(context);
        initView(context);
    }

    public OmNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OmNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the shared layout attached to this view, so both containers are children of this
     * LinearLayout. Every constructor runs this before any bind can reach the container fields.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.om_native_ad_layout, this, true);
        facebookAdContainer = view.findViewById(R.id.facebook_native_ad_container);
        admobContainer = view.findViewById(R.id.adMob_native_ad_container);
    }

    public void setOmNativeAdBean(OmNativeAdBean omNativeAdBean) {
        // A null bean leaves whatever is currently shown unchanged.
        if (null == omNativeAdBean) return;
        if (null != omNativeAdBean.getFacebookAd()) {
            facebookAdContainer.setVisibility(View.VISIBLE);
            admobContainer.setVisibility(View.GONE);
            bindFacebookAd(omNativeAdBean.getFacebookAd());
        }
        // This is checked after the Facebook branch. When a bean carries both ads, both bind
        // methods run, but this block sets visibility last, so only the AdMob ad is visible.
        if (null != omNativeAdBean.getAdMobAd()) {
            facebookAdContainer.setVisibility(View.GONE);
            admobContainer.setVisibility(View.VISIBLE);
            bindAdMobAd(omNativeAdBean.getAdMobAd());
        }
    }

    private void bindAdMobAd(UnifiedNativeAd nativeAd) {
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.om_admob_ad_native_layout, admobContainer, false);
        // The root of om_admob_ad_native_layout must be a UnifiedNativeAdView for this cast to
        // succeed.
        UnifiedNativeAdView adAdView = (UnifiedNativeAdView) adView;

        // Registers each asset view with the ad view; the getters used below return these same
        // views.
        adAdView.setMediaView(adAdView.findViewById(R.id.ad_media));
        adAdView.setHeadlineView(adAdView.findViewById(R.id.ad_headline));
        adAdView.setBodyView(adAdView.findViewById(R.id.ad_body));
        adAdView.setCallToActionView(adAdView.findViewById(R.id.ad_call_to_action));
        adAdView.setIconView(adAdView.findViewById(R.id.ad_app_icon));
        adAdView.setPriceView(adAdView.findViewById(R.id.ad_price));
        adAdView.setStarRatingView(adAdView.findViewById(R.id.ad_stars));
        adAdView.setStoreView(adAdView.findViewById(R.id.ad_store));
        adAdView.setAdvertiserView(adAdView.findViewById(R.id.ad_advertiser));

        ((TextView) adAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        adAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing optional text asset becomes INVISIBLE, so its space is kept and the layout
        // does not shift. Only a missing icon uses GONE and collapses.
        if (nativeAd.getBody() == null) {
            adAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adAdView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is handed to the view only after every asset view has been filled or hidden.
        adAdView.setNativeAd(nativeAd);
        // Clearing first keeps at most one AdMob view in the container across repeated binds.
        admobContainer.removeAllViews();
        admobContainer.addView(adView);
    }

    private void bindFacebookAd(NativeAd nativeAd) {
        // Native ad has expired
        if (nativeAd.isAdInvalidated()) {
            // An invalidated ad leaves the previous content in place; nothing is inflated.
            return;
        }
        // Detaches the ad from any view it was registered with before, since it is registered
        // again at the end of this method.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, so the old layout can be removed before the new one is
        // added.
        facebookAdView = (FrameLayout) inflater.inflate(R.layout.om_facebook_ad_native_layout, facebookAdContainer, false);
        facebookAdContainer.removeAllViews();
        // This must come before the AdChoices lookup below. That lookup searches this view's whole
        // tree, and the tree contains the choices container only once the new layout is attached.
        facebookAdContainer.addView(facebookAdView);

        // Add the AdChoices icon
        FrameLayout adChoicesContainer = findViewById(R.id.native_ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, facebookAdContainer);
        // Cleared and then filled at index 0, so rebinding shows a single options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Extract references to views
        AdIconView nativeAdIcon = facebookAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = facebookAdView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = facebookAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = facebookAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = facebookAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = facebookAdView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = facebookAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action; the text is set
        // either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Body, social context and sponsored label are not in the clickable list, so taps on them
        // are not passed as ad clicks. The media and icon views go in their own parameters.
        nativeAd.registerViewForInteraction(
                facebookAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
