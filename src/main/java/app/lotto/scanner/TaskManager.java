package app.lotto.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tools.dminibrowser.notification.NotificationUtils;

import java.util.Calendar;

/** The service's recurring task: every hour, the come-back notice when NotificationGate allows it. */
public class TaskManager implements Runnable {
    private static final long HOUR = 60 * 60 * 1000L;
    private static TaskManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private TaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TaskManager getInstance(Context context) {
        // One per application: a new application (as each test has) gets its own.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new TaskManager(context);
        return instance;
    }

    /** Starts the hourly check once; later calls (each onStartCommand) change nothing. */
    public void start() {
        if (started) return;
        started = true;
        handler.post(this);
    }

    @Override
    public void run() {
        // A day without VPN: the stored total is an earlier day's.
        if (AppPreferences.getLastActiveDay() != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            AppPreferences.setConnectVpnTotalTime(0);
        }
        if (NotificationGate.shouldShowNotice(context)) NotificationUtils.showNotice(context);
        handler.postDelayed(this, HOUR);
    }
}
