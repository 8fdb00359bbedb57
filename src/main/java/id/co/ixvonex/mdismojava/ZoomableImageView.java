/*
 * An ImageView that fits its drawable centred in the view, then lets the user zoom by pinch or
 * double tap and pan by dragging. All gestures edit one shared Matrix, and skala tracks zoom
 * relative to the fitted state, with 1 meaning fitted; it gates panning, the double-tap choice and
 * parent touch interception. After every change clampPosisi keeps the image centred on any axis
 * where it is smaller than the view and otherwise leaves no gap at an edge, and only then is the
 * matrix applied with setImageMatrix.
 */
package id.co.ixvonex.mdismojava;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Widget ImageView dengan fitur zoom (cubit 2 jari) dan pan (geseran).
 */
public class ZoomableImageView extends AppCompatImageView {

    // Batas minimum & maksimum zoom
    private static final float SKALA_MIN = 1f;
    /**
     * Limits apply to skala, which is relative to the fitted size, so 5 means five times the
     * fit-to-view scale, not five times the drawable's own pixels.
     */
    private static final float SKALA_MAX = 5f;

    private final Matrix matriks = new Matrix();
    /**
     * Zoom relative to the fit made by pasangAwal; it changes together with matriks, and the 1.01
     * checks below compare against it.
     */
    private float skala = 1f;

    private ScaleGestureDetector detektorCubit;
    private GestureDetector detektorTap;

    // Untuk fitur drag (geser)
    private final PointF titikAwal = new PointF();
    /**
     * True from ACTION_DOWN until the finger lifts, the gesture is cancelled or a second finger
     * lands.
     */
    private boolean sedangDrag = false;

    // Flag supaya matrix awal di-set hanya sekali saat layout selesai
    private boolean gambarSudahDipasang = false;

    public ZoomableImageView(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public ZoomableImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    public ZoomableImageView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        init(ctx);
    }

    // =========================================================
    // Setup detektor-detektor gesture
    // =========================================================
    private void init(Context ctx) {
        // PENTING: wajib MATRIX supaya zoom/pan bisa bekerja
        setScaleType(ScaleType.MATRIX);

        detektorCubit = new ScaleGestureDetector(ctx,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detektor) {
                        float faktor = detektor.getScaleFactor();
                        // Example: skala 4 and a gesture factor of 1.5 would give 6, so faktor
                        // becomes 5 / 4 = 1.25 and skala ends at exactly 5.
                        float skalaBaru = skala * faktor;

                        // Batasi sesuai skala min/maks
                        if (skalaBaru < SKALA_MIN) faktor = SKALA_MIN / skala;
                        if (skalaBaru > SKALA_MAX) faktor = SKALA_MAX / skala;

                        // skala takes the clamped factor, keeping it between SKALA_MIN and
                        // SKALA_MAX; the same factor scales matriks about the focus point, which
                        // stays fixed on screen.
                        skala *= faktor;

                        // Zoom ke titik tengah antara 2 jari
                        matriks.postScale(
                                faktor,
                                faktor,
                                detektor.getFocusX(),
                                detektor.getFocusY()
                        );

                        // The clamp runs after every scale so zooming out near an edge cannot
                        // leave a gap or an off-centre image.
                        clampPosisi();
                        setImageMatrix(matriks);
                        return true;
                    }
                });

        detektorTap = new GestureDetector(ctx,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Double-tap = zoom in / reset ke awal
                        if (skala > 1.01f) {
                            // Any zoom above 1.01 returns to the fitted layout; a scale within 1%
                            // of fitted counts as unzoomed.
                            resetKeAwal();
                        } else {
                            // Zooms 2.5 times about the tap point; from skala 1 this gives 2.5,
                            // inside SKALA_MAX, so no limit check is made.
                            float faktor = 2.5f;
                            skala *= faktor;
                            matriks.postScale(faktor, faktor, e.getX(), e.getY());
                            clampPosisi();
                            setImageMatrix(matriks);
                        }
                        return true;
                    }
                });
    }

    // =========================================================
    // Pasang ukuran & posisi gambar awal (bisa dikembalikan)
    // =========================================================
    private void pasangAwal() {
        Drawable d = getDrawable();
        // Until the view has a size and a drawable nothing is done, and onSizeChanged or
        // setImageDrawable calls again later; the flag makes repeat calls no-ops until something
        // clears it.
        if (d == null || getWidth() == 0 || getHeight() == 0 || gambarSudahDipasang) return;

        float lebarDrawable = d.getIntrinsicWidth();
        float tinggiDrawable = d.getIntrinsicHeight();
        // Drawables with no intrinsic size report -1 or 0 and are left untransformed.
        if (lebarDrawable <= 0 || tinggiDrawable <= 0) return;

        // Cari skala supaya gambar pas di dalam layar (fitCenter)
        float skalaX = getWidth() / lebarDrawable;
        float skalaY = getHeight() / tinggiDrawable;
        // Fit-centre example: a 1080x1920 view and a 540x540 drawable give skalaX 2 and skalaY
        // about 3.56, so skalaAwal is 2, the image becomes 1080x1080, offsetX is 0 and offsetY is
        // (1920 - 1080) / 2 = 420.
        float skalaAwal = Math.min(skalaX, skalaY);

        float offsetX = (getWidth() - lebarDrawable * skalaAwal) / 2f;
        float offsetY = (getHeight() - tinggiDrawable * skalaAwal) / 2f;

        // Scaling before translating keeps the offsets in view pixels; skala goes back to 1
        // because this fitted matrix is the new baseline.
        matriks.reset();
        matriks.postScale(skalaAwal, skalaAwal);
        matriks.postTranslate(offsetX, offsetY);

        skala = 1f;
        setImageMatrix(matriks);
        gambarSudahDipasang = true;
    }

    private void resetKeAwal() {
        // The flag must be cleared first, or pasangAwal would return without refitting.
        gambarSudahDipasang = false;
        pasangAwal();
    }

    // =========================================================
    // Batas posisi -> gambar tidak boleh "terbang" keluar layar
    // =========================================================
    private void clampPosisi() {
        Drawable d = getDrawable();
        if (d == null) return;

        RectF kotak = new RectF(0, 0,
                d.getIntrinsicWidth(),
                d.getIntrinsicHeight());
        // Mapping the drawable's bounds through the matrix gives the image's current on-screen
        // rectangle.
        matriks.mapRect(kotak);

        float dx = 0, dy = 0;
        float lebarView = getWidth();
        float tinggiView = getHeight();

        // Geser horizontal
        if (kotak.width() <= lebarView) {
            // An image narrower than the view is centred: width 600 in a 1080 view with left at
            // 100 gives dx = 240 - 100 = 140.
            dx = (lebarView - kotak.width()) / 2f - kotak.left;
        } else {
            // A wider image may overhang but not leave a gap: a left edge inside the view is
            // pulled back to 0, otherwise a right edge inside the view is pushed out to the view's
            // right.
            if (kotak.left > 0) dx = -kotak.left;
            else if (kotak.right < lebarView) dx = lebarView - kotak.right;
        }

        // Geser vertikal
        if (kotak.height() <= tinggiView) {
            dy = (tinggiView - kotak.height()) / 2f - kotak.top;
        } else {
            if (kotak.top > 0) dy = -kotak.top;
            else if (kotak.bottom < tinggiView) dy = tinggiView - kotak.bottom;
        }

        // The correction is only added to matriks; each caller applies it with setImageMatrix.
        matriks.postTranslate(dx, dy);
    }

    // =========================================================
    // Lifecycle hooks
    // =========================================================
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Once the image is fitted the flag makes this a no-op, so later size changes keep the
        // current matrix.
        pasangAwal();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Clearing the flag lets the new drawable be fitted; if the view has no size yet, fitting
        // waits for onSizeChanged.
        gambarSudahDipasang = false;
        pasangAwal();
    }

    // =========================================================
    // Tangani sentuhan (cubit + geser + double-tap)
    // =========================================================
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag handling below, so pinch and double tap
        // work alongside panning.
        detektorCubit.onTouchEvent(event);
        detektorTap.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                titikAwal.set(event.getX(), event.getY());
                sedangDrag = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Pans by the movement since the previous event and then resets titikAwal, so each
                // move adds only its own delta; panning is skipped when fitted or while a pinch is
                // in progress.
                if (sedangDrag && !detektorCubit.isInProgress() && skala > 1.01f) {
                    // Geser hanya saat sedang ter-zoom & tidak lagi cubit
                    float dx = event.getX() - titikAwal.x;
                    float dy = event.getY() - titikAwal.y;
                    matriks.postTranslate(dx, dy);
                    clampPosisi();
                    setImageMatrix(matriks);
                    titikAwal.set(event.getX(), event.getY());
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger ends dragging, and since only ACTION_DOWN sets it again, lifting one
            // finger after a pinch does not resume panning until a new touch.
            case MotionEvent.ACTION_POINTER_DOWN:
                sedangDrag = false;
                break;
        }

        // Cegah parent (ScrollView/ViewPager) ganggu saat sedang zoom.
        if (getParent() != null) {
            // While zoomed or pinching the parent may not intercept; at the fitted scale it may,
            // so a parent can still scroll or swipe pages.
            getParent().requestDisallowInterceptTouchEvent(skala > 1.01f || detektorCubit.isInProgress());
        }

        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
