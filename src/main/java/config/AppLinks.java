package config;

import app.core.ApiUrls;

// The app's web pages (opened in WebViewActivity or the browser) and the base of the profile images the
// backend names; the site is the backend's host unless -Ddalrorex.web_url says otherwise
public final class AppLinks {

    public static String WEB_URL = System.getProperty("dalrorex.web_url", ApiUrls.BASE_URL.replaceFirst("api/?$", ""));

    public static String privacyPolicyUrl = WEB_URL + "privacy-policy";
    public static String termsUrl = WEB_URL + "terms-and-conditions";
    public static String refundPolicyUrl = WEB_URL + "refund-policy";
    public static String profileLinkUrl = WEB_URL + "profile";

    public static String profileImageBaseUrl = ApiUrls.imageBaseUrl;
    public static String BASE_IMAGE_URL = ApiUrls.imageBaseUrl;
}
