/*
 * Draws a green outline over each recognised text block and reports which block the user taps.
 * Block boxes are in image coordinates: drawing multiplies them by the scale factors to get view
 * coordinates, and a tap divides by the same factors to map back. The text of the tapped block
 * goes to the listener. setScale does not trigger a redraw, so call it before setTextBlocks, which
 * invalidates the view.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.List;

public class OverlayView extends View {

    private List<Text.TextBlock> blocks = new ArrayList<>();
    private float scaleX = 1f, scaleY = 1f;
    private Paint boxPaint = new Paint();
    private OnTextClickListener listener;

    public interface OnTextClickListener {
        void onTextClicked(String text);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Text.TextBlock block : blocks) {
            // Blocks with no bounding box are skipped here and in touch handling.
            Rect box = block.getBoundingBox();
            if (box != null) {
                float left = box.left * scaleX;
                float top = box.top * scaleY;
                float right = box.right * scaleX;
                float bottom = box.bottom * scaleY;
                canvas.drawRect(left, top, right, bottom, boxPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is consumed, whether or not a listener is set or a block is hit.
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            // Maps the touch back to image coordinates: with scale 2 and a tap at (300, 100), the
            // point becomes (150, 50) and is truncated to int for the containment test.
            float x = event.getX() / scaleX;
            float y = event.getY() / scaleY;
            for (Text.TextBlock block : blocks) {
                Rect box = block.getBoundingBox();
                if (box != null && box.contains((int) x, (int) y)) {
                    // Only the first matching block in list order is reported, even where boxes
                    // overlap.
                    listener.onTextClicked(block.getText());
                    break;
                }
            }
            return true;
        }
        return true;
    }

    public void setTextBlocks(List<Text.TextBlock> textBlocks) {
        // The list is kept by reference and must not be null, since onDraw iterates it.
        this.blocks = textBlocks;
        invalidate();
    }

    public void setScale(float scaleImgX, float scaleImgY) {
        this.scaleX = scaleImgX;
        this.scaleY = scaleImgY;
    }

    public void setOnTextClickListener(OnTextClickListener l) {
        this.listener = l;
    }
}
