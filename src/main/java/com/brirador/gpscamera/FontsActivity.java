/*
 * Lists every Font value in a vertical RecyclerView, one row per font. Each row shows the font's
 * name, a preview line drawn in that font and a dot marking the current choice. AppManager's
 * fontType holds the font's own type code, not the row index. A tap finds the row holding the old
 * code, writes the new code, saves AppManager and redraws both rows. The screen saves AppManager
 * again on pause and closes with a slide-out animation.
 */
package com.brirador.gpscamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirador.gpscamera.databinding.ActivityFontsBinding;
import com.brirador.gpscamera.databinding.ItemFontsBinding;
import com.brirador.gpscamera.utils.AppManager;
import com.brirador.gpscamera.utils.Font;
import com.brirador.gpscamera.utils.SystemBars;
import com.brirador.gpscamera.utils.VerticalSpaceItemDecoration;

import java.util.Objects;

public class FontsActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityFontsBinding binding = ActivityFontsBinding.inflate(getLayoutInflater());

    SystemBars.unifySystemBarsWithEdgeToEdge(this, binding.getRoot());
    setContentView(binding.getRoot());

    binding.recView.setLayoutManager(new LinearLayoutManager(this));
    final int spacing = getResources().getDimensionPixelSize(R.dimen.item_vertical_space);
    binding.recView.addItemDecoration(new VerticalSpaceItemDecoration(spacing));
    binding.recView.setAdapter(new FontsAdapter());

    setSupportActionBar(binding.toolbar);
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.slide_out_right);
  }

  @Override
  protected void onPause() {
    super.onPause();
    AppManager.getInstance().save();
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {

    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Static, so the adapter holds no reference to the activity; any context it needs comes from
   * each row's itemView.
   */
  private static class FontsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken once, so row positions follow the declaration order of Font and cannot change while
     * the list is shown.
     */
    private final Font[] arrFonts = Font.values();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

      ItemFontsBinding binding =
          ItemFontsBinding.inflate(LayoutInflater.from(parent.getContext()));

      return new RegularViewHolder(binding.getRoot()).setBinding(binding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      RegularViewHolder viewHolder = (RegularViewHolder) holder;

      Font font = arrFonts[position];
      viewHolder.binding.txtTitle.setText(font.getName());
      // Only the typeface is set here; the preview text of txtDesc comes from the row layout.
      viewHolder.binding.txtDesc.setTypeface(
          ResourcesCompat.getFont(viewHolder.itemView.getContext(), font.getFontId()));

      // The dot is lit only on the row whose position equals the stored fontType.
      viewHolder.binding.imgDot.setSelected(AppManager.getInstance().fontType == position);

      viewHolder.itemView.setTag(position);
      viewHolder.itemView.setOnClickListener(view -> {
        // The tag gives the position this holder was last bound to, so a recycled holder's click
        // reports its current row.
        int pos = (int) view.getTag();
        Font clickedFont = arrFonts[pos];

        // Linear search for the row whose type matches the stored fontType; if no row matches, row
        // 0 is redrawn as the old selection. Example: the stored type is found at index 2 and row
        // 4 is tapped; fontType becomes arrFonts[4].getType(), and rows 2 and 4 rebind.
        int selPosition = 0;
        for (int i = 0; i < arrFonts.length; i++) {
          if (arrFonts[i].getType() == AppManager.getInstance().fontType) {
            selPosition = i;
            break;
          }
        }

        AppManager.getInstance().fontType = clickedFont.getType();
        AppManager.getInstance().save();

        notifyItemChanged(selPosition);
        notifyItemChanged(pos);
      });
    }

    @Override
    public int getItemCount() {
      return arrFonts.length;
    }

    private static class RegularViewHolder extends RecyclerView.ViewHolder {

      ItemFontsBinding binding;

      public RegularViewHolder(@NonNull View itemView) {
        super(itemView);
      }

      public RegularViewHolder setBinding(ItemFontsBinding binding) {
        this.binding = binding;
        return this;
      }
    }
  }
}
