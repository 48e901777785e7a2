/*
 * Holds a four-character code drawn from CHARS; the constructor makes the first one, and a click
 * or refresh replaces it and redraws. isEqualsIgnoreCase trims the input, compares without case
 * and treats null as empty, so null never matches. onDraw paints a light background, four noise
 * lines and the characters, with new random colors and line positions on every draw.
 */
package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Picture captcha: four random letters and digits drawn with noise lines. A tap draws a new code.
 */
public class ValidationCode extends View {
    /**
     * The set leaves out look-alike characters such as 0, 1, O, I, l, i and o.
     */
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int LENGTH = 4;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public ValidationCode(Context context) {
        this(context, null);
    }

    public ValidationCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> refresh());
        code = newCode();
    }

    private String newCode() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    public String getCode() {
        return code;
    }

    public void refresh() {
        code = newCode();
        invalidate();
    }

    public boolean isEqualsIgnoreCase(String input) {
        // Case is ignored here, so having both cases in CHARS adds no extra codes the user must
        // tell apart.
        return code.equalsIgnoreCase(input == null ? "" : input.trim());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(0xFFEEEEEE);
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // Bounds use width + 1 and height + 1 because nextInt excludes its bound and needs a
            // positive value, so lines can reach the far edge and a zero-size view does not throw.
            canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1),
                    random.nextInt(width + 1), random.nextInt(height + 1), paint);
        }
        paint.setTextSize(height * 0.6f);
        // The width is split into LENGTH + 1 steps, with character i drawn from step*(i+0.5); e.g.
        // width 200 gives step 40 and x = 20, 60, 100, 140, leaving the right side as margin.
        float step = width / (float) (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f), height * 0.7f, paint);
        }
    }
}
