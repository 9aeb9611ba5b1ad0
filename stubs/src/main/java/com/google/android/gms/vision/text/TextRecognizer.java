/*
 * Stand-in for Google Mobile Vision's text recognizer (com.google.android.gms.vision, play-services-vision).
 * Its detector lives in a Google Play services module downloaded onto a device, so it never works here;
 * this plain stand-in holds what the app's camera code drives (TextRecognizer and its Builder, Detector
 * with its Processor and Detections, Frame, and the TextBlock/Line texts) and is never
 * operational: it detects no text. Written from the app's callers.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

/** Finds blocks of text in frames. Without the Play services module it is not operational and finds none. */
public final class TextRecognizer extends Detector<TextBlock> {

    private TextRecognizer() {
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        return new SparseArray<>();
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
