import javax.microedition.media.Manager;

// The sound player: each sound is a short tune of notes, played as tones through MMAPI
// at the volume of GameCanvas.soundLevel (0 = off, 5 = loudest).
public class Menu implements Runnable
{
	// notes (MIDI numbers) of sounds 0 hit, 1 title, 2 special hit, 3 preview, 4 lose, 5 win / spell, 6 skill
	static final int[][] tunes = {
		{48, 43},
		{60, 64, 67, 72, 67, 64, 60},
		{55, 60, 48},
		{72},
		{64, 60, 55, 48},
		{60, 64, 67, 72, 76},
		{67, 71, 74}};
	static int playing;
	int tune = -1;

	static void play(int n)
	{
		if (GameCanvas.soundLevel > 0 && n >= 0 && n < tunes.length)
		{
			Menu m = new Menu();
			m.tune = n;
			// A generation count: a tune stops after its current note once a newer one has
			// started.
			playing++;
			new Thread(m).start();
		}
	}

	// stops the sound that plays; the next one plays at the new volume
	void notifyChanged()
	{
		playing++;
	}

	public void run()
	{
		int mine = playing;
		try
		{
			for (int i = 0; i < tunes[tune].length && mine == playing && GameCanvas.soundLevel > 0; i++)
			{
				// Level 5 gives volume 100, the top of playTone; 120 ms notes started 130 ms apart
				// leave 10 ms gaps.
				Manager.playTone(tunes[tune][i], 120, GameCanvas.soundLevel * 20);
				Thread.sleep(130);
			}
		}
		catch (Exception e)
		{
		}
	}
}
