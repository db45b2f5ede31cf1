/*
 * Builds every backend and page address once, when the class loads, by passing a fixed default
 * through host; the pages share one base, and the rest are permissions and preference keys other
 * code reads.
 */
package app.util;

import android.Manifest;

/**
 * Where the app's backend and pages live. One setting, the system property backend.url (such as
 * http://127.0.0.1:8080/), points every host named here and by the API clients at one backend:
 * the host name then becomes the first path segment there.
 */
public class ApiUrls {
    public static String host(String url) {
        String backend = System.getProperty("backend.url", "");
        return backend.isEmpty() ? url : backend + url.substring(url.indexOf("//") + 2);
    }

    /**
     * Static fields initialise in textual order, so this is set before the fields below that build
     * on it; backend.url is read only then, and setting it later does not change these constants.
     */
    private static final String PAGES = host("https://m.equipmall.example/");

    /** The detail page; the id and "?daxiangapp=android" follow. */
    public static final String detailUrl = PAGES + "detail/";
    /**
     * DETAIL_URL, USER_AGREEMENT and PRIVACY_POLICY are the same strings under a second name.
     */
    public static final String DETAIL_URL = detailUrl;
    /** The detail page that takes "?id=N". */
    public static final String detailBaseUrl = PAGES + "detail";
    public static final String uploadUrl = PAGES + "upload";
    public static final String freeSellUrl = PAGES + "sell";
    public static final String userAgreementUrl = PAGES + "agreement";
    public static final String USER_AGREEMENT = userAgreementUrl;
    public static final String privacyPolicyUrl = PAGES + "privacy";
    public static final String PRIVACY_POLICY = privacyPolicyUrl;
    /** The shared page; the id follows. */
    public static final String shareUrl = PAGES + "share/";
    public static final String miniProgramUserName = "gh_000000000000";
    /** Where uploaded pictures are served; the upload key follows. */
    public static final String imageHost = host("https://img.equipmarket.example.com/");
    /** The upload host, without scheme. */
    public static final String upHost = host("http://up.qiniu.example").replaceFirst("^https?://", "");

    /**
     * Storage read and write plus fine location; requiredPermissions is the same array object, so
     * changing an element through either name changes both.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] requiredPermissions = PERMISSIONS;

    /** Pref: the day a suggested update was put off, as year * 1000 + day of the year. */
    public static final String KEY_UPDATE_DAY = "update_day";
    /** Pref: a forced update is downloading. */
    public static final String KEY_UPDATING = "updating";
}
