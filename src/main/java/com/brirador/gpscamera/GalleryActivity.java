/*
 * Shows saved media as a grid of square thumbnails, three columns in portrait and five in
 * landscape. Tapping a thumbnail opens PhotoViewActivity with a shared-element transition. The
 * adapter reads both its item count and each item's URI from the FileManager singleton, and Glide
 * loads the images. onResume rebinds the grid when that singleton flags a deletion. When the
 * viewer returns, onActivityReenter scrolls to the position it reports and stores it in
 * newSharedPos, so the exit callback can map the "photo" transition to the thumbnail at that
 * position.
 */
package com.brirador.gpscamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brirador.gpscamera.utils.AppManager;
import com.brirador.gpscamera.utils.FileManager;
import com.brirador.gpscamera.utils.GridSpacingItemDecoration;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GalleryActivity extends AppCompatActivity {
    private GalleryAdapter adapter;
    private GridLayoutManager manager;
    /**
     * -1 means no remap is pending. It is set in onActivityReenter, then read and reset by the
     * exit shared-element callback.
     */
    private int newSharedPos = -1;
    /**
     * Display width in pixels, divided by spanCount to size square cells. It must be set before
     * any view holder is created, which is why initScreenWidth runs early in onCreate.
     */
    private int screenWidth;
    private int spanCount = 3;
    private TextView txtCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        initScreenWidth();
        findViewById(R.id.btnClose).setOnClickListener(view -> {
            onBackPressed();
        });
        txtCount = findViewById(R.id.txtCount);
        spanCount = 3;
        // On a device whose natural orientation is portrait, 90 and 270 mean landscape, so the
        // wider screen gets five columns.
        int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            spanCount = 5;
        }
        RecyclerView recyclerView = findViewById(R.id.recView);
        manager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(manager);
        adapter = new GalleryAdapter();
        recyclerView.setAdapter(adapter);
        // The decoration gets the same span count as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, 10, false));
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // A remap happens only after the viewer has returned a position. For example,
                // tapping cell 4 and swiping to item 9 returns 9, so the exit transition targets
                // cell 9 instead of 4.
                if (newSharedPos > -1) {
                    sharedElements.put("photo", manager.findViewByPosition(newSharedPos));
                    newSharedPos = -1;
                }
            }
        });
        AdView adView = findViewById(R.id.adView);
        // The banner is hidden instead of loaded when the shared AppManager flag reports that ads
        // are removed.
        if (AppManager.getInstance().isAdsRemoved) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the SHOW_AD action through the app-local broadcast manager before the normal back
        // handling closes the activity.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so each deletion refreshes the grid once. The whole
        // list is rebound because the deleted position is not known here.
        if (FileManager.getInstance().fileDeleted) {
            FileManager.getInstance().fileDeleted = false;
            adapter.notifyDataSetChanged();
        }
        // Locale.US keeps the digits ASCII on every device locale; a count of 12 shows "12
        // photos".
        txtCount.setText(String.format(Locale.US, "%d photos", FileManager.getInstance().getFilesCount()));
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Scrolling first lets the target cell be laid out, so findViewByPosition can return it
        // during the exit mapping.
        newSharedPos = data.getIntExtra("pos", -1);
        manager.scrollToPosition(newSharedPos);
    }

    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private class RegularViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            ImageView iconVideo;
            TextView txtLength;

            RegularViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                iconVideo = view.findViewById(R.id.iconVideo);
                txtLength = view.findViewById(R.id.txtLength);
                // Cells are square at width divided by columns: a 1080-pixel portrait screen with
                // 3 columns gives 360 by 360.
                img.getLayoutParams().width = screenWidth / spanCount;
                img.getLayoutParams().height = img.getLayoutParams().width;
            }
        }

        private GalleryAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RegularViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RegularViewHolder regularViewHolder = (RegularViewHolder) viewHolder;
            Uri uriForPosition = FileManager.getInstance().getUriForPosition(position);
            // A placeholder shows while loading, and DiskCacheStrategy.ALL keeps both the source
            // and the center-cropped result on disk.
            Glide.with(getApplicationContext()).load(uriForPosition).centerCrop().placeholder(R.drawable.ic_def).diskCacheStrategy(DiskCacheStrategy.ALL).into(regularViewHolder.img);
            // The click listener reads the position from the tag, so it uses the position from the
            // most recent bind.
            regularViewHolder.img.setTag(position);
            regularViewHolder.img.setOnClickListener(view -> {
                Intent intent = new Intent(GalleryActivity.this, PhotoViewActivity.class);
                intent.putExtra("pos", (Integer) view.getTag());
                // Request code 100, with "photo" as the shared-element name that the exit callback
                // later remaps.
                startActivityForResult(intent, 100, ActivityOptionsCompat.makeSceneTransitionAnimation(GalleryActivity.this, view, "photo").toBundle());
            });
        }

        @Override
        public int getItemCount() {
            return FileManager.getInstance().getFilesCount();
        }
    }

    /**
     * Reads the full width of the default display, which is the longer side when in landscape.
     */
    public void initScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }
}
