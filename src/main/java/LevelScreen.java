import javax.microedition.lcdui.Graphics;

/**
 * The story's level choice. Left and right move over levels 1..9, fire plays the level shown and
 * the right soft key goes back to the main menu.
 */
public final class LevelScreen extends BaseScreen {
    private int level;

    public LevelScreen(int level) {
        this.level = level;
    }

    public final void update() {
    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xFFFFFF);
        g.drawString("< \u7b2c" + this.level + "\u5173 >", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);
        g.drawString("\u8fd4\u56de", screenWidth - 2, screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public final void handleKey(int rawKey) {
        switch (mapKey(rawKey)) {
            case -3:
                if (this.level > 1) {
                    this.level--;
                }
                return;
            case -4:
                if (this.level < 9) {
                    this.level++;
                }
                return;
            case -5:
                ScreenManager.current = new BluffScreen(this.level, false, false);
                return;
            case -7:
                ScreenManager.current = new MenuScreen(4);
                return;
            default:
                return;
        }
    }
}
