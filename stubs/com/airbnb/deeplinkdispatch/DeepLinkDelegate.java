/*
 * Stand-in for DeepLinkDispatch 1.x's generated DeepLinkDelegate (that version and its annotation
 * processor are not served): a small working replacement. It matches the intent's data URI against
 * the @DeepLink patterns of the activities that the app's manifest declares, puts each {param} of
 * the matching pattern and DeepLink.IS_DEEP_LINK = true into the extras, and starts that activity.
 */
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class DeepLinkDelegate {

    private static final String TAG = "DeepLinkDelegate";

    public static void dispatchFrom(Activity activity) {
        Uri uri = activity.getIntent().getData();
        if (uri == null) {
            Log.w(TAG, "No deep link in the intent");
            return;
        }
        ActivityInfo[] declared;
        try {
            declared = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Package not found", e);
            return;
        }
        for (ActivityInfo info : declared != null ? declared : new ActivityInfo[0]) {
            Class<?> target;
            try {
                target = Class.forName(info.name, false, activity.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            DeepLink deepLink = target.getAnnotation(DeepLink.class);
            if (deepLink == null) continue;
            for (String pattern : deepLink.value()) {
                Bundle parameters = match(Uri.parse(pattern), uri);
                if (parameters != null) {
                    parameters.putBoolean(DeepLink.IS_DEEP_LINK, true);
                    activity.startActivity(new Intent(activity, target).setData(uri).putExtras(parameters));
                    return;
                }
            }
        }
        Log.w(TAG, "No activity matches " + uri);
    }

    /** The {param} values of uri when it fits pattern, else null. */
    private static Bundle match(Uri pattern, Uri uri) {
        if (!pattern.getScheme().equalsIgnoreCase(String.valueOf(uri.getScheme()))
                || !pattern.getHost().equalsIgnoreCase(String.valueOf(uri.getHost()))) {
            return null;
        }
        List<String> patternSegments = pattern.getPathSegments();
        List<String> segments = uri.getPathSegments();
        if (patternSegments.size() != segments.size()) return null;
        Bundle parameters = new Bundle();
        for (int i = 0; i < segments.size(); i++) {
            String expected = patternSegments.get(i);
            if (expected.startsWith("{") && expected.endsWith("}")) {
                parameters.putString(expected.substring(1, expected.length() - 1), segments.get(i));
            } else if (!expected.equals(segments.get(i))) {
                return null;
            }
        }
        return parameters;
    }
}
