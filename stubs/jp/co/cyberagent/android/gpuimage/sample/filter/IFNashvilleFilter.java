// Stand-in for GPUImage's sample effect IFNashvilleFilter: the OpenGL renderer is not rebuilt, so this
// filter leaves the picture as it is.
package jp.co.cyberagent.android.gpuimage.sample.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFNashvilleFilter extends GPUImageFilter {

	public IFNashvilleFilter(Context context) {
	}
}
