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

/** A line of recognized text. */
public class Line implements Text {

    private final String value;

    private final Rect boundingBox;

    private final Point[] cornerPoints;

    private final List<? extends Text> components;

    Line(String value, Rect boundingBox, Point[] cornerPoints, List<? extends Text> components) {
        this.value = value;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.components = components;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Rect getBoundingBox() {
        return boundingBox;
    }

    @Override
    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    @Override
    public List<? extends Text> getComponents() {
        return components;
    }
}
