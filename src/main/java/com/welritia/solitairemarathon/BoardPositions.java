/*
 * Holds the thirteen card piles of a solitaire board and the rules that move cards between them:
 * layout from the screen size, dealing, hit tests, move checks, hint and auto-move searches,
 * drawing and undo. Touch events come in through onTouchDown, onTouchDragged and onTouchUp, and
 * taps come in through pickUpCards. Drag moves, tap moves and stock draws go through recordMove,
 * which moves the cards, appends an entry to five parallel undo lists and turns up the newly
 * exposed card. Much of the coordination runs through static fields in GameConfig and GameSession:
 * search methods write a source, a target and screen points there, and later calls such as
 * finishAutoMove, finishFoundationMove and onAnimationDone read them back to finish the move.
 * loadDataFromJson builds the 52 card sprites from the animation atlas the constructor loads, then
 * deals them.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media.ImageLoader;
import app.media.Logger;
import app.media.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class BoardPositions
{
	/**
	 * Foundation x positions and their shared base y, published as statics by the constructor; for
	 * a 780-pixel-wide screen the four x values are 218, 366, 514 and 663.
	 */
	public static float cardSpacingX1, cardSpacingX2, cardSpacingX3, cardSpacingX4, pileBaseY;
	SpriteBatch batch;
	float accumulatedShiftX;
	float accumulatedShiftY;
	TextureAtlas animationAtlas;
	Sprite animationAtlasRegion;
	/**
	 * Percent step of the flip animation; drawFlipAnimation sets it to 20 on every frame, so each
	 * frame changes the width by 20 percent of its current value.
	 */
	public int slideStep;
	/**
	 * Drawing offset for the stock backs; drawBoard rebuilds it on every frame.
	 */
	float stackOffset;
	private int topCardIndex;
	/**
	 * Top rank of the drop foundation, read by onTouchUp before the move so the next rank can be
	 * reported.
	 */
	Byte topValue;
	String cardLabel;
	int targetType;
	/**
	 * movingRank through targetSuit are scratch values written by findAnyMove and hasMovesLeft;
	 * each call overwrites them, so they only carry values within one call.
	 */
	int movingRank;
	int targetRank;
	Byte movingSuit;
	Byte targetSuit;
	int previousSuit;
	int checkedTopIndex;
	public int pressCount;
	public boolean boolFoundMove;
	/**
	 * Set by onTouchDown only when the touched card lies above the face-down part of its pile;
	 * onTouchDragged moves cards only while it is true.
	 */
	public boolean dragging;
	/**
	 * Set to 2.15 percent of the screen height, truncated: 27 for a height of 1280.
	 */
	int cardStackStep;
	/**
	 * True until a stock-to-waste slide starts; drawBoard plays the slide sound while it is true
	 * and clears it, then sets it again when the card lands, so the sound plays once per drawn
	 * card.
	 */
	boolean waitingForFlip;
	/**
	 * Card names from the server JSON in deal order: table cards first, then stock cards.
	 */
	ArrayList<String> cardNames;
	/**
	 * Undo history kept as five parallel lists with one entry per recorded move: source pile,
	 * target pile, count of cards moved, index in the target where the first moved card landed,
	 * and whether the card under the moved ones was already face up. Values are stored as strings
	 * and parsed back with Integer.parseInt. recordMove appends, undoMove removes the last entry,
	 * and moving a card to a foundation clears all five lists.
	 */
	ArrayList<String> moveSources;
	ArrayList<String> moveTargets;
	ArrayList<String> moveCounts;
	ArrayList<String> moveStarts;
	ArrayList<Boolean> moveFlips;
	/**
	 * The 52 card sprites in deal order, built by loadDataFromJson; dealCards reads indices 0 to
	 * 51, and drawBoard takes the size of the stock backs from index 0.
	 */
	PositionedSprite[] allCards;
	/**
	 * After construction cardWidth is the screen width over 7.8, truncated, and cardHeight is
	 * cardWidth * 120 / 96: 100 and 125 for a 780-pixel-wide screen.
	 */
	int cardWidth;
	int cardHeight;
	int previousPile1;
	/**
	 * Pile picked by onTouchDown, or -1; drawBoard draws it last, and onTouchUp and pickUpCards
	 * set it back to -1.
	 */
	int selectedPile;
	// piles 0-6 are the columns, 7 the stock, 8 the waste and 9-12 the foundations
	CardPile[] piles;
	/**
	 * Last touch point; onTouchDragged turns the change from it into a drag delta.
	 */
	float touchX, touchY;
	Boolean pendingFlag;
	/**
	 * Counts stock-to-waste draws while GameSession.isFirstRun is false; on the fourth draw
	 * drawBoard sets that flag with coins 0 and isRated true, and resets this count to 0.
	 */
	private int recycleCount;
	Activity activity;
	int initialCount;
	/**
	 * Frame counter of drawFlipAnimation, raised by 2 per frame; values below 11 draw the
	 * narrowing back, higher values draw the widening face.
	 */
	public int animPhase;
	float scaleFactor;
	float scaleBase;
	TextureAtlas cardAtlas;
	public Sprite resetRegion;
	Sprite zeroRegion;
	float boardWidth;
	float boardHeight;
	Sprite deckBoardRegion;
	/**
	 * Current width of the flipping card in drawFlipAnimation, put back to cardWidth when the move
	 * settles.
	 */
	float cardWidthF;
	float cardGapX;
	float cardGapY;
	float cardHeightF;
	Sprite blankRegion;
	int foundationCardHeight;
	Sprite backRegion;
	int wasteX;
	int wasteY;
	int stockY;
	
	/**
	 * Builds the layout from the current screen size, loads both atlases and starts loading card
	 * art, then creates all thirteen piles. Card size comes from the screen width alone: the width
	 * over 7.8, and 120/96 of that for the height. The stock and waste sit inside the deck board
	 * sprite at the right, the columns start at 43 percent of the screen height, and the
	 * foundations share one base y.
	 */
	public BoardPositions (long rand, int selectedLength, Activity activity) 
	
	{
		int i = 0;
		this.pressCount = 0;
		this.boolFoundMove = false;
		dragging = false;
		this.cardStackStep = 0;
		this.waitingForFlip = true;
		cardNames = new ArrayList<String>();
		this.moveSources =  new ArrayList<String>();
		this.moveTargets =  new ArrayList<String>();
		this.moveCounts =  new ArrayList<String>();
		this.moveStarts =  new ArrayList<String>();
		this.moveFlips = new ArrayList<Boolean>();
		allCards = new PositionedSprite[52];
		cardWidth = 0;
		cardHeight = 0;
		previousPile1 = -1;
		selectedPile = -1;
		piles = new CardPile[13];
		touchX = 0;
		touchY = 0;
		pendingFlag = false;
		recycleCount = 0;
		this.activity = activity;
        this.initialCount=10;
        this.animPhase=0;
		this.animPhase=1;
		this.scaleFactor=1f;
		this.animPhase=2;
		this.scaleBase=1f;

		// Must come before loadDataFromJson, which creates every card face from this atlas.
		loadAnimationAtlas();
	
		// Card backs, the deck board, the blank placeholder and the reset marker come from this
		// second atlas.
		FileHandle handle =  Gdx.files.internal("data/deck.txt");
		cardAtlas = new TextureAtlas(handle);
	
		resetRegion = cardAtlas.createSprite("reset");
		zeroRegion = cardAtlas.createSprite("0");
	
		// screen size first, card size further down
		cardWidth = Gdx.graphics.getWidth();
		cardHeight = Gdx.graphics.getHeight();
		// cardHeight still holds the screen height here, so this step is a fraction of the screen,
		// not of a card.
		cardStackStep = (int)(cardHeight* 0.0215);
		boardWidth = cardWidth;
		boardHeight = cardHeight;

		deckBoardRegion = cardAtlas.createSprite("Deckboard");
		// The deck board is 37 percent of the screen wide and, using the card width computed
		// inline, 180/96 of a card high: 288.6 by 187 on a 780-pixel screen. It sits flush with
		// the right edge, with its y at 55.6 percent of the screen height.
		deckBoardRegion.setSize(cardWidth * 0.37F, (int) (Gdx.graphics.getWidth() / 7.8) * 180 / 96);
		deckBoardRegion.setPosition(cardWidth - cardWidth * 0.37F, cardHeight * 0.556F);
		// From here on cardWidth is a card width, not the screen width.
		cardWidth = (int) ((double) Gdx.graphics.getWidth() / 7.8);
		cardWidthF = cardWidth;
		cardGapX = cardWidth;
		// cardHeight is still the screen height at this point, so cardGapY holds the screen
		// height.
		cardGapY = cardHeight;
		// For a 780-pixel-wide screen: 100 * 120 / 96 = 125 in integer arithmetic.
		cardHeight = cardWidth * 120 / 96;
		resetRegion.setSize(cardWidth, cardHeight);
		cardHeightF = cardHeight;
		blankRegion = cardAtlas.createSprite("Blank");
		blankRegion.setSize(cardWidth, cardHeight);
		
		// Column spacing is the screen width over 7.2, wider than a card: 108 pixels against a
		// 100-pixel card on a 780-pixel screen.
		int cardGap = (int) ((double) Gdx.graphics.getWidth() / 7.2);
		zeroRegion = cardAtlas.createSprite("0");
		zeroRegion.setSize(cardWidth, cardHeight);
		foundationCardHeight = cardHeight;
		// Integer arithmetic: the height times 43 is divided by 100 before conversion, so a height
		// of 1280 gives 550.0.
		float originY = Gdx.graphics.getHeight() * 43 / 100;
		Sprite cardRegion = cardAtlas.createSprite("BackcardBunch");
		backRegion = cardAtlas.createSprite("0");
	
		// Card art comes either from the bytes cached in AdManager, decoded right here, or from a
		// background LoadingWorker thread whose ImageLoader has WorkLoadCallback set as its
		// callback.
		if(!AdManager.adsAllowed && AdManager.cachedBytes!=null) {
			restoreCachedBoard();
		}
		
		else {
			ImageLoader loader = new ImageLoader();
			loader.setCallback(new WorkLoadCallback(this));
			Thread threadLoadWorker = new Thread(new LoadingWorker(this, loader,activity));
            threadLoadWorker.start();
		}
	
		// column piles
		for (; i < 7; i++)
		{
			Logger.debug("SolitaireArrayManagerOneDraw", "for loop " + i );
			// Column i starts at x = i * cardGap + cardWidth / 5.9, so with 100-pixel cards column
			// 3 sits at 324 + 16.95 = 340.95 on a 780-pixel screen. The fourth argument is i - 1,
			// one below the index of the top card that dealCards puts in column i.
			piles[i] = new CardPile(i, (float) (i * cardGap + cardWidth / 5.9), originY, i - 1, cardWidth, cardHeight,cardAtlas,cardRegion,backRegion);
		}
	
		wasteX = cardWidth;
		wasteY = (int) (Gdx.graphics.getHeight() * 0.61);
		stockY = wasteY;
		// Stock and waste share a y 18 percent up the deck board; the stock's right edge is at 87
		// percent of the board width and the waste's left edge at 13 percent.
		piles[7] = new CardPile(100, deckBoardRegion.getX() + deckBoardRegion.getWidth() * 0.87f - cardWidth, deckBoardRegion.getY() + deckBoardRegion.getHeight() * 0.18f, -1, cardWidth, cardHeight,cardAtlas,cardRegion,backRegion);
		piles[8] = new CardPile(101, deckBoardRegion.getX() + deckBoardRegion.getWidth() * 0.13f, deckBoardRegion.getY() + deckBoardRegion.getHeight() * 0.18f, -1, cardWidth, cardHeight,cardAtlas,cardRegion,backRegion);		
		// The blank placeholder goes at the waste position; drawBoard draws it before the waste
		// pile.
		blankRegion.setPosition(deckBoardRegion.getX() + deckBoardRegion.getWidth() * 0.13f, deckBoardRegion.getY() + deckBoardRegion.getHeight() * 0.18f);

		// foundation piles
		int screenWidth = Gdx.graphics.getWidth();
		int screenHeight = Gdx.graphics.getHeight();
		float screenWidthF = screenWidth;
		// Each int cast truncates separately: for a height of 1280, 1120 - 153 gives a base y of
		// 967, and the foundations sit a quarter card height below it.
		float baseY = (int) (screenHeight * 0.875) - (int) (screenHeight * 0.12F);
		pileBaseY = baseY;
		cardSpacingX1 = (int)(0.28f * screenWidthF);
		piles[9] = new CardPile(102, cardSpacingX1, baseY - foundationCardHeight * 0.25f, -1, cardWidth, foundationCardHeight,cardAtlas,cardRegion,backRegion);
		cardSpacingX2 = (int)(0.47f * screenWidthF);
		piles[10] = new CardPile(103, cardSpacingX2, baseY - foundationCardHeight * 0.25f, -1, cardWidth, foundationCardHeight,cardAtlas,cardRegion,backRegion);
		cardSpacingX3 = (int)(0.66f * screenWidthF);
		piles[11] = new CardPile(104, cardSpacingX3, baseY - foundationCardHeight * 0.25f, -1, cardWidth, foundationCardHeight,cardAtlas,cardRegion,backRegion);
		cardSpacingX4 = (int)(screenWidthF * 0.85f);
		piles[12] = new CardPile(105, cardSpacingX4, baseY - foundationCardHeight * 0.25f, -1, cardWidth, foundationCardHeight,cardAtlas,cardRegion,backRegion);
	}
    
	/**
	 * Foundation pile for a card kind: 1 goes to 10, 2 to 12, 3 to 11, and every other value, kind
	 * 4 included, to 9.
	 */
	private int pileIndexForType(byte typeByte) 
	
	{
		if (typeByte == 1)
			return 10;

		if (typeByte == 2)
			return 12;

		if (typeByte == 3)
			return 11;
		return 9;
	}
	
	/**
	 * Builds the hint label from a kind letter and the rank: kinds 1 to 4 give K, F, C and L, so
	 * kind 3 with rank 12 gives "C12". The label lives in the cardLabel field, and only kinds 1 to
	 * 4 replace its letter before the rank is appended.
	 */
	private String buildCardLabel(byte typeByte, int numberByte) {
		if (typeByte == 1)
			cardLabel = "K";

		else if (typeByte == 2)
			cardLabel = "F";

		else if (typeByte == 3)
			cardLabel = "C";

		else if (typeByte == 4)
			cardLabel = "L";

		cardLabel += numberByte;
		return cardLabel;
	}
	
	/**
	 * Carries out a move from startPile to destPile, appends it to the undo history and turns up
	 * the card left on top of the source. The waste and the stock give up only their top card. Any
	 * other source gives every card from a start index to its top: GameConfig.intStateA when
	 * GameConfig.boolStateS is set, which onAnimationDone does, or the pile's selectedIndex
	 * otherwise, which is the onTouchUp path. The reveal and the flag resets at the end run even
	 * when the index check skips the move.
	 */
	private void recordMove(int startPile, int destPile) 
	{
		Logger.debug("SolitaireArrayManagerOneDraw", "_to-----------sourceDeckNo---" + startPile + "--destDeckNo-" + destPile);

		// Foundation moves append only a source and a target here; the transfer below then clears
		// all five lists as soon as a card lands on a destination of 9 or more.
		if(startPile >= 0 && startPile<=12 && destPile>=0 &&  startPile<=12){
		moveSources.add(String.valueOf(startPile));
		moveTargets.add(String.valueOf(destPile));
	
		if (startPile >= 0 && 7 > startPile && destPile >= 0 && 7 > destPile)
		{Logger.debug("SolitaireArrayManagerOneDraw", "_to-----------sourceDeckNo111");

				// Column to column: the count covers the cards from the selected one to the top,
				// and the start is the slot just above the target's current top. Example: source
				// top 5, selected 3 and target top 4 record count 3 and start 5.
				final  int ssIndex = piles[startPile].topIndex - piles[startPile].selectedIndex;
				final int start = piles[destPile].topIndex + 1;

			if (startPile != 8)
			{ moveStarts.add(String.valueOf(start));
				moveCounts.add(String.valueOf(ssIndex + 1));
		
				// remembers whether the card under the moved ones was already face up
				if (piles[startPile].selectedIndex >= 1 && GameModeConstants.FACE_UP == piles[startPile].cards[piles[startPile].selectedIndex - 1].spriteKind)
					moveFlips.add(true);

				else
					moveFlips.add(false);
			}
			else
				
			{moveStarts.add(String.valueOf(start));
				moveCounts.add(String.valueOf(1));
					moveFlips.add(false);
			}
		}

		else if (destPile == 8 && startPile == 7)
		{
			Logger.debug("SolitaireArrayManagerOneDraw", "_to-----------sourceDeckNo222");	
			// Stock to waste: drawBoard calls this before clearing the stock's selectedIndex, so
			// the count here still uses the drawn card's index.
			final int cc = piles[destPile].topIndex + 1;
			final int diff = piles[startPile].topIndex - piles[startPile].selectedIndex + 1;
				Logger.debug("SolitaireArrayManagerOneDraw", "_to---cc--" + cc + "----diff"+ diff+"______deck[sourceDeckNo].Counter--"+ piles[startPile].topIndex + "---deck[sourceDeckNo].selectedCard----"+ piles[startPile].selectedIndex);
				moveStarts.add(String.valueOf(cc));
				moveCounts.add(String.valueOf(diff));
				moveFlips.add(false);
		}

		else if (destPile < 7 && startPile == 8)
		{Logger.debug("SolitaireArrayManagerOneDraw", "_to-----------sourceDeckNo333");
			// Waste to column: the start is the slot above the column's top, and the count runs
			// from the waste's selected card to its top.
			int aa = piles[destPile].topIndex + 1;
			final 	 int ss = piles[startPile].topIndex - piles[startPile].selectedIndex + 1;

			moveStarts.add(String.valueOf(aa));
			moveCounts.add(String.valueOf(ss));
			moveFlips.add(false);

		}
		if (startPile == 8){
			Logger.debug("SolitaireArrayManagerOneDraw", "_to-----------sourceDeckNo444");
			
			// A waste source moves only its top card, however many were counted above, and its top
			// index then drops by one.
			final int cardId =  piles[startPile].topIndex;             
			piles[destPile].addCard(piles[startPile].cards[cardId]);

			if (destPile >= 9)
			{
				moveSources.clear();
				moveTargets.clear();
				moveStarts.clear();
				moveCounts.clear();
				moveFlips.clear();
			}
			// GameConfig.boolStateC mirrors whether any undo history is left after this move.
			if (moveSources.size() > 0)
	
				GameConfig.boolStateC = true;
			else
				GameConfig.boolStateC = false;
	
			piles[startPile].topIndex = piles[startPile].topIndex- 1;
	
		}
		else if(startPile == 7){

			Logger.debug("SolitaireArrayManagerOneDraw", "_to-----------sourceDeckNo555");
			final int cardIndex =piles[startPile].topIndex;                
		piles[destPile].addCard(piles[startPile].cards[cardIndex]);

			if (destPile >= 9)
			{
				moveSources.clear();
				moveTargets.clear();
				moveStarts.clear();
				moveCounts.clear();
				moveFlips.clear();
			}
			if (moveSources.size() > 0)
				GameConfig.boolStateC = true;
			else
				GameConfig.boolStateC = false;

			piles[startPile].topIndex = piles[startPile].topIndex- 1;
		}

		else{
			Logger.debug("SolitaireArrayManagerOneDraw", "_to-----------sourceDeckNo666");
		
			int start = 0;
			// boolStateS is consumed here, so the next move falls back to selectedIndex unless
			// onAnimationDone sets it again.
			if (GameConfig.boolStateS)
			{
				GameConfig.boolStateS = false;
				start = GameConfig.intStateA;
			}

			else
			{
				start = piles[startPile].selectedIndex;
			}

			int ct=0;

			// The lowest moved card is added first, so the run keeps its order; ct counts the
			// cards so that the source top can drop by the same amount.
			for (int i = start; i <= piles[startPile].topIndex; ++i)
			{
				piles[destPile].addCard(piles[startPile].cards[i]);
				++ct;

				if (destPile >= 9)
				{
					moveSources.clear();
					moveTargets.clear();
					moveStarts.clear();
					moveCounts.clear();
					moveFlips.clear();
				}
				if (moveSources.size() > 0 )
					GameConfig.boolStateC = true;
				else
					GameConfig.boolStateC = false;
			}

			piles[startPile].topIndex= piles[startPile].topIndex - ct;
		}
	}

		// turn up the card that is left on top of the source pile
		if (piles[startPile].faceDownLimit != -1 && piles[startPile].topIndex != -1)
		{Logger.debug("SolitaireArrayManagerOneDraw", "_to-----------sourceDeckNo777");

			// Example: four cards with faceDownLimit 2; moving card 3 away leaves top 2, equal to
			// the limit, so the limit drops to 1 and card 2 turns face up. The second branch
			// covers a top that is not face up although it sits above the limit. The first reveal
			// while GameSession.isFirstRun is false also sets that flag, with coins 1 and isRated
			// true.
			if (piles[startPile].faceDownLimit == piles[startPile].topIndex) {

				if (!GameSession.isFirstRun) {
					GameSession.isFirstRun = true;
					GameSession.coins =1;
					GameSession.isRated = true;
				}
				--piles[startPile].faceDownLimit;
				piles[startPile].cards[piles[startPile].topIndex].spriteKind = GameModeConstants.FACE_UP;
			}
			else if(piles[startPile].cards[piles[startPile].topIndex].spriteKind != GameModeConstants.FACE_UP)
			{
				if (!GameSession.isFirstRun) {
					GameSession.isFirstRun = true;
					GameSession.coins =1;
					GameSession.isRated = true;
				}

				--piles[startPile].faceDownLimit;
				piles[startPile].cards[piles[startPile].topIndex].spriteKind = GameModeConstants.FACE_UP;
			}
		}
		// isVibrateOn makes the next drawBoard run one hint or auto-move search, and enabled is
		// switched back on after onTouchDown turned it off.
		GameSession.isVibrateOn = true;
		SolitaireApplication.enabled = true;

	}

	
	/**
	 * Checks whether the selected card of sourcePileIndex may go onto targetPileIndex, without
	 * moving anything; stateByte is a card's rank and kindByte its kind. A column takes a king
	 * when empty, and otherwise a card one rank lower whose kind is from the other pair, {1, 2}
	 * against {3, 4}. Any other target takes a single top card by the foundation rule below.
	 * Example: a selected rank 7 of kind 3 onto a column topped by rank 8 of kind 1 passes. A
	 * false result switches SolitaireApplication.enabled back on; after a true one, recordMove
	 * does that.
	 */
	private boolean canMove(int sourcePileIndex, int targetPileIndex) 
	
	{
		
	   if (sourcePileIndex == -1 || targetPileIndex == -1 
			   ) {
				SolitaireApplication.enabled = true;
				return false;
			}
	   
	   if (targetPileIndex < 7) {	   
		   if(piles[targetPileIndex].topIndex == -1 && sourcePileIndex!=-1)
	  {// only a king goes onto an empty column
			if(piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].stateByte==13){
		return true;	
			}
			}
		
			else if (piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].stateByte== piles[targetPileIndex].cards[piles[targetPileIndex].topIndex].stateByte-1)
			{if (piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].kindByte == 1|| piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].kindByte == 2)
		{
	
			if (piles[targetPileIndex].cards[piles[targetPileIndex].topIndex].kindByte == 3)
			{
				return true;
			
			}
			else if (piles[targetPileIndex].cards[piles[targetPileIndex].topIndex].kindByte == 4)
			{
				return true;
			
			}
	
		}
		if (piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].kindByte == 3|| piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].kindByte == 4)
		{
			if (piles[targetPileIndex].cards[piles[targetPileIndex].topIndex].kindByte == 1|| piles[targetPileIndex].cards[piles[targetPileIndex].topIndex].kindByte == 2)
			{
				return true;
		
			}
		}
	
		}
	}

	else if (piles[sourcePileIndex].selectedIndex == piles[sourcePileIndex].topIndex) {
		// Foundation rule: only a single top card, never a run. Each empty foundation accepts only
		// the ace of its own kind (9←4, 10←1, 11←3, 12←2). A started foundation takes the next
		// rank of the same kind.
		if (piles[targetPileIndex].topIndex == -1)
		{
			if ((piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].stateByte == 1 && piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].kindByte==4) && targetPileIndex==9)
			{
				return true;
			}
			if ((piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].stateByte == 1 && piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].kindByte==1) && targetPileIndex==10)
			{
				return true;
			}
			if ((piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].stateByte == 1 && piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].kindByte==3) && targetPileIndex==11)
			{
				return true;
			}
			if ((piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].stateByte == 1 && piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].kindByte==2) && targetPileIndex==12)
			{
				return true;
			}
		}
		else {
		if (piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].stateByte == piles[targetPileIndex].cards[piles[targetPileIndex].topIndex].stateByte+1 && piles[sourcePileIndex].cards[piles[sourcePileIndex].selectedIndex].kindByte == piles[targetPileIndex].cards[piles[targetPileIndex].topIndex].kindByte) {
	
			return true;
	
			} 
		
		}
	}
	
	   
	   SolitaireApplication.enabled = true;
	return false;

	}
	
	/**
	 * Decodes the image bytes cached in AdManager.cachedBytes into a Pixmap, copies it into a new
	 * Pixmap of the same size and format, frees the decoded one and posts an AtlasLoader holding
	 * the copy to run on the render thread. The copy is not disposed here; it is handed to
	 * AtlasLoader. Continuous rendering is off while the decoding runs and back on once the loader
	 * is posted, and AdManager.adsAllowed is set to false.
	 */
	final void restoreCachedBoard()
	{
		if(AdManager.cachedBytes!=null)
		{
			AdManager.adsAllowed=false;
			Gdx.graphics.setContinuousRendering(false);
			byte[] PNG = AdManager.cachedBytes;
			// libGDX decodes the encoded image bytes in this constructor and throws if it cannot.
			Pixmap pixmap = new Pixmap(PNG, 0, PNG.length);
		
			int w = pixmap.getWidth(), h = pixmap.getHeight();
			Pixmap pix = new Pixmap(w, h, pixmap.getFormat());
			pix.drawPixmap(pixmap, 0, 0, 0, 0, w, h);
			pixmap.dispose();
					
			Gdx.app.postRunnable(new AtlasLoader(this,pix));
			Gdx.graphics.setContinuousRendering(true);
		}

		else {
			System.out.println("<<<<<<<<<<<<<< numBytes is NULL");
		}
	}

	private void loadAnimationAtlas() 
	{
		animationAtlas = new TextureAtlas(Gdx.files.internal("data/ANIMATION.txt"));
	}

	
	/**
	 * Deals allCards in array order: column i takes i + 1 cards, 28 in all across the seven
	 * columns, and indices 28 to 51 go to the stock. Because allCards follows cardNames, the first
	 * 28 names fill the columns. All 52 slots of allCards are read.
	 */
	private void dealCards() 
	
	{
		int cardIndex = 0;
	
		for (int i = 0; i < 7; i++) {
			// Cards go column by column: index 0 in column 0, 1 and 2 in column 1, 3 to 5 in
			// column 2, and so on up to 21 to 27 in column 6.
			for (int j = 0; j <= i; j++) {
				piles[i].addCard(allCards[cardIndex]);
				++cardIndex;
			}
	
		}
	
		// the remaining cards form the stock
		for(; cardIndex<52; cardIndex++)
		{
		
			piles[7].addCard(allCards[cardIndex]);
		}

		SessionState.dealComplete = true;
	}
	
	/**
	 * Returns the first pile in index order whose hit box contains the point, or -1. The box
	 * reaches a third of a card width past each side of the pile; in y it runs from a third of a
	 * card height below the top card's y (or the origin, for an empty pile or one with 30 or more
	 * cards) up to the origin y plus one card height. Example: with 100 by 125 cards, a pile at x
	 * 200 takes x from 167 to 333.
	 */
	public int findPileAt(float x, float y)
	{
			for (int i = 0; i < 13; ++i) {
				if ((x >= (piles[i].originX - cardWidth / 3))
						&& (x <= (piles[i].originX + cardWidth + cardWidth / 3))) 
				{
					float cardBoundTop;
					if (piles[i].topIndex >= 0 && piles[i].topIndex < 30 )
					{
						cardBoundTop = piles[i].cards[piles[i].topIndex].intY;
					}
					else
					{
						cardBoundTop = piles[i].originY;
					}
			
					if ((y <= (piles[i].originY + cardHeight))
							&& (y >= cardBoundTop - cardHeight / 3))
					{
							return i;
					}
		
				}
			}

		return -1;
	}
	
	
	/**
	 * Handles a tap on the deck area. hasFoundationMove is evaluated first, so its GameConfig
	 * writes happen even when GameSession.isBlocked makes this branch fail. When a foundation move
	 * is found and nothing blocks, the session is blocked, GameConfig.boolSettingT is set and the
	 * undo history is dropped; otherwise a non-empty stock only raises
	 * SolitaireGameScreen.hintPending.
	 */
	public void onDeckTap() 
	
	{
		GameSession.isRankUpdated = false;
	
		if (hasFoundationMove() && !GameSession.isBlocked) {
			GameSession.isBlocked = true;
			GameConfig.boolSettingT = true;
		
			moveSources.clear();
			moveTargets.clear();
			moveCounts.clear();
			moveStarts.clear();
			moveFlips.clear();
			GameConfig.boolStateC = false;
		}

		else if (piles[7].topIndex != -1)
		{
			SolitaireGameScreen.hintPending=true;
			GameConfig.boolSettingT = false;
		}
	}
	
	
	/**
	 * Undoes what revealTopCard does, for undoMove: a face-up top card above a face-down part
	 * turns back down and faceDownLimit grows by one. A single-card pile also goes through the
	 * second step, so a limit of -1 becomes 0 and that card faces down.
	 */
	public void flipTopCard(int pileIdx)
	{
		if (piles[pileIdx].faceDownLimit != -1 &&
				piles[pileIdx].topIndex!=-1 && piles[pileIdx].cards[piles[pileIdx].topIndex].spriteKind == GameModeConstants.FACE_UP)
		{
				++piles[pileIdx].faceDownLimit;

				piles[pileIdx].cards[piles[pileIdx].topIndex].spriteKind = GameModeConstants.FACE_DOWN;
		}
		if (piles[pileIdx].topIndex == 0) {
			++piles[pileIdx].faceDownLimit;
			
			piles[pileIdx].cards[piles[pileIdx].topIndex].spriteKind = GameModeConstants.FACE_DOWN;

		}
	}
	
	/**
	 * Draws one frame of the board and advances the stock-to-waste slide. The order is: the deck
	 * board and blank first, then the stock backs, the waste and stock piles, the sliding card,
	 * and the other piles with the selected one last; once per board change the hint or auto-move
	 * search follows. The batch is kept in a field so that pickUpCards can redraw the selected
	 * pile when it fails.
	 */
	public void drawBoard(SpriteBatch batch)
	{
		this.batch = batch;
		// The offset restarts each frame at 1.2 percent of the blank width and grows by 0.3 per
		// back: with 100-pixel cards and 20 stock cards the last back is shifted by 1.2 + 19 * 0.3
		// = 6.9.
		stackOffset = blankRegion.getWidth() * 0.012f;
		deckBoardRegion.draw(batch);
		blankRegion.draw(batch);

		// An empty stock shows the reset marker at the stock's x and the blank's y instead of
		// backs.
		if (piles[7].topIndex < 0)
		{
			resetRegion.setPosition(piles[7].originX,blankRegion.getY());
			resetRegion.draw(batch);

		}
		else {
			// the stock is drawn as a slightly shifted stack of card backs
			for (int i = 0; i <= piles[7].topIndex; i++)
			{
				backRegion.setOrigin(backRegion.getWidth() / 2.0f, backRegion.getHeight() / 2.0f);
				// The back takes the size of allCards[0], so this path needs loadDataFromJson to
				// have filled that slot.
				backRegion.setSize(allCards[0].width, allCards[0].height);
				backRegion.setPosition(piles[7].getOriginX()
				+ stackOffset,piles[7].getOriginY()
				+ stackOffset);
				backRegion.draw(batch);
				stackOffset += 0.3f;
			}
		}
	
		piles[8].draw(batch,backRegion);
	
		piles[7].draw(batch,backRegion);
	
		// card sliding from the stock to the waste
		if (piles[7].selectedIndex >= 0) {
		
		    if (waitingForFlip)
		    {
		    	SoundManager.playStockToWaste();
			   waitingForFlip = false;
			}
		    
			boolean reachedWaste =  GameSession.isRankUpdated;
			// The drawn card moves left by a fifth of a card width per frame until its x is less
			// than a fifth of the blank's width right of the waste origin; with 100-pixel cards
			// that is 20 pixels a frame and a 20-pixel landing zone. On landing, recordMove(7, 8)
			// transfers the card before selectedIndex is cleared.
			if (piles[7].cards[piles[7].selectedIndex].intX < piles[8].originX + blankRegion.getWidth() / 5f)
			{
				GameSession.isTimerRunning = false;	
				GameSession.isOverlayShown=false;	
		     	Logger.debug("SolitaireArrayManagerOneDraw", "_to----------------draw");
				recordMove(7, 8);
				
				if (!GameSession.isFirstRun) {
					if (recycleCount == 3) {
						GameSession.isFirstRun = true;
						GameSession.coins =0;
						GameSession.isRated = true;
						recycleCount = 0;
					}

					else

						recycleCount++;
				}
				// isRewardReady stays true while a card slides, which makes pickUpCards ignore
				// taps on the waste; landing clears it and also clears GameSession.isBlocked,
				// which pickUpCards set when the stock was tapped.
				GameSession.isRewardReady = false;
				waitingForFlip = true;
				piles[7].selectedIndex = -1;

				GameSession.isBlocked = false;
				GameSession.isVibrateOn =true;
			}

			else
			{
				piles[7].cards[piles[7].selectedIndex].intX = piles[7].cards[piles[7].selectedIndex].intX - cardWidth /5;
				piles[7].cards[piles[7].selectedIndex].setPosition(piles[7].cards[piles[7].selectedIndex].intX, piles[7].cards[piles[7].selectedIndex].intY);
				piles[7].cards[piles[7].selectedIndex].draw(batch);
				GameSession.isRewardReady = true;
				
			}
		
		}

		// With stock and waste both empty, the block set by a tap on the empty stock is released
		// here.
		if (piles[7].topIndex < 0 && piles[8].topIndex < 0) {
			GameSession.isBlocked = false;
		}
		
				for (int i = 0; i < 13; ++i)
				{
			
					if (i != 7 && i != 8  && selectedPile != i)
						piles[i].draw(batch,backRegion);
				}
				// the selected pile is drawn last so it stays on top
				if (selectedPile >= 0) {
					piles[selectedPile].draw(batch,backRegion);
				}
		
		// The search runs once per board change: recordMove, undoMove, the landing above and the
		// waste and stock transfers set isVibrateOn, and it is cleared right after. When
		// GameConfig.boolStateD is set and findFoundationMove finds a move, boolStateB is raised;
		// otherwise findAnyMove looks for a hint.
		if (!GameConfig.autoMoveBlocked && GameSession.isVibrateOn)
		{
				if (GameConfig.boolStateD && findFoundationMove()) {
					GameConfig.boolStateB = true;
				}
				else {
					findAnyMove();
				}
			
				GameSession.isVibrateOn = false;
		}
	}
	
	/**
	 * Draws, at x and y, the cards of the last recorded move as they now sit in its target pile,
	 * each one 27 pixels below the previous. For a column source the cards are at indices start to
	 * start + count - 1; from the waste only the card at start is drawn. Example: start 5 and
	 * count 3 draw cards 5, 6 and 7 at y, y - 27 and y - 54. Any exception is printed and the
	 * frame goes on.
	 */
	public void drawMovingCards(SpriteBatch batch, float x, float y) 
	
	{
		if (moveSources.size() > 0)
		{

			int s = Integer.parseInt(moveSources.get(moveSources.size() - 1));
			int m = Integer.parseInt(moveTargets.get(moveSources.size() - 1));

			if ((s >= 0 && 7 > s && m >= 0 && 7 > m) || (s == 8 && 7 > m))
			{
				int ss = Integer.parseInt(moveStarts.get(moveStarts.size() - 1));
				int sc = Integer.parseInt(moveCounts.get(moveStarts.size() - 1));

				try
				{
					if (s == 8)
					{
						sc = ss + 1;
					}
					else
					{
						sc = ss + sc;
					}
					for (int j = ss; j < sc; ++j)
					{
							piles[m].cards[j].setPosition(x, y);
							piles[m].cards[j].draw(batch);
							y = y - 27;
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return;
			}
			else
			{
				try
				{
					// Other entries, such as stock to waste: an empty waste makes this call
					// recycleWasteToDeck, which moves the stock into the waste. Otherwise the
					// target pile's card at the waste's top index is drawn at x and y, count times
					// over in the same spot.
					if (piles[8].topIndex == -1)
					{
						recycleWasteToDeck();
						return;
					}

					int ss = Integer.parseInt(moveStarts.get(moveStarts.size() - 1));
					int sc = Integer.parseInt(moveCounts.get(moveStarts.size() - 1));

					sc = ss + sc;
					for (int j = ss; j < sc; ++j)
					{

						piles[m].cards[piles[8].topIndex].setPosition(x, y);
						piles[m].cards[piles[8].topIndex].draw(batch);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Completes the move that findFoundationMove prepared: the top card of
	 * GameConfig.autoSourcePile goes onto autoTargetPile, the source's new top is turned up, the
	 * auto-move flags and the undo history are cleared, and ShortCountdownStarter is posted to the
	 * UI thread.
	 */
	public void finishAutoMove(SpriteBatch batch, int x, int y)
	{
		int topIdx = piles[GameConfig.autoSourcePile].topIndex;
		piles[GameConfig.autoTargetPile].addCard(piles[GameConfig.autoSourcePile].cards[topIdx]);
		int source = GameConfig.autoSourcePile;
		piles[source].topIndex--;
		revealTopCard(source);
		GameConfig.boolStateC = false;
		GameConfig.boolStateB = false;
		moveSources.clear();
		moveTargets.clear();
		moveCounts.clear();
		moveStarts.clear();
		moveFlips.clear();
		activity.runOnUiThread(new ShortCountdownStarter(this));
	}

	/**
	 * Reports a foundation placement as a "req" event through ServerConnector, shaped as
	 * {"en":"FRC","data":{"color":..., "value":...}}, with "fc":"1" added only on a call made
	 * while GameFlags.firstCard is set. notifyBoardChanged follows only if building and sending
	 * raised no exception. Example: a card dropped on foundation 10 whose top is rank 4 sends
	 * color "K" and value 5.
	 */
	public void sendFoundationMove(String color, int value)
	{
		try {
			JSONObject data = new JSONObject();
			if (GameFlags.firstCard) {
				GameFlags.firstCard = false;
				data.put("fc", "1");
			}
			data.put("color", color);
			data.put("value", value);
			JSONObject request = new JSONObject();
			request.put("data", data);
			request.put("en", "FRC");
			ServerConnector.emitEvent("req", request);
			notifyBoardChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the two kinds fall in different pairs, {1, 2} against {3, 4}; kinds in the
	 * same pair and any kind outside 1 to 4 give false. Example: (1, 3) is true, (1, 2) is false.
	 */
	public boolean isOppositeColor(int suit, int otherSuit)
	{
		if (suit == 1) {
			if (otherSuit == 3)
				return true;
			if (otherSuit == 4)
				return true;
		}
		if (suit == 2) {
			if (otherSuit == 3)
				return true;
			if (otherSuit == 4)
				return true;
		}
		if (suit == 3) {
			if (otherSuit == 1)
				return true;
			if (otherSuit == 2)
				return true;
		}
		if (suit == 4) {
			if (otherSuit == 1)
				return true;
			if (otherSuit == 2)
				return true;
		}
		return false;
	}

	/**
	 * Same hit box as findPileAt, except that for a non-empty pile the lower y bound sits one more
	 * card height below the top card, so a drop a little below a column still counts, and there is
	 * no 30-card limit. Example with 125-pixel-high cards: a top card at y 400 gives a lower bound
	 * of 234 here against 359 in findPileAt.
	 */
	public int findPileAtDrop(float x, float y)
	{
		for (int i = 0; i < 13; ++i) {
			if ((x >= (piles[i].originX - cardWidth / 3))
					&& (x <= (piles[i].originX + cardWidth + cardWidth / 3)))
			{
				float cardBoundTop = piles[i].topIndex >= 0 ? piles[i].cards[piles[i].topIndex].intY - cardHeight : piles[i].originY;
				if ((y <= (piles[i].originY + cardHeight))
						&& (y >= cardBoundTop - cardHeight / 3))
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Index of the lowest face-up card: the one just above faceDownLimit, or 0 when nothing is
	 * face down. An empty pile returns pileIndex itself; findAnyMove skips empty columns before
	 * calling. Example: a limit of 2 gives 3.
	 */
	public int firstFaceUpIndex(int pileIndex)
	{
		if (piles[pileIndex].faceDownLimit > -1)
			return piles[pileIndex].faceDownLimit + 1;
		return piles[pileIndex].topIndex > -1 ? 0 : pileIndex;
	}

	/**
	 * Reverts the last entry of the undo history and removes it from all five lists.
	 * Column-to-column and waste-to-column entries bring their cards back from the target; other
	 * entries move the target's top card back, and with no history at all the whole waste returns
	 * to the stock. Any exception is printed, and CountdownStarter3 is posted to the UI thread in
	 * every case.
	 */
	public void undoMove()
	{
		try {
			if (moveSources.size() > 0) {
				int last = moveSources.size() - 1;
				int s = Integer.parseInt(moveSources.get(last));
				int m = Integer.parseInt(moveTargets.get(last));
				if ((s >= 0 && s < 7 && m >= 0 && m < 7) || (s == 8 && m < 7)) {
					int lastStart = moveStarts.size() - 1;
					int ss = Integer.parseInt(moveStarts.get(lastStart));
					int sc = Integer.parseInt(moveCounts.get(lastStart));
					boolean wasFaceUp = moveFlips.get(lastStart).booleanValue();
					// The source flip happens before the cards return, so it reaches the card the
					// move exposed and not a returned card.
					if (s != 8) {
						// Counts the cards in the source that are face up. The source top is
						// turned back down only when fewer than two are counted and the card was
						// not already face up before the move.
						int faceUpCount = 0;
						if (piles[s].topIndex > -1) {
							for (int i = 0; i <= piles[s].topIndex; i++) {
								if (piles[s].cards[i].spriteKind == GameModeConstants.FACE_UP)
									faceUpCount++;
							}
						}
						// turn the revealed card back down
						if (faceUpCount < 2 && !wasFaceUp)
							flipTopCard(s);
					}
					// A waste entry returns one card, the one at start in the target; a column
					// entry returns count cards from start upward in their original order,
					// lowering the target's top once per card. Example: start 5 and count 3 move
					// target cards 5, 6 and 7 back.
					if (s == 8) {
						piles[s].addCard(piles[m].cards[ss]);
						piles[m].topIndex--;
					} else {
						int end = sc + ss;
						int index = ss;
						for (; ss < end; ss++) {
							piles[s].addCard(piles[m].cards[index]);
							piles[m].topIndex--;
							index++;
						}
					}
					// Turns up the target's new top if it is face down; a face-up top is left as
					// it is.
					revealTopCard(m);
				} else if (piles[8].topIndex == -1) {
					// Other entries with an empty waste: recycleWasteToDeck moves the stock into
					// the waste instead of reading the target.
					recycleWasteToDeck();
				} else {
					// Otherwise the target's top card goes back to the source; for a
					// stock-to-waste entry that returns the drawn card to the stock.
					int topIdx = piles[m].topIndex;
					piles[s].addCard(piles[m].cards[topIdx]);
					piles[m].topIndex--;
				}
				// All five lists drop the same index, which relies on their having stayed the same
				// length.
				moveSources.remove(last);
				moveTargets.remove(last);
				moveStarts.remove(last);
				moveCounts.remove(last);
				moveFlips.remove(last);
				if (moveSources.size() == 0) {
					moveSources.clear();
					moveTargets.clear();
					moveStarts.clear();
					moveCounts.clear();
					moveFlips.clear();
					GameConfig.boolStateC = false;
				} else {
					GameConfig.boolStateC = true;
				}
			} else {
				// With no history, the waste is turned back into the stock.
				moveWasteToStock();
			}
			GameSession.isVibrateOn = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new CountdownStarter3(this));
	}

	/**
	 * Completes the move that findPile9Move to findPile12Move prepared: card GameConfig.intStateO
	 * of column intSettingM goes onto foundation intSettingN. That card may lie under other
	 * face-up cards, so the cards above it move down one slot to close the gap. Example: top 5 and
	 * card 2 shift cards 3, 4 and 5 into slots 2, 3 and 4. The column is then restacked, its new
	 * top turned up and CountdownStarter posted to the UI thread.
	 */
	public void finishFoundationMove(SpriteBatch batch, int x, int y)
	{
		piles[GameConfig.intSettingM].selectedIndex = GameConfig.intStateO;
		piles[GameConfig.intSettingN].addCard(piles[GameConfig.intSettingM].cards[GameConfig.intStateO]);
		int topIdx = piles[GameConfig.intSettingM].topIndex;
		int next;
		// close the gap left by the card taken out of the column
		for (int index = GameConfig.intStateO; index < topIdx; index = next) {
			next = index + 1;
			// Each card keeps its own screen position; only its slot changes.
			int cardX = piles[GameConfig.intSettingM].cards[next].getX();
			int cardY = piles[GameConfig.intSettingM].cards[next].getY();
			piles[GameConfig.intSettingM].cards[index] = piles[GameConfig.intSettingM].cards[next];
			piles[GameConfig.intSettingM].cards[index].setPosition(cardX, cardY);
		}
		// topIdx drops by one first, and the limit is lowered only when the taken card was more
		// than one slot below the old top. Example: old top 5 and card 2 give 2 < 4, so the limit
		// drops.
		if (GameConfig.intStateO < --topIdx)
			piles[GameConfig.intSettingM].faceDownLimit--;
		piles[GameConfig.intSettingM].topIndex--;
		piles[GameConfig.intSettingM].resetStack();
		revealTopCard(GameConfig.intSettingM);
		activity.runOnUiThread(new CountdownStarter(this));
	}

	/**
	 * Maps kinds 3 and 4 to 1, kinds 1 and 2 to 2, and anything else to 0; sendTouchPosition sends
	 * the result as "C".
	 */
	public int mapSuitToType(int suit)
	{
		return suit == 4 ? 1 : suit == 3 ? 1 : suit != 2 ? suit == 1 ? 2 : 0 : 2;
	}

	/**
	 * While a drag is on, moves the cards of the selected column or waste by the change since the
	 * last event, computed as old minus new: a touch moving from x 100 to x 130 gives dx -30. The
	 * stock and the foundations never follow the finger, and an empty pile is left alone.
	 */
	public void onTouchDragged(float x, float y)
	{
		if (dragging) {
			int dx = (int) (touchX - x);
			int dy = (int) (touchY - y);
			touchX = x;
			touchY = y;
			int pile = selectedPile;
			if (pile < 9 && pile >= 0 && pile != 7) {
				if (piles[pile].topIndex >= 0)
					piles[pile].moveCards(dx, dy);
			}
		}
	}

	/**
	 * Draws one frame of the card flip for card GameConfig.intStateO of column intSettingM, the
	 * pair that findPile9Move to findPile12Move set. Each frame changes the width by 20 percent of
	 * its current value: from animPhase 0, six frames narrow a 100-pixel back through 80, 64,
	 * 51.2, 41.0 and 32.8 to about 26.2, and later frames widen the face until it reaches full
	 * width. Once GameSession.moveSettled is set the card is drawn at full size and all animation
	 * state is reset.
	 */
	public void drawFlipAnimation(SpriteBatch batch, int x, int y)
	{
		if (GameSession.moveSettled) {
			piles[GameConfig.intSettingM].cards[GameConfig.intStateO].setScale(1.0F);
			piles[GameConfig.intSettingM].cards[GameConfig.intStateO].setPosition(x, y);
			piles[GameConfig.intSettingM].cards[GameConfig.intStateO].draw(batch);
			animPhase = 0;
			slideStep = 0;
			cardWidthF = cardWidth;
			accumulatedShiftX = 0.0F;
			accumulatedShiftY = 0.0F;
			scaleFactor = 1.0F;
		} else {
			// the back narrows first, then the face widens back to full size
			if (animPhase < 11) {
				// slideStep is set to 20 on every call, so the shrink is always 20 percent of the
				// current width.
				slideStep = 20;
				float width = cardWidthF;
				int step = slideStep;
				float shrink = step * width / 100.0F;
				cardWidthF = width - shrink;
				slideStep = step + 20;
				accumulatedShiftY += shrink;
				zeroRegion.setSize(cardWidthF, cardHeight);
				// Shifting the left edge by half the total shrink keeps the narrowing back
				// centred: after one frame an 80-pixel back is drawn at x + 10.
				zeroRegion.setPosition(x + accumulatedShiftY / 2.0F, y);
				zeroRegion.draw(batch);
			} else {
				slideStep = 20;
				float width = cardWidthF;
				int step = slideStep;
				float grow = step * width / 100.0F;
				cardWidthF = width + grow;
				slideStep = step + 20;
				accumulatedShiftX += grow;
				int fullWidth = cardWidth;
				float currentWidth = cardWidthF;
				PositionedSprite card;
				// While narrower than a full card, the face is placed at x + cardWidth / 2 minus
				// half the total growth and its scale grows by 0.02 per frame; once wide enough it
				// is drawn at full width at x and y. Example: from 26.2 the width goes 31.5, 37.7,
				// 45.3, 54.4, 65.2, 78.3 and 93.9, then 112.7, which switches to the full-width
				// branch.
				if (fullWidth > currentWidth) {
					piles[GameConfig.intSettingM].cards[GameConfig.intStateO].setSize(currentWidth, cardHeight);
					piles[GameConfig.intSettingM].cards[GameConfig.intStateO].setPosition(x + cardWidth / 2 - accumulatedShiftX / 2.0F, y);
					scaleFactor += 0.02F;
					piles[GameConfig.intSettingM].cards[GameConfig.intStateO].setScale(scaleFactor);
					card = piles[GameConfig.intSettingM].cards[GameConfig.intStateO];
				} else {
					scaleFactor += 0.02F;
					piles[GameConfig.intSettingM].cards[GameConfig.intStateO].setSize(fullWidth, cardHeight);
					piles[GameConfig.intSettingM].cards[GameConfig.intStateO].setPosition(x, y);
					piles[GameConfig.intSettingM].cards[GameConfig.intStateO].setScale(scaleFactor);
					card = piles[GameConfig.intSettingM].cards[GameConfig.intStateO];
				}
				card.draw(batch);
			}
			animPhase += 2;
		}
	}

	/**
	 * Looks for a card to move automatically onto a foundation. If one is found, it fills
	 * GameConfig with the source and target piles, the card's kind and rank and the start and end
	 * points, sets the auto-move flags and blocks the session; finishAutoMove later reads those
	 * fields. Continuations of started foundations are tried first, then aces for empty ones.
	 * Example: foundation 10 topped by rank 4 of kind 1 and column 3 topped by rank 5 of kind 1
	 * give source 3 and target 10.
	 */
	public boolean findFoundationMove()
	{
		int source = -1;
		int target = -1;

		// a column or waste top card that continues a foundation
		for (int i = 9; i < 13 && source == -1; i++) {
			if (piles[i].topIndex <= -1)
				continue;
			PositionedSprite top = piles[i].cards[piles[i].topIndex];
			// Columns 0 to 6 and then the waste are checked, skipping the stock; the first match
			// ends both loops.
			for (int j = 0; j <= 8; j++) {
				if (j == 7 || piles[j].topIndex <= -1)
					continue;
				PositionedSprite card = piles[j].cards[piles[j].topIndex];
				if (card.stateByte == top.stateByte.byteValue() + 1 && card.kindByte == top.kindByte) {
					source = j;
					target = i;
					break;
				}
			}
		}

		// an ace for an empty foundation
		for (int i = 9; i < 13 && source == -1; i++) {
			if (piles[i].topIndex != -1)
				continue;
			int suit = pileToSuit(i);
			for (int j = 0; j < 7 && source == -1; j++) {
				if (piles[j].topIndex > -1 && piles[j].cards[piles[j].topIndex].stateByte.byteValue() == 1
						&& piles[j].cards[piles[j].topIndex].kindByte.byteValue() == suit) {
					source = j;
				} else if (i == 10 && piles[8].topIndex > -1 && piles[8].cards[piles[8].topIndex].stateByte.byteValue() == 1
						&& piles[8].cards[piles[8].topIndex].kindByte.byteValue() == suit) {
					// for this foundation the waste is checked after every column
					source = 8;
				}
			}
			// Every empty foundation also checks the waste after all the columns.
			if (source == -1 && piles[8].topIndex > -1 && piles[8].cards[piles[8].topIndex].stateByte.byteValue() == 1
					&& piles[8].cards[piles[8].topIndex].kindByte.byteValue() == suit) {
				source = 8;
			}
			if (source != -1)
				target = i;
		}

		if (source == -1)
			return false;

		PositionedSprite card = piles[source].cards[piles[source].topIndex];
		GameConfig.byteSettingO = card.kindByte;
		GameConfig.intSettingP = card.stateByte.byteValue();
		GameConfig.autoMoveActive = true;
		GameConfig.autoMoveFlag = true;
		// The target point is normally the foundation's origin; only a move from column 0 onto a
		// started foundation 9 aims at that foundation's top card instead.
		if (source == 0 && target == 9 && piles[9].topIndex > -1) {
			GameConfig.autoTargetX = piles[9].cards[piles[9].topIndex].getX();
			GameConfig.autoTargetY = piles[9].cards[piles[9].topIndex].getY();
		} else {
			GameConfig.autoTargetX = (int) piles[target].getOriginX();
			GameConfig.autoTargetY = (int) piles[target].getOriginY();
		}
		GameConfig.autoSourceX = card.getX();
		GameConfig.autoSourceY = card.getY();
		GameConfig.autoSourcePile = source;
		GameConfig.autoTargetPile = target;
		GameSession.isBlocked = true;
		return true;
	}

	/**
	 * Clears the "deck" entry in GameSession.loadedAssets, resets the back sprite to the atlas's
	 * "0" region and starts a new LoadingWorker thread, this time with LoadCallback set on its
	 * ImageLoader.
	 */
	public void reloadDeck()
	{
		GameSession.loadedAssets.replace("deck", "");
		backRegion = cardAtlas.createSprite("0");
		ImageLoader loader = new ImageLoader();
		loader.setCallback(new LoadCallback(this));
		new Thread(new LoadingWorker(this, loader, activity)).start();
	}

	/**
	 * Ends a drag. A legal drop from any pile but the stock, onto any pile but the waste, is
	 * carried out by recordMove from the selected card. A drop back on the same pile, an illegal
	 * drop or no pile at all only restacks the pile, and in every case the selected pile is
	 * restacked and the selection cleared.
	 */
	public void onTouchUp(float x, float y)
	{
		int drop = findPileAtDrop(x, y);
		Logger.debug("SolitaireArrayManagerOneDraw", "_touchEvent --->" + drop);
		if (drop != -1) {
			int pile = selectedPile;
			if (drop == pile) {
				piles[drop].resetStack();
				Logger.debug("SolitaireArrayManagerOneDraw", "_touchEvent --->1111---" + selectedPile);
			} else if (pile != 7 && drop != 8 && pile != -1 && drop != -1 && piles[pile].selectedIndex != -1 && canMove(pile, drop)) {
				// A foundation drop from a non-foundation pile is reported through
				// sendFoundationMove before recordMove moves the card, so the foundation's top is
				// still the old one and top + 1 is the dropped card's rank. Example: foundation 11
				// topped by rank 6 sends "S" and 7; an empty one sends rank 1.
				if (selectedPile < 9 || selectedPile > 12) {
					Logger.debug("SolitaireArrayManagerOneDraw", "_touchEvent --->2222---" + selectedPile);
					if (drop == 9) {
						Logger.debug("SolitaireArrayManagerOneDraw", "_touchEvent --->3333---" + selectedPile);
						if (piles[9].topIndex <= -1) {
							sendFoundationMove("L", 1);
						} else {
							topValue = piles[9].cards[piles[9].topIndex].stateByte;
							sendFoundationMove("L", topValue.byteValue() + 1);
						}
						SolitaireGameScreen.foundationIndex = 9;
					} else if (drop == 10) {
						Logger.debug("SolitaireArrayManagerOneDraw", "_touchEvent --->4444---" + selectedPile);
						if (piles[10].topIndex <= -1) {
							sendFoundationMove("K", 1);
						} else {
							topValue = piles[10].cards[piles[10].topIndex].stateByte;
							sendFoundationMove("K", topValue.byteValue() + 1);
						}
						SolitaireGameScreen.foundationIndex = 10;
					} else if (drop == 11) {
						Logger.debug("SolitaireArrayManagerOneDraw", "_touchEvent --->5555---" + selectedPile);
						if (piles[11].topIndex <= -1) {
							sendFoundationMove("S", 1);
						} else {
							topValue = piles[11].cards[piles[11].topIndex].stateByte;
							sendFoundationMove("S", topValue.byteValue() + 1);
						}
						SolitaireGameScreen.foundationIndex = 11;
					} else if (drop == 12) {
						Logger.debug("SolitaireArrayManagerOneDraw", "_touchEvent --->6666---" + selectedPile);
						if (piles[12].topIndex > -1) {
							topValue = piles[12].cards[piles[12].topIndex].stateByte;
							sendFoundationMove("F", topValue.byteValue() + 1);
						} else {
							sendFoundationMove("F", 1);
						}
						SolitaireGameScreen.foundationIndex = 12;
					}
				}
				// Clearing boolStateS makes recordMove start from the pile's selectedIndex rather
				// than GameConfig.intStateA.
				GameConfig.boolStateS = false;
				Logger.debug("SolitaireArrayManagerOneDraw", "_to----------------handleTouch---" + selectedPile + selectedPile);
				recordMove(selectedPile, drop);
			}
		}
		if (selectedPile >= 0)
			piles[selectedPile].resetStack();
		selectedPile = -1;
	}

	/**
	 * Turns the top card face up and lowers faceDownLimit by one when the top sits exactly at the
	 * limit or is still face down; a face-up top above the limit is left as it is. Nothing happens
	 * for an empty pile or a limit of -1. Unlike the same step in recordMove, no session flags are
	 * touched.
	 */
	public void revealTopCard(int pileIdx)
	{
		if (piles[pileIdx].faceDownLimit != -1 && piles[pileIdx].topIndex != -1) {
			if (piles[pileIdx].faceDownLimit == piles[pileIdx].topIndex) {
				piles[pileIdx].faceDownLimit--;
			} else {
				if (piles[pileIdx].cards[piles[pileIdx].topIndex].spriteKind != GameModeConstants.FACE_DOWN)
					return;
				piles[pileIdx].faceDownLimit--;
			}
			piles[pileIdx].cards[piles[pileIdx].topIndex].spriteKind = GameModeConstants.FACE_UP;
		}
	}

	/**
	 * Draws the source top card of the pending auto move at x and y; the card stays in its source
	 * pile until finishAutoMove moves it.
	 */
	public void drawAutoMoveCard(SpriteBatch batch, int x, int y)
	{
		int source = GameConfig.autoSourcePile;
		int topIdx = piles[source].topIndex;
		piles[source].cards[topIdx].setPosition(x, y);
		piles[GameConfig.autoSourcePile].cards[topIdx].draw(batch);
	}
	 
	 /**
	  * Starts a touch: switches SolitaireApplication.enabled off (canMove on failure and
	  * recordMove at its end switch it back on), records the point for drag deltas and selects the
	  * touched non-empty pile. Columns and the waste pick the touched card through pickCard; the
	  * stock and foundations keep their current selectedIndex. A drag starts only when the
	  * selected card lies above faceDownLimit, otherwise the selection is dropped. Example: with a
	  * limit of 2, picking card 3 starts a drag and picking card 1 does not.
	  */
	 public void onTouchDown(float x, float y) {

		SolitaireApplication.enabled = false;
		touchX = x;
		touchY = y;
		int nPile = findPileAt(x, y);

		if (nPile != -1 && piles[nPile].topIndex >= 0) {
			
			selectedPile = nPile;
			if (!(nPile == 7 || nPile == 9 || nPile == 10 || nPile == 11
					|| nPile == 12 ))
				piles[nPile].pickCard(touchX, touchY);
			
			if (piles[nPile].selectedIndex > piles[nPile].faceDownLimit) {
				dragging = true;
			} else {
				dragging = false;
				piles[nPile].selectedIndex = -1;
			}
		}
	}
	 
	  /**
	   * Finishes a tap move prepared by pickUpCards: boolStateS makes recordMove take cards from
	   * GameConfig.intStateA, moving from pile intSettingB to intSettingC. A move from the waste
	   * posts DelayedTimerStarter to the UI thread, any other source CountdownStarter2. For a
	   * waste source recordMove moves only the top card and does not clear boolStateS, so the flag
	   * stays set until a later column move consumes it or onTouchUp clears it.
	   */
	  public  void onAnimationDone(SpriteBatch batch, int touchX, int touchY)
	  {
		  GameConfig.boolStateS = true;
		  recordMove(GameConfig.intSettingB, GameConfig.intSettingC);

		  Runnable runnable;
		  if (GameConfig.intSettingB == 8)
		  {
			  runnable = new DelayedTimerStarter(this);
		  }
		  else
		  {
			  runnable = new CountdownStarter2(this);
		  }
		  activity.runOnUiThread(runnable);
	  }
	  
	  
	  /**
	   * True while a magnet move is under way: with the magnet on, the screen takes no move by hand
	   * until it has landed.
	   */
	  public boolean hasSelection()
	  {
		  return GameConfig.autoMoveActive;
	  }

	  /**
	   * True when any column holds a card whose spriteKind is 2, anywhere in the pile; findAnyMove
	   * consults it when no move is left.
	   */
	  public boolean hasSelectedCard()
		{
			for (int i = 0; i < 7; i++) {
				if (piles[i].topIndex < 0) {
					continue;
				}
				for (int j = 0; j <= piles[i].topIndex; j++) {
					if (piles[i].cards[j].spriteKind == 2)
						return true;
				}
			}
			return false;
		}
		
		/**
		 * True when a column holds exactly one card or the card under its top has spriteKind 2;
		 * false for an empty column or any other card beneath. findAnyMove uses it to decide which
		 * single top cards are offered as hints. The top index and the spriteKind of the card
		 * beneath are left in checkedTopIndex and previousSuit.
		 */
		public boolean isTopCardRevealable(int colIndex) 
		{
			checkedTopIndex = piles[colIndex].topIndex;
			int topIdx = checkedTopIndex;
			
			if (topIdx == 0)
				return true;
			
			if (topIdx > 0) {	
				previousSuit = piles[colIndex].cards[topIdx - 1].spriteKind;
				if (previousSuit == 2)
					return true;
			}
			
			return false;
		}
		
		/**
		 * Kind taken by each foundation: 9 takes 4, 10 takes 1, 11 takes 3 and 12 takes 2, and any
		 * other pile gives 0. For kinds 1 to 4 this is the inverse of pileIndexForType.
		 */
		public int pileToSuit(int pileIndex) 
		
		{
			if (pileIndex == 9)
				return 4;
			if (pileIndex == 10)
				return 1;
			if (pileIndex == 11)
				return 3;
			if (pileIndex == 12)
				return 2;
			return 0;
		}
		
		/**
		 * Draws the cards of a tap move set up by pickUpCards at the given point: from the waste
		 * only its top card, from a column every card from GameConfig.intStateA up to the top,
		 * each 27 pixels below the previous. Example: intStateA 3 and top 5 draw three cards at y,
		 * y - 27 and y - 54.
		 */
		public void drawWasteStack(SpriteBatch batch, int targetX, int targetY) 
		
		{
			int topIdx = piles[GameConfig.intSettingB].topIndex;
		
			if (GameConfig.intSettingB == 8) {
                 piles[GameConfig.intSettingB].cards[topIdx].setPosition(targetX, targetY);
				 piles[GameConfig.intSettingB].cards[topIdx].draw(batch);
			} else {
				try {
					for (int i = GameConfig.intStateA; i <= piles[GameConfig.intSettingB].topIndex; i++) {

                        piles[GameConfig.intSettingB].cards[i].setPosition(targetX, targetY);
						piles[GameConfig.intSettingB].cards[i].draw(batch);
                        targetY = targetY - 27; 
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		/**
		 * Searches for one hint move and stops at the first it finds, in this order: a column top
		 * onto a foundation, a column top onto another column, the lowest face-up card of a column
		 * (with the run above it) onto another column, then the waste card onto a foundation or a
		 * column. A found move leaves its from point in GameConfig.floatStateT and floatStateU,
		 * its to point in floatStateV and floatStateW and its label in stringSettingF, sets
		 * boolFoundMove and boolStateB and returns true. With nothing found it returns false and
		 * may set session flags, as described below.
		 */
		public boolean findAnyMove()
		{
			boolFoundMove = false;
			GameConfig.boolStateB = false;

			// column top cards onto the foundations
			for (int i = 0; i < 7; i++)
			{
				if (piles[i].topIndex < 0)
				{
					continue;
				}

				movingRank = piles[i].cards[piles[i].topIndex].stateByte;
				movingSuit = piles[i].cards[piles[i].topIndex].kindByte;

				for (int j = 9; j < 13; j++) {
					if (piles[j].topIndex < 0) {
						// Any empty foundation makes an ace a hit, and the target point is taken
						// from the foundation its kind belongs to rather than from the empty pile
						// j.
						if (movingRank == 1) {
							targetType = pileIndexForType(movingSuit);
							if (targetType == 9) {
								GameConfig.floatStateT = piles[i].cards[piles[i].topIndex].getX();
								GameConfig.floatStateU =  piles[i].cards[piles[i].topIndex].getY();
								GameConfig.floatStateV =  piles[9].getOriginX();
								GameConfig.floatStateW =  piles[9].getOriginY();
							} else if (targetType == 10) {					
								GameConfig.floatStateT =  piles[i].cards[piles[i].topIndex].getX();
								GameConfig.floatStateU =  piles[i].cards[piles[i].topIndex].getY();
								GameConfig.floatStateV =  piles[10].getOriginX();
								GameConfig.floatStateW =  piles[10].getOriginY();
							} else if (targetType == 11) {
								GameConfig.floatStateT =  piles[i].cards[piles[i].topIndex].getX();
								GameConfig.floatStateU =  piles[i].cards[piles[i].topIndex].getY();
								GameConfig.floatStateV =  piles[11].getOriginX();
								GameConfig.floatStateW =  piles[11].getOriginY();
							} else if (targetType == 12) {
								GameConfig.floatStateT =  piles[i].cards[piles[i].topIndex].getX();
								GameConfig.floatStateU =  piles[i].cards[piles[i].topIndex].getY();
								GameConfig.floatStateV =  piles[12].getOriginX();
								GameConfig.floatStateW =  piles[12].getOriginY();
							}
						
							GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
							boolFoundMove = true;
							GameConfig.boolStateB = true;
							return true;
						}
						continue;
					}
					targetRank = piles[j].cards[piles[j].topIndex].stateByte;
					targetSuit = piles[j].cards[piles[j].topIndex].kindByte;

					// A started foundation takes the next rank of its own kind, and the target
					// point is its origin.
					if (((movingRank - 1) == targetRank) && (movingSuit == targetSuit)) {
						GameConfig.floatStateT = piles[i].cards[piles[i].topIndex].getX();
						GameConfig.floatStateU = piles[i].cards[piles[i].topIndex].getY();
						GameConfig.floatStateV = piles[j].getOriginX();
						GameConfig.floatStateW = piles[j].getOriginY();

						GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
						boolFoundMove = true;
						GameConfig.boolStateB = true;
						return true;
					}
				}
			}

			// column top cards onto other columns
			for (int i = 0; i < 7; i++) {
				if (piles[i].topIndex < 0) {
					continue;
				}

				// Single tops are offered only when they are alone in the column or rest on a card
				// of spriteKind 2.
				if (!isTopCardRevealable(i))
					continue;
				movingRank = piles[i].cards[piles[i].topIndex].stateByte;
				movingSuit = piles[i].cards[piles[i].topIndex].kindByte;

				for (int j = 0; j < 7; j++) {
					if (i == j) {
						continue;
					}

					// A king is offered for an empty column only when its own column still has
					// face-down cards.
					if(movingRank == 13 && piles[i].faceDownLimit>-1)
					{
						if (piles[j].topIndex != -1)
						{
							continue;
						}

						if (piles[i].topIndex == -1) 
						{							
							GameConfig.floatStateV = piles[i].getOriginX();
							GameConfig.floatStateW = piles[i].getOriginY();
						}
						else
						{
							GameConfig.floatStateT = piles[i].cards[piles[i].topIndex].getX();
							GameConfig.floatStateU = piles[i].cards[piles[i].topIndex].getY();
						}
						
						GameConfig.floatStateV = piles[j].getOriginX();
						GameConfig.floatStateW = piles[j].getOriginY();

						GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
						boolFoundMove = true;
						GameConfig.boolStateB = true;
						return true;
					}

					if (piles[j].topIndex < 0) {
						continue;
					}
					targetRank = piles[j].cards[piles[j].topIndex].stateByte;
					targetSuit = piles[j].cards[piles[j].topIndex].kindByte;

					// The target point is 27 pixels below the target's top card, where the moved
					// card would lie. Example: a rank 7 of kind 1 onto a rank 8 of kind 3.
					if (((movingRank + 1) == targetRank)
							&& (isOppositeColor(movingSuit, targetSuit))) {
						GameConfig.floatStateT = piles[i].cards[piles[i].topIndex].getX();
						GameConfig.floatStateU = piles[i].cards[piles[i].topIndex].getY();
						GameConfig.floatStateV = piles[j].cards[piles[j].topIndex].getX();
						GameConfig.floatStateW = piles[j].cards[piles[j].topIndex].getY() - 27.0F;
						
						GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
						boolFoundMove = true;
						GameConfig.boolStateB = true;
						return true;
					}
				}
			}

			// whole face-up runs onto other columns
			for (int i = 0; i < 7; i++) {
				if (piles[i].topIndex < 0) {
					continue;
				}

				// The run is judged by its lowest face-up card, found through firstFaceUpIndex.
				topCardIndex = firstFaceUpIndex(i);
				movingRank = piles[i].cards[topCardIndex].stateByte;
				movingSuit = piles[i].cards[topCardIndex].kindByte;

				for (int j = 0; j < 7; j++) {
					if (i == j) {
						continue;
					}
					
					if(movingRank == 13 && piles[i].faceDownLimit>-1)
					{
						if (piles[j].topIndex != -1)
						{
							continue;
						}

						topCardIndex = firstFaceUpIndex(i);
						GameConfig.floatStateT = piles[i].cards[topCardIndex].getX();
						GameConfig.floatStateU = piles[i].cards[topCardIndex].getY();
						GameConfig.floatStateV = piles[j].getOriginX();
						GameConfig.floatStateW = piles[j].getOriginY();

						GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
						boolFoundMove = true;
						GameConfig.boolStateB = true;
						return true;
					}
					
					if (piles[j].topIndex < 0) {
						continue;
					}
					targetRank = piles[j].cards[piles[j].topIndex].stateByte;
					targetSuit = piles[j].cards[piles[j].topIndex].kindByte;

					if (((movingRank + 1) == targetRank)
							&& (isOppositeColor(movingSuit, targetSuit))) {
						topCardIndex = firstFaceUpIndex(i);
						GameConfig.floatStateT = piles[i].cards[topCardIndex].getX();
						GameConfig.floatStateU = piles[i].cards[topCardIndex].getY();
						GameConfig.floatStateV = piles[j].cards[piles[j].topIndex].getX();
						GameConfig.floatStateW = piles[j].cards[piles[j].topIndex].getY() - 27.0F;
						
						GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
						boolFoundMove = true;
						GameConfig.boolStateB = true;
						return true;
					}
				}
			}

			// the waste card onto a foundation or a column
			if (piles[8].topIndex > -1)
			{
				movingRank = piles[8].cards[piles[8].topIndex].stateByte;
				movingSuit = piles[8].cards[piles[8].topIndex].kindByte;

				for (int j = 9; j < 13; j++) {
					if (piles[j].topIndex < 0) {
						if (movingRank == 1) {
							targetType = pileIndexForType(movingSuit);
							if (targetType == 9) {
								GameConfig.floatStateT = piles[8].cards[piles[8].topIndex].getX();
								GameConfig.floatStateU = piles[8].cards[piles[8].topIndex].getY();
								GameConfig.floatStateV = piles[9].getOriginX();
								GameConfig.floatStateW = piles[9].getOriginY();
							} else if (targetType == 10) {
								GameConfig.floatStateT = piles[8].cards[piles[8].topIndex].getX();
								GameConfig.floatStateU = piles[8].cards[piles[8].topIndex].getY();
								GameConfig.floatStateV = piles[10].getOriginX();
								GameConfig.floatStateW =piles[10].getOriginY();
							} else if (targetType == 11) {
								GameConfig.floatStateT =  piles[8].cards[piles[8].topIndex].getX();
								GameConfig.floatStateU =  piles[8].cards[piles[8].topIndex].getY();
								GameConfig.floatStateV =  piles[11].getOriginX();
								GameConfig.floatStateW = piles[11].getOriginY();
							} else if (targetType == 12) {
								GameConfig.floatStateT =  piles[8].cards[piles[8].topIndex].getX();
								GameConfig.floatStateU =  piles[8].cards[piles[8].topIndex].getY();
								GameConfig.floatStateV =  piles[12].getOriginX();
								GameConfig.floatStateW =  piles[12].getOriginY();
							}
						
							GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
							boolFoundMove = true;
							GameConfig.boolStateB = true;
							return true;
						}
						continue;
					}
					targetRank = piles[j].cards[piles[j].topIndex].stateByte;
					targetSuit = piles[j].cards[piles[j].topIndex].kindByte;

					if (((movingRank - 1) == targetRank) && (movingSuit == targetSuit)) {
						GameConfig.floatStateT = piles[8].cards[piles[8].topIndex].getX();
						GameConfig.floatStateU = piles[8].cards[piles[8].topIndex].getY();
						GameConfig.floatStateV = piles[j].getOriginX();
						GameConfig.floatStateW = piles[j].getOriginY();
						
						GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
						boolFoundMove = true;
						GameConfig.boolStateB = true;
						return true;
					}
				}

				for (int j = 0; j < 7; j++) {
					// From the waste, a king is offered for the first empty column with no
					// condition on face-down cards.
					if (movingRank == 13) {
						if (piles[j].topIndex != -1)
							continue;

						GameConfig.floatStateT = piles[8].cards[piles[8].topIndex].getX();
						GameConfig.floatStateU = piles[8].cards[piles[8].topIndex].getY();
						GameConfig.floatStateV = piles[j].getOriginX();
						GameConfig.floatStateW =  piles[j].getOriginY();

						GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
						boolFoundMove = true;
						GameConfig.boolStateB = true;
						return true;
					}
					if (piles[j].topIndex < 0) {
						continue;
					}
					targetRank = piles[j].cards[piles[j].topIndex].stateByte;
					targetSuit = piles[j].cards[piles[j].topIndex].kindByte;

					if (((movingRank + 1) == targetRank)
							&& (isOppositeColor(movingSuit, targetSuit))) {
						GameConfig.floatStateT = piles[8].cards[piles[8].topIndex].getX();
						GameConfig.floatStateU =  piles[8].cards[piles[8].topIndex].getY();
						GameConfig.floatStateV =  piles[j].cards[piles[j].topIndex].getX();
						GameConfig.floatStateW = piles[j].cards[piles[j].topIndex].getY() - 27.0F;

						GameConfig.stringSettingF = buildCardLabel(movingSuit, movingRank);
						boolFoundMove = true;
						GameConfig.boolStateB = true;
						return true;
					}
				}

			}

			GameConfig.boolStateB = false;
			// No hint found: when hasMovesLeft still finds a playable stock or waste card, only
			// isRankUpdated is cleared. Otherwise GameSession.isRankUpdated and isDailyClaimed are
			// set and the shake sound plays whenever some column still holds a card; with all
			// columns empty hasSelectedCard is false, so the inner column scan runs and returns
			// first.
			if (!boolFoundMove) {

				if (hasMovesLeft()) {
					GameSession.isRankUpdated = false;
				}
				else {
					if (piles[7].topIndex != -1 || piles[8].topIndex != -1
							|| !hasSelectedCard()) {
						boolean columnLeft = false;
						for (int j = 0; j < 7; ++j) {
							if (piles[j].topIndex > -1) {
								columnLeft = true;
								break;
							}
						}
						if (!columnLeft)
							return false;
					}
					GameSession.isRankUpdated = true;
					GameSession.isDailyClaimed = true;
					SoundManager.playMagicShake();
				}
			}

			return false;
		
		}
		
		/**
		 * Sends the touched column's top card, or the column's origin when it is empty, to
		 * MainActivity.handler as a Message with what 1990 and a JSON object: X, Y, C
		 * (mapSuitToType of the kind) and V (the rank) for a card, or flag true with X and Y for
		 * an empty column. Touches outside the columns send nothing; pressCount is reset and false
		 * is returned either way.
		 */
		public boolean sendTouchPosition(float x, float y) 
		
		{

			pressCount = 0;
			int pile = findPileAt(x, y);
			if (pile >= 0 && pile <= 6) {
				JSONObject postJson;
				Message msg;
				if (piles[pile].topIndex > -1) {
					int topIdx = piles[pile].topIndex;

					byte number = piles[pile].cards[topIdx].stateByte;
					int iCTypeByte = mapSuitToType(piles[pile].cards[topIdx].kindByte);

					float cTypeValue = piles[pile].cards[topIdx].getX();
					float xTypeValue = piles[pile].cards[topIdx].getY();
					postJson = new JSONObject();
			
					try {

						postJson.put("X", (double) cTypeValue);
						postJson.put("Y", xTypeValue);
						postJson.put("C", iCTypeByte);
						postJson.put("V", number);

					} catch (Exception e) {
						e.printStackTrace();
					}
					msg = new Message();
				} else {
					float cCValue = piles[pile].getOriginX();
					float xCValue = piles[pile].getOriginY();
					postJson = new JSONObject();
			
					try {
						postJson.put("flag", true);
						postJson.put("X", cCValue);
						postJson.put("Y", xCValue);
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg = new Message();
				}

				msg.what = 1990;
				msg.obj = postJson;

				MainActivity.handler.sendMessage(msg);
			}
			return false;
		}
		
		/**
		 * True when some stock or waste card, whether face up or not, could be played: an ace, the
		 * next rank of a started foundation's kind, a king with an empty column, or a card one
		 * rank below a column top from the other pair. Cards are tried from each pile's top down,
		 * and the first hit returns. The scratch fields movingRank to targetSuit are overwritten.
		 */
		public boolean hasMovesLeft() {

			// every stock card, then every waste card, is tried on the foundations and the columns
			for (int index = piles[7].topIndex; index >= 0; --index) {
				movingRank = piles[7].cards[index].stateByte;
				movingSuit = piles[7].cards[index].kindByte;

				if (movingRank == 1)
				{
					return true;
				}

				for (int j = 9; j < 13; j++) {
					if (piles[j].topIndex > -1) {
						targetRank = piles[j].cards[piles[j].topIndex].stateByte;
						targetSuit = piles[j].cards[piles[j].topIndex].kindByte;

						if (((movingRank - 1) == targetRank)
								&& (movingSuit == targetSuit)) {
							return true;
						}
					}
				}

				for (int j = 0; j < 7; j++) {
					if (movingRank == 13) {								
						if (piles[j].topIndex == -1) {
							return true;
						}
					} else {
						if (piles[j].topIndex > -1) {
							targetRank = piles[j].cards[piles[j].topIndex].stateByte;
							targetSuit = piles[j].cards[piles[j].topIndex].kindByte;

							if (((movingRank + 1) == targetRank)
									&& (isOppositeColor(movingSuit, targetSuit))) {
								return true;
							}
						}
					}
				}
			}

			for (int index = piles[8].topIndex; index >= 0; --index) {
				movingRank = piles[8].cards[index].stateByte;
				movingSuit = piles[8].cards[index].kindByte;

				if (movingRank == 1)
				{
					return true;
				}

				for (int j = 9; j < 13; j++) {
					if (piles[j].topIndex > -1) {
						targetRank = piles[j].cards[piles[j].topIndex].stateByte;
						targetSuit = piles[j].cards[piles[j].topIndex].kindByte;

						if (((movingRank - 1) == targetRank)
								&& (movingSuit == targetSuit)) {
							return true;
						}
					}
				}

				for (int j = 0; j < 7; j++) {
					if (movingRank == 13) {
						if (piles[j].topIndex == -1) {
							return true;
						}
					} else {
						if (piles[j].topIndex > -1) {
							targetRank = piles[j].cards[piles[j].topIndex].stateByte;
							targetSuit = piles[j].cards[piles[j].topIndex].kindByte;

							if (((movingRank + 1) == targetRank)
									&& (isOppositeColor(movingSuit, targetSuit))) {
								return true;
							}
						}
					}
				}
			}

			return false;
		}
		
		/**
		 * Tap-to-move: finds the tapped pile and, unless GameSession.isBlocked, either starts a
		 * stock draw or prepares the first legal move for the tapped card and blocks the session.
		 * A prepared move sets boolStateG and boolStateH, the source in intSettingB, the target in
		 * intSettingC, the points in dragSourceX/Y and dragTargetX/Y and, for a column source, the
		 * first card to move in intStateA; onAnimationDone reads these to carry it out through
		 * recordMove. Foundations are tried before columns. It returns true only when a draw or
		 * move was started; every other path restacks all seven columns, clears the selection and
		 * returns false.
		 */
		public boolean pickUpCards(float x, float y)
		{
			int by = findPileAt(x, y);

			if (by != -1 && !GameSession.isBlocked) {

			try {

				// Stock tap: with cards left, selectTop is called and the session blocked, and
				// drawBoard then slides the stock's selected card to the waste. With an empty
				// stock the waste comes back through moveWasteToStock, which also lifts the block;
				// if the waste is empty too, the block stays until drawBoard sees both piles
				// empty.
				if (by == 7) {
					if (piles[7].topIndex >= 0) {
						SolitaireGameScreen.hintPending = false;
						GameSession.isBlocked = true;
						piles[7].selectTop();
						return true;
					}

					GameSession.isBlocked = true;
					if (piles[8].topIndex >= 0) {
						moveWasteToStock();
					}

				} else if (by == 0) {
					// Column 0 needs only a non-empty pile; it tries foundations with its top card
					// and columns with its selected card.
					if (piles[0].topIndex >= 0) {

					byte number = piles[0].cards[piles[0].topIndex].stateByte;
					byte bSuit = piles[0].cards[piles[0].topIndex].kindByte;

					// first we search for a valid foundation
					for (int i = 9; i < 13; i++) {
						if (piles[i].topIndex >= 0) {
							byte iNumber = piles[i].cards[piles[i].topIndex].stateByte;
							byte xSuit = piles[i].cards[piles[i].topIndex].kindByte;

							// Next rank of the same kind on a started foundation: intStateA is the
							// top index, so only the top card moves, and the target point is 27
							// pixels below the foundation's top card.
							if ((number == (iNumber + 1)) && (xSuit == bSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 0;
								GameConfig.intSettingC = i;
								GameConfig.dragTargetX = piles[i].cards[piles[i].topIndex].intX;
								GameConfig.dragTargetY = piles[i].cards[piles[i].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[0].cards[piles[0].topIndex].intX;
								GameConfig.dragSourceY = piles[0].cards[piles[0].topIndex].intY;
								GameConfig.intSettingD = number;
								GameConfig.intSettingE = bSuit;
								GameConfig.intStateA = piles[GameConfig.intSettingB].topIndex;
								GameSession.isBlocked = true;
								return true;
							}
						}

						int empty = pileToSuit(i);

						// An ace for an empty foundation of its kind, with pileToSuit giving the
						// kind each foundation takes.
						if (piles[i].topIndex == -1 && number == 1 && bSuit == empty) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 0;
							GameConfig.intSettingC = i;
							GameConfig.dragTargetX = (int)piles[i].getOriginX();
							GameConfig.dragTargetY = (int)piles[i].getOriginY();
							GameConfig.dragSourceX = piles[0].cards[piles[0].selectedIndex].intX;
							GameConfig.dragSourceY = piles[0].cards[piles[0].selectedIndex].intY;
							GameConfig.intSettingD = number;
							GameConfig.intSettingE = bSuit;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							GameSession.isBlocked = true;
							return true;
						}
					}

					// The column search uses the selected card, so a tap inside a face-up run
					// moves the run from that card up, either one rank lower and of the other pair
					// onto another column's top, or a king onto an empty column.
					number = piles[0].cards[piles[0].selectedIndex].stateByte;
					bSuit = piles[0].cards[piles[0].selectedIndex].kindByte;
					GameConfig.intSettingD = number;
					GameConfig.intSettingE = bSuit;
					for (int j = 0; j < 7; j++)
					{
						if (j == by) {
							continue;
						}

						if (piles[j].topIndex >= 0) {
							byte iNumber = piles[j].cards[piles[j].topIndex].stateByte;
							byte xSuit = piles[j].cards[piles[j].topIndex].kindByte;
							if ((number == (iNumber - 1)) && isOppositeColor(bSuit, xSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 0;
								GameConfig.intSettingC = j;
								GameConfig.dragTargetX = piles[j].cards[piles[j].topIndex].intX;
								GameConfig.dragTargetY = piles[j].cards[piles[j].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[0].cards[piles[0].selectedIndex].intX;
								GameConfig.dragSourceY = piles[0].cards[piles[0].selectedIndex].intY;
								SoundManager.playTableToTable();
								GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
								GameSession.isBlocked = true;
								return true;
							}
						}

						if (piles[j].topIndex == -1 && number == 13) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 0;
							GameConfig.intSettingC = j;
							GameConfig.dragTargetX = (int)piles[j].getOriginX();
							GameConfig.dragTargetY = (int)piles[j].getOriginY();
							GameConfig.dragSourceX = piles[0].cards[piles[0].selectedIndex].intX;
							GameConfig.dragSourceY = piles[0].cards[piles[0].selectedIndex].intY;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							SoundManager.playTableToTable();
							GameSession.isBlocked = true;
							return true;
						}
					}
					}
				}

				else if (by == 1) {

					if (piles[1].topIndex >= 0 && piles[1].selectedIndex != -1)
					{
					byte number = piles[1].cards[piles[1].selectedIndex].stateByte;
					byte bSuit =  piles[1].cards[piles[1].selectedIndex].kindByte;
					GameConfig.intSettingD = number;
					GameConfig.intSettingE = bSuit;
					// Once a started foundation is seen, number and bSuit hold the top card for
					// the rest of this loop, so the ace test that follows also uses the top card;
					// before that it uses the selected card.
					for (int i = 9; i < 13; i++) {
						if (piles[i].topIndex >= 0) {
							number = piles[1].cards[piles[1].topIndex].stateByte;
							bSuit = piles[1].cards[piles[1].topIndex].kindByte;

							byte iNumber = piles[i].cards[piles[i].topIndex].stateByte;
							byte xSuit =  piles[i].cards[piles[i].topIndex].kindByte;
							if ((number == (iNumber + 1)) && (xSuit == bSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 1;
								GameConfig.intSettingC = i;
								GameConfig.dragTargetX = piles[i].cards[piles[i].topIndex].intX;
								GameConfig.dragTargetY = piles[i].cards[piles[i].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[1].cards[piles[1].topIndex].intX;
								GameConfig.dragSourceY = piles[1].cards[piles[1].topIndex].intY;
								GameConfig.intSettingD = number;
								GameConfig.intSettingE = bSuit;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].topIndex;
								GameSession.isBlocked = true;
								return true;
							}
						}

						int empty = pileToSuit(i);

						if (piles[i].topIndex == -1 && number == 1 && bSuit == empty) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 1;
							GameConfig.intSettingC = i;
							GameConfig.dragTargetX = (int)piles[i].getOriginX();
							GameConfig.dragTargetY = (int)piles[i].getOriginY();
							GameConfig.dragSourceX = piles[1].cards[piles[1].selectedIndex].intX;
							GameConfig.dragSourceY = piles[1].cards[piles[1].selectedIndex].intY;
							GameConfig.intSettingD = number;
							GameConfig.intSettingE = bSuit;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							GameSession.isBlocked = true;
							return true;
						}
					}

					number = piles[1].cards[piles[1].selectedIndex].stateByte;
					bSuit =	piles[1].cards[piles[1].selectedIndex].kindByte;
					for (int j = 0; j < 7; j++) {
						if (j == by) {
							continue;
						}

						if (piles[j].topIndex >= 0) {
							byte iNumber = piles[j].cards[piles[j].topIndex].stateByte;
							byte xSuit = piles[j].cards[piles[j].topIndex].kindByte;
							if ((number == (iNumber - 1)) && isOppositeColor(bSuit, xSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 1;
								GameConfig.intSettingC = j;
								GameConfig.dragTargetX = piles[j].cards[piles[j].topIndex].intX;
								GameConfig.dragTargetY = piles[j].cards[piles[j].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[1].cards[piles[1].selectedIndex].intX;
								GameConfig.dragSourceY = piles[1].cards[piles[1].selectedIndex].intY;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
								SoundManager.playTableToTable();
								GameSession.isBlocked = true;
								return true;
							}
						}

						if (piles[j].topIndex == -1 && number == 13) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 1;
							GameConfig.intSettingC = j;
							GameConfig.dragTargetX = (int)piles[j].getOriginX();
							GameConfig.dragTargetY = (int)piles[j].getOriginY();
							GameConfig.dragSourceX = piles[1].cards[piles[1].selectedIndex].intX;
							GameConfig.dragSourceY = piles[1].cards[piles[1].selectedIndex].intY;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							SoundManager.playTableToTable();
							GameSession.isBlocked = true;
							return true;
						}
					}
					}
				}

				else if (by == 2) {

					// Columns 2 to 6 repeat the column 1 branch with their own index.
					if (piles[2].topIndex >= 0 && piles[2].selectedIndex != -1) {

					byte number = piles[2].cards[piles[2].selectedIndex].stateByte;
					byte bSuit = piles[2].cards[piles[2].selectedIndex].kindByte;
					GameConfig.intSettingD = number;
					GameConfig.intSettingE = bSuit;
					for (int i = 9; i < 13; i++)
					{
						if (piles[i].topIndex >= 0) {
							number = piles[2].cards[piles[2].topIndex].stateByte;
							bSuit = piles[2].cards[piles[2].topIndex].kindByte;

							byte iNumber = piles[i].cards[piles[i].topIndex].stateByte;
							byte xSuit = piles[i].cards[piles[i].topIndex].kindByte;

							if ((number == (iNumber + 1)) && (xSuit == bSuit)) {
								GameConfig.intSettingB = 2;
								GameConfig.intSettingC = i;
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.dragTargetX = piles[i].cards[piles[i].topIndex].intX;
								GameConfig.dragTargetY = piles[i].cards[piles[i].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[2].cards[piles[2].topIndex].intX;
								GameConfig.dragSourceY = piles[2].cards[piles[2].topIndex].intY;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].topIndex;
								GameConfig.intSettingD = number;
								GameConfig.intSettingE = bSuit;
								GameSession.isBlocked = true;
								return true;
							}
						}

						int empty = pileToSuit(i);

						if (piles[i].topIndex == -1 && number == 1 && bSuit == empty) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 2;
							GameConfig.intSettingC = i;
							GameConfig.dragTargetX = (int)piles[i].getOriginX();
							GameConfig.dragTargetY = (int)piles[i].getOriginY();
							GameConfig.dragSourceX = piles[2].cards[piles[2].selectedIndex].intX;
							GameConfig.dragSourceY = piles[2].cards[piles[2].selectedIndex].intY;
							GameConfig.intSettingD = number;
							GameConfig.intSettingE = bSuit;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							GameSession.isBlocked = true;
							return true;
						}
					}

					number = piles[2].cards[piles[2].selectedIndex].stateByte;
					bSuit = piles[2].cards[piles[2].selectedIndex].kindByte;
					for (int j = 0; j < 7; j++) {
						if (j == by) {
							continue;
						}

						if (piles[j].topIndex >= 0) {
							byte iNumber = piles[j].cards[piles[j].topIndex].stateByte;
							byte xSuit = piles[j].cards[piles[j].topIndex].kindByte;
							if ((number == (iNumber - 1)) && isOppositeColor(bSuit, xSuit)) {
								GameConfig.intSettingB = 2;
								GameConfig.intSettingC = j;
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.dragTargetX = piles[j].cards[piles[j].topIndex].intX;
								GameConfig.dragTargetY = piles[j].cards[piles[j].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[2].cards[piles[2].selectedIndex].intX;
								GameConfig.dragSourceY = piles[2].cards[piles[2].selectedIndex].intY;
							    GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
								SoundManager.playTableToTable();
								GameSession.isBlocked = true;
								return true;
							}
						}

						if (piles[j].topIndex == -1 && number == 13) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 2;
							GameConfig.intSettingC = j;
							GameConfig.dragTargetX = (int)piles[j].getOriginX();
							GameConfig.dragTargetY = (int)piles[j].getOriginY();
							GameConfig.dragSourceX = piles[2].cards[piles[2].selectedIndex].intX;
							GameConfig.dragSourceY = piles[2].cards[piles[2].selectedIndex].intY;
							GameSession.isBlocked = true;
							SoundManager.playTableToTable();
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							return true;
						}
					}
					}
				} else if (by == 3) {

					if (piles[3].topIndex >= 0 && piles[3].selectedIndex != -1) {

					byte number = piles[3].cards[piles[3].selectedIndex].stateByte;
					byte bSuit = piles[3].cards[piles[3].selectedIndex].kindByte;
					GameConfig.intSettingD = number;
					GameConfig.intSettingE = bSuit;
					for (int i = 9; i < 13; i++) {
						if (piles[i].topIndex >= 0) {
							number = piles[3].cards[piles[3].topIndex].stateByte;
							bSuit = piles[3].cards[piles[3].topIndex].kindByte;

							byte iNumber = piles[i].cards[piles[i].topIndex].stateByte;
							byte xSuit = piles[i].cards[piles[i].topIndex].kindByte;
							if ((number == (iNumber + 1)) && (xSuit == bSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 3;
								GameConfig.intSettingC = i;
								GameConfig.dragTargetX = piles[i].cards[piles[i].topIndex].intX;
								GameConfig.dragTargetY = piles[i].cards[piles[i].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[3].cards[piles[3].topIndex].intX;
								GameConfig.dragSourceY = piles[3].cards[piles[3].topIndex].intY;
								GameConfig.intSettingD = number;
								GameConfig.intSettingE = bSuit;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].topIndex;
								GameSession.isBlocked = true;
								return true;
							}
						}

						int empty = pileToSuit(i);

						if (piles[i].topIndex == -1 && number == 1 && bSuit == empty) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 3;
							GameConfig.intSettingC = i;
							GameConfig.dragTargetX = (int)piles[i].getOriginX();
							GameConfig.dragTargetY = (int)piles[i].getOriginY();
							GameConfig.dragSourceX = piles[3].cards[piles[3].selectedIndex].intX;
							GameConfig.dragSourceY = piles[3].cards[piles[3].selectedIndex].intY;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							GameSession.isBlocked = true;
							return true;
						}
					}

					number = piles[3].cards[piles[3].selectedIndex].stateByte;
					bSuit = piles[3].cards[piles[3].selectedIndex].kindByte;
					for (int j = 0; j < 7; j++) {
						if (j == by) {
							continue;
						}

						if (piles[j].topIndex >= 0) {
							byte iNumber = piles[j].cards[piles[j].topIndex].stateByte;
							byte xSuit = piles[j].cards[piles[j].topIndex].kindByte;
							if ((number == (iNumber - 1)) && isOppositeColor(bSuit, xSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 3;
								GameConfig.intSettingC = j;
								GameConfig.dragTargetX = piles[j].cards[piles[j].topIndex].intX;
								GameConfig.dragTargetY = piles[j].cards[piles[j].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[3].cards[piles[3].selectedIndex].intX;
								GameConfig.dragSourceY = piles[3].cards[piles[3].selectedIndex].intY;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
								GameSession.isBlocked = true;
								SoundManager.playTableToTable();
								return true;
							}
						}

						if (piles[j].topIndex == -1 && number == 13) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 3;
							GameConfig.intSettingC = j;
							GameConfig.dragTargetX = (int)piles[j].getOriginX();
							GameConfig.dragTargetY = (int)piles[j].getOriginY();
							GameConfig.dragSourceX = piles[3].cards[piles[3].selectedIndex].intX;
							GameConfig.dragSourceY = piles[3].cards[piles[3].selectedIndex].intY;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							SoundManager.playTableToTable();
							GameSession.isBlocked = true;
							return true;
						}
					}
					}
				} else if (by == 4) {

					if (piles[4].topIndex >= 0 && piles[4].selectedIndex != -1) {

					byte number = piles[4].cards[piles[4].selectedIndex].stateByte;
					byte bSuit = piles[4].cards[piles[4].selectedIndex].kindByte;

					GameConfig.intSettingD = number;
					GameConfig.intSettingE = bSuit;
					for (int i = 9; i < 13; i++) {
						if (piles[i].topIndex >= 0) {
							number = piles[4].cards[piles[4].topIndex].stateByte;
							bSuit = piles[4].cards[piles[4].topIndex].kindByte;

							byte iNumber = piles[i].cards[piles[i].topIndex].stateByte;
							byte xSuit = piles[i].cards[piles[i].topIndex].kindByte;
							if ((number == (iNumber + 1)) && (xSuit == bSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 4;
								GameConfig.intSettingC = i;
								GameConfig.dragTargetX = piles[i].cards[piles[i].topIndex].intX;
								GameConfig.dragTargetY = piles[i].cards[piles[i].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[4].cards[piles[4].topIndex].intX;
								GameConfig.dragSourceY = piles[4].cards[piles[4].topIndex].intY;
								GameConfig.intSettingD = number;
								GameConfig.intSettingE = bSuit;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].topIndex;
								GameSession.isBlocked = true;
								return true;
							}
						}

						int empty = pileToSuit(i);

						if (piles[i].topIndex == -1 && number == 1 && bSuit == empty) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 4;
							GameConfig.intSettingC = i;
							GameConfig.dragTargetX = (int)piles[i].getOriginX();
							GameConfig.dragTargetY = (int)piles[i].getOriginY();
							GameConfig.dragSourceX = piles[4].cards[piles[4].selectedIndex].intX;
							GameConfig.dragSourceY = piles[4].cards[piles[4].selectedIndex].intY;
							GameConfig.intSettingD = number;
							GameConfig.intSettingE = bSuit;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							GameSession.isBlocked = true;
							return true;
						}
					}

					number = piles[4].cards[piles[4].selectedIndex].stateByte;
					bSuit = piles[4].cards[piles[4].selectedIndex].kindByte;

					for (int j = 0; j < 7; j++) {
						if (j == by) {
							continue;
						}

						if (piles[j].topIndex >= 0) {
							byte iNumber = piles[j].cards[piles[j].topIndex].stateByte;
							byte xSuit = piles[j].cards[piles[j].topIndex].kindByte;
							if ((number == (iNumber - 1)) && isOppositeColor(bSuit, xSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 4;
								GameConfig.intSettingC = j;
								GameConfig.dragTargetX = piles[j].cards[piles[j].topIndex].intX;
								GameConfig.dragTargetY = piles[j].cards[piles[j].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[4].cards[piles[4].selectedIndex].intX;
								GameConfig.dragSourceY = piles[4].cards[piles[4].selectedIndex].intY;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
								SoundManager.playTableToTable();
								GameSession.isBlocked = true;
								return true;
							}
						}

						if (piles[j].topIndex == -1 && number == 13) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 4;
							GameConfig.intSettingC = j;
							GameConfig.dragTargetX = (int)piles[j].getOriginX();
							GameConfig.dragTargetY = (int)piles[j].getOriginY();
							GameConfig.dragSourceX = piles[4].cards[piles[4].selectedIndex].intX;
							GameConfig.dragSourceY = piles[4].cards[piles[4].selectedIndex].intY;
							GameSession.isBlocked = true;
							SoundManager.playTableToTable();
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							return true;
						}
					}
					}
				} else if (by == 5) {

					if (piles[5].topIndex >= 0 && piles[5].selectedIndex != -1) {

					byte number = piles[5].cards[piles[5].selectedIndex].stateByte;
					byte bSuit = piles[5].cards[piles[5].selectedIndex].kindByte;

					GameConfig.intSettingD = number;
					GameConfig.intSettingE = bSuit;
					for (int i = 9; i < 13; i++) {
						if (piles[i].topIndex >= 0) {
							number = piles[5].cards[piles[5].topIndex].stateByte;
							bSuit = piles[5].cards[piles[5].topIndex].kindByte;

							byte iNumber = piles[i].cards[piles[i].topIndex].stateByte;
							byte xSuit = piles[i].cards[piles[i].topIndex].kindByte;
							if ((number == (iNumber + 1)) && (xSuit == bSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 5;
								GameConfig.intSettingC = i;
								GameConfig.dragTargetX = piles[i].cards[piles[i].topIndex].intX;
								GameConfig.dragTargetY = piles[i].cards[piles[i].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[5].cards[piles[5].topIndex].intX;
								GameConfig.dragSourceY = piles[5].cards[piles[5].topIndex].intY;
								GameConfig.intSettingD = number;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].topIndex;
								GameConfig.intSettingE = bSuit;
								GameSession.isBlocked = true;
								return true;
							}
						}

						int empty = pileToSuit(i);

						if (piles[i].topIndex == -1 && number == 1 && bSuit == empty) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 5;
							GameConfig.intSettingC = i;
							GameConfig.dragTargetX = (int)piles[i].getOriginX();
							GameConfig.dragTargetY = (int)piles[i].getOriginY();
							GameConfig.dragSourceX = piles[5].cards[piles[5].selectedIndex].intX;
							GameConfig.dragSourceY = piles[5].cards[piles[5].selectedIndex].intY;
							GameConfig.intSettingD = number;
							GameConfig.intSettingE = bSuit;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							GameSession.isBlocked = true;
							return true;
						}
					}

					number = piles[5].cards[piles[5].selectedIndex].stateByte;
					bSuit = piles[5].cards[piles[5].selectedIndex].kindByte;
					for (int j = 0; j < 7; j++) {
						if (j == by) {
							continue;
						}

						if (piles[j].topIndex >= 0) {
							byte iNumber = piles[j].cards[piles[j].topIndex].stateByte;
							byte xSuit = piles[j].cards[piles[j].topIndex].kindByte;
							if ((number == (iNumber - 1)) && isOppositeColor(bSuit, xSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 5;
								GameConfig.intSettingC = j;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
								GameConfig.dragTargetX = piles[j].cards[piles[j].topIndex].intX;
								GameConfig.dragTargetY = piles[j].cards[piles[j].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[5].cards[piles[5].selectedIndex].intX;
								GameConfig.dragSourceY = piles[5].cards[piles[5].selectedIndex].intY;
								SoundManager.playTableToTable();
								GameSession.isBlocked = true;
								return true;
							}
						}

						if (piles[j].topIndex == -1 && number == 13) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 5;
							GameConfig.intSettingC = j;
							GameConfig.dragTargetX = (int)piles[j].getOriginX();
							GameConfig.dragTargetY = (int)piles[j].getOriginY();
							GameConfig.dragSourceX = piles[5].cards[piles[5].selectedIndex].intX;
							GameConfig.dragSourceY = piles[5].cards[piles[5].selectedIndex].intY;
							GameSession.isBlocked = true;
							SoundManager.playTableToTable();
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							return true;
						}
					}
					}
				} else if (by == 6) {

					if (piles[6].topIndex >= 0 && piles[6].selectedIndex != -1) {

					byte number = piles[6].cards[piles[6].selectedIndex].stateByte;
					byte bSuit = piles[6].cards[piles[6].selectedIndex].kindByte;
					GameConfig.intSettingD = number;
					GameConfig.intSettingE = bSuit;
					for (int i = 9; i < 13; i++) {
						if (piles[i].topIndex >= 0) {
							number = piles[6].cards[piles[6].topIndex].stateByte;
							bSuit = piles[6].cards[piles[6].topIndex].kindByte;
							GameConfig.intSettingD = number;
							GameConfig.intSettingE = bSuit;

							byte iNumber = piles[i].cards[piles[i].topIndex].stateByte;
							byte xSuit = piles[i].cards[piles[i].topIndex].kindByte;
							if ((number == (iNumber + 1)) && (xSuit == bSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 6;
								GameConfig.intSettingC = i;
								GameConfig.dragTargetX = piles[i].cards[piles[i].topIndex].intX;
								GameConfig.dragTargetY = piles[i].cards[piles[i].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[6].cards[piles[6].topIndex].intX;
								GameConfig.dragSourceY = piles[6].cards[piles[6].topIndex].intY;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].topIndex;
								GameSession.isBlocked = true;
								return true;
							}
						}

						int empty = pileToSuit(i);
						if (piles[i].topIndex == -1 && number == 1 && bSuit == empty) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 6;
							GameConfig.intSettingC = i;
							GameConfig.dragTargetX = (int)piles[i].getOriginX();
							GameConfig.dragTargetY = (int)piles[i].getOriginY();
							GameConfig.dragSourceX = piles[6].cards[piles[6].selectedIndex].intX;
							GameConfig.dragSourceY = piles[6].cards[piles[6].selectedIndex].intY;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							GameSession.isBlocked = true;
							return true;
						}
					}

					number = piles[6].cards[piles[6].selectedIndex].stateByte;
					bSuit = piles[6].cards[piles[6].selectedIndex].kindByte;
					for (int j = 0; j < 7; j++) {
						if (j == by) {
							continue;
						}

						if (piles[j].topIndex >= 0) {
							byte iNumber = piles[j].cards[piles[j].topIndex].stateByte;
							byte xSuit = piles[j].cards[piles[j].topIndex].kindByte;
							if ((number == (iNumber - 1)) && isOppositeColor(bSuit, xSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 6;
								GameConfig.intSettingC = j;
								GameConfig.dragTargetX = piles[j].cards[piles[j].topIndex].intX;
								GameConfig.dragTargetY = piles[j].cards[piles[j].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[6].cards[piles[6].selectedIndex].intX;
								GameConfig.dragSourceY = piles[6].cards[piles[6].selectedIndex].intY;
								GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
								SoundManager.playTableToTable();
								GameSession.isBlocked = true;
								return true;
							}
						}

						if (piles[j].topIndex == -1 && number == 13) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 6;
						    GameConfig.intSettingC = j;
							GameConfig.dragTargetX = (int)piles[j].getOriginX();
						    GameConfig.dragTargetY = (int)piles[j].getOriginY();
							GameConfig.dragSourceX = piles[6].cards[piles[6].selectedIndex].intX;
							GameConfig.dragSourceY = piles[6].cards[piles[6].selectedIndex].intY;
							GameConfig.intStateA =  piles[GameConfig.intSettingB].selectedIndex;
							SoundManager.playTableToTable();
							GameSession.isBlocked = true;
							return true;
						}
					}
					}
				} else if (by == 8 && piles[8].topIndex >= 0 && !GameSession.isRewardReady) {

					// Waste tap, ignored while a drawn card is still sliding: the top card is
					// tried on foundations, then on columns. No intStateA is set, because
					// recordMove moves only the waste's top card; for a column target the drag
					// starts at the waste origin rather than at the card's position.
					byte number = piles[8].cards[piles[8].topIndex].stateByte;
					byte bSuit = piles[8].cards[piles[8].topIndex].kindByte;
					GameConfig.intSettingD = number;
					GameConfig.intSettingE = bSuit;
					for (int i = 9; i < 13; i++) {
						if (piles[i].topIndex >= 0) {
							byte iNumber = piles[i].cards[piles[i].topIndex].stateByte;
							byte xSuit = piles[i].cards[piles[i].topIndex].kindByte;
							if ((number == (iNumber + 1)) && (xSuit == bSuit)) {
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 8;
								GameConfig.intSettingC = i;
								GameConfig.dragTargetX = piles[i].cards[piles[i].topIndex].intX;
								GameConfig.dragTargetY = piles[i].cards[piles[i].topIndex].intY - 27;
								GameConfig.dragSourceX = piles[8].cards[piles[8].topIndex].intX;
								GameConfig.dragSourceY = piles[8].cards[piles[8].topIndex].intY;
								GameConfig.intSettingD = number;
								GameConfig.intSettingE = bSuit;
								GameSession.isBlocked = true;
								return true;
							}
						}

						int empty = pileToSuit(i);

						if (piles[i].topIndex == -1 && number == 1 && bSuit == empty) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 8;
							GameConfig.intSettingC = i;
							GameConfig.dragTargetX = (int)piles[i].getOriginX();
							GameConfig.dragTargetY = (int)piles[i].getOriginY();
							GameConfig.dragSourceX = piles[8].cards[piles[8].topIndex].intX;
							GameConfig.dragSourceY = piles[8].cards[piles[8].topIndex].intY;
							GameSession.isBlocked = true;
							return true;
						}
					}

					for (int j = 0; j < 7; j++) {
						if (j == by) {
							continue;
						}

						if (piles[j].topIndex >= 0) {
							byte iNumber = piles[j].cards[piles[j].topIndex].stateByte;
							byte xSuit = piles[j].cards[piles[j].topIndex].kindByte;
							if ((number == (iNumber - 1)) && isOppositeColor(bSuit, xSuit))
							{
								GameConfig.boolStateG = true;
								GameConfig.boolStateH = true;
								GameConfig.intSettingB = 8;
								GameConfig.intSettingC = j;
								GameConfig.dragTargetX = piles[j].cards[piles[j].topIndex].intX;
								GameConfig.dragTargetY = piles[j].cards[piles[j].topIndex].intY - 27;
								GameConfig.dragSourceX = (int)piles[8].getOriginX();
								GameConfig.dragSourceY = (int)piles[8].getOriginY();
								GameSession.isBlocked = true;
								SoundManager.playTableToTable();
								return true;
							}
						}

						if (piles[j].topIndex == -1 && number == 13) {
							GameConfig.boolStateG = true;
							GameConfig.boolStateH = true;
							GameConfig.intSettingB = 8;
							GameConfig.intSettingC = j;
							GameConfig.dragTargetX = (int)piles[j].getOriginX();
							GameConfig.dragTargetY = (int)piles[j].getOriginY();
							GameConfig.dragSourceX = piles[8].cards[piles[8].topIndex].intX;
							GameConfig.dragSourceY = piles[8].cards[piles[8].topIndex].intY;
							GameSession.isBlocked = true;
							return true;
						}
					}
				}
			} catch (Exception ex) {
				// On an exception the selected pile is drawn with the batch that drawBoard last
				// stored, the error is printed and the method falls through to the reset below.
				if (selectedPile >= 0) {
					piles[selectedPile].draw(batch,backRegion);
				}
				ex.printStackTrace();
			}
			}
			for (int i = 0; i < 7; i++) {
				piles[i].resetStack();

			}
			selectedPile = -1;
			return false;
		}
	  
	  
	  /**
	   * Chooses which foundation to feed first: builds a label per foundation from its letter plus
	   * its top rank, or 0 when empty, sorts the four by rank and tries the matching findPile
	   * search in that order. The first search that succeeds returns true and has left its move in
	   * GameConfig. Example: L3, K0, S10 and F1 sort to K0, F1, L3, S10, so foundations 10, 12, 9
	   * and 11 are tried in turn.
	   */
	  public boolean hasFoundationMove() 
	  
		{
			String pileName = "", pileName2 = "", pileName3 = "", pileName4 = "";
			for (int i = 9; i < 13; ++i)
			{

				if (piles[i].topIndex > -1) {
					
					byte iNumber = piles[i].cards[piles[i].topIndex].stateByte;
						if (i == 9)
						{
							pileName = "L" + iNumber;
						}
						else if (i == 10)
						{
							pileName2 = "K" + iNumber;
						}
						else if (i == 11)
						{
							pileName3 = "S" + iNumber;
						}
						else if (i == 12)
						{
							pileName4 = "F" + iNumber;
						}
					}
				
				else{

					if (i == 9)
					{
						pileName = "L0";
				
					}
					else if (i == 10)
					{
						pileName2 = "K0";
						
					}
					else if (i == 11)
					{
						pileName3 = "S0";
						
					}
					else if (i == 12)
					{
						pileName4 = "F0";
					
					}
			}}

			ArrayList<String> mArrayList = new ArrayList<String>();

			mArrayList.add(pileName);
			mArrayList.add(pileName2);
			mArrayList.add(pileName3);
			mArrayList.add(pileName4);
	
			// sort the foundations from the lowest top card to the highest
			for (int i = 0; i < mArrayList.size()-1; ++i) {

				for (int j = i + 1; j < mArrayList.size(); ++j) {
					String strLeft = (String) mArrayList.get(i);
					String strRight = (String) mArrayList.get(j);

					// Ranks have one or two digits, so a three-character label is parsed from its
					// last two characters ("S10" gives 10) and a two-character label from its
					// second.
					int intLeftValue = strLeft.length() == 3 ? Integer.parseInt((String) strLeft.subSequence(1, 3)) : (Character.getNumericValue(mArrayList.get(i).charAt(1)));
					int intRightValue = strRight.length() == 3 ? Integer.parseInt((String) strRight.subSequence(1, 3)): (Character.getNumericValue(mArrayList.get(j).charAt(1)));
					if (intLeftValue > intRightValue)
						Collections.swap(mArrayList, i, j);

				}
			}
	
			for (int i = 0; i < mArrayList.size(); ++i) {

				String str = mArrayList.get(i);
				char ch = str.charAt(0);
				String fLetter = String.valueOf(ch);
				// Letters map back to foundations: F to 12, S to 11, L to 9, K to 10.
				if (fLetter.endsWith("F") && findPile12Move() == true) {
					return true;
				}
				if (fLetter.endsWith("S") && findPile11Move() == true) {
					return true;
				}
				if (fLetter.endsWith("L") && findPile9Move() == true) {
					return true;
				}
				if (fLetter.endsWith("K") && findPile10Move() == true) {
					return true;
				}
			}
	
			return false;

		}
	  
	  /**
	   * Frees both atlases and, with them, the textures behind every sprite created from them, so
	   * nothing on the board can be drawn afterwards.
	   */
	  public void disposeAll() 
	  
	  {
		  animationAtlas.dispose();
		  cardAtlas.dispose();
	  }
	  
	  /**
	   * Reads table cards and then stock cards from RequestKeys.emptyText, in that order. Each
	   * name is "<letter>-<rank>". Table cards come first, so dealCards puts them in the columns
	   * and the rest in the stock. A parse error keeps whatever names were read.
	   */
	  public void loadDataFromJson() 
		{
			String names = "";
			String column = "";
			
			int j = 0;

			try {
					JSONObject mainMenuObject = new JSONObject(
						RequestKeys.emptyText);
				JSONArray dataArray = mainMenuObject.getJSONObject("data")
						.getJSONArray("tableCards");
				cardNames.clear();

				for (int i1 = 0; i1 < dataArray.length(); i1++) {
					JSONArray dataName = dataArray.getJSONArray(i1);

					for (j = 0; j < dataName.length(); j++) {
						names = dataName.getString(j);
						cardNames.add(names);
					}
				}

				JSONArray stackArray = mainMenuObject.getJSONObject("data")
						.getJSONArray("stockCards");

				for (int i = 0; i < stackArray.length(); i++) {
					column = stackArray.getString(i);
					cardNames.add(column);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		

			for (int i = 0; cardNames.size() > i; i++) {

			String deck = cardNames.get(i);			

				// Each name gives the kind from its first letter and the rank after the dash:
				// "S-12" becomes kind 3 with sprite "C12", while K, F and L map to kinds 1, 2 and
				// 4 with sprites named after their own letter.
				char cardDeck = deck.charAt(0);
				String kindType = deck.split("-")[1];
				int typeByte = Integer.parseInt(kindType);
				Byte cardNumber = (byte) typeByte;
				String cardType = String.valueOf(cardDeck);
				Byte newCardKind = 0;

				if (cardType.equals("K")) {
					String completeValue = "K" + typeByte;
					animationAtlasRegion = animationAtlas.createSprite(completeValue);
					newCardKind = 1;
				}
				if (cardType.equals("F")) {
					String completeValue = "F" + typeByte;
					animationAtlasRegion = animationAtlas.createSprite(completeValue);
					newCardKind = 2;
				}
				if (cardType.equals("S")) {
					String completeValue = "C" + typeByte;
					animationAtlasRegion = animationAtlas.createSprite(completeValue);
					newCardKind = 3;
				}
				if (cardType.equals("L")) {
					String completeValue = "L" + typeByte;
					animationAtlasRegion = animationAtlas.createSprite(completeValue);
					newCardKind = 4;
				
				}

				// These locals shadow the fields: the width is the screen width over 7.8,
				// truncated, and the height is 127/96 of it, 132.3 for a 100-pixel card against
				// the 125 the constructor gives the piles.
				float cardWidth = (int) ((double) Gdx.graphics.getWidth()
						/ 7.8);
				float cardHeight = 127.0F * cardWidth / 96.0F;
				allCards[i] = new PositionedSprite(animationAtlasRegion,
				cardWidth, cardHeight, newCardKind,cardNumber);
			}

			dealCards();
		}
		
		/**
		 * Looks for a card for foundation 10, which takes kind 1, scanning columns 0 to 6 from the
		 * bottom card up; only cards with spriteKind 2 count, and a card buried under others
		 * qualifies. A kind-1 ace matches at once; with a started foundation, a kind-1 card one
		 * rank above its top matches. The first hit is left in GameConfig: column in intSettingM,
		 * card index in intStateO, foundation in intSettingN, its origin in intSettingI and
		 * intSettingJ, plus the card's position, kind and rank; finishFoundationMove and
		 * drawFlipAnimation read these.
		 */
		public boolean findPile10Move()
		{
			for (int i = 0; i < 7; ++i) {
				if (piles[i].topIndex > -1) {
					for (int j = 0; j <= piles[i].topIndex; ++j) {
						if (piles[i].cards[j].spriteKind == 2 && piles[i].cards[j].stateByte == 1
								&& piles[i].cards[j].kindByte== 1)
						{
							GameConfig.boolSettingL = true;
							GameConfig.boolSettingK = true;
							GameConfig.intSettingM = i;
							GameConfig.intSettingP = piles[i].cards[j].stateByte.byteValue();
							GameConfig.byteSettingO = 1;
							GameConfig.intSettingN = 10;
							GameConfig.intSettingI = (int)piles[10].getOriginX();
							GameConfig.intSettingJ = (int)piles[10].getOriginY();
							GameConfig.foundationCardX = piles[i].cards[j].intX;
							GameConfig.foundationCardY = piles[i].cards[j].intY;
							GameConfig.intStateO = j;
							return true;
						}
						// a face-up card that continues the foundation
						else if (piles[10].topIndex > -1
								&& piles[i].cards[j].spriteKind == 2) {

							byte tabCardNum = piles[i].cards[j].stateByte;
							int foundCardNum = piles[10].cards[piles[10].topIndex].stateByte
									.byteValue() + 1;
							if (piles[i].cards[j].kindByte == 1 && tabCardNum == foundCardNum) {
								GameConfig.boolSettingL = true;
								GameConfig.boolSettingK = true;
								GameConfig.intSettingM = i;
								GameConfig.intSettingP = piles[i].cards[j].stateByte.byteValue();
								GameConfig.byteSettingO = 1;
								GameConfig.intSettingN = 10;
								GameConfig.intSettingI = (int)piles[10].getOriginX();
								GameConfig.intSettingJ = (int)piles[10].getOriginY();
								GameConfig.foundationCardX = piles[i].cards[j].intX;
								GameConfig.foundationCardY = piles[i].cards[j].intY;
								GameConfig.intStateO = j;
								return true;
							}

						}
					}
				}
			}

			return false;
		}
		
		/**
		 * Same search as findPile10Move, for foundation 11 and kind 3.
		 */
		public boolean findPile11Move()
		{
			for (int i = 0; i < 7; ++i) {
				if (piles[i].topIndex > -1) {
					for (int j = 0; j <= piles[i].topIndex; ++j) {
						if (piles[i].cards[j].spriteKind == 2 && piles[i].cards[j].stateByte == 1
								&& piles[i].cards[j].kindByte == 3) {
							GameConfig.boolSettingL = true;
							GameConfig.boolSettingK = true;
							GameConfig.intSettingM = i;
							GameConfig.intSettingP = piles[i].cards[j].stateByte.byteValue();
							GameConfig.byteSettingO = 3;
							GameConfig.intSettingN = 11;
							GameConfig.intSettingI = (int)piles[11].getOriginX();
							GameConfig.intSettingJ = (int)piles[11].getOriginY();
							GameConfig.foundationCardX = piles[i].cards[j].intX;
							GameConfig.foundationCardY = piles[i].cards[j].intY;
							GameConfig.intStateO = j;
							return true;
						}
						// a face-up card that continues the foundation
						else if (piles[11].topIndex > -1
								&& piles[i].cards[j].spriteKind == 2) {

							byte tabCardNum = piles[i].cards[j].stateByte;
							int foundCardNum = piles[11].cards[piles[11].topIndex].stateByte
									.byteValue() + 1;
							if (piles[i].cards[j].kindByte == 3 && tabCardNum == foundCardNum) {
								GameConfig.boolSettingL = true;
								GameConfig.boolSettingK = true;
								GameConfig.intSettingM = i;
								GameConfig.intSettingP = piles[i].cards[j].stateByte.byteValue();
								GameConfig.byteSettingO = 3;
								GameConfig.intSettingN = 11;
								GameConfig.intSettingI = (int)piles[11].getOriginX();
								GameConfig.intSettingJ = (int)piles[11].getOriginY();
								GameConfig.foundationCardX = piles[i].cards[j].intX;
								GameConfig.foundationCardY = piles[i].cards[j].intY;
								GameConfig.intStateO = j;
								return true;
							}

						}
					}
				}
			}

			return false;
		}

		/**
		 * Same search as findPile10Move, for foundation 12 and kind 2.
		 */
		public boolean findPile12Move()
		{
			for (int i = 0; i < 7; ++i) {
				if (piles[i].topIndex > -1) {
					for (int j = 0; j <= piles[i].topIndex; ++j) {
						if (piles[i].cards[j].spriteKind == 2 && piles[i].cards[j].stateByte == 1
								&& piles[i].cards[j].kindByte == 2) {
							GameConfig.boolSettingL = true;
							GameConfig.boolSettingK = true;
							GameConfig.intSettingM = i;
							GameConfig.intSettingP = piles[i].cards[j].stateByte.byteValue();
							GameConfig.byteSettingO = 2;
							GameConfig.intSettingN = 12;
							GameConfig.intSettingI = (int)piles[12].getOriginX();
							GameConfig.intSettingJ = (int)piles[12].getOriginY();
							GameConfig.foundationCardX = piles[i].cards[j].intX;
							GameConfig.foundationCardY = piles[i].cards[j].intY;
							GameConfig.intStateO = j;
							return true;
						}
						// a face-up card that continues the foundation
						else if (piles[12].topIndex > -1
								&& piles[i].cards[j].spriteKind == 2) {

							byte tabCardNum = piles[i].cards[j].stateByte;
							int foundCardNum = piles[12].cards[piles[12].topIndex].stateByte
									.byteValue() + 1;
							if (piles[i].cards[j].kindByte == 2 && tabCardNum == foundCardNum) {
								GameConfig.boolSettingL = true;
								GameConfig.boolSettingK = true;
								GameConfig.intSettingM = i;
								GameConfig.intSettingP = piles[i].cards[j].stateByte.byteValue();
								GameConfig.byteSettingO = 2;
								GameConfig.intSettingN = 12;
								GameConfig.intSettingI = (int)piles[12].getOriginX();
								GameConfig.intSettingJ = (int)piles[12].getOriginY();
								GameConfig.foundationCardX = piles[i].cards[j].intX;
								GameConfig.foundationCardY = piles[i].cards[j].intY;
								GameConfig.intStateO = j;
								return true;
							}

						}
					}
				}
			}

			return false;
		}

		/**
		 * Same search as findPile10Move, for foundation 9 and kind 4.
		 */
		public boolean findPile9Move()
		{
			for (int i = 0; i < 7; ++i) {
				if (piles[i].topIndex > -1) {
					for (int j = 0; j <= piles[i].topIndex; ++j) {
						if (piles[i].cards[j].spriteKind == 2 && piles[i].cards[j].stateByte == 1
								&& piles[i].cards[j].kindByte == 4) {
							GameConfig.boolSettingL = true;
							GameConfig.boolSettingK = true;
							GameConfig.intSettingM = i;
							GameConfig.intSettingP = piles[i].cards[j].stateByte.byteValue();
							GameConfig.byteSettingO = 4;
							GameConfig.intSettingN = 9;
							GameConfig.intSettingI = (int)piles[9].getOriginX();
							GameConfig.intSettingJ = (int)piles[9].getOriginY();
							GameConfig.foundationCardX = piles[i].cards[j].intX;
							GameConfig.foundationCardY = piles[i].cards[j].intY;
							GameConfig.intStateO = j;
							return true;
						}
						// a face-up card that continues the foundation
						else if (piles[9].topIndex > -1
								&& piles[i].cards[j].spriteKind == 2) {

							byte tabCardNum = piles[i].cards[j].stateByte;
							int foundCardNum = piles[9].cards[piles[9].topIndex].stateByte
									.byteValue() + 1;
							if (piles[i].cards[j].kindByte == 4 && tabCardNum == foundCardNum) {
								GameConfig.boolSettingL = true;
								GameConfig.boolSettingK = true;
								GameConfig.intSettingM = i;
								GameConfig.intSettingP = piles[i].cards[j].stateByte.byteValue();
								GameConfig.byteSettingO = 4;
								GameConfig.intSettingN = 9;
								GameConfig.intSettingI = (int) piles[9].getOriginX();
								GameConfig.intSettingJ = (int)piles[9].getOriginY();
								GameConfig.foundationCardX = piles[i].cards[j].intX;
								GameConfig.foundationCardY = piles[i].cards[j].intY;
								GameConfig.intStateO = j;
								return true;
							}

						}
					}
				}
			}

			return false;
		}
		
		/**
		 * Posts a DelayedStartRunnable to the activity's UI thread; sendFoundationMove calls it
		 * after reporting a move.
		 */
		public void notifyBoardChanged()
		{
			activity.runOnUiThread(new DelayedStartRunnable(this));
		}
		
		/**
		 * Turns the waste back into the stock: cards are added from the waste's top down, so the
		 * order reverses. Example: waste A, B, C with C on top is added to the stock as C, B, A.
		 * The block is lifted and the next drawBoard runs a search.
		 */
		public void moveWasteToStock() 
		
		{
			for (int i = piles[8].topIndex; i >= 0; --i) {
				piles[7].addCard(piles[8].cards[i]);
			}
			piles[8].topIndex = -1;
			GameSession.isVibrateOn = true;
			GameSession.isBlocked = false;

		}
		
		/**
		 * Prepares the start and end points for animating the undo of the last history entry,
		 * returning true when they are set. For a column-to-column or waste-to-column entry, the
		 * start index and count go to intSettingY and intSettingZ, floatSettingU and V get the
		 * first moved card's position in the target (or the target origin if it is empty), and
		 * floatSettingW and X get the point it returns to in the source. Other entries animate
		 * from the waste origin to the stock origin, with 8 and 7 in intSettingY and intSettingZ.
		 * Empty history or an exception gives false.
		 */
		public boolean computeDragPositions() 
		
		{
			
			try  
			
			{
			if (moveSources.size() > 0) {			
			int ms = Integer.parseInt(moveSources.get(moveSources.size() - 1));
			int mT = Integer.parseInt(moveTargets.get(moveSources.size() - 1));
	
			if ((ms >= 0 && 7 > ms && mT >= 0 && 7 > mT) || (ms == 8 && mT < 7)) {
				int ss = Integer.parseInt(moveStarts.get(moveStarts.size() - 1));
				int sc = Integer.parseInt(moveCounts.get(moveStarts.size() - 1));
				
				GameConfig.intSettingY = ss;
				GameConfig.intSettingZ = sc;
									
					if (piles[mT].topIndex > -1)
					{
					
						if (mT != 8)
						{
							GameConfig.floatSettingU = (float) piles[mT].cards[ss].getX();
							GameConfig.floatSettingV = (float) piles[mT].cards[ss].getY();
						}
						else
						{
							GameConfig.floatSettingU = (float) piles[mT].originX;
							GameConfig.floatSettingV = (float) piles[mT].originY;
						}
					}
					else
					{
						GameConfig.floatSettingU = (float) piles[mT].originX;
						GameConfig.floatSettingV =  (float) piles[mT].originY;
					}
					if (piles[ms].topIndex > -1)
					{
						if (ms == 8) {
							GameConfig.floatSettingW = (float) (piles[ms].originX);
							GameConfig.floatSettingX = (float) (piles[ms].originY);
						} else {

							// A source column with two or more cards aims at its top card; with
							// one card or none the source origin is used.
							if (piles[ms].topIndex > 0) {
								GameConfig.floatSettingW = (float) piles[ms].cards[piles[ms].topIndex]
										.getX();
								GameConfig.floatSettingX = (float) piles[ms].cards[piles[ms].topIndex]
										.getY();
								return true;
							} else {
								GameConfig.floatSettingW = (float) (piles[ms].originX);
								GameConfig.floatSettingX = (float) (piles[ms].originY);
							}
						}
					}

					else {
							GameConfig.floatSettingW = (float) (piles[ms].originX);
							GameConfig.floatSettingX = (float) (piles[ms].originY);
					}

					return true;
				}
				else
				{
					try {
						// With an empty waste, recycleWasteToDeck moves the stock into the waste
						// and false is returned, so no animation points are set.
						if (piles[8].topIndex == -1 && moveStarts.size()>0)
						{
							recycleWasteToDeck();
							return false;
						}
	
						GameConfig.floatSettingU =piles[8].originX;
						GameConfig.floatSettingV =piles[8].originY;
						GameConfig.floatSettingW =piles[7].originX;
						GameConfig.floatSettingX =piles[7].originY;					 		
						GameConfig.intSettingY = 8;
						GameConfig.intSettingZ = 7;
	
					return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
					}
			}
			}  
				catch (Exception e) {
					e.printStackTrace();
				        }
			
			return false;
		}
		
		/**
		 * Moves every stock card into the waste, from the stock's top down, then empties the
		 * stock, lifts the block and lets the next drawBoard run a search. Example: stock A, B, C
		 * with C on top is added to the waste as C, B, A. drawMovingCards, undoMove and
		 * computeDragPositions call it when they find an empty waste.
		 */
		public void recycleWasteToDeck() {
				for(int stockCardIndex=piles[7].topIndex;stockCardIndex>=0;stockCardIndex--)
				{ 
				piles[8].addCard(piles[7].cards[stockCardIndex]);
				}
						
				piles[7].topIndex= -1;
				GameSession.isBlocked = false;

				GameSession.isVibrateOn = true;
	
			}

}
