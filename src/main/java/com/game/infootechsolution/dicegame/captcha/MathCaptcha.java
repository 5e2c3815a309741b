package com.game.infootechsolution.dicegame.captcha;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * A sum "a + b", "a - b" or "a x b" of two numbers from 1 to 9 drawn on a bitmap; the answer is
 * its result. A subtraction puts the larger number first, so the answer is never negative.
 */
public class MathCaptcha extends Captcha {

    public enum MathOptions {
        PLUS_MINUS_MULTIPLY
    }

    private static final Random RANDOM = new Random();

    public MathCaptcha(int width, int height, MathOptions options) {
        this.width = width;
        this.height = height;
        // Both numbers lie in 1..9. Sums are 2..18, differences 0..8 and products 1..81.
        int first = RANDOM.nextInt(9) + 1;
        int second = RANDOM.nextInt(9) + 1;
        String question;
        switch (RANDOM.nextInt(3)) {
            case 0:
                question = first + " + " + second;
                answer = String.valueOf(first + second);
                break;
            case 1:
                // For example, 3 and 7 show "7 - 3" with the answer "4".
                question = Math.max(first, second) + " - " + Math.min(first, second);
                answer = String.valueOf(Math.abs(first - second));
                break;
            default:
                question = first + " x " + second;
                answer = String.valueOf(first * second);
                break;
        }
        // The width and height must both be positive, or createBitmap throws.
        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The text size is half the height, and the baseline sits at two thirds of it. For
        // example, a height of 150 gives size 75 and a baseline at 100.
        paint.setTextSize(height / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(question + " = ?", width / 2f, height * 2 / 3f, paint);
    }
}
