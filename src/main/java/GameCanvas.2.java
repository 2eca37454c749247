import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
  implements Runnable, TextResources
{
	public static Image backdrop;
	
	public static Image[] iconImages = new Image[57];
	public static Image[] actionImages = new Image[18];
	public static Image[] hudImages = new Image[8];
	public static Image[] arrowImages = new Image[2];
	
	public static Image borderHorizontal;
	public static Image backImage;
	public static Image borderVertical;
	public static Image titleBorder;
	public static Image[] itemIcons = new Image[6];
	public static Image dotImage;
	
	public static Image[] bodyImages = new Image[2];
	
	public static Resource[] bodyFrames = new Resource[3];
	
	public static Image[][] frameImages = new Image[10][2];
	public static Resource[][] frameSprites = new Resource[10][3];
	
	public static Image[][] altImages = new Image[2][2];
	public static Resource[][] altSprites = new Resource[2][3];
	
	public static Image[][] pairImagesB = new Image[2][2];
	public static Resource[][] pairSpritesB = new Resource[2][3];
	
	public static Image[][] effImages = new Image[2][2];
	public static Resource[][] effFrames = new Resource[2][3];
	
	public static Image[] shadowImages = new Image[2];
	public static Resource[] shadowFrames = new Resource[3];
	
	public static Image[] monImages = new Image[2];
	public static Resource[] monFrames = new Resource[1];
	
	public static Image[] monWpImages = new Image[2];
	public static Resource[] monWpFrames = new Resource[1];
	
	public static Image[] monEffImages = new Image[2];
	public static Resource[] monEffFrames = new Resource[1];
	
	public static Image[] monSwordImages = new Image[2];
	public static Resource[] monSwordFrames = new Resource[1];
	
	public static String statusText;
	public static String inputText = "";
	public static String label;
	public static String header;
	public static String token;
	
	public static Menu menu;
	public static Graphics screenGraphics = null;
	
	public static MenuPanel dialogSprite = null;
	public static MenuPanel arrowSprite = null;
	public static MenuPanel fontC = null;
	public static MenuPanel activeMenu = null;
	public static byte difficulty3;
	public static String playerName;
	public static boolean paused = false;
	
	public static int downX;
	public static int lastKey2;
	public static int keyRepeat;
	
	public static long lastTime;
	
	public static int idleCounter = 0;
	public static int counter = 0;
	public static int dragResult;
	public static int activeSlot2;
	public static int pendingAction;
	public static int[] lanePosition = new int[4];
	public static int screenState;
	public static int screenId;
	
	public static byte[] cardRanks = new byte[4];
	public static int[] slotLevels2 = new int[11];
	public static int loopIndex;
	public static int columnIndex;
	public static int selectedItem;
	public static byte level;
	public static int score;
	public static int coins;
	public static GameThread connection;

	static void setState(int value) {
		GameCanvas.counter = value;
	}
	
	final void drawCenteredLabel(Graphics graphics, int x, int y, String text, int color)
	{ drawColoredText(graphics, text, x, y, 1, color); }
	
	final void drawCenteredLabelOnScreen(int x, int y, String text, int color)
	{ drawColoredText(screenGraphics, text, x, y, 1, color); }

	final void drawLeftLabel(Graphics graphics, int x, int y, String text, int color)
	{ drawColoredText(graphics, text, x, y, 0, color); }
	
	final void drawLeftLabelOnScreen(int x, int y, String text, int color)
	{ drawColoredText(screenGraphics, text, x, y, 0, color); }

	// picks the font that matches the requested color, then draws the text
	final void drawColoredText(Graphics graphics, String text, int x, int y, int align, int color)
	{
		switch(color)
		{
			case 6579300:
				ImageUtil.setFont(fontC);
				break;
				
			case 16400640:
				ImageUtil.setFont(arrowSprite);
				break;
				
			case 16777215:
				ImageUtil.setFont(dialogSprite);
				break;
				
			case 4325185:
				ImageUtil.setFont(activeMenu);
				break;
			default:
				log((new StringBuffer()).append("=======================drawString: No Color:").append(color).toString());
				break;
		}
		
		ImageUtil.drawString(graphics, text, x, y, align);
	}
	
	static void fillRectOnScreen(int x, int y, int w, int h, int color)
	{ GraphicsUtil.fillRect(screenGraphics, x, y, w, h, color); }    
	
	static void drawRectOnScreen(int x, int y, int w, int h, int color)
	{ GraphicsUtil.drawRect(screenGraphics, x, y, w, h, color); }

	static void fillRectOnGraphics(Graphics graphics, int x, int y, int w, int h, int color)
	{ GraphicsUtil.drawRect(graphics, x, y, w, h, color); }

	static void setGraphicsColor(Graphics graphics, int color)
	{ graphics.setColor(color); }

	static void drawRectOnGraphics(Graphics graphics, int x, int y, int w, int h, int color)
	{ GraphicsUtil.drawBox(graphics, x, y, w, h, color); }

	static void drawFrame(Graphics graphics, int x, int y, int w, int h)
	{ GraphicsUtil.drawFrame(graphics, x, y, w,  h); }

	static void drawBar(Graphics graphics, int x, int y, int color)
	{ GraphicsUtil.drawRect(graphics, x, y, 1, 1, color); }

	public static void drawImageAt(int x, int y, Image image)
	{ GraphicsUtil.drawImage(screenGraphics, image, x, y, 0); }

	public static void drawImageOn(Graphics graphics, int x, int y, Image image)
	{ GraphicsUtil.drawImage(graphics, image, x, y, 0); }

	
	public static void drawImageCentered(int x, int y, Image image)
	{
			int half = (image.getWidth() / 2) + 1;
			int height = image.getHeight();
			GraphicsUtil.drawRegion(screenGraphics, image, x - half, y, half, height, half - 1, 0);
	}

	
	public static void drawImageCenteredOn(Graphics graphics, int x, int y, Image image)
	{
        int half = (image.getWidth() / 2) + 1;
		GraphicsUtil.drawRegion(graphics, image, x - half, y, half, image.getHeight(), half - 1, 0);
	}

	
	public static void drawImageCenteredHeight(Graphics graphics, int x, int y, int height, Image image)
	{
			int half = (image.getWidth() / 2) + 1;
			GraphicsUtil.drawRegion(graphics, image, x - half, y, half, height, half - 1, 0);
	}

	
	public static void drawImageWithFlag(int x, int y, Image image, boolean flag)
	{
		if (flag)
		{
			int half = (image.getWidth() / 2) + 1;
			int height = image.getHeight();
			GraphicsUtil.drawRegion(screenGraphics, image, x - half, y, half, height, half - 1, 0);
			return;
		}
		
		GraphicsUtil.drawImage(screenGraphics, image, x - image.getWidth(), y, 0);
	}

	
	public static void drawImageSegment(Graphics graphics, int x, int y, Image image, int h, int frame)
	{
			GraphicsUtil.drawRegion(graphics, image, x, y, (image.getWidth() / 2) + 1, h, 0,  h * frame);
	}

	
	public static void drawImageCenteredSegment(Graphics graphics, int x, int y, int h, Image image)
	{
			int half = (image.getWidth() / 2) + 1;
			GraphicsUtil.drawRegion(graphics, image, x - half, y, half,  h, half - 1, h);
	}

	
	public static void drawImageTopLeft(int x, int y, Image image)
	{
			int half = (image.getWidth() / 2) + 1;
			int height = image.getHeight();
			GraphicsUtil.drawRegion(screenGraphics, image, x, y, half, height, 0, 0);
	}

	
	public static void drawImageTopLeftOn(Graphics graphics, int x, int y, Image image)
	{
			GraphicsUtil.drawRegion(graphics, image, x, y, (image.getWidth() / 2) + 1, image.getHeight(), 0,  0);
	}

	
	public static void drawImageTopLeftHeight(Graphics graphics, int x, int y, int height, Image image)
	{
			GraphicsUtil.drawRegion(graphics, image, x, y, (image.getWidth() / 2) + 1, height, 0,  0);
	}

	
	public final void paintScreen()
	{
		GraphicsUtil.drawImage(screenGraphics, backdrop, 0, 0, 0);
		if (screenId >= 90 && screenId <= 105) {
			drawBars(screenGraphics);
		}
	}


	public final void onKeyPressed(int key)
	{
		if(key == 262 || key == 278)
			lastTime = System.currentTimeMillis();
		// more than 45 seconds since the last command: drop back to state 13
		if (GameThread.active && ((System.currentTimeMillis() - lastTime)/1000) > 45) {
			idleCounter = 0;
			screenState = 13;
			paused = false;
			restartGame();
			lastTime = System.currentTimeMillis();
			return;
		}
		lastTime = System.currentTimeMillis();

		keyRepeat = 0;
		lastKey2 = key;
		connection.beginPacket(lastKey2);
		
		switch (lastKey2)
		{
			case 256:
				GameThread.writeString(playerName, 12);
				GameThread.writeString(token, 4);
				break;

			case 258:
				GameThread.writeInt(coins);
				break;

			case 262:
				GameThread.writeString(playerName, 12);

				GameThread.writeString(token, 4);
				break;

			case 278:
				GameThread.writeString(playerName, 12);
				GameThread.writeString(label, 16);
				GameThread.writeString(token, 4);
				break;

			case 290:
				GameThread.writeInt(score);
				break;

			case 512:
				GameThread.writeByte(difficulty3);
				break;

			case 768:
				GameThread.writeByte(difficulty3);
				GameThread.writeString(header, 12);
				break;

			case 1027:
				GameThread.writeByte((byte)lanePosition[activeSlot2]);
				GameThread.writeByte((byte)pendingAction);
				GameThread.writeByte((byte)dragResult);
				break;

			case 1280:
				GameThread.writeString(header, 8);
				break;
			case 1282:
			case 1284:
				GameThread.writeString(header, 20);
				break;

			case 1291:
				for (columnIndex = 0, loopIndex = 0; loopIndex < 4; loopIndex++)
				{
					if (slotLevels2[cardRanks[loopIndex] -3] != 99)
					{
						GameThread.writeByte(cardRanks[loopIndex]);
						columnIndex++;
					}
				}
				
				// pad the remaining slots with 99
				for (loopIndex = columnIndex; loopIndex < 4; loopIndex++)
				{ GameThread.writeByte((byte)0x63); }
				break;

			case 1293:
				GameThread.writeByte((byte)selectedItem);
				GameThread.writeInt(1);
				break;
			case 1300:
				GameThread.writeByte((byte)(level + 1));
				break;


		}
		
		GameThread.send();
	}

	public final void loadImages()
	{

		iconImages[2] = loadImage("/ui2.png");
		iconImages[3] = loadImage("/ui3.png");
		
		iconImages[15] = loadImage("/ui15.png");
		iconImages[16] = loadImage("/ui16.png");
		iconImages[17] = loadImage("/ui17.png");
		iconImages[18] = loadImage("/ui18.png");
		iconImages[19] = loadImage("/ui19.png");
		for (int i = 0; i < 6; i++)
		{ actionImages[i] = loadImage((new StringBuffer()).append("/act").append(i).append(".png").toString()); }
		
		arrowImages[1] = loadImage("/menuarrow1.png");
		
		for (int i = 0; i < 8; i++)
		{hudImages[i] = loadImage((new StringBuffer()).append("/gnum").append(i).append(".png").toString());}
		loadMenuImages();
	}
	final void loadExtraImages()
	{
		iconImages[34] = loadImage("/ui34.png");
		iconImages[35] = loadImage("/ui35.png");
		iconImages[36] = loadImage("/ui36.png");
		iconImages[37] = loadImage("/ui37.png");
		iconImages[38] = loadImage("/ui38.png");
		
		iconImages[48] = loadImage("/ui48.png");
		iconImages[49] = loadImage("/ui49.png");
		iconImages[52] = loadImage("/ui52.png");
		iconImages[53] = loadImage("/ui53.png");
	}

	final void loadMenuImages()
	{
		for (int i = 0; i < 6; i++)
		{
			if (itemIcons[i] == null) {
				itemIcons[i] = loadImage((new StringBuffer()).append("/mpic").append(i).append(".png").toString());
			}
		}
		
		if (borderHorizontal == null) {
			borderHorizontal = loadImage("/ui_borderh.png");
		}
		if (borderVertical == null) {
			borderVertical = loadImage("/ui_borderv.png");
		}
		if (titleBorder == null) {
			titleBorder = loadImage("/ui_titlebox.png");
		}
		if (backImage == null) {
			backImage = loadImage("/ui_back.png");
		}
		if (dotImage == null) {
			dotImage = loadImage("/ui_menuicon.png");
		}
	}

	final void releaseImages()
	{

		bodyImages[0] = null;
		bodyImages[1] = null;
		
		for (int i = 0; i < 3; i++)
		{
			if (bodyFrames[i] != null)
			{ bodyFrames[i].release(); }
			
			bodyFrames[i] = null;
		}
		
		for (int i = 0; i < 10; i++)
		{
			frameImages[i][0] = null;
			frameImages[i][1] = null;
			
			for (int j = 0; j < 3; j++)
			{
				if (frameSprites[i][j] != null)
				{frameSprites[i][j].release();}
				
				frameSprites[i][j] = null;
			}
		}
		
		for (int i = 0; i < 2; i++)
		{
			altImages[i][0] = null;
			altImages[i][1] = null;
			
			for (int j = 0; j < 3; j++)
			{
				if (altSprites[i][j] != null)
				{ altSprites[i][j].release(); }
				
				altSprites[i][j] = null;
			}
		}
		
		for (int i = 0; i < 2; i++)
		{
			pairImagesB[i][0] = null;
			pairImagesB[i][1] = null;
			
			for (int j = 0; j < 3; j++)
			{
				if (pairSpritesB[i][j] != null)
				{ pairSpritesB[i][j].release(); }
				
				pairSpritesB[i][j] = null;
			}
		}
		
		for (int i = 0; i < 2; i++)
		{
			effImages[i][0] = null;
			effImages[i][1] = null;
			
			for (int j = 0; j < 3; j++)
			{
				if (effFrames[i][j] != null)
				{ effFrames[i][j].release(); }
				
				effFrames[i][j] = null;
			}
		}
		
		shadowImages[0] = null;
		shadowImages[1] = null;
		
		for (int i = 0; i < 3; i++)
		{
			if (shadowFrames[i] != null)
			{ shadowFrames[i].release(); }
			
			shadowFrames[i] = null;
		}
		
		monImages[0] = null;
		monImages[1] = null;
		
        if (monFrames[0] != null) {
          monFrames[0].release();
        }
		monFrames[0] = null;
		
		monWpImages[0] = null;
		monWpImages[1] = null;
		
        if (monWpFrames[0] != null) {
          monWpFrames[0].release();
        }
		monWpFrames[0] = null;
		
		monEffImages[0] = null;
		monEffImages[1] = null;
		
        if (monEffFrames[0] != null) {
          monEffFrames[0].release();
        }
		monEffFrames[0] = null;
		
		monSwordImages[0] = null;
		monSwordImages[1] = null;
		
        if (monSwordFrames[0] != null) {
          monSwordFrames[0].release();
        }

		monSwordFrames[0] = null;
		
		for (int i = 2; i < actionImages.length; i++)
		{ actionImages[i] = null; }
		
		iconImages[34] = null;
		iconImages[35] = null;
		iconImages[36] = null;
		iconImages[37] = null;
		iconImages[38] = null;
		iconImages[48] = null;
		iconImages[49] = null;
		iconImages[52] = null;
		iconImages[53] = null;
		
		collectGarbage();
		
		if (arrowImages[1] == null)
			arrowImages[1] = loadImage("/menuarrow1.png");
		loadMenuImages();
	}


}
