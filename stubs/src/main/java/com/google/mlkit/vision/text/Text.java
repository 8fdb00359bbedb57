/*
 * Stand-in for ML Kit's Text: the blocks of text the stand-in TextRecognizer returns.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.List;

public class Text {

    /**
     * Only blocks here; ML Kit's Text also gives getText() for all text.
     */
    private final List<TextBlock> blocks;

    Text(List<TextBlock> blocks) {
        this.blocks = blocks;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public static class TextBlock {
        private final String text;
        private final Rect boundingBox;

        TextBlock(String text, Rect boundingBox) {
            this.text = text;
            this.boundingBox = boundingBox;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }
    }
}
