/*
 * Stand-in for Google Mobile Vision's text recognizer (com.google.android.gms.vision, play-services-vision).
 * Its detector lives in a Google Play services module downloaded onto a device, so it can't be had here;
 * this small replacement holds what the app's camera code drives (TextRecognizer and its Builder, Detector
 * with its Processor and Detections, Frame, and the TextBlock/Line texts) and hands each frame to the
 * tesseract OCR engine (Debian's tesseract-ocr) to read its text. Written from the app's callers.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;

/** Finds blocks of text in frames with tesseract; not operational where tesseract is not installed. */
public final class TextRecognizer extends Detector<TextBlock> {

    private static final String TESSERACT = "tesseract";

    /** Whether tesseract runs here; asked once, as the recognizer is built. */
    private final boolean operational = tesseractRuns();

    private TextRecognizer() {
    }

    @Override
    public boolean isOperational() {
        return operational;
    }

    private static boolean tesseractRuns() {
        try {
            return new ProcessBuilder(TESSERACT, "--version").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Turns the frame upright, hands it to tesseract as a grayscale PGM image and reads back its TSV
     * report: one TextBlock per block, made of its Lines, with boxes in upright frame coordinates.
     */
    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File image = null;
        try {
            image = File.createTempFile("frame", ".pgm");
            writeUpright(frame, image);
            ProcessBuilder tesseract = new ProcessBuilder(TESSERACT, image.getPath(), "stdout", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: with all of them a frame takes seconds on a loaded machine
            tesseract.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = tesseract.start();
            List<Part> found = new ArrayList<>();
            try (BufferedReader report = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                report.readLine();
                for (String row; (row = report.readLine()) != null; ) {
                    // level, page, block, paragraph, line, word, left, top, width, height, confidence, text;
                    // a block's row comes before its lines' rows, and a line's before its words'
                    String[] cells = row.split("\t", -1);
                    if (cells.length < 12) {
                        continue;
                    }
                    int left = Integer.parseInt(cells[6]);
                    int top = Integer.parseInt(cells[7]);
                    Rect box = new Rect(left, top, left + Integer.parseInt(cells[8]), top + Integer.parseInt(cells[9]));
                    String word = cells[11].trim();
                    switch (cells[0]) {
                        case "2":
                            found.add(new Part(box));
                            break;
                        case "4":
                            last(found).lines.add(new Part(box));
                            break;
                        case "5":
                            if (!word.isEmpty()) {
                                StringBuilder text = last(last(found).lines).text;
                                text.append(text.length() == 0 ? "" : " ").append(word);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            process.waitFor();
            for (Part block : found) {
                List<Line> lines = new ArrayList<>();
                StringJoiner value = new StringJoiner("\n");
                for (Part line : block.lines) {
                    if (line.text.length() > 0) {
                        lines.add(new Line(line.text.toString(), line.box, corners(line.box), Collections.emptyList()));
                        value.add(line.text);
                    }
                }
                if (!lines.isEmpty()) {
                    blocks.append(blocks.size(), new TextBlock(value.toString(), block.box, corners(block.box), lines));
                }
            }
        } catch (IOException e) {
            return blocks;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (image != null) {
                image.delete();
            }
        }
        return blocks;
    }

    /** A block or a line of tesseract's report: its box, the words read into it, a block's lines. */
    private static final class Part {

        final Rect box;

        final StringBuilder text = new StringBuilder();

        final List<Part> lines = new ArrayList<>();

        Part(Rect box) {
            this.box = box;
        }
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static Point[] corners(Rect box) {
        return new Point[] {
                new Point(box.left, box.top), new Point(box.right, box.top),
                new Point(box.right, box.bottom), new Point(box.left, box.bottom)};
    }

    /** Writes the frame's brightness, turned by its rotation to stand upright, as a binary PGM image. */
    private static void writeUpright(Frame frame, File image) throws IOException {
        Frame.Metadata metadata = frame.getMetadata();
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        int rotation = metadata.getRotation();
        boolean turned = rotation == Frame.ROTATION_90 || rotation == Frame.ROTATION_270;
        int outWidth = turned ? height : width;
        int outHeight = turned ? width : height;
        ByteBuffer gray = frame.getGrayscaleImageData();
        byte[] out = new byte[outWidth * outHeight];
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                int sourceX;
                int sourceY;
                switch (rotation) {
                    case Frame.ROTATION_90:
                        sourceX = y;
                        sourceY = height - 1 - x;
                        break;
                    case Frame.ROTATION_180:
                        sourceX = width - 1 - x;
                        sourceY = height - 1 - y;
                        break;
                    case Frame.ROTATION_270:
                        sourceX = width - 1 - y;
                        sourceY = x;
                        break;
                    default:
                        sourceX = x;
                        sourceY = y;
                        break;
                }
                out[y * outWidth + x] = gray.get(sourceY * width + sourceX);
            }
        }
        try (OutputStream file = Files.newOutputStream(image.toPath())) {
            file.write(("P5\n" + outWidth + " " + outHeight + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            file.write(out);
        }
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
