package com.tools.dminibrowser.ui.activity.lock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.views.GestureLockView;

import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.HashUtil;
import app.lotto.scanner.ToastHelper;

/** Sets the gesture lock: draw a pattern of at least four dots, draw it again, and it is stored. */
public class GestureLockActivity extends AppCompatActivity implements GestureLockView.OnPatternListener {
    public static final String GESTURE = "gesture";
    private TextView hint;
    private String first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock_layout);
        hint = findViewById(R.id.tv_gesture_hint);
        ((GestureLockView) findViewById(R.id.gesture_view)).setOnPatternListener(this);
    }

    @Override
    public void onPattern(String pattern) {
        if (first == null) {
            if (pattern.length() < 4) {
                hint.setText(R.string.gesture_too_short);
                return;
            }
            first = pattern;
            hint.setText(R.string.gesture_confirm);
        } else if (first.equals(pattern)) {
            ClearPrefs.prefs(this).edit().putString(GESTURE, HashUtil.md5(pattern)).apply();
            ToastHelper.show(this, R.string.gesture_saved);
            finish();
        } else {
            first = null;
            hint.setText(R.string.gesture_mismatch);
        }
    }
}
