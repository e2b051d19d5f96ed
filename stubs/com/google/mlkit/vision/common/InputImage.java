// Stand-in for ML Kit's InputImage: the frame's luminance, turned upright by its rotation, for zxing to decode.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

/**
 * Rotation is applied to the pixels at once, and values ML Kit rejects are folded into quarter
 * turns: 450 gives 90, 45 gives 0, -90 gives 270.
 */
public final class InputImage {
    public static final int IMAGE_FORMAT_NV21 = ImageFormat.NV21;

    private final LuminanceSource luminance;

    private InputImage(LuminanceSource luminance, int rotationDegrees) {
        this.luminance = rotate(luminance, rotationDegrees);
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new InputImage(new RGBLuminanceSource(width, height, pixels), rotationDegrees);
    }

    /** NV21 and the other planar YUV formats start with the full-size luminance plane. */
    public static InputImage fromByteBuffer(ByteBuffer byteBuffer, int width, int height, int rotationDegrees, int format) {
        // The format argument is never read; ML Kit supports only NV21 and YV12 here.
        byte[] data = new byte[width * height];
        byteBuffer.duplicate().get(data);
        return new InputImage(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false), rotationDegrees);
    }

    /** A YUV_420_888 camera image: its first plane is the luminance, rowStride bytes a row. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        int rowStride = plane.getRowStride();
        byte[] data = new byte[rowStride * image.getHeight()];
        buffer.get(data, 0, Math.min(data.length, buffer.remaining()));
        return new InputImage(new PlanarYUVLuminanceSource(data, rowStride, image.getHeight(), 0, 0,
                image.getWidth(), image.getHeight(), false), rotationDegrees);
    }

    /** For the barcode scanner stand-in. */
    public LuminanceSource getLuminanceSource() {
        return luminance;
    }

    private static LuminanceSource rotate(LuminanceSource source, int rotationDegrees) {
        int turns = ((rotationDegrees / 90) % 4 + 4) % 4;
        if (turns == 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        byte[] in = source.getMatrix();
        int outWidth = turns == 2 ? width : height;
        int outHeight = turns == 2 ? height : width;
        byte[] out = new byte[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int nx;
                int ny;
                if (turns == 1) {
                    nx = height - 1 - y;
                    ny = x;
                } else if (turns == 2) {
                    nx = width - 1 - x;
                    ny = height - 1 - y;
                } else {
                    nx = y;
                    ny = width - 1 - x;
                }
                out[ny * outWidth + nx] = in[y * width + x];
            }
        }
        return new PlanarYUVLuminanceSource(out, outWidth, outHeight, 0, 0, outWidth, outHeight, false);
    }
}
