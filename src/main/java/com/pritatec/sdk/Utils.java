package com.pritatec.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * The permissions of the list that are not granted yet.
     */
    public static List<String> GetRequestPermissions(Context context, String[] permissions) {
        List<String> unGranted = new ArrayList<String>();
        for (String permission : permissions) {
            // Context.checkSelfPermission exists from API 23 on.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                unGranted.add(permission);
            }
        }
        return unGranted;
    }

    /**
     * Requests the ungranted permissions; false when all are granted and nothing was requested.
     */
    public static boolean NeedRequestPermissions(Activity activity, int requestCode, String[] permissions) {
        List<String> unGranted = GetRequestPermissions(activity, permissions);
        if (unGranted.isEmpty()) {
            return false;
        }
        // Only the ungranted permissions are asked for; the answer comes back through
        // onRequestPermissionsResult with this requestCode.
        activity.requestPermissions(unGranted.toArray(new String[0]), requestCode);
        return true;
    }

    public static String GetResString(Context context, int id) {
        // getString throws Resources.NotFoundException for an id that does not exist.
        return context.getString(id);
    }

    /**
     * The string resource of the app's package with this name, or "" when there is none.
     */
    public static String GetResString(Context context, String name) {
        // getIdentifier returns 0 when the package has no string of that name.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
