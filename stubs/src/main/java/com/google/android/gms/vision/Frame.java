/*
 * Stand-in for Google Mobile Vision's text recognizer (com.google.android.gms.vision, play-services-vision).
 * Its detector lives in a Google Play services module downloaded onto a device, so it can't be had here;
 * this small replacement holds what the app's camera code drives (TextRecognizer and its Builder, Detector
 * with its Processor and Detections, Frame, and the TextBlock/Line texts) and hands each frame to the
 * tesseract OCR engine (Debian's tesseract-ocr) to read its text. Written from the app's callers.
 */
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

/** One camera image and its metadata. */
public class Frame {

    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 3;

    private final Metadata metadata;

    private final ByteBuffer imageData;

    private Frame(Metadata metadata, ByteBuffer imageData) {
        this.metadata = metadata;
        this.imageData = imageData;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** The image with one byte of brightness per pixel: the first width * height bytes of the NV21 data. */
    public ByteBuffer getGrayscaleImageData() {
        return imageData;
    }

    public static class Builder {

        private int width;
        private int height;
        private int id;
        private long timestampMillis;
        private int rotation;
        private int format;

        private ByteBuffer imageData;

        public Builder() {
        }

        /** Image bytes in the given ImageFormat (the camera preview's NV21). */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            this.imageData = data;
            this.width = width;
            this.height = height;
            this.format = format;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setTimestampMillis(long timestampMillis) {
            this.timestampMillis = timestampMillis;
            return this;
        }

        /** One of the ROTATION_ constants. */
        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Frame build() {
            if (imageData == null) {
                throw new IllegalStateException("Missing image data: call setImageData first");
            }
            return new Frame(new Metadata(width, height, id, timestampMillis, rotation, format), imageData);
        }
    }

    /** Size, id, time, rotation and format of a frame. */
    public static class Metadata {

        private final int width;
        private final int height;
        private final int id;
        private final long timestampMillis;
        private final int rotation;
        private final int format;

        Metadata(int width, int height, int id, long timestampMillis, int rotation, int format) {
            this.width = width;
            this.height = height;
            this.id = id;
            this.timestampMillis = timestampMillis;
            this.rotation = rotation;
            this.format = format;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getId() {
            return id;
        }

        public long getTimestampMillis() {
            return timestampMillis;
        }

        public int getRotation() {
            return rotation;
        }

        public int getFormat() {
            return format;
        }
    }
}
