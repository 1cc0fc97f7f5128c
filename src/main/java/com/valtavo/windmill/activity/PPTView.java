/*
 * Draws a looping animation of two filled circles: a large one fixed at the horizontal centre and
 * a smaller one swinging left and right on a cosine path, with both radii pulsing and a curved
 * neck joining them whenever their centres differ. Each onDraw advances the shared angle through
 * getSmallCenterX and ends with postInvalidate, so frames keep coming while running is true.
 * onMeasure sets the sizes that onDraw reads.
 */
package com.valtavo.windmill.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.valtavo.windmill.R;

public class PPTView extends View {
    String tag = "PPTView";
    boolean running = true;
    private int viewWidth = 100;
    private int viewHeight = 100;
    public int color;
    public Paint paint = new Paint();
    /**
     * Phase in degrees shared by the radius pulse, the small circle's position and the neck
     * anchors.
     */
    float angle = 0;
    /**
     * Swing amplitude of the small circle; 100 until onMeasure replaces it.
     */
    float orbitRadius = 100;
    Context context;

    public PPTView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        color = context.getResources().getColor(R.color.colorPrimary);
        initPaint();
    }

    public PPTView(Context context) {
        super(context);
        this.context = context;
        color = context.getResources().getColor(R.color.colorPrimary);
        initPaint();
    }


    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(color);
    }


    /**
     * Advances the phase by 2.5 degrees before computing the position, so it must run once per
     * frame; with width 400 and orbit 120 the centre moves between 80 and 320.
     */
    private float getSmallCenterX(){
        angle += 2.5;
        return viewWidth/2 + orbitRadius*((float)Math.cos(Math.toRadians(angle)));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) return;

        // These radii use the previous frame's phase; bigR stays within 0.32 to 0.35 of the height
        // and smallR within 0.22 to 0.25, so bigR always exceeds smallR and the square roots below
        // never get a negative argument.
        float bigR = viewHeight*0.32f + viewHeight*0.03f*Math.abs((float) Math.sin(Math.toRadians(angle)));
        float smallR = viewHeight*0.22f + viewHeight*0.03f*Math.abs((float) Math.cos(Math.toRadians(angle)));
        float bigCX = getWidth()/2;
         canvas.drawCircle(bigCX, viewHeight /2, bigR, paint);

         float smallCX = getSmallCenterX();
         canvas.drawCircle(smallCX, viewHeight /2, smallR, paint);


         // Small circle to the right of the big one: bridge the two with a curved neck
         if (smallCX>bigCX){
             Path path = new Path();
             float sx = bigCX +(float) Math.cos(Math.toRadians(angle))*bigR;
             float sy = viewHeight /2 - (float)Math.sin(Math.toRadians(angle))*bigR;
             // A start point below the top of the small circle is pinned where that height meets
             // the big circle; with bigR 32 and smallR 25 that is sqrt(399), about 20, right of
             // centre.
             if (sy > viewHeight /2 - smallR){
                 sy =  viewHeight /2 - smallR;
                 sx = bigCX +(float)Math.sqrt(bigR * bigR - smallR * smallR);
             }


             float ex = smallCX-(float)Math.cos(Math.toRadians(angle))*smallR;
             float ey = viewHeight / 2-(float)Math.sin(Math.toRadians(angle))*smallR;
             // Because 0.6² + 0.8² = 1, the pinned point still lies on the small circle, on its
             // side facing the big one.
             if (ey>viewHeight /2-smallR * 0.8){
                 ey = viewHeight /2-smallR * 0.8f;
                 ex = smallCX-(float)Math.sqrt(0.36f)*smallR;
             }


             float cx = smallCX - (float)Math.cos(Math.toRadians(angle))*smallR;
             float cy = viewHeight /2+(float)Math.sin(Math.toRadians(angle))*smallR;
             if (cy<viewHeight /2+smallR*0.8){
                 cy = viewHeight /2 + smallR * 0.8f;
                 cx = smallCX - (float)Math.sqrt(0.36f)*smallR;
             }


             float dx = bigCX + (float)Math.cos(Math.toRadians(angle))*bigR;
             float dy = viewHeight/2 + (float)Math.sin(Math.toRadians(angle))*bigR;
             if (dy<viewHeight /2+smallR){
                 dy = viewHeight /2+smallR;
                 dx = bigCX + (float)Math.sqrt(bigR*bigR-smallR*smallR);
             }


             // The outline goes from the big circle's top anchor through a control point midway
             // between the centres to the small circle's top, down to its bottom, and back through
             // the same control point, which pinches the neck.
             path.moveTo(sx, sy);
             float controlX =  (bigCX +smallCX)/2f;
             float  controlY = viewHeight /2;
             path.quadTo(controlX, controlY, ex, ey);
            path.lineTo(cx, cy);
            path.quadTo(controlX, controlY, dx, dy);
            canvas.drawPath(path, paint);
        }

       // Small circle to the left of the big one: mirrored neck
       if (smallCX<bigCX){
            Path path = new Path();
            float sx = bigCX +(float) Math.cos(Math.toRadians(angle))*bigR;
            float sy = viewHeight /2 - (float)Math.sin(Math.toRadians(angle))*bigR;
            // Mirrored clamps put pinned points on the left of the big circle and the right of the
            // small one.
            if (sy > viewHeight /2 - smallR){
                sy =  viewHeight /2 - smallR;
                sx = bigCX -(float)Math.sqrt(bigR * bigR - smallR * smallR);
            }


            float ex = smallCX-(float)Math.cos(Math.toRadians(angle))*smallR;
            float ey = viewHeight / 2-(float)Math.sin(Math.toRadians(angle))*smallR;
            if (ey>viewHeight /2-smallR * 0.8){
                ey = viewHeight /2-smallR * 0.8f;
                ex = smallCX+(float)Math.sqrt(0.36f)*smallR;
            }


            float cx = smallCX - (float)Math.cos(Math.toRadians(angle))*smallR;
            float cy = viewHeight /2+(float)Math.sin(Math.toRadians(angle))*smallR;
            if (cy<viewHeight /2+smallR*0.8){
                cy = viewHeight /2 + smallR * 0.8f;
                cx = smallCX +(float)Math.sqrt(0.36f)*smallR;
            }


            float dx = bigCX + (float)Math.cos(Math.toRadians(angle))*bigR;
            float dy = viewHeight/2 + (float)Math.sin(Math.toRadians(angle))*bigR;
            if (dy<viewHeight /2+smallR){
                dy = viewHeight /2+smallR;
                dx = bigCX - (float)Math.sqrt(bigR*bigR-smallR*smallR);
            }



            path.moveTo(sx, sy);
            float controlX =  (bigCX +smallCX)/2f;
            float  controlY = viewHeight /2;
            path.quadTo(controlX, controlY, ex, ey);
            path.lineTo(cx, cy);
            path.quadTo(controlX, controlY, dx, dy);
            canvas.drawPath(path, paint);
        }

        // Schedules the next frame; the early return above skips this, so drawing stops while
        // running is false.
        postInvalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height 100 gives width at least 400 and orbit 120, keeping the small circle (radius up
        // to 25) between x 55 and 345.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Width is at least four times the height
        if (w < h*4){
            w = h*4;
        }

        viewWidth = w;
        viewHeight = h;
        orbitRadius = viewHeight*1.2f;
        setMeasuredDimension(viewWidth, viewHeight);

    }
}
