package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter (a GL renderer; the served 1.4.0 lacks the saveToPictures form the
 * app calls). The app only declares fields of the filter types, so they carry nothing.
 */
public class GPUImageFilter {
}
