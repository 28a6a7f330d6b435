/*
 * Answers PermissionChecker through ActivityCompat.checkSelfPermission, counting only
 * PERMISSION_GRANTED as held. The check never prompts the user.
 */
package app.lotto.scanner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * True when the app holds the permission now.
 */
class PermissionCheckerImpl implements PermissionChecker {

    @Override
    public boolean check(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
