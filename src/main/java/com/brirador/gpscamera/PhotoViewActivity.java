/*
 * Shows FileManager's photos full-screen in a ViewPager. The adapter reads the count and each URI
 * straight from the FileManager singleton on every call, so it holds no list of its own. Each page
 * change passes through showPosition, which sets the "n / total" title and the result together.
 * Delete removes the image from the content resolver, then from FileManager, then rebuilds the
 * pages, and closes the screen when none are left.
 */
package com.brirador.gpscamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brirador.gpscamera.databinding.ActivityPhotoViewBinding;
import com.brirador.gpscamera.utils.FileManager;
import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * Pages through FileManager's photos, starting at the "pos" extra. The shown position is handed
 * back as "pos", so the gallery can return to it.
 */
public class PhotoViewActivity extends AppCompatActivity {

    private ActivityPhotoViewBinding binding;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhotoViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new PhotoAdapter();
        binding.viewPager.setAdapter(adapter);
        // Added before setCurrentItem so a jump to a start page other than 0 also reaches
        // showPosition.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // Falls back to the first photo when the extra is absent.
        int pos = getIntent().getIntExtra("pos", 0);
        binding.viewPager.setCurrentItem(pos, false);
        // onPageSelected does not fire when the page is already current, as with pos 0, so the
        // title is set here. It reads getCurrentItem because the pager clamps pos to its range:
        // pos 7 with 3 photos shows "3 / 3".
        showPosition(binding.viewPager.getCurrentItem());

        binding.btnBack.setOnClickListener(v -> onBackPressed());
        binding.btnShare.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, currentUri());
            // Lets the receiving app open the content URI without its own storage access.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share photo"));
        });
        binding.btnDelete.setOnClickListener(v -> deleteCurrent());
    }

    private Uri currentUri() {
        return FileManager.getInstance().getUriForPosition(binding.viewPager.getCurrentItem());
    }

    private void deleteCurrent() {
        // Both steps use the index, and getUriForPosition reads FileManager's list, so the URI is
        // taken before deleteFile changes that list.
        int position = binding.viewPager.getCurrentItem();
        getContentResolver().delete(currentUri(), null, null);
        FileManager.getInstance().deleteFile(position);
        // With getItemPosition returning POSITION_NONE, this drops and rebuilds every page.
        adapter.notifyDataSetChanged();
        if (FileManager.getInstance().getFilesCount() == 0) {
            finish();
        } else {
            // The pager keeps its index after the rebuild, or moves back when the last page went:
            // deleting 3 of 3 leaves "2 / 2".
            showPosition(binding.viewPager.getCurrentItem());
        }
    }

    private void showPosition(int position) {
        // Shown 1-based; Locale.US keeps the digits ASCII.
        binding.txtTitle.setText(String.format(Locale.US, "%d / %d", position + 1, FileManager.getInstance().getFilesCount()));
        // Rewritten on every change, so leaving by any route returns the last shown position.
        setResult(RESULT_OK, new Intent().putExtra("pos", position));
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return FileManager.getInstance().getFilesCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // Loads through the application context, so the request isn't tied to this activity;
            // ic_def shows until the image arrives.
            Glide.with(getApplicationContext()).load(FileManager.getInstance().getUriForPosition(position)).placeholder(R.drawable.ic_def).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }

        // Pages are rebuilt after a delete, so every page shows the photo now at its position.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
