package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's exposure filter: the app only declares a field of this type. */
public class GPUImageExposureFilter extends GPUImageFilter {
}
