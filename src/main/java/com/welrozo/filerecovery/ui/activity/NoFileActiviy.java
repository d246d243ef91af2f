/*
 * Only sets its layout. It reads no extras and has no actions, so the scan screen simply starts it
 * in place of the album list.
 */
package com.welrozo.filerecovery.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welrozo.filerecovery.R;

/**
 * Shown after a scan that found no video.
 */
public class NoFileActiviy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_file);
    }
}
