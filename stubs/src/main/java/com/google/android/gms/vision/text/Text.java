/*
 * Stand-in for Google Mobile Vision's text recognizer (com.google.android.gms.vision, play-services-vision).
 * Its detector lives in a Google Play services module downloaded onto a device, so it can't be had here;
 * this small replacement holds what the app's camera code drives (TextRecognizer and its Builder, Detector
 * with its Processor and Detections, Frame, and the TextBlock/Line texts) and hands each frame to the
 * tesseract OCR engine (Debian's tesseract-ocr) to read its text. Written from the app's callers.
 */
package com.google.android.gms.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/** Recognized text: a block, or a line of a block. */
public interface Text {

    String getValue();

    Rect getBoundingBox();

    Point[] getCornerPoints();

    /** The smaller texts this one is made of, e.g. a block's lines. */
    List<? extends Text> getComponents();
}
