/*
 * Models one sprite of a burst effect: it starts at a point with a random scale and velocity,
 * moves and fades on each update, and reports whether it is still alive so callers can skip it.
 * The sprite is the effect icon chosen in the app settings.
 */
package jack.martin.mykeyboard.gujaratikeyboard.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;

public class Particle {
    private static Bitmap sharedBitmap=null;
    private Bitmap image;
    private float x;
    private float y;
    private Paint paint;
    private int alpha;
    private float lifetime;
    private float age;
    private double velocityX;
    private double velocityY;
    private int state;//0 - alive, 1 - dead
    public Particle(int x,int y,int lifetime,int speed,int size,Context context){
        this.x=x;
        this.y=y;
        state=0;
        // Decoded again for every particle and stored in the static field, which holds whatever
        // was decoded last.
        sharedBitmap=BitmapFactory.decodeResource(context.getResources(),AppConstants.effectIcons[new AppSettings(context).getEffectIndex()]);
        int w=(int)(sharedBitmap.getWidth()*randomBetween(1.01,size));
        int h=(int)(sharedBitmap.getHeight()*randomBetween(1.01,size));
        image=Bitmap.createScaledBitmap(sharedBitmap,w,h, true);
        this.lifetime=lifetime;
        age=0;
        alpha=255;
        // Each component lies in [-speed, speed). With speed 30, components 25 and 20 give 1025 >
        // 900 and are scaled to 17.5 and 14.
        velocityX=randomBetween(0,speed*2)-speed;
        velocityY=randomBetween(0,speed*2)-speed;
        paint=new Paint();
        //slow down particles whose speed exceeds the limit
        if((velocityX*velocityX+velocityY*velocityY)>(speed*speed)){
            velocityX*=0.7;
            velocityY*=0.7;
        }
    }
    private double randomBetween(double min, double max) {
        return (min + (max - min) * Math.random());
    }
    public void draw(Canvas canvas){
        canvas.drawBitmap(image,x,y,paint);
    }
    public boolean isAlive(){
        return (state==0);
    }
    public void update(){
        if(state!=1){
            //update the position
            x+=velocityX;
            y+=velocityY;
            if(alpha<=0) {
                state=1;
            } else {
                ++age;
                // Fades at twice the lifetime rate. With lifetime 50, alpha reaches 0 at age 25,
                // and the next update marks the particle dead, long before age reaches lifetime.
                alpha = Math.max(0, (int)(255 - ((age / lifetime) * 2 * 255)));
                paint.setAlpha(alpha);
            }

            //check for end of life
            if(age >= lifetime){
                state=1;
            }
        }
    }

}
