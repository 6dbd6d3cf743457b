package com.ralvarel.welcomenewyearprofilephotomaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen. Its button shows the progress dialog and opens the back camera; MainCamera
 * dismisses the dialog once its preview has started.
 */
public class MainActivity extends Activity {

    public static ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = ProgressDialog.show(MainActivity.this, null, "Opening camera...");
                Intent I = new Intent(MainActivity.this, MainCamera.class);
                I.putExtra("cameraid", 0);
                startActivity(I);
            }
        });
    }
}
