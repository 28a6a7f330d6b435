/*
 * Checks permissions and reports the result without prompting the user. It is the request
 * PermissionManager builds below Marshmallow. The setters store state and return this for
 * chaining, so permissions and callbacks must be set before start. start calls findDenied with the
 * shared checker, then calls exactly one of notifyGranted or notifyDenied.
 */
package app.lotto.scanner;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PermissionRequestImpl implements PermissionRequest {

    private static final PermissionChecker checker = new PermissionCheckerImpl();

    private RequestSource source;

    private String[] permissions;

    private PermissionCallback onGrantedCallback;

    private PermissionCallback onDeniedCallback;

    PermissionRequestImpl(RequestSource source) {
        this.source = source;
    }

    @Override
    @NonNull
    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    @NonNull
    public PermissionRequest setOnGranted(PermissionCallback callback) {
        onGrantedCallback = callback;

        return this;
    }

    @Override
    @NonNull
    public PermissionRequest setOnDenied(PermissionCallback callback) {
        onDeniedCallback = callback;

        return this;
    }

    @Override
    public void start() {
        // setPermissions must run first. Otherwise the array is null and the loop in findDenied
        // throws. An empty array finds nothing denied and reports an empty granted list.
        List<String> denied = findDenied(source, permissions);

        if (denied.isEmpty()) {
            notifyGranted();
        } else {
            notifyDenied(denied);
        }
    }

    private void notifyGranted() {
        if (onGrantedCallback != null) {
            List<String> granted = Arrays.asList(permissions);
            // If the granted callback throws, the exception is swallowed and the same full list
            // goes to the denied callback. The denied callback can then receive permissions that
            // passed the check.
            try {
                onGrantedCallback.onPermissions(granted);
            } catch (Exception e) {
                if (onDeniedCallback != null) {
                    onDeniedCallback.onPermissions(granted);
                }
            }
        }
    }

    private void notifyDenied(@NonNull List<String> denied) {
        if (onDeniedCallback != null) {
            // The denied callback receives only the permissions that failed. The granted callback
            // is not called when any permission fails.
            onDeniedCallback.onPermissions(denied);
        }
    }


    private static List<String> findDenied(@NonNull RequestSource source, @NonNull String... permissions) {
        // Starts with room for one entry and grows as needed. The order follows the input array,
        // and duplicates are kept.
        List<String> denied = new ArrayList<>(1);

        for(String permission :  permissions) {
            if(!checker.check(source.getContext(), permission)) {
                denied.add(permission);
            }
        }

        return denied;
    }

}
