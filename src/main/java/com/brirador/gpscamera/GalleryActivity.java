package com.brirador.gpscamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.RequestBuilder;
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
    private int newSharedPos = -1;
    private int screenWidth;
    private int spanCount = 3;
    private TextView txtCount;

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_gallery);
        initScreenWidth();
        findViewById(R.id.btnClose).setOnClickListener(view -> {
            onBackPressed();
        });
        this.txtCount = (TextView) findViewById(R.id.txtCount);
        this.spanCount = 3;
        int rotation = ((WindowManager) getSystemService("window")).getDefaultDisplay().getRotation();
        if (rotation == 1 || rotation == 3) {
            this.spanCount = 5;
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, this.spanCount);
        this.manager = gridLayoutManager;
        recyclerView.setLayoutManager(gridLayoutManager);
        this.adapter = new GalleryAdapter();
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(this.spanCount, 10, false));
        setExitSharedElementCallback(new SharedElementCallback() { // from class: com.brirador.gpscamera.GalleryActivity.1
            @Override // androidx.core.app.SharedElementCallback
            public void onMapSharedElements(List<String> list, Map<String, View> map) {
                if (GalleryActivity.this.newSharedPos > -1) {
                    map.put("photo", GalleryActivity.this.manager.findViewByPosition(GalleryActivity.this.newSharedPos));
                    GalleryActivity.this.newSharedPos = -1;
                }
            }
        });
        AdView adView = (AdView) findViewById(R.id.adView);
        if (AppManager.getInstance().isAdsRemoved) {
            adView.setVisibility(8);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override // androidx.activity.ComponentActivity
    public void onBackPressed() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
        super.onBackPressed();
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        if (FileManager.getInstance().fileDeleted) {
            FileManager.getInstance().fileDeleted = false;
            this.adapter.notifyDataSetChanged();
        }
        this.txtCount.setText(String.format(Locale.US, "%d photos", Integer.valueOf(FileManager.getInstance().getFilesCount())));
    }

    @Override // android.app.Activity
    public void onActivityReenter(int i, Intent intent) {
        super.onActivityReenter(i, intent);
        this.newSharedPos = intent.getIntExtra("pos", -1);
        this.manager.scrollToPosition(this.newSharedPos);
    }

    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private class RegularViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            ImageView iconVideo;
            TextView txtLength;

            RegularViewHolder(View view) {
                super(view);
                this.img = (ImageView) view.findViewById(R.id.img);
                this.iconVideo = (ImageView) view.findViewById(R.id.iconVideo);
                this.txtLength = (TextView) view.findViewById(R.id.txtLength);
                this.img.getLayoutParams().width = GalleryActivity.this.screenWidth / GalleryActivity.this.spanCount;
                this.img.getLayoutParams().height = this.img.getLayoutParams().width;
            }
        }

        private GalleryAdapter() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new RegularViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery, viewGroup, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            RegularViewHolder regularViewHolder = (RegularViewHolder) viewHolder;
            Uri uriForPosition = FileManager.getInstance().getUriForPosition(i);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(GalleryActivity.this.getApplicationContext()).load(uriForPosition).centerCrop()).placeholder(R.drawable.ic_def)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(regularViewHolder.img);
            regularViewHolder.img.setTag(Integer.valueOf(i));
            regularViewHolder.img.setOnClickListener(view -> {
                Intent intent = new Intent(GalleryActivity.this, PhotoViewActivity.class);
                intent.putExtra("pos", (Integer) view.getTag());
                GalleryActivity.this.startActivityForResult(intent, 100, ActivityOptionsCompat.makeSceneTransitionAnimation(GalleryActivity.this, view, "photo").toBundle());
            });
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return FileManager.getInstance().getFilesCount();
        }
    }

    public void initScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
    }
}
