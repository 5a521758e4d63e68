import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas. Its thread ticks the current screen about ten times a second and
 * repaints it; paint draws it and keys go to it.
 */
public final class ScreenManager extends Canvas implements Runnable {
    public static volatile BaseScreen current;
    /**
     * Cleared by MMORPGMidlet.destroyApp to stop the ticks.
     */
    volatile boolean running = true;

    public ScreenManager() {
        setFullScreenMode(true);
        BaseScreen.screenWidth = getWidth();
        BaseScreen.screenHeight = getHeight();
    }

    public final void run() {
        while (this.running) {
            current.update();
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected final void paint(Graphics g) {
        current.render(g);
    }

    protected final void keyPressed(int key) {
        current.handleKey(key);
    }
}
