package com.tools.dminibrowser.ui.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.dminibrowser.R;

import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.HashUtil;
import app.lotto.scanner.ToastHelper;

/**
 * SET_PASSWORD: type a password twice to set it. MANAGE_PASSWORD: with the current password, change
 * it or remove it. The MD5 of the password is stored under ClearPrefs.PASSWORD.
 */
public class PasswordManagerActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText oldPassword;
    private EditText password;
    private EditText confirm;
    private TextView hint;
    private boolean manage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_manager_layout);
        manage = getIntent().hasExtra("MANAGE_PASSWORD");
        oldPassword = findViewById(R.id.et_old_password);
        password = findViewById(R.id.et_password);
        confirm = findViewById(R.id.et_confirm_password);
        hint = findViewById(R.id.tv_password_hint);
        hint.setText(manage ? R.string.password_manage : R.string.password_set);
        oldPassword.setVisibility(manage ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_remove).setVisibility(manage ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_remove).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        SharedPreferences prefs = ClearPrefs.prefs(this);
        if (manage && !HashUtil.md5(oldPassword.getText().toString()).equals(prefs.getString(ClearPrefs.PASSWORD, ""))) {
            hint.setText(R.string.password_wrong);
            return;
        }
        if (v.getId() == R.id.tv_remove) {
            prefs.edit().remove(ClearPrefs.PASSWORD).apply();
            finish();
            return;
        }
        String text = password.getText().toString();
        if (text.length() < 4 || !text.equals(confirm.getText().toString())) {
            hint.setText(R.string.password_mismatch);
            return;
        }
        prefs.edit().putString(ClearPrefs.PASSWORD, HashUtil.md5(text)).apply();
        ToastHelper.show(this, R.string.password_saved);
        finish();
    }
}
