/*
 * Starts MainActivity at once and finishes itself, so going back from MainActivity does not return
 * here; it sets no layout.
 */
package com.melneno.emperorbetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
