/*
 * Sets up the MIDlet: the constructor shows a GameCanvas, startApp runs it once on a low-priority
 * thread, and pauseApp forwards to the canvas's hideNotify.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	public static Display display;
	public static GameCanvas game;
	public static boolean started = false;

	public Main() {
		started = false;
		display = Display.getDisplay(this);
		game = new GameCanvas(this);
		display.setCurrent(game);
	}

	protected void startApp() {
		// MIDP calls startApp again when resuming from a pause, so this flag keeps a second game
		// thread from starting.
		if (started)
			return;
		started = true;
		GameCanvas.gameThread = new Thread(game);
		GameCanvas.gameThread.setPriority(Thread.MIN_PRIORITY);
		GameCanvas.gameThread.start();
	}

	public void pauseApp() {
		if (game != null)
			game.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
	}

}
