// Stand-in for the banner ad view: once its unit fills (ads.fill) it shows a plain placeholder,
// a solid box with the word "AD". The load answer is posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import standin.StandIn;

/**
 * This is a plain View here, whereas the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String adUnitId = "";
    private AdSize adSize;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The size can be set again here, whereas the SDK allows an AdView's size to be set only once.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the banner; the listener hears onAdLoaded() when the unit fills, onAdFailedToLoad(error) otherwise. */
    public void loadAd(AdRequest request) {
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
                        listener.onAdLoaded();
                    }
                } else {
                    loaded = false;
                    invalidate();
                    StandIn.log("ads: banner " + unit + " refused");
                    if (listener != null) {
                        listener.onAdFailedToLoad(new LoadAdError("no fill for " + unit));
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
        int width = resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec);
        int height = resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec);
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
