/*
 * Runs one solitaire table as a libGDX ApplicationListener and InputProcessor. create() loads
 * texture atlases and lays out foundations, buttons, pile slots and fonts in sizes relative to the
 * screen. render() then redraws the table every frame and steps frame-counted animations for
 * hints, auto-moves, card moves, foundation moves and undo. The touch callbacks swap button images
 * and pass board touches to BoardPositions; while GameSession.isRefreshing is set, they accept
 * only the move that tutorialStep allows. Other classes drive the screen through static flags on
 * GameConfig, GameSession, GameFlags and SessionState, and the screen reports finished moves to
 * the server as FRC or MMC requests and UI events to MainActivity as numbered Handler messages.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector3;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;
import app.media.Logger;
import app.media.SoundManager;

/**
 * The screen registers itself as the input processor in create(), so the same object both draws
 * each frame and receives every touch; the fields below are shared between those two paths without
 * any locking.
 */
public class SolitaireGameScreen implements ApplicationListener, InputProcessor {
    /**
     * Static so other classes can read it after a move ends; updateMoveAnimation, updateAutoMove
     * and updateCardAnimation each overwrite it with a GameConfig value when their animation
     * finishes.
     */
    public static int lastMoveScore;
    /**
     * Rebuilt by every constructor call, so messages always go to the TableMessageHandler wrapping
     * the most recently constructed screen.
     */
    public static Handler handler;
    /**
     * While set, render() calls drawHandHint every frame and clears it again after 300 frames,
     * resetting the hand's frame counters.
     */
    static boolean handHintActive;
    // set by BoardPositions: the foundation of the last drop, and a magic tap that found no move
    static int foundationIndex;
    static boolean hintPending;
    // own and opponent score and the opponent-card keys, set by TableMessageHandler
    int scoreValue;
    int stageValue;
    boolean bestLabelVisible;
    String lastMoveKey;
    String lastMoveColor;
    String lastMoveType;
    String lastMoveTag;
    /**
     * Starts as the screen height in create(); after the pile-slot setup it holds one card's
     * height, so the glow sizes computed in render() from unitWidth and unitHeight are relative to
     * a card, not the screen.
     */
    public float unitHeight;
    /**
     * Set in create() to the screen width divided by 7.8 and truncated, with cardHeight keeping a
     * 96:127 ratio; on a 720-pixel-wide screen that is 92 by about 121.7 pixels.
     */
    float cardWidth;
    private Sprite circutLabel;
    float cardHeight;
    private Sprite fullyLabel;
    /**
     * Scale of the glow behind the hinted source card; render() adds 0.02 per frame for 20 frames,
     * then shrinks it back to 1.0 while GameSession.hintSourceHighlight stays set.
     */
    float hintSourceScale;
    Sprite lalFoundation;
    /**
     * Counts calls of drawHintCard during the wobble phase; once it reaches 50 the card stops
     * wobbling and starts moving along hintPath.
     */
    int hintFrame;
    float hintTargetScale;
    Sprite kaliFoundation;
    public Sprite chatButton;
    /**
     * Current tilt of the wobbling hint card in degrees; drawHintCard steps it by 3 in each
     * direction.
     */
    int hintRotation;
    float autoMoveScale;
    Sprite fullyFoundation;
    public Sprite magicButton;
    /**
     * Steps by 3 each wobble frame; below 20 the tilt grows and from 20 upward it shrinks, and
     * above 42 the wobble restarts, so one swing lasts 15 frames.
     */
    int hintWobble;
    /**
     * Start position of the "+points" text. While the tutorial is done, render() raises
     * scorePopupY by 3 pixels per frame until it reaches scorePopupTargetY and then stops drawing
     * the text.
     */
    float scorePopupX;
    private Sprite handSprite;
    public Sprite magicPressedSprite;
    int idleCounter;
    float scorePopupY;
    private Sprite magicArrow;
    public Sprite kaliLabel;
    /**
     * Counts the frames the foundation move holds on its first path point. updateMoveAnimation
     * waits 23 frames before it advances moveFrame, and the counter is reset only when a new
     * movePath is built.
     */
    int moveHoldFrames;
    float scorePopupTargetY;
    private OrthographicCamera camera;
    public Sprite circutFoundation;
    /**
     * Scratch sizes reused throughout create() for each sprite in turn; drawOpponentCards also
     * overwrites tmpHeight with the opponent row's y, so neither keeps a meaning between calls.
     */
    float tmpHeight;
    public Sprite closeButton;
    float tmpWidth;
    public Sprite closePressedSprite;
    BitmapFont font;
    public Sprite headerBackground;
    float screenWidth;
    /**
     * 4.4 percent of the screen width; the magic, chat and hint buttons are offset horizontally by
     * one to three multiples of it.
     */
    public float buttonSpacing;
    float screenHeight;
    int hintSourcePulse;
    BitmapFont smallFont;
    /**
     * Holds the piles and does the move logic; render() replaces it with a new BoardPositions when
     * GameFlags.restartRequested is set, so other objects should not keep a reference to an old
     * board.
     */
    public BoardPositions board;
    int hintTargetPulse;
    int autoMovePulse;
    GlyphLayout glyphLayout;
    /**
     * playAtlas is loaded by loadAtlases before create() builds the hand sprite and pile slots
     * from it; atlas is reassigned to each atlas create() loads in turn, and the sprites keep the
     * regions they were cut from.
     */
    TextureAtlas playAtlas;
    String titleText;
    /**
     * Built in resetGameState with a pattern that groups digits in threes, so a magic count of
     * 1234567 renders as "1,234,567" with the default locale's grouping separator.
     */
    DecimalFormat numberFormat;
    TextureAtlas atlas;
    String subtitleText;
    TextureAtlas tutorialAtlas;
    String footerText;
    TextureAtlas animationAtlas;
    String statusText;
    TextureAtlas opponentAtlas;
    int savedX;
    String infoMessage;
    int savedY;
    float arrowY;
    String scoreText;
    /**
     * Set outside this class when an opponent card arrives; drawOpponentCards draws a card only
     * while its flag is true, at a fixed fraction of the screen width.
     */
    boolean showOpponentFirst;
    String magicCountText;
    private SpriteBatch batch;
    boolean showOpponentThird;
    private Sprite lobbyButton;
    boolean showOpponentSecond;
    /**
     * Both hand paths are built once in create() with 30 steps between the circut foundation and
     * the blank sprite; drawHandHint plays them one after the other.
     */
    MoveAnimation handToFoundationPath;
    private Sprite lobbyPressedSprite;
    boolean showOpponentFourth;
    MoveAnimation undoPath;
    private Sprite settingsButton;
    /**
     * Public layout values copied from create(): the quarter-card offset used for the foundation
     * labels and the y where the labels start, before the 20-pixel lift.
     */
    public int labelOffsetX;
    /**
     * True until the first render() call, which clears GameConfig.boolSettingS to enable input and
     * posts message 44 to MainActivity.
     */
    boolean firstFrame;
    MoveAnimation hintPath;
    private Sprite settingsPressedSprite;
    public int labelY;
    boolean opponentMarkedFirst;
    MoveAnimation autoMovePath;
    private Sprite background;
    boolean opponentMarkedSecond;
    MoveAnimation cardPath;
    private Sprite chatPressedSprite;
    boolean opponentMarkedThird;
    MoveAnimation movePath;
    private Sprite undoButton;
    boolean opponentMarkedFourth;
    MoveAnimation handToBlankPath;
    private Sprite undoPressedSprite;
    Sprite cardHintBlack;
    private Sprite hintButton;
    Sprite cardHintRed;
    private Sprite hintPressedSprite;
    Sprite cardHintKing;
    Sprite overlay;
    private Sprite blankSprite;
    Sprite vsTag;
    private Sprite hintSourceGlow;
    public Sprite stuckSprite;
    float magicX;
    private Sprite hintTargetGlow;
    public Sprite magnetOffSprite;
    float magicY;
    Sprite opponentFirstCard;
    private Sprite magnetOnButton;
    public Sprite magnetOnSprite;
    Sprite opponentThirdCard;
    private Sprite magnetOnPressedSprite;
    public Sprite hintDisabledSprite;
    float cardSpriteWidth;
    Sprite opponentSecondCard;
    private Sprite undoDisabledButton;
    public Sprite hintSprite;
    float cardSpriteHeight;
    Sprite opponentFourthCard;
    private Sprite undoDisabledPressedSprite;
    public Sprite undoDisabledSprite;
    int scorePopupValue;
    Sprite autoMoveGlow;
    private Sprite hintDisabledButton;
    public Sprite undoSprite;
    Sprite hintBox;
    private Sprite hintDisabledPressedSprite;
    public Sprite settingsSprite;
    Sprite hintArrow;
    private Sprite magnetOffButton;
    public Sprite closeSprite;
    Sprite nextButton;
    private Sprite magnetOffPressedSprite;
    public Sprite lobbySprite;
    Sprite doneButton;
    private Sprite hintCard;
    public Sprite chatSprite;
    Sprite messageBox;
    private Sprite stuckButton;
    public Sprite magicSprite;
    Sprite playCardsBorder;
    private Sprite stuckPressedSprite;
    public float unitWidth;
    Sprite opponentGlow;
    Sprite lalLabel;
    /**
     * Chooses between the bouncing arrow over the magic button and the yellow infoMessage text;
     * render() draws the arrow when both are set.
     */
    public boolean showMagicArrow = false;
    /**
     * Checked only in touchUp; when false, releases reset the stacks of piles 0 to 6 instead of
     * reaching the buttons or the board.
     */
    public boolean touchEnabled = true;
    public boolean showInfoMessage = false;
    /**
     * Makes render() report a win once: set when all four foundations are full, and cleared only
     * when GameFlags.resetBoardRequested reloads the board.
     */
    public boolean winHandled = false;
    public boolean hintAnimating = false;
    /**
     * Cleared by every counted drag event and set again by touchUp when the magnet is on and the
     * board has no selection.
     */
    public boolean dragReleased = true;
    public boolean dragEnabled = true;
    /**
     * Set by touchDragged only after enough drag events, and cleared at the end of touchUp; while
     * it is set, a release does not count as a tap that picks up cards.
     */
    public boolean dragged = false;
    /**
     * Current tutorial step. Steps 0 to 10 gate touches to one pile or button, and 100 is the
     * final magic-button step that GameSession.skipTutorial jumps to.
     */
    public int tutorialStep = 0;
    public String playerScoreText = "0";
    public String opponentScoreText = "0";
    public float frameTime = 0.016F;
    boolean hintStarted = false;
    boolean handReturning = false;
    boolean handMovingForward = true;
    boolean tutorialHintActive = false;
    boolean tutorialPaused = false;
    float magicScale = 0.0F;
    int undoFrame = 0;
    int magicGrowFrame = 0;
    int magicShrinkFrame = 0;
    int animationFrames = 0;
    int hintFrames = 0;
    /**
     * Drag events since the last release; touchDragged marks a drag only after 8 events in normal
     * play or 2 in the tutorial, and touchUp resets it to 0.
     */
    int dragCount = 0;
    int hintPathFrame = 0;
    int hintHoldFrame = 0;
    int autoMoveFrame = 0;
    int cardFrame = 0;
    /**
     * Frames the glow has been drawn behind each opponent card; drawOpponentCards stops drawing a
     * card's glow once its count reaches 100.
     */
    int opponentFourthGlow = 0;
    int opponentFirstGlow = 0;
    int opponentSecondGlow = 0;
    int opponentThirdGlow = 0;
    int autoMoveGlowCount = 0;
    int handForwardFrame = 0;
    String opponentName = "";
    String vsText = "VS";
    float hintScale = 1.0F;
    int moveFrame = 0;
    int handReturnFrame = 0;
    int handHintFrames = 0;
    boolean scoreShown = false;
    int sentCount = 0;
    /**
     * Card keys such as "K-7" already reported in an FRC or MMC request; sendFrcRequest and
     * sendMmcRequest skip any key in this list, and resetGameState empties it for a new game.
     */
    ArrayList<String> sentCards = new ArrayList<>();
    private boolean arrowMovingUp = false;
    private int hintPulseFrame = 0;
    private boolean hintWasDisabled = false;
    private boolean hintPulsing = false;
    private boolean stuckHintAvailable = false;
    /**
     * One placeholder sprite for each of the seven tableau columns, drawn under the board each
     * frame so that empty columns still show an outline.
     */
    private Sprite[] pileSlots = new Sprite[7];
    private boolean initialized = false;
    /**
     * Converts a frame budget and the last frame's delta time into a frame count for the card
     * animations; render() replaces results above 5500 or equal to 0 with a fixed default.
     */
    public AnimationTimer animationTimer = new AnimationTimer();
    Activity activity;
    MainActivity mainActivity;

    /**
     * Both parameters are MainActivity instances: the first is kept as the Activity used for
     * runOnUiThread and for BoardPositions. Building the static handler here means messages can
     * arrive before create() has run.
     */
    public SolitaireGameScreen(MainActivity activity, MainActivity mainActivity) {
        this.activity = activity;
        this.mainActivity = mainActivity;
        initHandler();
    }

    // moves the arrow above the magic button up and down
    private void drawMagicArrow(SpriteBatch batch) {
        // Moves the arrow one percent of its own height per frame; with a 41-pixel arrow on a
        // 1280-pixel-tall screen that is 0.41 pixels per frame.
        float y;
        boolean movingUp;
        if (arrowMovingUp) {
            // The upper limit is one arrow height below the bottom of kaliFoundation. At either
            // limit the arrow is drawn in place for one frame and the direction flips, so it never
            // overshoots.
            if (magicArrow.getY() < kaliFoundation.getY() - magicArrow.getHeight()) {
                y = magicArrow.getY() + magicArrow.getHeight() * 0.01F;
                arrowY = y;
                magicArrow.setPosition(magicButton.getX(), arrowY);
                magicArrow.draw(batch);
                return;
            }
            magicArrow.draw(batch);
            movingUp = false;
        } else {
            // The lower limit is the top edge of the magic button, which keeps the arrow from
            // covering the button it points at.
            if (magicArrow.getY() > magicButton.getY() + magicButton.getHeight()) {
                y = magicArrow.getY() - magicArrow.getHeight() * 0.01F;
                arrowY = y;
                magicArrow.setPosition(magicButton.getX(), arrowY);
                magicArrow.draw(batch);
                return;
            }
            magicArrow.draw(batch);
            movingUp = true;
        }
        arrowMovingUp = movingUp;
    }

    // grows the hint button for 20 frames, shrinks it for 20 more, then stops
    private void drawHintPulse(SpriteBatch batch) {
        // A pulse lasts 42 calls. Frames 0 to 20 add 0.012 each and reach a scale of about 1.252,
        // frames 21 to 40 subtract 0.012 each and come back to about 1.012, and the next call
        // snaps the scale to 1.0 and ends the pulse.
        int frame = hintPulseFrame;
        float scale;
        if (frame <= 20) {
            frame++;
            hintPulseFrame = frame;
            scale = hintScale + 0.012F;
        } else {
            // The end-of-pulse reset also clears hintWasDisabled, so render() will not pulse the
            // button again until it has been drawn disabled once more.
            if (frame > 40) {
                hintScale = 1.0F;
                hintPulseFrame = 0;
                hintButton.setScale(1.0F);
                hintButton.draw(batch);
                hintWasDisabled = false;
                hintPulsing = false;
                return;
            }
            frame++;
            hintPulseFrame = frame;
            scale = hintScale - 0.012F;
        }
        hintScale = scale;
        hintButton.setScale(hintScale);
        hintButton.draw(batch);
    }

    /**
     * Wraps this screen in a TableMessageHandler so that messages posted to the static handler act
     * on this instance's fields.
     */
    private void initHandler() {
        handler = new Handler(new TableMessageHandler(this));
    }

    /**
     * Called from create() and when a restart is requested, before the next game is drawn; it puts
     * every per-game flag back to its starting value so no animation, highlight or block carries
     * over.
     */
    private void resetGameState() {
        sentCards.clear();
        sentCount = 0;
        // While true, touchDown, touchDragged and touchUp ignore the board; render() clears it on
        // its first frame, and the FRC and MMC senders set it again after each report.
        GameConfig.boolSettingS = true;
        GameConfig.autoMoveActive = false;
        GameSession.isAdFree = false;
        GameSession.isVibrateOn = false;
        GameSession.messageVisible = false;
        // Ensures the first FRC or MMC request of the new game carries "fc":"1".
        GameFlags.firstCard = true;
        GameSession.messageVisible = false;
        // The pattern only sets grouping; the number of groups in the pattern does not limit how
        // large a count can be formatted.
        numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        magicCountText = numberFormat.format(GameSession.magicCount);
        GameSession.isInventoryLoaded = false;
        GameSession.isRankUpdated = false;
        GameSession.isSpinReady = false;
        GameSession.stuckNotified = false;
        GameSession.magicPulseStarted = false;
        GameConfig.boolSettingL = false;
        GameSession.isBlocked = false;
        GameSession.autoMoveHighlight = false;
        SessionState.touchEnabled = true;
        GameSession.messageBoxShown = false;
        opponentMarkedFirst = false;
        opponentMarkedFourth = false;
        opponentMarkedSecond = false;
        opponentMarkedThird = false;
        showOpponentFirst = false;
        showOpponentThird = false;
        showOpponentFourth = false;
        showOpponentSecond = false;
        hintSourceScale = 1.0F;
        hintTargetScale = 1.0F;
        autoMoveScale = 1.0F;
        SessionState.dealComplete = false;
        GameConfig.boolStateB = false;
        GameConfig.boolStateC = false;
        hintFrame = 0;
        hintRotation = 0;
        hintWobble = 0;
        idleCounter = 0;
        moveHoldFrames = 0;
    }

    /**
     * Scales a size given for a 1280-pixel-tall design to the real screen height; for example, 40
     * becomes 60 on a 1920-pixel-tall screen.
     */
    float scaleToHeight(float value) {
        return value * Gdx.graphics.getHeight() / 1280.0F;
    }

    /**
     * Returns half the laid-out width so callers can center text by subtracting it from a center
     * x; "1,234" laid out 80 pixels wide returns 40.
     */
    public float measureTextWidth(BitmapFont bitmapFont, String text) {
        glyphLayout.setText(bitmapFont, text);
        return glyphLayout.width / 2.0F;
    }

    @Override
    public void create() {
        FileHandle opponentFile = Gdx.files.internal("data/opponent_card.txt");
        opponentAtlas = new TextureAtlas(opponentFile);
        opponentGlow = opponentAtlas.createSprite("oppuseranimation");
        firstFrame = true;
        loadAtlases();
        glyphLayout = new GlyphLayout();
        resetGameState();
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        unitWidth = screenWidth;
        unitHeight = screenHeight;
        board = new BoardPositions(5L, 2, activity);
        autoMoveFrame = 0;
        titleText = "";
        statusText = "";
        footerText = "";
        subtitleText = "";
        // From here on, every touch goes to this object's touchDown, touchDragged and touchUp.
        Gdx.input.setInputProcessor(this);
        // The camera is used only to unproject touches. Its y-up, screen-sized view matches
        // SpriteBatch's default projection, so unprojected touch points line up with where sprites
        // are drawn.
        camera = new OrthographicCamera(unitWidth, unitHeight);
        camera.setToOrtho(false, unitWidth, unitHeight);
        batch = new SpriteBatch();
        FileHandle backgroundFile = Gdx.files.internal("data/background.txt");
        atlas = new TextureAtlas(backgroundFile);
        background = atlas.createSprite("Background");
        background.setSize(unitWidth, unitHeight);
        background.setPosition(0.0F, 0.0F);
        FileHandle overlayFile = Gdx.files.internal("data/black_tranceperece.txt");
        atlas = new TextureAtlas(overlayFile);
        overlay = atlas.createSprite("Black-trans");
        overlay.setSize(unitWidth, unitHeight);
        overlay.setPosition(0.0F, 0.0F);
        FileHandle playFile = Gdx.files.internal("data/play.txt");
        atlas = new TextureAtlas(playFile);
        // The header is 154/720 of the screen width and keeps a 154:34 ratio; on a 720-pixel-wide
        // screen it is 154 by 34 pixels and sits 1.35 header heights below the top.
        tmpWidth = screenWidth * 154.0F / 720.0F;
        tmpHeight = tmpWidth * 34.0F / 154.0F;
        headerBackground = atlas.createSprite("bkground");
        headerBackground.setSize(tmpWidth, tmpHeight);
        headerBackground.setPosition(screenWidth * 0.28F, screenHeight - headerBackground.getHeight() * 1.35F);
        cardWidth = (int) (Gdx.graphics.getWidth() / 7.8);
        cardHeight = cardWidth * 127.0F / 96.0F;
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 89.0F / 138.0F;
        kaliLabel = atlas.createSprite("Kali");
        kaliLabel.setSize(tmpWidth, tmpHeight);
        // Each foundation label sits below the header with a gap of 35 percent of the header
        // height, and is then lifted 20 pixels when positioned; labelY keeps the value before that
        // lift.
        tmpHeight = headerBackground.getY() - (kaliLabel.getHeight() + headerBackground.getHeight() * 0.35F);
        kaliLabel.setPosition(BoardPositions.cardSpacingX2 - cardWidth * 0.24F, tmpHeight + 20.0F);
        labelOffsetX = (int) (cardWidth * 0.24F);
        labelY = (int) tmpHeight;
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 89.0F / 138.0F;
        lalLabel = atlas.createSprite("Lal");
        lalLabel.setSize(tmpWidth, tmpHeight);
        tmpHeight = headerBackground.getY() - (kaliLabel.getHeight() + headerBackground.getHeight() * 0.35F);
        lalLabel.setPosition(BoardPositions.cardSpacingX1 - cardWidth * 0.24F, tmpHeight + 20.0F);
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 89.0F / 138.0F;
        circutLabel = atlas.createSprite("Circut");
        circutLabel.setSize(tmpWidth, tmpHeight);
        tmpHeight = headerBackground.getY() - (kaliLabel.getHeight() + headerBackground.getHeight() * 0.35F);
        circutLabel.setPosition(BoardPositions.cardSpacingX3 - cardWidth * 0.24F, tmpHeight + 20.0F);
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 89.0F / 138.0F;
        fullyLabel = atlas.createSprite("Fully");
        fullyLabel.setSize(tmpWidth, tmpHeight);
        tmpHeight = headerBackground.getY() - (kaliLabel.getHeight() + headerBackground.getHeight() * 0.35F);
        fullyLabel.setPosition(BoardPositions.cardSpacingX4 - cardWidth * 0.24F, tmpHeight + 20.0F);
        tmpWidth = screenWidth * 100.0F / 720.0F;
        vsTag = atlas.createSprite("icnVSTag");
        vsTag.setSize(tmpWidth, tmpWidth);
        tmpHeight = headerBackground.getY() - (vsTag.getHeight() + 20.0F);
        vsTag.setPosition(screenWidth * 0.02F, tmpHeight);
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 126.0F / 138.0F;
        lalFoundation = atlas.createSprite("Lal1");
        lalFoundation.setSize(tmpWidth, tmpHeight);
        // Each foundation image starts a quarter card left of and below its pile position, so the
        // larger image frames the card that lands on it.
        lalFoundation.setPosition(BoardPositions.cardSpacingX1 - cardWidth * 0.25F, BoardPositions.pileBaseY - cardHeight * 0.25F);
        handSprite = playAtlas.createSprite("bkgPlayHand");
        kaliFoundation = atlas.createSprite("Kali1");
        kaliFoundation.setSize(tmpWidth, tmpHeight);
        kaliFoundation.setPosition(BoardPositions.cardSpacingX2 - cardWidth * 0.25F, BoardPositions.pileBaseY - cardHeight * 0.25F);
        fullyFoundation = atlas.createSprite("Fully1");
        fullyFoundation.setSize(tmpWidth, tmpHeight);
        fullyFoundation.setPosition(BoardPositions.cardSpacingX4 - cardWidth * 0.25F, BoardPositions.pileBaseY - cardHeight * 0.25F);
        circutFoundation = atlas.createSprite("Circut1");
        circutFoundation.setSize(tmpWidth, tmpHeight);
        circutFoundation.setPosition(BoardPositions.cardSpacingX3 - cardWidth * 0.25F, BoardPositions.pileBaseY - cardHeight * 0.25F);
        Logger.log("Game", "height---" + BoardPositions.pileBaseY + "-----cardHeight-----" + cardHeight + "-----" + (BoardPositions.pileBaseY - cardHeight * 0.02F));
        buttonSpacing = unitWidth * 0.044F;
        // The buttons are 85/1280 of the screen height tall; the magic button keeps a 211:85
        // ratio, so on a 1280-pixel-tall screen it is 85 by 211 pixels.
        tmpHeight = screenHeight * 85.0F / 1280.0F;
        tmpWidth = tmpHeight * 211.0F / 85.0F;
        magicSprite = atlas.createSprite("magic");
        magicSprite.setSize(tmpWidth, tmpHeight);
        magicButton = atlas.createSprite("magic");
        magicButton.setSize(tmpWidth, tmpHeight);
        magicPressedSprite = atlas.createSprite("press_magic");
        magicPressedSprite.setSize(tmpWidth, tmpHeight);
        magicX = unitWidth * 0.2484F + buttonSpacing * 2.0F;
        magicY = unitHeight * 0.629F;
        magicSprite.setPosition(magicX, magicY);
        magicPressedSprite.setPosition(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.629F);
        magicButton.setPosition(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.629F);
        // magicButton is pointed at this sprite later, so the -5 degree tilt shows until render()
        // resets the rotation in its non-pulsing branch.
        magicSprite.rotate(-5.0F);
        tmpHeight = screenHeight * 85.0F / 1280.0F;
        tmpWidth = tmpHeight * 95.0F / 85.0F;
        chatSprite = atlas.createSprite("btnchat");
        chatSprite.setSize(tmpWidth, tmpHeight);
        chatSprite.setPosition(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.629F);
        chatPressedSprite = atlas.createSprite("press_btnchat");
        chatPressedSprite.setSize(tmpWidth, tmpHeight);
        chatPressedSprite.setPosition(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.629F);
        lobbySprite = atlas.createSprite("lobby");
        lobbySprite.setSize(tmpWidth, tmpHeight);
        lobbySprite.setPosition(unitWidth * 0.0186F, unitHeight * 0.629F);
        lobbyPressedSprite = atlas.createSprite("press_lobby");
        lobbyPressedSprite.setSize(tmpWidth, tmpHeight);
        lobbyPressedSprite.setPosition(unitWidth * 0.0186F, unitHeight * 0.629F);
        closeSprite = atlas.createSprite("btnclose");
        closeSprite.setSize(tmpWidth, tmpHeight);
        closeSprite.setPosition(unitWidth * 0.0186F, unitHeight * 0.629F);
        closePressedSprite = atlas.createSprite("press_btnclose");
        closePressedSprite.setSize(tmpWidth, tmpHeight);
        closePressedSprite.setPosition(unitWidth * 0.0186F, unitHeight * 0.629F);
        settingsSprite = atlas.createSprite("Settings");
        settingsSprite.setSize(tmpWidth, tmpHeight);
        settingsSprite.setPosition(unitWidth * 0.0186F, unitHeight * 0.562F);
        settingsPressedSprite = atlas.createSprite("press_Settings");
        settingsPressedSprite.setSize(tmpWidth, tmpHeight);
        settingsPressedSprite.setPosition(unitWidth * 0.0186F, unitHeight * 0.562F);
        undoSprite = atlas.createSprite("undo1");
        undoSprite.setSize(tmpWidth, tmpHeight);
        // Right-aligns the undo button with the right edge of the magic button above it.
        float undoX = magicSprite.getX() + magicSprite.getWidth() - tmpWidth;
        undoSprite.setPosition(undoX, unitHeight * 0.562F);
        undoPressedSprite = atlas.createSprite("press_undo1");
        undoPressedSprite.setSize(tmpWidth, tmpHeight);
        undoPressedSprite.setPosition(undoX, unitHeight * 0.562F);
        undoDisabledSprite = atlas.createSprite("undo");
        undoDisabledSprite.setSize(tmpWidth, tmpHeight);
        undoDisabledSprite.setPosition(undoX, unitHeight * 0.562F);
        undoDisabledPressedSprite = atlas.createSprite("press_undo");
        undoDisabledPressedSprite.setSize(tmpWidth, tmpHeight);
        undoDisabledPressedSprite.setPosition(unitWidth * 0.3608F + buttonSpacing * 3.0F, unitHeight * 0.562F);
        hintSprite = atlas.createSprite("light1");
        hintSprite.setSize(tmpWidth, tmpHeight);
        hintSprite.setPosition(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.562F);
        hintPressedSprite = atlas.createSprite("press_light1");
        hintPressedSprite.setSize(tmpWidth, tmpHeight);
        hintPressedSprite.setPosition(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.562F);
        hintDisabledSprite = atlas.createSprite("light");
        hintDisabledSprite.setSize(tmpWidth, tmpHeight);
        hintDisabledSprite.setPosition(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.562F);
        hintDisabledPressedSprite = atlas.createSprite("press_light");
        hintDisabledPressedSprite.setSize(tmpWidth, tmpHeight);
        hintDisabledPressedSprite.setPosition(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.562F);
        magnetOnSprite = atlas.createSprite("autoEnable");
        magnetOnSprite.setSize(tmpWidth, tmpHeight);
        magnetOnSprite.setPosition(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.562F);
        magnetOnPressedSprite = atlas.createSprite("press_autoEnable");
        magnetOnPressedSprite.setSize(tmpWidth, tmpHeight);
        magnetOnPressedSprite.setPosition(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.562F);
        magnetOffSprite = atlas.createSprite("auto");
        magnetOffSprite.setSize(tmpWidth, tmpHeight);
        magnetOffSprite.setPosition(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.562F);
        magnetOffPressedSprite = atlas.createSprite("press_auto");
        magnetOffPressedSprite.setSize(tmpWidth, tmpHeight);
        magnetOffPressedSprite.setPosition(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.562F);
        // The stuck button keeps a 300:85 ratio and is centered horizontally at 7 percent of the
        // screen height.
        tmpHeight = screenHeight * 85.0F / 1280.0F;
        tmpWidth = tmpHeight * 300.0F / 85.0F;
        stuckSprite = atlas.createSprite("areyoustuck");
        stuckSprite.setSize(tmpWidth, tmpHeight);
        stuckSprite.setPosition(unitWidth / 2.0F - stuckSprite.getWidth() / 2.0F, unitHeight * 0.07F);
        stuckPressedSprite = atlas.createSprite("press_areyoustuck");
        stuckPressedSprite.setSize(tmpWidth, tmpHeight);
        stuckPressedSprite.setPosition(unitWidth / 2.0F - stuckPressedSprite.getWidth() / 2.0F, unitHeight * 0.07F);
        // The button fields start on their normal images. touchDown swaps in a pressed image and
        // touchUp restores these, so hit tests always use sprites at the same positions.
        stuckButton = stuckSprite;
        magnetOffButton = magnetOffSprite;
        magnetOnButton = magnetOnSprite;
        hintDisabledButton = hintDisabledSprite;
        hintButton = hintSprite;
        undoDisabledButton = undoDisabledSprite;
        undoButton = undoSprite;
        settingsButton = settingsSprite;
        closeButton = closeSprite;
        lobbyButton = lobbySprite;
        chatButton = chatSprite;
        magicButton = magicSprite;
        tmpHeight = screenHeight * 41.0F / 1280.0F;
        tmpWidth = tmpHeight * 32.0F / 41.0F;
        magicArrow = atlas.createSprite("magicgreenaerrow");
        magicArrow.setSize(tmpWidth, tmpHeight);
        // The arrow starts 1.1 button heights above the magic button, between the two limits
        // drawMagicArrow bounces between.
        magicArrow.setPosition(magicButton.getX(), magicButton.getY() + magicButton.getHeight() * 1.1F);
        hintArrow = tutorialAtlas.createSprite("hint_arrow");
        hintArrow.setSize(unitWidth * 0.0159F, unitHeight * 0.015F);
        hintBox = tutorialAtlas.createSprite("hintbox");
        hintBox.setSize(unitWidth * 0.55F, unitHeight * 0.2F);
        nextButton = tutorialAtlas.createSprite("btnnext");
        nextButton.setSize(unitWidth * 0.15F, unitHeight * 0.05F);
        doneButton = tutorialAtlas.createSprite("btnnext");
        doneButton.setSize(unitWidth * 0.15F, unitHeight * 0.05F);
        hintSourceGlow = atlas.createSprite("bkgwhiteshadowcards");
        messageBox = atlas.createSprite("Massage_box");
        messageBox.setSize(unitWidth * 0.95F, unitHeight * 0.1F);
        messageBox.setPosition(unitWidth * 0.025F, unitHeight * 0.03F);
        playCardsBorder = atlas.createSprite("bkgplaycardsborder");
        // These glow sizes are placeholders: render() resizes each glow to one and a half cards
        // before drawing it.
        hintSourceGlow.setSize(unitWidth + unitWidth * 0.3F, unitHeight + unitHeight * 0.3F);
        hintTargetGlow = atlas.createSprite("bkgwhiteshadowcards");
        hintTargetGlow.setSize(unitWidth + unitWidth * 0.3F, unitHeight + unitHeight * 0.3F);
        autoMoveGlow = atlas.createSprite("bkgwhiteshadowcards");
        autoMoveGlow.setSize(unitWidth + unitWidth * 0.3F, unitHeight + 0.3F * unitHeight);
        cardHintBlack = atlas.createSprite("cardhintblack");
        cardHintBlack.setSize(unitWidth * 0.116F, unitHeight * 0.06F);
        cardHintBlack.setPosition(0.0F, 0.0F);
        cardHintRed = atlas.createSprite("cardhintred");
        cardHintRed.setSize(unitWidth * 0.116F, unitHeight * 0.06F);
        cardHintKing = atlas.createSprite("cardhint_k");
        cardHintKing.setSize(unitWidth * 0.116F, unitHeight * 0.06F);
        // from here on unitWidth and unitHeight hold the size of one card
        unitWidth = (int) (Gdx.graphics.getWidth() / 7.8);
        cardSpriteWidth = unitWidth;
        unitHeight = cardSpriteWidth * 127.0F / 96.0F;
        cardSpriteHeight = unitHeight;
        // Columns are spaced one seventh point two of the screen width. On a 720-pixel-wide screen
        // with 92-pixel cards, slot i sits at x = i*100 + 15.6 - 1.84, and each slot is 3 percent
        // larger than a card and sits at 43 percent of the screen height.
        int slotSpacing = (int) (Gdx.graphics.getWidth() / 7.2);
        for (int i = 0; i < 7; i++) {
            pileSlots[i] = playAtlas.createSprite("K");
            pileSlots[i].setSize(unitWidth + 0.03F * unitWidth, unitHeight + 0.03F * unitHeight);
            pileSlots[i].setPosition((float) ((float) (i * slotSpacing) + unitWidth / 5.9) - unitWidth * 0.02F,
                    Gdx.graphics.getHeight() * 43 / 100 - unitHeight * 0.015F);
        }
        blankSprite = playAtlas.createSprite("Blank");
        blankSprite.setSize(unitWidth, unitHeight);
        // Uses the GameConfig values as they are when create() runs; the hand paths below are
        // computed from this position, so later changes to those values do not move them.
        blankSprite.setPosition(GameConfig.floatSettingQ, GameConfig.floatSettingR);
        tmpHeight = screenHeight * 70.0F / 1280.0F;
        tmpWidth = 90.0F * tmpHeight / 70.0F;
        // The hand is 70/1280 of the screen height tall, keeps a 90:70 ratio and is tilted 15
        // degrees.
        handSprite.setSize(tmpWidth, tmpHeight);
        handSprite.setRotation(15.0F);
        // One end of the hand path is near the right edge and lower tenth of the circut
        // foundation; the other is 80 percent across and 90 percent up the blank sprite.
        float handX = circutFoundation.getX() + circutFoundation.getWidth() - handSprite.getWidth();
        float handY = circutFoundation.getHeight() * 0.1F + circutFoundation.getY() - handSprite.getHeight() / 2.0F;
        float blankHandX = blankSprite.getX() + blankSprite.getWidth() * 0.8F;
        float blankHandY = blankSprite.getY() + blankSprite.getHeight() * 0.9F;
        // drawHandHint reads path steps 0 to 29 of both paths.
        handToBlankPath = new MoveAnimation(handX, handY, blankHandX, blankHandY, 30);
        handToFoundationPath = new MoveAnimation(blankHandX, blankHandY, handX, handY, 30);
        loadFonts();
    }

    /**
     * Reports a card placed on a foundation. The card-placed sound always plays, but the request
     * is sent only if the card's key has not been sent since the last reset; input is then blocked
     * through GameConfig.boolSettingS and a DelayedRequestTask is queued on the UI thread before
     * the event is emitted.
     */
    public void sendFrcRequest(byte suitCode, int value) {
        SoundManager.playCardPlacedSound();
        String suit;
        // Maps suit codes 1 to 4 to "K", "F", "S" and "L". For code 3, the first test leaves an
        // empty suit and the third test sets "S", so the key becomes "S-" followed by the value.
        if (suitCode == 1) {
            suit = "K";
        } else {
            suit = "";
        }
        if (suitCode == 2) {
            suit = "F";
        }
        if (suitCode == 3) {
            suit = "S";
        }
        if (suitCode == 4) {
            suit = "L";
        }
        try {
            String cardKey = suit + "-" + value;
            if (!sentCards.contains(cardKey)) {
                recordSentCard(cardKey, "FRC");
                JSONObject data = new JSONObject();
                if (GameFlags.firstCard) {
                    GameFlags.firstCard = false;
                    data.put("fc", "1");
                }
                data.put("color", suit);
                data.put("value", value);
                JSONObject request = new JSONObject();
                request.put("data", data);
                request.put("en", "FRC");
                GameConfig.boolSettingS = true;
                postUiUpdate();
                ServerConnector.emitEvent("req", request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opponent cards sit in a row just above the bottom of lalLabel, at 28, 46.9, 66.2 and 85
     * percent of the screen width. The one glow sprite is moved, sized and drawn behind each card
     * in turn, which works because each draw happens before it is moved again.
     */
    public void drawOpponentCards(SpriteBatch batch) {
        float width = Gdx.graphics.getWidth();
        tmpHeight = lalLabel.getY() + lalLabel.getHeight() * 0.05F;
        if (showOpponentFourth) {
            opponentFourthCard.setPosition(0.85F * width, tmpHeight);
            if (opponentFourthGlow < 100) {
                // The glow is 1/30 wider and 1/40 taller than the card, shifted half of 1/40 of
                // the card's size left and down, then scaled by 2 about its own center so it
                // spreads well beyond the card edges.
                opponentGlow.setSize(opponentFourthCard.getWidth() + opponentFourthCard.getWidth() / 30.0F, opponentFourthCard.getHeight() + opponentFourthCard.getHeight() / 40.0F);
                opponentGlow.setPosition(opponentFourthCard.getX() - opponentFourthCard.getWidth() / 40.0F / 2.0F, opponentFourthCard.getY() - opponentFourthCard.getHeight() / 40.0F / 2.0F);
                opponentGlow.setOrigin(opponentGlow.getWidth() / 2.0F, opponentGlow.getHeight() / 2.0F);
                opponentGlow.setScale(2.0F);
                opponentGlow.draw(batch);
                opponentFourthGlow++;
            }
            opponentFourthCard.draw(batch);
        }
        if (showOpponentFirst) {
            opponentFirstCard.setPosition(0.28F * width, tmpHeight);
            if (opponentFirstGlow < 100) {
                opponentGlow.setSize(opponentFirstCard.getWidth() + opponentFirstCard.getWidth() / 30.0F, opponentFirstCard.getHeight() + opponentFirstCard.getHeight() / 40.0F);
                opponentGlow.setPosition(opponentFirstCard.getX() - opponentFirstCard.getWidth() / 40.0F / 2.0F, opponentFirstCard.getY() - opponentFirstCard.getHeight() / 40.0F / 2.0F);
                opponentGlow.setOrigin(opponentGlow.getWidth() / 2.0F, opponentGlow.getHeight() / 2.0F);
                opponentGlow.setScale(2.0F);
                opponentGlow.draw(batch);
                opponentFirstGlow++;
            }
            opponentFirstCard.draw(batch);
        }
        if (showOpponentSecond) {
            opponentSecondCard.setPosition(0.469F * width, tmpHeight);
            if (opponentSecondGlow < 100) {
                opponentGlow.setSize(opponentSecondCard.getWidth() + opponentSecondCard.getWidth() / 30.0F, opponentSecondCard.getHeight() + opponentSecondCard.getHeight() / 40.0F);
                opponentGlow.setPosition(opponentSecondCard.getX() - opponentSecondCard.getWidth() / 40.0F / 2.0F, opponentSecondCard.getY() - opponentSecondCard.getHeight() / 40.0F / 2.0F);
                opponentGlow.setOrigin(opponentGlow.getWidth() / 2.0F, opponentGlow.getHeight() / 2.0F);
                opponentGlow.setScale(2.0F);
                opponentGlow.draw(batch);
                opponentSecondGlow++;
            }
            opponentSecondCard.draw(batch);
        }
        if (showOpponentThird) {
            opponentThirdCard.setPosition(width * 0.662F, tmpHeight);
            if (opponentThirdGlow < 100) {
                opponentGlow.setSize(opponentThirdCard.getWidth() + opponentThirdCard.getWidth() / 30.0F, opponentThirdCard.getHeight() + opponentThirdCard.getHeight() / 40.0F);
                opponentGlow.setPosition(opponentThirdCard.getX() - opponentThirdCard.getWidth() / 40.0F / 2.0F, opponentThirdCard.getY() - opponentThirdCard.getHeight() / 40.0F / 2.0F);
                opponentGlow.setOrigin(opponentGlow.getWidth() / 2.0F, opponentGlow.getHeight() / 2.0F);
                opponentGlow.setScale(2.0F);
                opponentGlow.draw(batch);
                opponentThirdGlow++;
            }
            opponentThirdCard.draw(batch);
        }
    }

    /**
     * Increments sentCount and adds the key to sentCards, so the FRC and MMC senders skip it from
     * now on; the event name is not recorded.
     */
    public void recordSentCard(String cardKey, String event) {
        sentCount++;
        sentCards.add(cardKey);
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Reads the pointer position from Gdx.input rather than the parameters, then unprojects it. In
     * normal play it forwards every drag to the board once input is open; in the tutorial only a
     * drag starting on pile 1 at step 0 reaches the board, and isBlocked is not checked.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!GameSession.isRefreshing) {
            if (GameConfig.boolSettingS || GameSession.isBlocked || pointer != 0) {
                return false;
            }
            Vector3 touch = new Vector3();
            touch.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.unproject(touch);
            if (!SessionState.touchEnabled || !dragEnabled) {
                return false;
            }
            dragCount++;
            dragReleased = false;
            try {
                board.onTouchDragged(touch.x, touch.y);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With the threshold of 8, the first eight drag events only move cards; the ninth
            // marks the gesture as a drag, so a short finger slide still counts as a tap in
            // touchUp.
            if (dragCount <= 8) {
                return false;
            }
        } else {
            if (GameConfig.boolSettingS || pointer != 0) {
                return false;
            }
            Vector3 touch = new Vector3();
            touch.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.unproject(touch);
            if (!SessionState.touchEnabled || !dragEnabled) {
                return false;
            }
            dragCount++;
            dragReleased = false;
            try {
                // the tutorial only allows dragging from the highlighted pile
                if (tutorialStep == 0 && board.findPileAt(touch.x, touch.y) == 1) {
                    board.onTouchDragged(touch.x, touch.y);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dragCount <= 2) {
                return false;
            }
        }
        dragged = true;
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!GameSession.isRefreshing) {
            if (!GameConfig.boolSettingS && !GameSession.isBlocked && pointer == 0) {
                Vector3 touch = new Vector3();
                touch.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
                camera.unproject(touch);
                // Opens SessionState.touchEnabled on every accepted press, which touchUp and
                // touchDragged both check before acting on the board.
                SessionState.touchEnabled = true;
                try {
                    if (SolitaireApplication.enabled && !GameSession.isBlocked) {
                        // show the pressed image of the touched button
                        if (settingsButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            settingsButton = settingsPressedSprite;
                        } else if (chatButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            chatButton = chatPressedSprite;
                        } else if (stuckButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            stuckButton = stuckPressedSprite;
                        } else if (lobbyButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            lobbyButton = lobbyPressedSprite;
                        } else if (magicButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            magicButton = magicPressedSprite;
                        } else if (hintButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            hintButton = hintPressedSprite;
                        } else if (hintDisabledButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            hintDisabledButton = hintDisabledPressedSprite;
                        } else if (magnetOffButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            magnetOffButton = magnetOffPressedSprite;
                        } else if (magnetOnButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            magnetOnButton = magnetOnPressedSprite;
                        } else if (undoButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            undoButton = undoPressedSprite;
                        } else if (undoDisabledButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            undoDisabledButton = undoDisabledPressedSprite;
                        } else if (closeButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                            closeButton = closePressedSprite;
                        }
                        try {
                            board.onTouchDown(touch.x, touch.y);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (pointer == 0) {
            Vector3 touch = new Vector3();
            touch.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.unproject(touch);
            // Each tutorial step maps to exactly one pile: step 0 to pile 1, step 2 to pile 0,
            // step 5 to pile 3 and step 8 to pile 7; presses elsewhere are ignored.
            if (tutorialStep == 0 && board.findPileAt(touch.x, touch.y) == 1) {
                board.onTouchDown(touch.x, touch.y);
            }
            if (tutorialStep == 2 && board.findPileAt(touch.x, touch.y) == 0) {
                board.onTouchDown(touch.x, touch.y);
            }
            if (tutorialStep == 5 && board.findPileAt(touch.x, touch.y) == 3) {
                board.onTouchDown(touch.x, touch.y);
            }
            if (tutorialStep == 8 && board.findPileAt(touch.x, touch.y) == 7) {
                board.onTouchDown(touch.x, touch.y);
            }
        }
        return false;
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(16384);
        batch.begin();
        try {
            background.draw(batch);
            // A restart builds a new board and resets every per-game flag in the same frame, and
            // blanks the opponent score text.
            if (GameFlags.restartRequested) {
                board = new BoardPositions(5L, 2, activity);
                resetGameState();
                opponentScoreText = "";
                GameFlags.restartRequested = false;
            }
            if (GameFlags.resetBoardRequested) {
                GameFlags.resetBoardRequested = false;
                showMagicArrow = false;
                winHandled = false;
                board.loadDataFromJson();
            }
            // The one-time start-up handshake: a few sprites are drawn once, input is opened by
            // clearing GameConfig.boolSettingS, GameSession.screenReady is set and message 44 is
            // posted to MainActivity.
            if (firstFrame) {
                firstFrame = false;
                circutFoundation.draw(batch);
                kaliLabel.draw(batch);
                settingsSprite.draw(batch);
                GameConfig.boolSettingS = false;
                GameSession.screenReady = true;
                Message message = new Message();
                message.what = 44;
                MainActivity.handler.sendMessage(message);
            }
            if (GameSession.autoMoveHighlight) {
                // pulse the glow behind the auto-moved card seven times
                if (autoMoveGlowCount < 7) {
                    // The glow is one and a half cards in size, placed a quarter card left of and
                    // below the target so it is centered on the card.
                    autoMoveGlow.setSize(unitWidth + unitWidth / 2.0F, unitHeight + unitHeight / 2.0F);
                    autoMoveGlow.setPosition(GameConfig.autoTargetX - unitWidth / 4.0F, GameConfig.autoTargetY - unitHeight / 4.0F);
                    autoMoveGlow.setOrigin(autoMoveGlow.getWidth() / 2.0F, autoMoveGlow.getHeight() / 2.0F);
                    // One pulse grows the scale by 0.02 per frame for 20 frames to about 1.4, then
                    // shrinks it by 0.02 per frame while it stays above 1.0, then spends one frame
                    // counting the pulse and resetting. After seven pulses the flag is cleared.
                    if (autoMovePulse < 20) {
                        autoMovePulse++;
                        autoMoveScale += 0.02F;
                        autoMoveGlow.setScale(autoMoveScale);
                    } else if (autoMoveScale > 1.0) {
                        autoMoveGlow.setScale(autoMoveScale);
                        autoMoveScale -= 0.02F;
                    } else {
                        autoMoveGlowCount++;
                        autoMovePulse = 0;
                        autoMoveScale = 1.0F;
                    }
                    autoMoveGlow.draw(batch);
                } else {
                    autoMoveScale = 1.0F;
                    autoMoveGlowCount = 0;
                    GameSession.autoMoveHighlight = false;
                }
            }
            // Unlike the auto-move glow, the hint glows pulse for as long as their flags stay set;
            // touchUp, updateHintAnimation and the card-move setup clear those flags.
            if (GameSession.hintSourceHighlight) {
                hintSourceGlow.setSize(unitWidth + unitWidth / 2.0F, unitHeight + unitHeight / 2.0F);
                hintSourceGlow.setPosition(GameConfig.floatStateT - unitWidth / 4.0F, GameConfig.floatStateU - unitHeight / 4.0F);
                hintSourceGlow.setOrigin(hintSourceGlow.getWidth() / 2.0F, hintSourceGlow.getHeight() / 2.0F);
                if (hintSourcePulse < 20) {
                    hintSourcePulse++;
                    hintSourceScale += 0.02F;
                    hintSourceGlow.setScale(hintSourceScale);
                } else if (hintSourceScale > 1.0) {
                    hintSourceGlow.setScale(hintSourceScale);
                    hintSourceScale -= 0.02F;
                } else {
                    hintSourcePulse = 0;
                    hintSourceScale = 1.0F;
                }
                hintSourceGlow.draw(batch);
            } else {
                hintSourceScale = 1.0F;
            }
            if (GameSession.hintTargetHighlight) {
                hintTargetGlow.setSize(unitWidth + unitWidth / 2.0F, unitHeight + unitHeight / 2.0F);
                hintTargetGlow.setPosition(GameConfig.floatStateV - unitWidth / 4.0F, GameConfig.floatStateW - unitHeight / 4.0F);
                hintTargetGlow.setOrigin(hintTargetGlow.getWidth() / 2.0F, hintTargetGlow.getHeight() / 2.0F);
                if (hintTargetPulse < 20) {
                    hintTargetPulse++;
                    hintTargetScale += 0.02F;
                    hintTargetGlow.setScale(hintTargetScale);
                } else if (hintTargetScale > 1.0) {
                    hintTargetGlow.setScale(hintTargetScale);
                    hintTargetScale -= 0.02F;
                } else {
                    hintTargetPulse = 0;
                    hintTargetScale = 1.0F;
                }
                hintTargetGlow.draw(batch);
            } else {
                hintTargetScale = 1.0F;
            }
            // With GameFlags.showVsTag set, only the VS tag is drawn in the label row; otherwise
            // all four foundation labels are drawn, with fullyLabel drawn through labelSprite.
            Sprite labelSprite;
            if (GameFlags.showVsTag) {
                labelSprite = vsTag;
            } else {
                kaliLabel.draw(batch);
                lalLabel.draw(batch);
                circutLabel.draw(batch);
                labelSprite = fullyLabel;
            }
            labelSprite.draw(batch);
            kaliFoundation.draw(batch);
            lalFoundation.draw(batch);
            circutFoundation.draw(batch);
            fullyFoundation.draw(batch);
            chatButton.draw(batch);
            if (showMagicArrow) {
                drawMagicArrow(batch);
            } else if (showInfoMessage) {
                font.setColor(Color.YELLOW);
                font.getData().setScale(0.55F);
                // The message is centered on the screen using half its width from measureTextWidth
                // and drawn one and a half button heights above the magic button.
                font.draw(batch, infoMessage, background.getWidth() / 2.0F - measureTextWidth(font, infoMessage), magicButton.getY() + magicButton.getHeight() * 1.5F);
            }
            for (int i = 0; i < 7; i++) {
                pileSlots[i].draw(batch);
            }
            try {
                // The board is drawn only after the deal is complete, so nothing but the empty
                // pile slots shows before then.
                if (SessionState.dealComplete) {
                    board.drawBoard(batch);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // GameFlags.stuckPromptVisible is true only when the stuck hint is available and
            // neither message box is showing.
            if (GameSession.messageBoxShown) {
                messageBox.draw(batch);
                GameFlags.stuckPromptVisible = false;
            } else if (stuckHintAvailable && !GameSession.messageVisible) {
                GameFlags.stuckPromptVisible = true;
            } else {
                GameFlags.stuckPromptVisible = false;
            }
            if (GameSession.messageVisible) {
                messageBox.draw(batch);
            }
            // The close button is fully opaque only when no message is showing and
            // GameSession.isRankUpdated is set, which is also when touchUp lets it act.
            if (!GameSession.messageVisible && !GameSession.messageBoxShown) {
                if (GameSession.isRankUpdated) {
                    closeButton.setAlpha(1.0F);
                } else {
                    closeButton.setAlpha(0.6F);
                }
            } else {
                closeButton.setAlpha(0.6F);
            }
            closeButton.draw(batch);
            settingsButton.draw(batch);
            // The stuck hint becomes available once GameSession.isRankUpdated is set and pile 7 is
            // empty (topIndex -1), and stays available until isRankUpdated is cleared.
            if (!stuckHintAvailable && GameSession.isRankUpdated && board.piles[7].topIndex == -1) {
                stuckHintAvailable = true;
            } else if (stuckHintAvailable && !GameSession.isRankUpdated) {
                stuckHintAvailable = false;
            }
            Sprite undoSpriteToDraw;
            if (!GameConfig.boolStateC) {
                undoSpriteToDraw = undoDisabledButton;
            } else {
                undoSpriteToDraw = undoButton;
            }
            undoSpriteToDraw.draw(batch);
            Sprite magnetSpriteToDraw;
            if (!GameConfig.boolStateD) {
                magnetSpriteToDraw = magnetOffButton;
            } else {
                magnetSpriteToDraw = magnetOnButton;
            }
            magnetSpriteToDraw.draw(batch);
            // The pulse scale starts at 1.01 the first time per pulse run; scaleMagic clears
            // GameSession.magicPulseStarted to restart it from there.
            if (GameSession.isSpinReady && GameSession.isRankUpdated) {
                if (!GameSession.magicPulseStarted) {
                    GameSession.magicPulseStarted = true;
                    magicScale = 1.01F;
                }
                magicButton.setOrigin(magicButton.getWidth() / 2.0F, magicButton.getHeight() / 2.0F);
                // frames 0 to 8 grow the magic button, frames 16 to 24 shrink it again
                if (magicGrowFrame >= 0 && magicGrowFrame <= 8) {
                    magicButton.setOrigin(magicButton.getWidth() / 2.0F, magicButton.getHeight() / 2.0F);
                    magicButton.setScale(magicScale);
                    magicScale += 0.01F;
                    magicButton.draw(batch);
                    if (magicGrowFrame == 8) {
                        magicGrowFrame = 100;
                        magicShrinkFrame = 16;
                    }
                    magicGrowFrame++;
                }
                if (magicShrinkFrame >= 16 && magicShrinkFrame <= 24) {
                    magicButton.setOrigin(magicButton.getWidth() / 2.0F, magicButton.getHeight() / 2.0F);
                    magicButton.setScale(magicScale);
                    magicScale -= 0.01F;
                    magicButton.draw(batch);
                    if (magicShrinkFrame == 24) {
                        magicShrinkFrame = 100;
                        magicGrowFrame = 0;
                    }
                    magicShrinkFrame++;
                }
            } else {
                magicGrowFrame = 0;
                magicButton.setPosition(magicX, magicY);
                magicButton.setRotation(0.0F);
                magicButton.draw(batch);
                magicButton.setScale(1.0F);
            }
            // The hint button is disabled unless a hint exists (GameConfig.boolStateB) or the
            // stuck hint is available. When it becomes enabled after being drawn disabled,
            // drawHintPulse draws it for one pulse instead of the plain draw.
            if (!GameConfig.boolStateB && !stuckHintAvailable) {
                hintDisabledButton.draw(batch);
                hintWasDisabled = true;
            } else {
                hintButton.setOrigin(hintButton.getWidth() / 2.0F, hintButton.getHeight() / 2.0F);
                if (hintWasDisabled) {
                    if (!hintPulsing) {
                        hintPulsing = true;
                    }
                } else {
                    hintButton.draw(batch);
                }
            }
            if (hintPulsing) {
                drawHintPulse(batch);
            }
            if (hintAnimating) {
                updateHintAnimation();
            }
            // An auto-move plays only with the magnet on (GameConfig.boolStateD) and after the
            // first frame. GameConfig.autoMoveFlag makes the path be built once, and the board
            // stays blocked until the move finishes.
            if (GameConfig.boolStateD && !firstFrame && GameConfig.autoMoveActive) {
                if (GameConfig.autoMoveFlag) {
                    animationFrames = animationTimer.frameCount(8, Gdx.graphics.getDeltaTime());
                    GameConfig.autoMoveFlag = false;
                    GameSession.isBlocked = true;
                    // Guards against frame counts from unusual delta times: a count above 5500 or
                    // of zero falls back to 12 frames.
                    if (animationFrames > 5500 || animationFrames == 0) {
                        animationFrames = 12;
                    }
                    autoMovePath = new MoveAnimation(GameConfig.autoSourceX, GameConfig.autoSourceY, GameConfig.autoTargetX, GameConfig.autoTargetY, animationFrames);
                }
                GameSession.isVibrateOn = true;
                updateAutoMove();
            }
            // Setting up a card move cancels any running hint and its glows. A move whose
            // GameConfig.intSettingC is above 8 is reported through FRC as soon as it starts
            // rather than when it ends.
            if (GameConfig.boolStateG) {
                if (GameConfig.boolStateH) {
                    hintAnimating = false;
                    hintPathFrame = 0;
                    GameSession.hintSourceHighlight = false;
                    GameSession.hintTargetHighlight = false;
                    animationFrames = animationTimer.frameCount(8, Gdx.graphics.getDeltaTime());
                    if (animationFrames > 5500 || animationFrames == 0) {
                        animationFrames = 12;
                    }
                    cardPath = new MoveAnimation(GameConfig.dragSourceX, GameConfig.dragSourceY, GameConfig.dragTargetX, GameConfig.dragTargetY, animationFrames);
                    cardFrame = 0;
                    GameConfig.boolStateH = false;
                    if (GameConfig.intSettingC > 8) {
                        sendFrcRequest((byte) GameConfig.intSettingE, GameConfig.intSettingD);
                    }
                }
                updateCardAnimation();
            }
            // Sets up the foundation move path with a 10-frame budget and a default of 15, and
            // resets moveHoldFrames so the card first holds at its starting point.
            if (GameConfig.boolSettingL) {
                if (GameConfig.boolSettingK) {
                    animationFrames = animationTimer.frameCount(10, Gdx.graphics.getDeltaTime());
                    if (animationFrames > 5500 || animationFrames == 0) {
                        animationFrames = 15;
                    }
                    movePath = new MoveAnimation(GameConfig.foundationCardX, GameConfig.foundationCardY, GameConfig.intSettingI, GameConfig.intSettingJ, animationFrames);
                    moveFrame = 0;
                    GameConfig.boolSettingK = false;
                    moveHoldFrames = 0;
                    GameSession.moveSettled = false;
                }
                updateMoveAnimation();
            }
            drawOpponentCards(batch);
            font.getData().setScale(0.6F);
            font.setColor(Color.WHITE);
            // The magic count is drawn over the button at 30 percent of its width and 85 percent
            // of its height, with the caption from popupTextStrings key "1" at half height.
            font.draw(batch, magicCountText, magicButton.getX() + magicButton.getWidth() * 0.3F, magicButton.getY() + magicButton.getHeight() * 0.85F);
            font.draw(batch, SPreferenceManager.popupTextStrings.get("1"), magicButton.getX() + magicButton.getWidth() * 0.3F, magicButton.getY() + magicButton.getHeight() * 0.5F);
            if (GameSession.isTutorialDone && scorePopupY < scorePopupTargetY) {
                font.getData().setScale(1.5F);
                font.setColor(Color.valueOf("BCF710"));
                // Centering uses the width of scoreText, while the drawn text is "+" and
                // scorePopupValue, so the two strings should match in length for the popup to look
                // centered.
                font.draw(batch, "+" + scorePopupValue, scorePopupX - measureTextWidth(font, scoreText), scorePopupY);
                scorePopupY += 3.0F;
            }
            if (handHintActive) {
                // 300 frames is about five round trips, since one trip in drawHandHint takes 59
                // frames.
                if (handHintFrames == 300) {
                    handHintActive = false;
                    handHintFrames = 0;
                    handForwardFrame = 0;
                    handReturnFrame = 0;
                } else {
                    drawHandHint(batch);
                    handHintFrames++;
                }
            }
            if (SessionState.undoAnimating) {
                // The undo path has 15 steps; frames 0 to 13 draw the moving cards and the 15th
                // call performs board.undoMove. It always increments tutorialStep, which matters
                // only while the tutorial is running.
                if (undoFrame > 13) {
                    board.undoMove();
                    SessionState.undoAnimating = false;
                    tutorialStep++;
                } else {
                    float x = undoPath.xs[undoFrame];
                    float y = undoPath.ys[undoFrame];
                    board.drawMovingCards(batch, x, y);
                    undoFrame++;
                }
            }
            if (GameSession.isInventoryLoaded) {
                overlay.draw(batch);
            }
            // The first frame in which GameSession.isRankUpdated is set posts message 35, and
            // GameSession.stuckNotified keeps it from repeating until scaleMagic clears it.
            if (GameSession.isRankUpdated) {
                if (!GameSession.stuckNotified) {
                    GameSession.stuckNotified = true;
                    Message message = new Message();
                    message.what = 35;
                    MainActivity.handler.sendMessage(message);
                }
            } else {
                GameSession.isSpinReady = false;
            }
            if (GameSession.isRefreshing) {
                if (GameSession.skipTutorial) {
                    tutorialStep = 100;
                    GameSession.skipTutorial = false;
                }
                drawTutorial(batch);
            }
            // all four foundations complete
            if (!winHandled && board.piles[9].topIndex == 12 && board.piles[10].topIndex == 12 && board.piles[11].topIndex == 12 && board.piles[12].topIndex == 12) {
                // Each foundation at topIndex 12 holds 13 cards. Setting winHandled makes the win
                // message 66 go out once, and vibration is switched off.
                GameFlags.gameWon = true;
                GameSession.isVibrateOn = false;
                winHandled = true;
                Message message = new Message();
                message.what = 66;
                MainActivity.handler.sendMessage(message);
            }
            if (GameSession.isAdFree) {
                // Clearing the flag after useMagic makes the request run once per time it is set.
                useMagic();
                hintAnimating = false;
                GameSession.isAdFree = false;
            }
            if (GameSession.isRated) {
                GameSession.isRated = false;
                Message message = new Message();
                message.what = 91;
                MainActivity.handler.sendMessage(message);
            }
            // Message 852 is posted once, on the first frame in which GameFlags.readySent is
            // false.
            if (!GameFlags.readySent) {
                Message message = new Message();
                message.what = 852;
                MainActivity.handler.sendMessage(message);
                GameFlags.readySent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        batch.end();
    }

    /**
     * Same rules as sendFrcRequest, but plays the card-moved sound, uses event "MMC" and emits the
     * request before blocking input and queueing the UI task.
     */
    public void sendMmcRequest(byte suitCode, int value) {
        SoundManager.playCardMovedSound();
        String suit;
        if (suitCode == 1) {
            suit = "K";
        } else {
            suit = "";
        }
        if (suitCode == 2) {
            suit = "F";
        }
        if (suitCode == 3) {
            suit = "S";
        }
        if (suitCode == 4) {
            suit = "L";
        }
        try {
            String cardKey = suit + "-" + value;
            if (!sentCards.contains(cardKey)) {
                recordSentCard(cardKey, "MMC");
                JSONObject data = new JSONObject();
                if (GameFlags.firstCard) {
                    GameFlags.firstCard = false;
                    data.put("fc", "1");
                }
                data.put("color", suit);
                data.put("value", value);
                JSONObject request = new JSONObject();
                request.put("data", data);
                request.put("en", "MMC");
                ServerConnector.emitEvent("req", request);
                GameConfig.boolSettingS = true;
                postUiUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resize(int width, int height) {}

    // moves the hand from the blank pile to the foundation and back again
    public void drawHandHint(SpriteBatch batch) {
        // The forward leg walks handToFoundationPath, which starts at the blank sprite, through
        // steps 0 to 29. Its last call also draws step 0 of the return leg because handReturning
        // is tested after being set, so a full round trip takes 59 calls.
        if (handMovingForward) {
            int frame = handForwardFrame;
            if (frame > 28) {
                handSprite.setPosition(handToFoundationPath.xs[frame], handToFoundationPath.ys[frame]);
                handSprite.draw(batch);
                handForwardFrame = 0;
                handReturning = true;
                handMovingForward = false;
            } else {
                handSprite.setPosition(handToFoundationPath.xs[frame], handToFoundationPath.ys[frame]);
                handSprite.draw(batch);
                handForwardFrame++;
            }
        }
        if (handReturning) {
            int frame = handReturnFrame;
            if (frame > 28) {
                handSprite.setPosition(handToBlankPath.xs[frame], handToBlankPath.ys[frame]);
                handSprite.draw(batch);
                handReturnFrame = 0;
                handReturning = false;
                handMovingForward = true;
            } else {
                handSprite.setPosition(handToBlankPath.xs[frame], handToBlankPath.ys[frame]);
                handSprite.draw(batch);
                handReturnFrame++;
            }
        }
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        hintAnimating = false;
        GameSession.hintSourceHighlight = false;
        GameSession.hintTargetHighlight = false;
        GameSession.isInventoryLoaded = false;
        stuckButton = stuckSprite;
        magnetOffButton = magnetOffSprite;
        magnetOnButton = magnetOnSprite;
        hintDisabledButton = hintDisabledSprite;
        hintButton = hintSprite;
        undoDisabledButton = undoDisabledSprite;
        undoButton = undoSprite;
        settingsButton = settingsSprite;
        closeButton = closeSprite;
        lobbyButton = lobbySprite;
        chatButton = chatSprite;
        magicButton = magicSprite;
        if (!GameSession.isRefreshing) {
            Vector3 touch = new Vector3();
            touch.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.unproject(touch);
            if (!GameConfig.boolSettingS && touchEnabled) {
                if (pointer == 0) {
                    // Chat posts message 201 and settings posts 1111 with the overlay on; these
                    // two do not depend on GameSession.isBlocked.
                    if (chatButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                        Message message = new Message();
                        message.what = 201;
                        MainActivity.handler.sendMessage(message);
                    }
                    if (settingsButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                        settingsButton.setAlpha(1.0F);
                        GameSession.isInventoryLoaded = true;
                        Message message = new Message();
                        message.what = 1111;
                        MainActivity.handler.sendMessage(message);
                    }
                    if (stuckButton.getBoundingRectangle().contains(touch.x, touch.y) && GameSession.isRankUpdated) {
                        boolean messageShown = GameSession.messageBoxShown;
                    }
                    magicButton.setRotation(0.0F);
                    if (SessionState.touchEnabled) {
                        dragCount = 0;
                        try {
                            // A hint needs a free board, no auto-move, no overlay and either a
                            // hint or the stuck hint. The stuck case returns at once after
                            // scaleMagic, skipping the magnet, undo, magic and board handling for
                            // this release.
                            if (!GameSession.isBlocked && !GameConfig.autoMoveActive && !GameSession.isInventoryLoaded && hintButton.getBoundingRectangle().contains(touch.x, touch.y) && (GameConfig.boolStateB || stuckHintAvailable)) {
                                SoundManager.playHintSound();
                                if (stuckHintAvailable) {
                                    scaleMagic();
                                    return false;
                                }
                                hintAnimating = true;
                                hintFrame = 0;
                                hintStarted = false;
                                hintRotation = -15;
                                hintPathFrame = 0;
                                GameSession.hintTargetHighlight = true;
                                hintFrames = animationTimer.frameCount(30, Gdx.graphics.getDeltaTime());
                                // The hint card travels from the source at floatStateT/floatStateU
                                // to the target at floatStateV/floatStateW in 30 steps;
                                // updateHintAnimation and drawHintCard play it.
                                hintPath = new MoveAnimation(GameConfig.floatStateT, GameConfig.floatStateU, GameConfig.floatStateV, GameConfig.floatStateW, 30);
                            }
                            // Turning the magnet off is refused while an auto-move runs. Each
                            // toggle posts message 59 to MainActivity.gameHandler and reports
                            // "magnetStatus" with flag "false" or "on".
                            if (GameConfig.boolStateD) {
                                if (magnetOnButton.getBoundingRectangle().contains(touch.x, touch.y) && !GameConfig.autoMoveActive) {
                                    GameConfig.boolStateD = false;
                                    Message message = new Message();
                                    message.what = 59;
                                    MainActivity.gameHandler.sendMessage(message);
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("flag", "false");
                                        JSONObject request = new JSONObject();
                                        request.put("data", data);
                                        request.put("en", "magnetStatus");
                                        ServerConnector.emitEvent("req", request);
                                        GameSession.isVibrateOn = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (magnetOffButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                                GameConfig.boolStateD = true;
                                Message message = new Message();
                                message.what = 59;
                                MainActivity.gameHandler.sendMessage(message);
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("flag", "on");
                                    JSONObject request = new JSONObject();
                                    request.put("data", data);
                                    request.put("en", "magnetStatus");
                                    ServerConnector.emitEvent("req", request);
                                    GameSession.isVibrateOn = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Undo needs GameConfig.boolStateC, no foundation move and a free
                            // board. If board.computeDragPositions() succeeds, a 15-step undo path
                            // is built, the board is blocked and undo is disabled; otherwise the
                            // block is cleared.
                            if (GameConfig.boolStateC && undoButton.getBoundingRectangle().contains(touch.x, touch.y) && !GameConfig.boolSettingL && !GameSession.isBlocked) {
                                if (board.computeDragPositions()) {
                                    GameSession.isBlocked = true;
                                    undoPath = new MoveAnimation(GameConfig.floatSettingU, GameConfig.floatSettingV, GameConfig.floatSettingW, GameConfig.floatSettingX, 15);
                                    SessionState.undoAnimating = true;
                                    GameConfig.boolStateC = false;
                                    undoFrame = 0;
                                    GameSession.isVibrateOn = true;
                                } else {
                                    GameSession.isBlocked = false;
                                }
                            }
                            // A magic tap clears GameSession.isRankUpdated. With no magic left it
                            // asks the server for the magic plans ("magicStoreNew"); otherwise
                            // board.onDeckTap() runs.
                            if (magicButton.getBoundingRectangle().contains(touch.x, touch.y) && !GameSession.isBlocked && !GameConfig.boolSettingS && !GameConfig.autoMoveActive && !GameConfig.boolSettingL) {
                                try {
                                    GameSession.isRankUpdated = false;
                                    if (GameSession.magicCount <= 0) {
                                        try {
                                            JSONObject data = new JSONObject();
                                            data.put("msg", "getMagicPlan");
                                            data.put(UserDataKeys.userIdKey, GameSession.userId);
                                            JSONObject request = new JSONObject();
                                            request.put("data", data);
                                            request.put("en", "magicStoreNew");
                                            ServerConnector.emitEvent("req", request);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        board.onDeckTap();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Close works only when the rank is updated and no message box is
                            // showing. It shows the overlay, posts message 702 and, if the magnet
                            // was on, switches it off and sets GameFlags.magnetPaused.
                            if (!GameSession.messageVisible && GameSession.isRankUpdated && !GameSession.messageBoxShown && closeButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                                GameSession.isInventoryLoaded = true;
                                Message message = new Message();
                                message.what = 702;
                                MainActivity.handler.sendMessage(message);
                                if (GameConfig.boolStateD) {
                                    GameFlags.magnetPaused = true;
                                    GameConfig.boolStateD = false;
                                }
                            }
                            if (SessionState.touchEnabled) {
                                // With the magnet on, the board gets the release only when no
                                // animation runs and nothing is selected; with the magnet off, it
                                // gets it whenever the board is free.
                                if (!GameConfig.autoMoveActive && !GameConfig.boolStateG && GameConfig.boolStateD && !board.hasSelection()) {
                                    dragReleased = true;
                                    if (!GameSession.isBlocked) {
                                        try {
                                            board.onTouchUp(touch.x, touch.y);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (!GameConfig.boolStateD && !GameSession.isBlocked) {
                                    try {
                                        board.onTouchUp(touch.x, touch.y);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A release without a drag counts as a tap. If the board can pick up
                            // cards at that point it blocks further input until the move ends;
                            // otherwise it passes the position to board.sendTouchPosition.
                            if (!dragged) {
                                if (!GameConfig.boolStateG && GameConfig.boolStateD && !GameSession.isBlocked) {
                                    try {
                                        if (!board.hasSelection()) {
                                            if (board.pickUpCards(touch.x, touch.y)) {
                                                GameSession.isBlocked = true;
                                            } else {
                                                board.sendTouchPosition(touch.x, touch.y);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (!GameConfig.boolStateD && !GameSession.isBlocked && !GameConfig.boolStateG) {
                                    if (board.pickUpCards(touch.x, touch.y)) {
                                        GameSession.isBlocked = true;
                                    } else {
                                        board.sendTouchPosition(touch.x, touch.y);
                                    }
                                }
                            }
                            dragged = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Taken when input is closed: the stacks of the seven tableau piles are reset so a
                // drag cut short by the block leaves no cards lifted.
                for (int i = 0; i < 7; i++) {
                    board.piles[i].resetStack();
                }
            }
        } else if (pointer == 0) {
            Vector3 touch = new Vector3();
            touch.set(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.unproject(touch);
            if (tutorialStep == 0) {
                if (board.findPileAt(touch.x, touch.y) == 1) {
                    if (board.pickUpCards(touch.x, touch.y)) {
                        // Records the top card index of the selected pile in
                        // SessionState.selectedCard.
                        SessionState.selectedCard = board.piles[board.selectedPile].topIndex;
                    }
                    tutorialStep++;
                }
                dragged = false;
            }
            if (tutorialStep == 2) {
                if (board.findPileAt(touch.x, touch.y) == 0) {
                    if (board.pickUpCards(touch.x, touch.y)) {
                        SessionState.selectedCard = board.piles[board.selectedPile].topIndex;
                    }
                    hintArrow.rotate(-90.0F);
                    tutorialStep++;
                }
                dragged = false;
            }
            // Step 4 accepts only a tap on the hint button while a hint exists, and plays the same
            // hint animation as normal play. updateHintAnimation advances the step when the
            // animation ends.
            if (tutorialStep == 4 && GameConfig.boolStateB && hintButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                tutorialHintActive = true;
                hintArrow.rotate(90.0F);
                hintPath = new MoveAnimation(GameConfig.floatStateT, GameConfig.floatStateU, GameConfig.floatStateV, GameConfig.floatStateW, 30);
                hintAnimating = true;
                hintFrame = 0;
                hintStarted = false;
                hintRotation = -15;
                hintPathFrame = 0;
                GameSession.hintTargetHighlight = true;
            }
            if (tutorialStep == 5) {
                if (board.findPileAt(touch.x, touch.y) == 3) {
                    hintArrow.rotate(-90.0F);
                    tutorialHintActive = false;
                    if (board.pickUpCards(touch.x, touch.y)) {
                        SessionState.selectedCard = board.piles[board.selectedPile].topIndex;
                    }
                    tutorialStep++;
                }
                dragged = false;
            }
            // Step 6 plays the undo animation when drag positions can be computed, otherwise
            // undoes at once. The undo branch in render() advances the step after the animation.
            if (tutorialStep == 6 && GameConfig.boolStateC && undoButton.getBoundingRectangle().contains(touch.x, touch.y) && !GameConfig.boolSettingL) {
                tutorialHintActive = true;
                if (board.computeDragPositions()) {
                    undoPath = new MoveAnimation(GameConfig.floatSettingU, GameConfig.floatSettingV, GameConfig.floatSettingW, GameConfig.floatSettingX, 15);
                    SessionState.undoAnimating = true;
                    undoFrame = 0;
                } else {
                    board.undoMove();
                }
            }
            if (tutorialStep == 7) {
                // Step 7 toggles the magnet and reports it, without the message 59 that normal
                // play posts; drawTutorial advances the step once the board has no selection.
                if (GameConfig.boolStateD) {
                    if (magnetOnButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                        tutorialHintActive = false;
                        GameConfig.boolStateD = false;
                        try {
                            JSONObject data = new JSONObject();
                            data.put("flag", "false");
                            JSONObject request = new JSONObject();
                            request.put("data", data);
                            request.put("en", "magnetStatus");
                            ServerConnector.emitEvent("req", request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (magnetOffButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                    GameConfig.boolStateD = true;
                    tutorialHintActive = false;
                    try {
                        JSONObject data = new JSONObject();
                        data.put("flag", "on");
                        JSONObject request = new JSONObject();
                        request.put("data", data);
                        request.put("en", "magnetStatus");
                        ServerConnector.emitEvent("req", request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (tutorialStep == 8) {
                if (board.findPileAt(touch.x, touch.y) == 7) {
                    board.onTouchUp(touch.x, touch.y);
                    tutorialStep++;
                }
                dragged = false;
            }
            if (tutorialStep == 9 && nextButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                tutorialStep = 10;
            }
            if (tutorialStep == 10) {
                doneButton.getBoundingRectangle().contains(touch.x, touch.y);
            }
            // Step 100's next button reports "firstStuck" to the server, marks the tutorial
            // finished and leaves tutorial mode, so the following touches take the normal-play
            // path.
            if (tutorialStep == 100 && nextButton.getBoundingRectangle().contains(touch.x, touch.y)) {
                try {
                    JSONObject data = new JSONObject();
                    JSONObject request = new JSONObject();
                    request.put("data", data);
                    request.put("en", "firstStuck");
                    ServerConnector.emitEvent("req", request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameSession.tutorialFinished = true;
                GameSession.isRefreshing = false;
            }
        }
        return false;
    }

    public void updateMoveAnimation() {
        // Traced with 15 frames: the card holds at path step 0 for 24 frames (23 counting frames
        // plus the frame that sets GameSession.moveSettled), then advances one step per frame
        // through steps 1 to 13, and the call at step 14 ends the move without drawing.
        int frame = moveFrame;
        if (frame >= animationFrames - 1) {
            GameConfig.boolSettingL = false;
            moveFrame = 0;
            int toX = GameConfig.intSettingI;
            int toY = GameConfig.intSettingJ;
            lastMoveScore = GameConfig.intSettingN;
            // The move is reported with the card's suit code and value before the board applies
            // the landing.
            sendMmcRequest(GameConfig.byteSettingO, GameConfig.intSettingP);
            board.finishFoundationMove(batch, toX, toY);
        } else {
            int x = (int) movePath.xs[frame];
            int y = (int) movePath.ys[frame];
            board.drawFlipAnimation(batch, x, y);
            int hold = moveHoldFrames;
            if (hold < 23) {
                moveHoldFrames = hold + 1;
            } else {
                GameSession.moveSettled = true;
                moveFrame++;
            }
        }
    }

    // highlights the element the current tutorial step is about
    public void drawTutorial(SpriteBatch batch) {
        overlay.draw(batch);
        if (tutorialStep == 0) {
            board.piles[1].draw(batch, board.backRegion);
        }
        if (tutorialStep == 1) {
            board.piles[10].draw(batch, board.backRegion);
        }
        if (tutorialStep == 2) {
            board.piles[0].draw(batch, board.backRegion);
        }
        if (tutorialStep == 3) {
            board.piles[9].draw(batch, board.backRegion);
        }
        if (tutorialStep == 4) {
            hintButton.draw(batch);
            boolean hintActive = tutorialHintActive;
        }
        if (tutorialStep == 5) {
            board.piles[3].draw(batch, board.backRegion);
            boolean hintActive = tutorialHintActive;
        }
        if (tutorialStep == 6) {
            (!GameConfig.boolStateC ? undoDisabledButton : undoButton).draw(batch);
            boolean hintActive = tutorialHintActive;
        }
        if (tutorialStep == 7) {
            (!GameConfig.boolStateD ? magnetOffButton : magnetOnButton).draw(batch);
            if (!board.hasSelection()) {
                tutorialStep++;
            }
            boolean hintActive = tutorialHintActive;
        }
        if (tutorialStep == 8) {
            board.piles[7].draw(batch, board.backRegion);
        }
        if (tutorialStep == 100) {
            try {
                magicButton.draw(batch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void updateHintAnimation() {
        // The last step holds the card at its target: at step 29 the step is wound back one each
        // frame while drawHintCard moves it forward again, for 20 frames. The hold then sets step
        // 30 without drawing, and the next call ends the hint.
        int frame = hintPathFrame;
        if (frame >= 30) {
            if (GameSession.isRefreshing) {
                tutorialStep++;
            }
            hintPathFrame = 0;
            hintAnimating = false;
            // Ending a hint uses it up: the hint button shows as disabled until something sets
            // GameConfig.boolStateB again, and the board is unblocked.
            GameConfig.boolStateB = false;
            hintHoldFrame = 0;
            GameSession.hintSourceHighlight = false;
            GameSession.hintTargetHighlight = false;
            GameSession.isVibrateOn = true;
            GameSession.isBlocked = false;
        } else {
            // hold the card at its target for 20 frames before finishing
            if (frame == 29) {
                int hold = hintHoldFrame;
                if (hold >= 20) {
                    hintHoldFrame = 0;
                    hintPathFrame = frame + 1;
                    return;
                }
                hintHoldFrame = hold + 1;
                hintPathFrame = frame - 1;
            }
            drawHintCard();
        }
    }

    @Override
    public void dispose() {
        if (tutorialStep == 100) {
            GameSession.isRefreshing = false;
        }
        playAtlas.dispose();
        board.disposeAll();
        atlas.dispose();
        tutorialAtlas.dispose();
        animationAtlas.dispose();
        font.dispose();
        smallFont.dispose();
    }

    // wobbles the hint card for 50 frames, then moves it along the hint path
    public void drawHintCard() {
        // The card wobbles at its source for the first 49 calls, 10 percent larger than a card.
        // From the 50th call onward it lies flat and moves one path step per call.
        int frame = hintFrame;
        if (frame < 50) {
            hintFrame = frame + 1;
        } else {
            hintPathFrame++;
        }
        int pathFrame = hintPathFrame;
        float x;
        float y;
        if (pathFrame == 29) {
            x = GameConfig.floatStateV;
            y = GameConfig.floatStateW;
        } else {
            // Step 29 uses the exact target from GameConfig rather than the path array, so the
            // card rests precisely on the target card.
            x = hintPath.xs[pathFrame];
            y = hintPath.ys[pathFrame];
        }
        float width = cardSpriteWidth;
        float height = cardSpriteHeight;
        loadHintCard();
        if (hintFrame < 50) {
            if (!hintStarted) {
                hintStarted = true;
                hintRotation = -10;
                hintWobble = 0;
                float widthStep = width * 0.1F;
                float heightStep = height * 0.1F;
                hintCard.setPosition(widthStep / 2.0F + x, heightStep / 2.0F + y);
                hintCard.setSize(width - widthStep, height - heightStep);
                hintCard.setOrigin(hintCard.getWidth() / 2.0F, hintCard.getHeight() / 2.0F);
                hintCard.setAlpha(0.8F);
            }
            float widthStep = width * 0.1F;
            float heightStep = 0.1F * height;
            hintCard.setPosition(x - widthStep / 2.0F, y - heightStep / 2.0F);
            hintCard.setSize(width + widthStep, height + heightStep);
            hintCard.setOrigin(hintCard.getWidth() / 2.0F, hintCard.getHeight() / 2.0F);
            hintCard.setAlpha(0.8F);
            // The tilt swings from -10 to +8 in seven steps of 3 while hintWobble is below 20,
            // then back from +11 to -10 in eight steps, and restarts after hintWobble passes 42,
            // which gives a 15-frame swing.
            if (hintWobble > 42) {
                hintWobble = 0;
                hintRotation = -10;
                hintCard.setRotation(hintRotation);
            }
            if (hintWobble < 20) {
                hintCard.setRotation(hintRotation);
                hintCard.draw(batch);
                hintRotation += 3;
            }
            if (hintWobble > 19) {
                hintCard.setRotation(hintRotation);
                hintCard.draw(batch);
                hintRotation -= 3;
            }
            hintWobble += 3;
        } else {
            // Turns on the source glow once the card starts moving, and draws the card at normal
            // size and 80 percent opacity.
            GameSession.hintSourceHighlight = true;
            hintCard.setRotation(0.0F);
            hintCard.setPosition(x, y);
            hintCard.setSize(width, height);
            hintCard.setAlpha(0.8F);
            hintCard.setOrigin(hintCard.getWidth() / 2.0F, hintCard.getHeight() / 2.0F);
            hintCard.draw(batch);
        }
    }

    /**
     * The main font is 40/1280 of the screen height and the small font 20/1280 with a one-pixel
     * border; on a 1920-pixel-tall screen that is 60 and 30. The generator is disposed only after
     * both fonts are built.
     */
    public void loadFonts() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("CarterOne.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = (int) scaleToHeight((float) 40);
        font = generator.generateFont(parameter);
        GLTexture fontTexture = font.getRegion().getTexture();
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        fontTexture.setFilter(filter, filter);
        FreeTypeFontGenerator.FreeTypeFontParameter smallParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        smallParameter.size = Gdx.graphics.getHeight() * 20 / 1280;
        smallParameter.shadowColor = Color.BLACK;
        smallParameter.borderWidth = 1.0F;
        smallFont = generator.generateFont(smallParameter);
        generator.dispose();
    }

    /**
     * Same magic request as the magic-button tap in touchUp, but it also clears
     * GameSession.isBlocked before tapping the deck; render() calls it when GameSession.isAdFree
     * is set.
     */
    protected void useMagic() {
        try {
            GameSession.isRankUpdated = false;
            if (GameSession.magicCount <= 0) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("msg", "getMagicPlan");
                    data.put(UserDataKeys.userIdKey, GameSession.userId);
                    JSONObject request = new JSONObject();
                    request.put("data", data);
                    request.put("en", "magicStoreNew");
                    ServerConnector.emitEvent("req", request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                GameSession.isBlocked = false;
                board.onDeckTap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAutoMove() {
        // Traced with 12 frames: path steps 0 to 10 are drawn on the first 11 calls, and the 12th
        // call ends the move without drawing. It then reports the card through FRC and starts the
        // landing glow.
        int frame = autoMoveFrame;
        if (frame >= animationFrames - 1) {
            GameConfig.autoMoveActive = false;
            autoMoveFrame = 0;
            GameConfig.autoMoveFlag = false;
            sendFrcRequest(GameConfig.byteSettingO, GameConfig.intSettingP);
            lastMoveScore = GameConfig.autoTargetPile;
            int toX = GameConfig.autoTargetX;
            int toY = GameConfig.autoTargetY;
            board.finishAutoMove(batch, toX, toY);
            GameSession.autoMoveHighlight = true;
        } else {
            hintAnimating = false;
            int x = (int) autoMovePath.xs[frame];
            int y = (int) autoMovePath.ys[frame];
            board.drawAutoMoveCard(batch, x, y);
            autoMoveFrame++;
        }
    }

    /**
     * Clearing GameSession.stuckNotified makes render() post message 35 again while
     * GameSession.isRankUpdated is set, and clearing GameSession.magicPulseStarted restarts the
     * magic pulse at scale 1.01.
     */
    public void scaleMagic() {
        Logger.log("Game", "scaleMagic: scale");
        GameSession.stuckNotified = false;
        GameSession.magicPulseStarted = false;
    }

    /**
     * Hands a DelayedRequestTask for this screen to the Android UI thread, since render() and the
     * touch callbacks run on the GL thread.
     */
    public void postUiUpdate() {
        activity.runOnUiThread(new DelayedRequestTask(this));
    }

    /**
     * Must run before create() builds the hand sprite, pile slots and tutorial sprites, which are
     * cut from these atlases.
     */
    public void loadAtlases() {
        tutorialAtlas = new TextureAtlas(Gdx.files.internal("data/t_h.txt"));
        animationAtlas = new TextureAtlas(Gdx.files.internal("data/ANIMATION.txt"));
        playAtlas = new TextureAtlas(Gdx.files.internal("data/play.txt"));
    }

    // picks the atlas region of the hinted card; unknown names leave the current one
    public void loadHintCard() {
        // drawHintCard calls this every frame, so a new sprite is created each frame and its
        // position, size, rotation and alpha are set again afterwards. Only exact names from "L1"
        // to "F13" match.
        String cardName = GameConfig.stringSettingF;
        for (String suit : new String[] {"L", "C", "K", "F"}) {
            for (int value = 1; value <= 13; value++) {
                String regionName = suit + value;
                if (cardName.equals(regionName)) {
                    hintCard = animationAtlas.createSprite(regionName);
                    return;
                }
            }
        }
    }

    public void updateCardAnimation() {
        // Traced with 12 frames: steps 0 to 11 are drawn on the first 12 calls, and the 13th call
        // lands the card. Unlike the auto-move, this runs one extra call and draws the last path
        // step.
        int frame = cardFrame;
        if (frame >= animationFrames) {
            int toX = GameConfig.dragTargetX;
            int toY = GameConfig.dragTargetY;
            // Stores GameConfig.intSettingC in lastMoveScore and tests it in one step; for values
            // above 8, which were already reported through FRC when the move started,
            // GameSession.moveSettled is cleared before the board finishes the move.
            if ((lastMoveScore = GameConfig.intSettingC) > 8) {
                GameSession.moveSettled = false;
            }
            board.onAnimationDone(batch, toX, toY);
            GameConfig.boolStateG = false;
            cardFrame = 0;
        } else {
            int x = (int) cardPath.xs[frame];
            int y = (int) cardPath.ys[frame];
            board.drawWasteStack(batch, x, y);
            cardFrame++;
        }
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}
}
