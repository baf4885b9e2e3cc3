/*
 * Checks all three permissions with checkSelfPermission each time rather than trusting one result.
 * onCreate asks only when something is missing. onResume opens MainActivity whenever all are held,
 * which covers a grant that already existed at launch and a return from the settings page. The
 * permission result either opens MainActivity or reveals layInfo, and openMainActivity guards
 * against opening it twice.
 */
package com.brirador.gpscamera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brirador.gpscamera.databinding.ActivityPermissionsBinding;

/**
 * Asks for the camera and location permissions that MainActivity needs. Once all are granted it
 * opens MainActivity; a refusal shows layInfo, whose button opens the app's settings page, and
 * coming back from there checks again.
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * onRequestPermissionsResult ignores every other request code.
     */
    private static final int REQUEST_PERMISSIONS = 101;
    /**
     * All three must be granted; holding only coarse location still counts as refused.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private ActivityPermissionsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPermissionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With everything already granted no dialog appears, and the onResume that follows opens
        // MainActivity.
        if (!allGranted()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (allGranted()) {
            openMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Reads the live state instead of grantResults, so a partial grant, or an empty result
        // from a cancelled dialog, shows layInfo.
        if (allGranted()) {
            openMainActivity();
        } else {
            binding.layInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public with a single View parameter, the form an android:onClick attribute needs.
     */
    public void btnTurnOn_Click(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI picks this app's own details page.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private boolean allGranted() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void openMainActivity() {
        // onResume and the permission result can both find everything granted; once finish() has
        // run, this stops a second MainActivity.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
