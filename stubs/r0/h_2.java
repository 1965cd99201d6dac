// Stand-in for the banner ad view: once its unit fills (ads.fill) it shows a plain placeholder,
// a solid box with the word "AD". The load answer is posted to the main looper.
package r0;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import standin.StandIn;

public class h_2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String adUnitId = "";
    private g_2 adSize;
    private c_2 listener;
    private boolean loaded;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads the banner; the listener hears i() when the unit fills, e(error) otherwise. */
    public void b(f_2 request) {
        final String unit = adUnitId;
        final boolean fills = StandIn.adFills(unit);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    loaded = true;
                    invalidate();
                    StandIn.log("ads: banner " + unit + " loaded (" + adSize + ")");
                    if (listener != null) {
                        listener.i();
                    }
                } else {
                    loaded = false;
                    invalidate();
                    StandIn.log("ads: banner " + unit + " refused");
                    if (listener != null) {
                        listener.e(new l_2("no fill for " + unit));
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = resolveSize(adSize.e(getContext()), widthMeasureSpec);
        int height = resolveSize(adSize.c(getContext()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(255, 204, 0));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height * 0.5f);
        float baseline = height / 2f - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText("AD", width / 2f, baseline, paint);
    }
}
