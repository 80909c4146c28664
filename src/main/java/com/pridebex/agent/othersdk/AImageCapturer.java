package com.pridebex.agent.othersdk;

import android.graphics.Bitmap;

/**
 * A screenshot source the game supplies for sharing.
 */
public interface AImageCapturer {
	Bitmap getBitmap();
}
