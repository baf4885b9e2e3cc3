/*
 * Lists the coordinate display formats in a vertical RecyclerView. Each row shows a format name, a
 * fixed sample coordinate and a dot marking the current choice. The choice is kept in AppManager's
 * cordType as the row index, so a tap rewrites that field, calls save and redraws the old and new
 * rows. AppManager is saved again when the screen pauses, and closing the screen plays a slide-out
 * exit animation.
 */
package com.brirador.gpscamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirador.gpscamera.databinding.ActivityCoordinateFormatsBinding;
import com.brirador.gpscamera.databinding.ItemSelectCordBinding;
import com.brirador.gpscamera.utils.AppManager;
import com.brirador.gpscamera.utils.SystemBars;
import com.brirador.gpscamera.utils.VerticalSpaceItemDecoration;

import java.util.Objects;

public class CoordinateFormatsActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityCoordinateFormatsBinding binding =
        ActivityCoordinateFormatsBinding.inflate(getLayoutInflater());

    SystemBars.unifySystemBarsWithEdgeToEdge(this, binding.getRoot());
    setContentView(binding.getRoot());

    binding.recView.setLayoutManager(new LinearLayoutManager(this));
    final int spacing = getResources().getDimensionPixelSize(R.dimen.item_vertical_space);
    binding.recView.addItemDecoration(new VerticalSpaceItemDecoration(spacing));
    binding.recView.setAdapter(new CorrdAdapter());

    setSupportActionBar(binding.toolbar);
    // setSupportActionBar above should make this non-null; requireNonNull throws at once if it is
    // not, and the unchecked call on the next line relies on that.
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    // Sends one local SHOW_AD broadcast each time the activity is created, which includes
    // recreation after a configuration change.
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
  }

  @Override
  public void finish() {
    super.finish();
    // 0 means the screen underneath gets no enter animation; only this screen slides out to the
    // right.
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

  private class CorrdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Parallel to arrCoord: row i shows arrTitles[i] beside arrCoord[i], and i is the value stored
     * in cordType, so reordering either array changes what a stored cordType selects. Both arrays
     * need the same length, because the item count comes from this one alone.
     */
    String[] arrTitles = new String[] {
      "Dec Degs", "Dec Degs Micro", "Dec Mins", "Deg Min Secs", "Dec Mins Secs", "UTM",
          "MGRS, USNG",
    };
    String[] arrCoord = new String[] {
        "38.959390°  -95.265483°",
        "38.959390N  95.265483W",
        "3857.5634N  09515.92890W",
        "38°57'33.804\"N  95°15'55.739\"W",
        "385733.804N  0951555.739W",
        "15S 303704E  4314710N",
        "15S UD 03704 14710",
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

      ItemSelectCordBinding binding =
          ItemSelectCordBinding.inflate(LayoutInflater.from(parent.getContext()));

      return new RegularViewHolder(binding.getRoot()).setBinding(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      RegularViewHolder viewHolder = (RegularViewHolder) holder;

      viewHolder.binding.txtTitle.setText(arrTitles[position]);
      viewHolder.binding.txtCoord.setText(arrCoord[position]);

      viewHolder.binding.imgDot.setSelected(AppManager.getInstance().cordType == position);

      // The tag holds the position this holder was last bound to, so a recycled holder's click
      // reports its current row.
      viewHolder.itemView.setTag(position);
      viewHolder.itemView.setOnClickListener(view -> {
        // The old index is read before it is overwritten, so its row can be redrawn without the
        // dot.
        int selPosition = AppManager.getInstance().cordType;

        AppManager.getInstance().cordType = (int) view.getTag();
        AppManager.getInstance().save();

        // Rebinding both rows moves the dot. With cordType 0, tapping the UTM row stores 5 and
        // rebinds rows 0 and 5; tapping the row that is already selected just rebinds it twice.
        notifyItemChanged(selPosition);
        notifyItemChanged(AppManager.getInstance().cordType);
      });
    }

    @Override
    public int getItemCount() {
      return arrTitles.length;
    }

    private class RegularViewHolder extends RecyclerView.ViewHolder {

      ItemSelectCordBinding binding;

      public RegularViewHolder(@NonNull View itemView) {
        super(itemView);
      }

      public RegularViewHolder setBinding(ItemSelectCordBinding binding) {
        this.binding = binding;
        return this;
      }
    }
  }
}
