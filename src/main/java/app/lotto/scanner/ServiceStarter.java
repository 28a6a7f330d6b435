package app.lotto.scanner;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class ServiceStarter {
    public static void startServiceCompat(Context context, Intent intent) {
        context.startService(intent);
    }

    /** Keeps the service running as a plain background service, with no notification. */
    public static void runWithoutForeground(Service service) {
        service.stopForeground(true);
    }
}
