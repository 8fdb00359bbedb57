/*
 * Stand-in for ML Kit's TextRecognizer: there is no on-device OCR model here. process returns the
 * text the setting gives (system property mdismo.ocr, see mdismo.standin.Settings), one block per
 * line, the blocks' boxes stacked in equal bands down the image; with no setting, no text.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

import mdismo.standin.Settings;

public class TextRecognizer {

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        List<String> lines = new ArrayList<>();
        String text = Settings.ocrText();
        if (text != null) {
            for (String line : text.split("\n|\\\\n")) {
                if (!line.trim().isEmpty()) lines.add(line.trim());
            }
        }
        List<Text.TextBlock> blocks = new ArrayList<>();
        int w = image.getWidth();
        int h = image.getHeight();
        for (int i = 0; i < lines.size(); i++) {
            Rect box = new Rect(0, i * h / lines.size(), w, (i + 1) * h / lines.size());
            blocks.add(new Text.TextBlock(lines.get(i), box));
        }
        return Tasks.forResult(new Text(blocks));
    }
}
