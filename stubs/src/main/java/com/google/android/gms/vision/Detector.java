/*
 * Stand-in for Google Mobile Vision's text recognizer (com.google.android.gms.vision, play-services-vision).
 * Its detector lives in a Google Play services module downloaded onto a device, so it can't be had here;
 * this small replacement holds what the app's camera code drives (TextRecognizer and its Builder, Detector
 * with its Processor and Detections, Frame, and the TextBlock/Line texts) and hands each frame to the
 * tesseract OCR engine (Debian's tesseract-ocr) to read its text. Written from the app's callers.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

/** Finds items of type T in camera frames and hands them to its processor. */
public abstract class Detector<T> {

    private Processor<T> processor;

    protected Detector() {
    }

    /** The items found in the frame, keyed by id. */
    public abstract SparseArray<T> detect(Frame frame);

    /** Whether the detector can detect; false when its Play services module is missing. */
    public boolean isOperational() {
        return false;
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Detects items in the frame and hands them to the processor. */
    public void receiveFrame(Frame frame) {
        Frame.Metadata metadata = frame.getMetadata();
        Detections<T> detections = new Detections<>(detect(frame), metadata, isOperational());
        Processor<T> current = processor;
        if (current != null) {
            current.receiveDetections(detections);
        }
    }

    /** Releases the detector and its processor. */
    public void release() {
        Processor<T> current = processor;
        processor = null;
        if (current != null) {
            current.release();
        }
    }

    /** Receives the items found in each frame. */
    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    /** The items found in one frame, with the frame's metadata. */
    public static class Detections<T> {

        private final SparseArray<T> detectedItems;

        private final Frame.Metadata frameMetadata;

        private final boolean detectorIsOperational;

        public Detections(SparseArray<T> detectedItems, Frame.Metadata frameMetadata, boolean detectorIsOperational) {
            this.detectedItems = detectedItems;
            this.frameMetadata = frameMetadata;
            this.detectorIsOperational = detectorIsOperational;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }

        public Frame.Metadata getFrameMetadata() {
            return frameMetadata;
        }

        public boolean detectorIsOperational() {
            return detectorIsOperational;
        }
    }
}
