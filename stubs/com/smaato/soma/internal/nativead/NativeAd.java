// Stand-in for the Smaato SOMA SDK's NativeAd (ad SDK, not shipped with the project): the assets of
// a loaded native ad.
package com.smaato.soma.internal.nativead;

public class NativeAd {
    private final String title;
    private final String text;
    private final String mainImageUrl;
    private final String iconImageUrl;
    private final String callToAction;
    private final String clickDestinationUrl;
    private final float starRating;

    public NativeAd(String title, String text, String mainImageUrl, String iconImageUrl,
                    String callToAction, String clickDestinationUrl, float starRating) {
        this.title = title;
        this.text = text;
        this.mainImageUrl = mainImageUrl;
        this.iconImageUrl = iconImageUrl;
        this.callToAction = callToAction;
        this.clickDestinationUrl = clickDestinationUrl;
        this.starRating = starRating;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getClickDestinationUrl() {
        return clickDestinationUrl;
    }

    public float getStarRating() {
        return starRating;
    }
}
