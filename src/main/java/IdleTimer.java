// The keep-alive clock: while enabled, GameCanvas counts frames and sends 0x999F past 100.
public class IdleTimer
{
	public static boolean enabled = false;
	public static int ticks = 0;
}
