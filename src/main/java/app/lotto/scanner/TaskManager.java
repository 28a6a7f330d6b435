package app.lotto.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tools.dminibrowser.notification.NotificationUtils;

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
        if (instance == null) instance = new TaskManager(context);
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
        if (NotificationGate.shouldShowNotice(context)) NotificationUtils.showNotice(context);
        handler.postDelayed(this, HOUR);
    }
}
