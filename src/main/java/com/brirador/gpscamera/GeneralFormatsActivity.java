/*
 * Settings screen for north reference, units, date format and time format, each shown as a group
 * of buttons with one selected. A tap only writes an AppManager field and calls reloadData to move
 * the highlights; the values are saved in onPause. Date buttons are labelled once at creation. The
 * four time buttons are relabelled every second by a Handler loop that runs from onResume to
 * onPause, so the time samples only tick while the screen is visible.
 */
package com.brirador.gpscamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brirador.gpscamera.databinding.ActivityGeneralFormatsBinding;
import com.brirador.gpscamera.utils.AppManager;
import com.brirador.gpscamera.utils.SystemBars;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class GeneralFormatsActivity extends AppCompatActivity {

  /**
   * Both formatters are reused, with applyPattern called before each format, so these constructor
   * patterns are only starting values. Locale.US fixes digits and symbols whatever the device
   * language.
   */
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

  private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);

  private ActivityGeneralFormatsBinding binding;

  private Handler handler;

  /**
   * Each run posts itself again one second later, so the loop continues until stopTimer removes
   * the pending post.
   */
  private final Runnable timerRunnable = new Runnable() {
    @Override
    public void run() {
      updateTimes();
      // Repeat the task every second
      handler.postDelayed(this, 1_000);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Stored in a field before initListeners and reloadData run, since both read it.
    binding = ActivityGeneralFormatsBinding.inflate(getLayoutInflater());

    SystemBars.unifySystemBarsWithEdgeToEdge(this, binding.getRoot());
    setContentView(binding.getRoot());

    initListeners();

    reloadData();

    setSupportActionBar(binding.toolbar);
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
  }

  private void startTimer() {
    // A new Handler is made on each resume, bound to the main thread's looper because onResume
    // runs there. The first update is posted at once, so the labels fill without a one-second
    // wait.
    handler = new Handler();

    // Start the initial task
    handler.post(timerRunnable);
  }

  private void stopTimer() {
    // Removes the pending post and ends the loop. handler is always set here, because onResume
    // runs startTimer before any onPause.
    handler.removeCallbacks(timerRunnable);
  }

  @SuppressLint("SetTextI18n")
  private void updateTimes() {
    // One Date serves all four buttons, so they show the same instant through getTimeFormat(0) to
    // (3).
    Date todayDate = new Date();

    timeFormat.applyPattern(AppManager.getInstance().getTimeFormat(0));
    binding.btnTimeFormat1.setText(timeFormat.format(todayDate));

    timeFormat.applyPattern(AppManager.getInstance().getTimeFormat(1));
    binding.btnTimeFormat2.setText(timeFormat.format(todayDate));

    timeFormat.applyPattern(AppManager.getInstance().getTimeFormat(2));
    binding.btnTimeFormat3.setText(timeFormat.format(todayDate));

    timeFormat.applyPattern(AppManager.getInstance().getTimeFormat(3));
    binding.btnTimeFormat4.setText(timeFormat.format(todayDate));
  }

  @SuppressLint("SetTextI18n")
  private void initListeners() {
    // Date labels are built once from this instant and are not refreshed while the screen stays
    // open.
    final Date todayDate = new Date();

    String datePattern = AppManager.getInstance().getDateFormat(0);
    dateFormat.applyPattern(datePattern);
    // The label is the formatted date, three spaces, then the pattern in capitals in parentheses;
    // the pattern MM.dd.yyyy appears as (MM.DD.YYYY).
    binding.btnDateFormat1.setText(
        String.format("%s   (%s)", dateFormat.format(todayDate), datePattern.toUpperCase(Locale.US))
    );

    datePattern = AppManager.getInstance().getDateFormat(1);
    dateFormat.applyPattern(datePattern);
    binding.btnDateFormat2.setText(
        String.format("%s   (%s)", dateFormat.format(todayDate), datePattern.toUpperCase(Locale.US))
    );

    datePattern = AppManager.getInstance().getDateFormat(2);
    dateFormat.applyPattern(datePattern);
    binding.btnDateFormat3.setText(
        String.format("%s   (%s)", dateFormat.format(todayDate), datePattern.toUpperCase(Locale.US))
    );

    datePattern = AppManager.getInstance().getDateFormat(3);
    dateFormat.applyPattern(datePattern);
    binding.btnDateFormat4.setText(
        String.format("%s   (%s)", dateFormat.format(todayDate), datePattern.toUpperCase(Locale.US))
    );

    // North and units are booleans, so after reloadData exactly one button of each pair is
    // selected.
    binding.btnMagnetic.setOnClickListener(view -> {
      AppManager.getInstance().isTrueNorth = false;
      reloadData();
    });
    binding.btnTrue.setOnClickListener(view -> {
      AppManager.getInstance().isTrueNorth = true;
      reloadData();
    });

    binding.btnMetric.setOnClickListener(view -> {
      AppManager.getInstance().isMetric = true;
      reloadData();
    });
    binding.btnImperial.setOnClickListener(view -> {
      AppManager.getInstance().isMetric = false;
      reloadData();
    });

    // The index stored here is the same one passed to getDateFormat when the labels are built, so
    // button n always matches format n.
    binding.btnDateFormat1.setOnClickListener(view -> {
      AppManager.getInstance().dateFormatType = 0;
      reloadData();
    });
    binding.btnDateFormat2.setOnClickListener(view -> {
      AppManager.getInstance().dateFormatType = 1;
      reloadData();
    });
    binding.btnDateFormat3.setOnClickListener(view -> {
      AppManager.getInstance().dateFormatType = 2;
      reloadData();
    });
    binding.btnDateFormat4.setOnClickListener(view -> {
      AppManager.getInstance().dateFormatType = 3;
      reloadData();
    });

    binding.btnTimeFormat1.setOnClickListener(view -> {
      AppManager.getInstance().timeFormatType = 0;
      reloadData();
    });
    binding.btnTimeFormat2.setOnClickListener(view -> {
      AppManager.getInstance().timeFormatType = 1;
      reloadData();
    });
    binding.btnTimeFormat3.setOnClickListener(view -> {
      AppManager.getInstance().timeFormatType = 2;
      reloadData();
    });
    binding.btnTimeFormat4.setOnClickListener(view -> {
      AppManager.getInstance().timeFormatType = 3;
      reloadData();
    });
  }

  /**
   * Only updates selected states from AppManager and leaves labels and stored values alone. A date
   * or time index outside 0 to 3 leaves its whole group unselected.
   */
  private void reloadData() {
    binding.btnTrue.setSelected(AppManager.getInstance().isTrueNorth);
    binding.btnMagnetic.setSelected(!AppManager.getInstance().isTrueNorth);

    binding.btnMetric.setSelected(AppManager.getInstance().isMetric);
    binding.btnImperial.setSelected(!AppManager.getInstance().isMetric);

    binding.btnDateFormat1.setSelected(AppManager.getInstance().dateFormatType == 0);
    binding.btnDateFormat2.setSelected(AppManager.getInstance().dateFormatType == 1);
    binding.btnDateFormat3.setSelected(AppManager.getInstance().dateFormatType == 2);
    binding.btnDateFormat4.setSelected(AppManager.getInstance().dateFormatType == 3);

    binding.btnTimeFormat1.setSelected(AppManager.getInstance().timeFormatType == 0);
    binding.btnTimeFormat2.setSelected(AppManager.getInstance().timeFormatType == 1);
    binding.btnTimeFormat3.setSelected(AppManager.getInstance().timeFormatType == 2);
    binding.btnTimeFormat4.setSelected(AppManager.getInstance().timeFormatType == 3);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {

    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.slide_out_right);
  }

  @Override
  protected void onResume() {
    super.onResume();
    startTimer();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Saves before stopping the timer; choices made on this screen are only saved here, not on
    // each tap.
    AppManager.getInstance().save();
    stopTimer();
  }
}
