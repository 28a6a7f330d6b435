/*
 * Shows a full-screen dialog after a connection timeout with three choices: change server, retry
 * or cancel. Each click dismisses the dialog, calls the host through TimeoutListener for retry or
 * change, and logs an analytics event. The host must implement TimeoutListener, which onAttach
 * checks, and the listener is cleared on detach.
 */
package com.tools.dminibrowser.ui.activity.vpn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.dminibrowser.R;

import app.lotto.scanner.Analytics;

public class ConnectTimeoutDialog extends DialogFragment {
    private TimeoutListener listener;
    private TextView changeText;
    private TextView againText;
    private TextView cancelText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no title and a translucent theme, so the layout draws over the screen behind it.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_connect_timeout, container, false);
        bindViews(view);
        // Logs the shown event every time a view is created, including when the view is recreated.
        logDialogShown();
        return view;
    }

    private void bindViews(View view) {
        changeText = view.findViewById(R.id.dialog_connect_timeout_change);
        againText = view.findViewById(R.id.dialog_connect_timeout_again);
        cancelText = view.findViewById(R.id.dialog_connect_timeout_cancel);

        changeText.setOnClickListener(mOnClickListener);
        againText.setOnClickListener(mOnClickListener);
        cancelText.setOnClickListener(mOnClickListener);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // After onDetach the listener is null, so clicks do nothing.
            if (listener != null) {
                // Allowing state loss lets the dismiss go through even after the host has saved
                // its state.
                dismissAllowingStateLoss();
                switch (v.getId()) {
                    case R.id.dialog_connect_timeout_cancel:
                        // Cancel only logs; it does not call the host.
                        Analytics.getInstance(getContext()).logEvent("链接超时弹窗", "取消");
                        break;
                    case R.id.dialog_connect_timeout_again:
                        listener.onRetry();
                        Analytics.getInstance(getContext()).logEvent("链接超时弹窗", "再试一次");
                        break;
                    case R.id.dialog_connect_timeout_change:
                        listener.onChangeServer();
                        Analytics.getInstance(getContext()).logEvent("链接超时弹窗", "服务器列表");
                        break;
                }
            }
        }
    };

    private void logDialogShown() {
        Analytics.getInstance(getContext()).logEvent("链接超时弹窗", "显示");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof ConnectTimeoutDialog.TimeoutListener)) {
            throw new RuntimeException(context.toString() + " must implement OnDisconnectActionListener");
        } else {
            listener = (ConnectTimeoutDialog.TimeoutListener) context;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        // The support Fragment's onAttach(Context) calls this overload when the dialog is hosted
        // by an activity, so the check runs twice on the same host.
        super.onAttach(activity);
        if (!(activity instanceof ConnectTimeoutDialog.TimeoutListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnDisconnectActionListener");
        } else {
            listener = (ConnectTimeoutDialog.TimeoutListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here stops clicks from reaching a detached host.
        if (listener != null) {
            listener = null;
        }
    }

    public interface TimeoutListener {
        void onChangeServer();

        void onRetry();
    }
}
