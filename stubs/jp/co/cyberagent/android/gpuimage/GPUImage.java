package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;

/**
 * Stand-in for GPUImage (a GL renderer; the served 1.4.0 lacks the saveToPictures form the app
 * calls). setUpCamera starts the camera's preview and keeps its latest NV21 frame; getBitmap turns
 * that frame into a bitmap as the preview shows it (turned by the display degrees, mirrored for a
 * front camera).
 */
public class GPUImage {

    private Camera camera;
    private byte[] frame;
    private int width;
    private int height;
    private int degrees;
    private boolean flipHorizontal;
    private boolean flipVertical;

    @SuppressWarnings("deprecation")
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
        this.degrees = degrees;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        Camera.Size size = camera.getParameters().getPreviewSize();
        width = size.width;
        height = size.height;
        frame = null;
        camera.setPreviewCallback((data, previewCamera) -> {
            if (previewCamera == this.camera) {
                frame = data.clone();
            }
        });
        camera.startPreview();
    }

    /** Drops the camera; its frames are no longer kept. */
    void stop() {
        camera = null;
        frame = null;
    }

    /** The latest frame, or a plain bitmap of the preview size while no frame has come. */
    Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        byte[] data = frame;
        if (data != null && data.length >= width * height * 3 / 2) {
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // NV21: a full-size Y plane, then interleaved V and U at half resolution.
                    int luma = (data[y * width + x] & 0xff) - 16;
                    int uv = width * height + (y >> 1) * width + (x & ~1);
                    int v = (data[uv] & 0xff) - 128;
                    int u = (data[uv + 1] & 0xff) - 128;
                    float c = 1.164f * Math.max(luma, 0);
                    pixels[y * width + x] = Color.rgb(clamp(c + 1.596f * v), clamp(c - 0.813f * v - 0.391f * u), clamp(c + 2.018f * u));
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int clamp(float value) {
        return Math.min(255, Math.max(0, Math.round(value)));
    }
}
