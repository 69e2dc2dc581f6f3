// Stand-in for GPUImage's filter base class (jp.co.cyberagent.android.gpuimage.GPUImageFilter): it
// holds no shader, since the renderer is not rebuilt.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
