package com.brirador.gpscamera.utils;

/**
 * Filter helpers for the GPU preview. MainActivity only declares FilterAdjuster fields; no filter
 * is adjusted in this version.
 */
public class GPUImageFilterTools {

    public static class FilterAdjuster {
    }
}
