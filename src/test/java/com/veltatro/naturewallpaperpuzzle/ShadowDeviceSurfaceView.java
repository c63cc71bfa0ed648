// Stands in for the device's surface: Robolectric's SurfaceView holder locks no canvas, so this
// one locks a Canvas on a Bitmap of the view's size and keeps the last frame for the tests.
package com.veltatro.naturewallpaperpuzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {

	@RealObject
	private SurfaceView mView;
	/**
	 * One holder per view, so the callbacks the panel adds are the ones create() calls.
	 */
	private final DeviceHolder mHolder = new DeviceHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return mHolder;
	}

	public class DeviceHolder extends FakeSurfaceHolder {

		public Bitmap mFrame;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// A new bitmap on each lock, so mFrame holds only the latest frame. dirty is ignored
			// and the whole view is drawn.
			mFrame = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(),
					Bitmap.Config.ARGB_8888);
			return new Canvas(mFrame);
		}

		/**
		 * What the device does once the surface exists: the callbacks draw the first frame.
		 */
		public void create() {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
			}
		}
	}
}
