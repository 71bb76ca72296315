/*
 * Shows the about screen through data binding and fills the version text with this app's
 * versionName, which it reads from the package manager for its own package name.
 */
package com.mitenor.quickdrawlite.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.main.binding.AboutBindingBase;

import com.mitenor.quickdrawlite.R;

public class AboutActivity extends AppCompatActivity {
    public AboutBindingBase binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);

        try {
            // Flags 0 asks for basic package info only, which includes versionName.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            binding.versionText.setText(String.format("Version %s", packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
