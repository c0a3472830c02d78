/*
 * A VideoView whose measuring ignores the video's own aspect ratio and takes the size its parent
 * offers, so playback fills that area.
 */
package com.drateno.advert.adapter.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class Yodo1VideoView extends VideoView {

    public Yodo1VideoView(Context context) {
        super(context);
    }

    public Yodo1VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Yodo1VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, an UNSPECIFIED spec measures as 0, while AT_MOST and EXACTLY give
        // the spec's full size.
        int width = Yodo1VideoView.getDefaultSize(0, widthMeasureSpec);
        int height = Yodo1VideoView.getDefaultSize(0, heightMeasureSpec);
        this.setMeasuredDimension(width, height);
    }

}
