/*
 * Cancels and drops its timer on release; a second call does nothing, because the field is then
 * null.
 */
package app.lotto.scanner;

import java.util.Timer;

public class TimerReleaser {
    private Timer timer;

    public void release(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
