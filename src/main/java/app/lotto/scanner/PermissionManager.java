/*
 * The static block picks a factory once, by SDK level. Marshmallow and later get
 * MarshmallowPermissionRequest; earlier versions get PermissionRequestImpl. request wraps the
 * activity in an ActivityRequestSource and hands it to that factory, so callers never branch on
 * version.
 */
package app.lotto.scanner;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

public class PermissionManager {

    private static PermissionFactory factory;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            factory = new MarshmallowPermissionFactory();
        } else {
            factory = new LegacyPermissionFactory();
        }
    }

    @NonNull
    public static PermissionRequest request(@NonNull Activity activity) {
        return factory.createRequest(new ActivityRequestSource(activity));
    }

    interface PermissionFactory {

        PermissionRequest createRequest(RequestSource requestSource);

    }

    /**
     * The static block creates this class only after its own Marshmallow check, which keeps the
     * annotated API level satisfied.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    static class MarshmallowPermissionFactory implements PermissionFactory {

        private MarshmallowPermissionFactory() {}

        @Override
        public PermissionRequest createRequest(RequestSource requestSource) {
            return new MarshmallowPermissionRequest(requestSource);
        }

    }

    static class LegacyPermissionFactory implements PermissionFactory {

        private LegacyPermissionFactory() {}

        @Override
        public PermissionRequest createRequest(RequestSource requestSource) {
            return new PermissionRequestImpl(requestSource);
        }

    }

}
