package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background of the bottom tab bar: a bar with a bump above the selected tab. The bar is split into
 * five equal tabs; setCount takes the selected tab counted from 1.
 */
public class BottomOutNavigation extends View {
    private static final int TAB_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 1;

    public BottomOutNavigation(Context context) {
        this(context, null);
    }

    public BottomOutNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 0, -1, 0x22000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float bump = height / 4f;
        canvas.drawRect(0, bump, width, height, paint);
        float tabWidth = width / (float) TAB_COUNT;
        float centerX = tabWidth * (count - 0.5f);
        canvas.drawCircle(centerX, bump * 2, bump * 2, paint);
    }
}
