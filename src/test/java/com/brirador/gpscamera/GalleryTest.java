/*
 * Exercises the gallery grid, the full-screen photo viewer and the camera's gallery button against
 * a MediaStore holding three photos in red, green and blue. setUp adds them oldest first and has
 * FileManager load them, so each test begins with the same three entries in FileManager's shared
 * list. The tests cover column count by orientation, the ad banner, the ad broadcast on back,
 * thumbnail pixels, and the viewer's swipe, share and delete actions, including how deletion
 * shrinks both the store and FileManager's list. The last two start from MainActivity and inspect
 * which activities the gallery button starts.
 */
package com.brirador.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirador.gpscamera.utils.AppManager;
import com.brirador.gpscamera.utils.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Held in the order added, so photos[0] is the oldest.
     */
    private Uri[] photos;

    @Before
    public void setUp() throws Exception {
        TestDevice.registerMediaStore();
        TestDevice.grant(Manifest.permission.READ_MEDIA_IMAGES);
        // added oldest first: the gallery lists them the other way round
        photos = new Uri[]{TestDevice.addPhoto(10, Color.RED), TestDevice.addPhoto(20, Color.GREEN), TestDevice.addPhoto(30, Color.BLUE)};
        FileManager.getInstance().loadPhotos(TestDevice.app(), false);
    }

    /**
     * A one-element array lets the anonymous receiver increment a count the caller can still read
     * after broadcasts are delivered.
     */
    private static int[] broadcastCount(String action) {
        int[] count = {0};
        LocalBroadcastManager.getInstance(TestDevice.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count[0]++;
            }
        }, new IntentFilter(action));
        return count;
    }

    /** The colour at the centre of what the view draws. */
    private static int drawnColour(View view) {
        // The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Each colour channel may differ by less than 16 and alpha is ignored. For example, red 0xF5
     * against 0xFF passes, since 10 < 16.
     */
    private static boolean near(int expected, int colour) {
        return Math.abs(Color.red(expected) - Color.red(colour)) < 16 && Math.abs(Color.green(expected) - Color.green(colour)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(colour)) < 16;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryListsThePhotosNewestFirstInThreeColumnsWithTheBanner() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView recView = gallery.findViewById(R.id.recView);
        assertEquals(3, ((GridLayoutManager) recView.getLayoutManager()).getSpanCount());
        assertEquals(3, recView.getAdapter().getItemCount());
        // The newest photo, photos[2], is at position 0, and the oldest is at position 2.
        assertEquals(photos[2], FileManager.getInstance().getUriForPosition(0));
        assertEquals(photos[0], FileManager.getInstance().getUriForPosition(2));
        int[] colours = {Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < 3; i++) {
            View img = recView.getChildAt(i).findViewById(R.id.img);
            int colour = colours[i];
            // Thumbnails may be drawn later, so the test polls first. The assertion then reports
            // the drawn colour in hex if it still differs.
            TestDevice.waitFor(() -> near(colour, drawnColour(img)));
            int drawn = drawnColour(img);
            assertTrue(Integer.toHexString(drawn), near(colour, drawn));
        }
        assertEquals("3 photos", ((TextView) gallery.findViewById(R.id.txtCount)).getText().toString());
        // The banner shows here because this test does not set isAdsRemoved.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.adView).getVisibility());

        gallery.findViewById(R.id.btnClose).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void galleryInLandscapeHasFiveColumnsAndNoBannerWhenAdsAreRemoved() {
        // Rotating the default display gives landscape, where the grid expects five columns.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // Set before the activity is built so its setup sees the flag.
        AppManager.getInstance().isAdsRemoved = true;
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView recView = gallery.findViewById(R.id.recView);
        assertEquals(5, ((GridLayoutManager) recView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backLeavesTheGalleryAskingForAnAd() {
        // The receiver is registered before the gallery starts. LocalBroadcastManager delivers
        // through the main looper, so pass(0) must run before the count is read.
        int[] adRequests = broadcastCount(NVApplication.SHOW_AD);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        gallery.onBackPressed();
        TestDevice.pass(0);
        assertTrue(gallery.isFinishing());
        assertEquals(1, adRequests[0]);
    }

    @Test
    public void viewerOpensAtTheTappedPhotoSwipesSharesDeletesAndReturnsToTheLastShown() throws Exception {
        ActivityController<GalleryActivity> galleryController = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity gallery = galleryController.get();
        RecyclerView recView = gallery.findViewById(R.id.recView);
        // Tapping the second cell must open the viewer with pos 1.
        recView.getChildAt(1).findViewById(R.id.img).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("pos", -1));

        galleryController.pause();
        ActivityController<PhotoViewActivity> viewerController = Robolectric.buildActivity(PhotoViewActivity.class, open).setup();
        PhotoViewActivity viewer = viewerController.get();
        TextView txtTitle = viewer.findViewById(R.id.txtTitle);
        ViewPager viewPager = viewer.findViewById(R.id.viewPager);
        assertEquals(1, viewPager.getCurrentItem());
        // The title is the 1-based page over the photo count.
        assertEquals("2 / 3", txtTitle.getText().toString());

        // Without smooth scrolling the page change, and so the title, updates at once.
        viewPager.setCurrentItem(2, false);
        assertEquals("3 / 3", txtTitle.getText().toString());

        viewer.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The share intent is wrapped in a chooser and read from its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Page 3 is the oldest photo, photos[0].
        assertEquals(photos[0], share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting the last page removes the photo from the MediaStore and from FileManager's
        // list, and the viewer falls back to the new last page.
        viewer.findViewById(R.id.btnDelete).performClick();
        assertEquals(2, TestDevice.mediaStoreCount());
        assertEquals(2, FileManager.getInstance().getFilesCount());
        assertEquals("2 / 2", txtTitle.getText().toString());

        viewer.findViewById(R.id.btnBack).performClick();
        assertTrue(viewer.isFinishing());
        Intent result = shadowOf(viewer).getResultIntent();
        // The result carries the page shown at exit, pos 1, for the gallery to return to.
        assertEquals(1, result.getIntExtra("pos", -1));

        galleryController.resume();
        assertEquals(2, recView.getAdapter().getItemCount());
        assertEquals("2 photos", ((TextView) gallery.findViewById(R.id.txtCount)).getText().toString());
        // onActivityReenter stores the returned position in the private field newSharedPos, read
        // here by reflection.
        gallery.onActivityReenter(Activity.RESULT_OK, result);
        Field newSharedPos = GalleryActivity.class.getDeclaredField("newSharedPos");
        newSharedPos.setAccessible(true);
        assertEquals(1, newSharedPos.getInt(gallery));
    }

    @Test
    public void deletingTheLastPhotoClosesTheViewer() {
        // The viewer is built directly at pos 0, with no gallery behind it.
        Intent open = new Intent(TestDevice.app(), PhotoViewActivity.class).putExtra("pos", 0);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
        // Each of the first three checks sees the viewer still open. Only deleting the last photo
        // finishes it.
        for (int i = 0; i < 3; i++) {
            assertTrue(!viewer.isFinishing());
            viewer.findViewById(R.id.btnDelete).performClick();
        }
        assertTrue(viewer.isFinishing());
        assertEquals(0, TestDevice.mediaStoreCount());
    }

    @Test
    public void cameraGalleryButtonOpensTheGalleryAndTheNewestPhotoOnTop() throws Exception {
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        TestDevice.addCameras();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity loads the photos itself, so the test waits until all three are listed.
        TestDevice.waitFor(() -> FileManager.getInstance().getFilesCount() == 3);

        main.findViewById(R.id.imgGallery).performClick();
        // the latest started is on top
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens at pos 0, the newest photo.
        assertEquals(0, viewer.getIntExtra("pos", -1));
        // Once the viewer intent is taken, the next one is the gallery, so the button starts the
        // gallery beneath the viewer.
        assertEquals(GalleryActivity.class.getName(), StartTest.nextActivity(main));
    }

    @Test
    public void cameraGalleryButtonWithoutPhotosOpensOnlyTheGallery() throws Exception {
        // The store is registered again after setUp filled it, and the test then expects no viewer
        // start.
        TestDevice.registerMediaStore();
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        TestDevice.addCameras();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.pass(100);

        main.findViewById(R.id.imgGallery).performClick();
        assertEquals(GalleryActivity.class.getName(), StartTest.nextActivity(main));
        // Only one activity was started.
        assertNull(StartTest.nextActivity(main));
    }
}
