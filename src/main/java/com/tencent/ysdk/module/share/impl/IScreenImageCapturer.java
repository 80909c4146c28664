package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/**
 * The game supplies a screenshot for sharing.
 */
public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
