/*
 * Shows the launch screen, then opens the next screen after a delay: one second when ad removal
 * has been bought, otherwise a five-second timer that ends by asking NVApplication to show an
 * app-open ad. Every path ends in openMainActivity(), which goes to MainActivity when both
 * location permissions are granted and to PermissionsActivity otherwise, clearing the task so the
 * splash is not left behind. AppManager.isAdShowed records whether the ad was shown.
 */
package com.brirador.gpscamera;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brirador.gpscamera.utils.AppManager;

public class SplashActivity extends AppCompatActivity {

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The Handler callback is never cancelled, so openMainActivity() checks isFinishing()
        // before acting.
        if (AppManager.getInstance().isAdsRemoved)
            new Handler().postDelayed(this::openMainActivity, 1000);
        else createTimer();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void createTimer() {
        // Total time and interval are both 5000 ms and onTick is empty, so only onFinish does
        // anything.
        timer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                Application application = getApplication();
                // Without NVApplication there is no ad to show, so the flow goes straight on with
                // isAdShowed false.
                if (!(application instanceof NVApplication)) {
                    AppManager.getInstance().isAdShowed = false;
                    openMainActivity();
                    return;
                }

                // Show the app open ad.
                ((NVApplication) application).showAdIfAvailable(SplashActivity.this, new NVApplication.OnShowAdCompleteListener() {
                    @Override
                    public void onShowAdComplete() {
                        AppManager.getInstance().isAdShowed = true;
                        openMainActivity();
                    }

                    @Override
                    public void onShowAdFailed() {
                        AppManager.getInstance().isAdShowed = false;
                        openMainActivity();
                    }
                });
            }
        };
        timer.start();
    }

    private void openMainActivity() {
        // Stops the timer in case it is still running when the one-second path or an ad callback
        // gets here first.
        if (timer != null) timer.cancel();

        // Skips a second launch if this screen is already closing.
        if (isFinishing()) return;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(SplashActivity.this, PermissionsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // Applies to the start and finish just above; called before them, it would be ignored.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer left running would try to show an ad over a screen that is already gone.
        if (timer != null) timer.cancel();
    }
}
