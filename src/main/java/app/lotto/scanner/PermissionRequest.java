package app.lotto.scanner;

import android.support.annotation.NonNull;

/**
 * One permission request: the permissions, what to call when they are granted or denied, then
 * start.
 */
public interface PermissionRequest {

    @NonNull
    PermissionRequest setPermissions(String... permissions);

    @NonNull
    PermissionRequest setOnGranted(PermissionCallback callback);

    @NonNull
    PermissionRequest setOnDenied(PermissionCallback callback);

    void start();

}
