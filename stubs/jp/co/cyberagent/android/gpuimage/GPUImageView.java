package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for GPUImage's view (a GL renderer; the served 1.4.0 lacks the saveToPictures form the
 * app calls): a plain view. saveToPictures hands the listener, on the main thread, the latest
 * preview frame as the screen shows it. The degrees given are the device's turn, which the caller
 * applies to the picture it composes, so the frame itself is not turned by them.
 */
public class GPUImageView extends View {

    public interface OnBitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    private final GPUImage gpuImage = new GPUImage();

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void saveToPictures(String folderName, String fileName, int degrees, OnBitmapListener listener) {
        Bitmap bitmap = gpuImage.getBitmap();
        new Handler(Looper.getMainLooper()).post(() -> listener.onBitmapReady(bitmap));
    }

    public void onPause() {
        gpuImage.stop();
    }
}
