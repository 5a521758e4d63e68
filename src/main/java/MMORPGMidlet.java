import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its first start reads the record, shows the canvas with the main menu and starts
 * the ticks.
 */
public final class MMORPGMidlet extends MIDlet {
    public static MMORPGMidlet instance;
    private ScreenManager canvas;

    protected final void startApp() {
        if (this.canvas != null) {
            return;
        }
        instance = this;
        BaseScreen.readRecord();
        this.canvas = new ScreenManager();
        Display.getDisplay(this).setCurrent(this.canvas);
        ScreenManager.current = new MenuScreen(4);
        new Thread(this.canvas).start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        this.canvas.running = false;
    }

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
