package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's saturation filter: the app only declares a field of this type. */
public class GPUImageSaturationFilter extends GPUImageFilter {
}
