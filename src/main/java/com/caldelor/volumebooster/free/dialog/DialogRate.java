package com.caldelor.volumebooster.free.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.caldelor.volumebooster.free.R;

/**
 * Asks the user to rate the app. Rate opens the store page and is remembered, so checkRated()
 * lets later back presses close at once; Exit only closes. Dismissing it otherwise keeps the app
 * open.
 */
public class DialogRate extends Dialog implements View.OnClickListener {
    private SharedPreferences preferences;
    private DialogCallBack dialogCallBack;

    public DialogRate(Context context, DialogCallBack dialogCallBack) {
        super(context);
        this.dialogCallBack = dialogCallBack;
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.bt_rate).setOnClickListener(this);
        findViewById(R.id.bt_exit).setOnClickListener(this);
    }

    public boolean checkRated() {
        return preferences.getBoolean("rated", false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_rate) {
            preferences.edit().putBoolean("rated", true).apply();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
            getContext().startActivity(intent);
        }
        dismiss();
        dialogCallBack.callBack();
    }

    public interface DialogCallBack {
        void callBack();
    }
}
