package jack.martin.mykeyboard.gujaratikeyboard.c;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {
    /** Advances one frame and returns how many particles it drew. */
    private static int frame(ParticleSystem particles) {
        Canvas canvas = new Canvas();
        particles.updateAndDraw(canvas);
        return shadowOf(canvas).getDescription().split("drawable/parti", -1).length - 1;
    }

    /** Every live particle is drawn each frame; the system finishes once all are dead, and then draws none. */
    @Test
    public void finishesOnceEveryParticleIsDead() {
        ParticleSystem particles = new ParticleSystem(3, 50, 50, RuntimeEnvironment.getApplication());
        for (int i = 0; i < 20; i++) {
            assertEquals(3, frame(particles));
        }
        assertFalse(particles.isFinished());
        for (int i = 20; i < 100 && !particles.isFinished(); i++) {
            frame(particles);
        }
        assertTrue(particles.isFinished());
        assertEquals(0, frame(particles));
        assertTrue(particles.isFinished());
    }
}
