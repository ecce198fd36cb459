/*
 * Runs one burst of particles that all start at the same point, with lifetime 50, speed 30 and
 * maximum scale 4, and tracks when every one of them has died.
 */
package jack.martin.mykeyboard.gujaratikeyboard.c;

import android.content.Context;
import android.graphics.Canvas;

public class ParticleSystem {
    private Particle[] particles;
    private int state;//0 - running 1 - stopped
    public ParticleSystem(int particleNumber,int x, int y,Context context){
        state=0;
        particles=new Particle[particleNumber];
        for(int i=0;i<particles.length;i++)
                particles[i]=new Particle(x,y,50,30,4,context);
    }
    public void updateAndDraw(Canvas canvas)
    {
        if(state!=1){
            // Liveness is checked before each update, so a particle that dies during this pass
            // still counts as alive. The system therefore reports finished one call later.
            boolean dead=true;
            for(int i=0;i<particles.length;i++)
                if(particles[i].isAlive())
                {
                    particles[i].update();
                    dead=false;
                }
            if(dead) state=1;
        }
        drawParticles(canvas);

    }
    public boolean isFinished()
    {
        return state==1;
    }
    public void drawParticles(Canvas canvas)
    {
        for(int i=0;i<particles.length;i++)
            if(particles[i].isAlive())
                particles[i].draw(canvas);

    }
}
