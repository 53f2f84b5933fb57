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

public class SolitaireGameScreen implements ApplicationListener, InputProcessor {
    public static int lastMoveScore;
    public static Handler handler;
    static boolean handHintActive;
    public float unitHeight;
    float cardWidth;
    private Sprite circutLabel;
    float cardHeight;
    private Sprite fullyLabel;
    float hintSourceScale;
    Sprite lalFoundation;
    int hintFrame;
    float hintTargetScale;
    Sprite kaliFoundation;
    public Sprite chatButton;
    int hintRotation;
    float autoMoveScale;
    Sprite fullyFoundation;
    public Sprite magicButton;
    int hintWobble;
    float scorePopupX;
    private Sprite handSprite;
    public Sprite magicPressedSprite;
    int idleCounter;
    float scorePopupY;
    private Sprite magicArrow;
    public Sprite kaliLabel;
    int moveHoldFrames;
    float scorePopupTargetY;
    private OrthographicCamera camera;
    public Sprite circutFoundation;
    float tmpHeight;
    public Sprite closeButton;
    float tmpWidth;
    public Sprite closePressedSprite;
    BitmapFont font;
    public Sprite headerBackground;
    float screenWidth;
    public float buttonSpacing;
    float screenHeight;
    int hintSourcePulse;
    BitmapFont smallFont;
    public SolitaireBoard board;
    int hintTargetPulse;
    int autoMovePulse;
    GlyphLayout glyphLayout;
    TextureAtlas playAtlas;
    String titleText;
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
    boolean showOpponentFirst;
    String magicCountText;
    private SpriteBatch batch;
    boolean showOpponentThird;
    private Sprite lobbyButton;
    boolean showOpponentSecond;
    MoveAnimation handToFoundationPath;
    private Sprite lobbyPressedSprite;
    boolean showOpponentFourth;
    MoveAnimation undoPath;
    private Sprite settingsButton;
    public int labelOffsetX;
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
    public boolean showMagicArrow = false;
    public boolean touchEnabled = true;
    public boolean showInfoMessage = false;
    public boolean winHandled = false;
    public boolean hintAnimating = false;
    public boolean dragReleased = true;
    public boolean dragEnabled = true;
    public boolean dragged = false;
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
    int dragCount = 0;
    int hintPathFrame = 0;
    int hintHoldFrame = 0;
    int autoMoveFrame = 0;
    int cardFrame = 0;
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
    ArrayList<String> sentCards = new ArrayList<>();
    private boolean arrowMovingUp = false;
    private int hintPulseFrame = 0;
    private boolean hintWasDisabled = false;
    private boolean hintPulsing = false;
    private boolean stuckHintAvailable = false;
    private Sprite[] pileSlots = new Sprite[7];
    private boolean initialized = false;
    public AnimationTimer animationTimer = new AnimationTimer();
    Activity activity;
    MainActivity mainActivity;

    public SolitaireGameScreen(MainActivity activity, MainActivity mainActivity) {
        this.activity = activity;
        this.mainActivity = mainActivity;
        initHandler();
    }

    // moves the arrow above the magic button up and down
    private void drawMagicArrow(SpriteBatch batch) {
        float y;
        boolean movingUp;
        if (arrowMovingUp) {
            // The arrow moves by 1% of its own height per frame. It bounces between the top of the
            // magic button and one arrow height below the top of the Kali foundation. It is drawn
            // on the turning frame too, so it never blinks.
            if (magicArrow.k() < kaliFoundation.k() - magicArrow.e()) {
                y = magicArrow.k() + magicArrow.e() * 0.01F;
                arrowY = y;
                magicArrow.b(magicButton.j(), arrowY);
                magicArrow.a(batch);
                return;
            }
            magicArrow.a(batch);
            movingUp = false;
        } else {
            if (magicArrow.k() > magicButton.k() + magicButton.e()) {
                y = magicArrow.k() - magicArrow.e() * 0.01F;
                arrowY = y;
                magicArrow.b(magicButton.j(), arrowY);
                magicArrow.a(batch);
                return;
            }
            magicArrow.a(batch);
            movingUp = true;
        }
        arrowMovingUp = movingUp;
    }

    // grows the hint button for 20 frames, shrinks it for 20 more, then stops
    private void drawHintPulse(SpriteBatch batch) {
        int frame = hintPulseFrame;
        float scale;
        // Frames 0–20 grow the scale by 0.012 each, which is 21 steps up to about 1.25. Frames
        // 21–40 shrink it by 20 steps. Because the steps don't cancel exactly, the scale is then
        // forced back to 1.0.
        if (frame <= 20) {
            frame++;
            hintPulseFrame = frame;
            scale = hintScale + 0.012F;
        } else {
            if (frame > 40) {
                hintScale = 1.0F;
                hintPulseFrame = 0;
                hintButton.d(1.0F);
                hintButton.a(batch);
                hintWasDisabled = false;
                hintPulsing = false;
                return;
            }
            frame++;
            hintPulseFrame = frame;
            scale = hintScale - 0.012F;
        }
        hintScale = scale;
        hintButton.d(hintScale);
        hintButton.a(batch);
    }

    private void initHandler() {
        handler = new Handler(new ScreenHandlerCallback(this));
    }

    private void resetGameState() {
        sentCards.clear();
        sentCount = 0;
        SessionState.inputLocked = true;
        SessionState.autoMoving = false;
        GameSession.magicRequested = false;
        GameSession.stateChanged = false;
        GameSession.messageVisible = false;
        GameSession.newGame = true;
        GameSession.messageVisible = false;
        // The grouping pattern puts thousands separators in the magic count, for example 12,345.
        numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
        magicCountText = numberFormat.format(GameSession.magicCount);
        GameSession.overlayVisible = false;
        GameSession.stuckMode = false;
        GameSession.magicPulseEnabled = false;
        GameSession.stuckNotified = false;
        GameSession.magicPulseStarted = false;
        SessionState.moving = false;
        GameSession.animating = false;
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
        SessionState.hintAvailable = false;
        SessionState.undoAvailable = false;
        hintFrame = 0;
        hintRotation = 0;
        hintWobble = 0;
        idleCounter = 0;
        moveHoldFrames = 0;
    }

    float scaleToHeight(float value) {
        // Scales a size given for a 1280-pixel-high layout. For example, 40 on a 1920-pixel screen
        // gives 60.
        return value * Gdx.graphics.getHeight() / 1280.0F;
    }

    public float measureTextWidth(BitmapFont bitmapFont, String text) {
        glyphLayout.a(bitmapFont, text);
        // Returns half of the laid-out width, so subtracting it from a centre x centres the text.
        return glyphLayout.b / 2.0F;
    }

    @Override
    public void create() {
        FileHandle opponentFile = Gdx.files.internal("data/opponent_card.txt");
        opponentAtlas = new TextureAtlas(opponentFile);
        opponentGlow = opponentAtlas.a("oppuseranimation");
        firstFrame = true;
        loadAtlases();
        glyphLayout = new GlyphLayout();
        resetGameState();
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        unitWidth = screenWidth;
        unitHeight = screenHeight;
        board = new SolitaireBoard(5L, 2, activity);
        autoMoveFrame = 0;
        titleText = "";
        statusText = "";
        footerText = "";
        subtitleText = "";
        Gdx.input.setInputProcessor(this);
        camera = new OrthographicCamera(unitWidth, unitHeight);
        camera.a(false, unitWidth, unitHeight);
        batch = new SpriteBatch();
        FileHandle backgroundFile = Gdx.files.internal("data/background.txt");
        atlas = new TextureAtlas(backgroundFile);
        background = atlas.a("Background");
        background.c(unitWidth, unitHeight);
        background.b(0.0F, 0.0F);
        FileHandle overlayFile = Gdx.files.internal("data/black_tranceperece.txt");
        atlas = new TextureAtlas(overlayFile);
        overlay = atlas.a("Black-trans");
        overlay.c(unitWidth, unitHeight);
        overlay.b(0.0F, 0.0F);
        FileHandle playFile = Gdx.files.internal("data/play.txt");
        atlas = new TextureAtlas(playFile);
        // Sizes are given against a 720-wide layout and scaled to the real width. Heights keep
        // each image's own aspect ratio.
        tmpWidth = screenWidth * 154.0F / 720.0F;
        tmpHeight = tmpWidth * 34.0F / 154.0F;
        headerBackground = atlas.a("bkground");
        headerBackground.c(tmpWidth, tmpHeight);
        headerBackground.b(screenWidth * 0.28F, screenHeight - headerBackground.e() * 1.35F);
        // For example, on a 720-pixel-wide screen the card is (int)(720 / 7.8) = 92 wide and 92 ×
        // 127 / 96 ≈ 121.7 high.
        cardWidth = (int) (Gdx.graphics.getWidth() / 7.8);
        cardHeight = cardWidth * 127.0F / 96.0F;
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 89.0F / 138.0F;
        kaliLabel = atlas.a("Kali");
        kaliLabel.c(tmpWidth, tmpHeight);
        tmpHeight = headerBackground.k() - (kaliLabel.e() + headerBackground.e() * 0.35F);
        kaliLabel.b(SolitaireBoard.kaliX - cardWidth * 0.24F, tmpHeight + 20.0F);
        labelOffsetX = (int) (cardWidth * 0.24F);
        labelY = (int) tmpHeight;
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 89.0F / 138.0F;
        lalLabel = atlas.a("Lal");
        lalLabel.c(tmpWidth, tmpHeight);
        tmpHeight = headerBackground.k() - (kaliLabel.e() + headerBackground.e() * 0.35F);
        lalLabel.b(SolitaireBoard.lalX - cardWidth * 0.24F, tmpHeight + 20.0F);
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 89.0F / 138.0F;
        circutLabel = atlas.a("Circut");
        circutLabel.c(tmpWidth, tmpHeight);
        tmpHeight = headerBackground.k() - (kaliLabel.e() + headerBackground.e() * 0.35F);
        circutLabel.b(SolitaireBoard.circutX - cardWidth * 0.24F, tmpHeight + 20.0F);
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 89.0F / 138.0F;
        fullyLabel = atlas.a("Fully");
        fullyLabel.c(tmpWidth, tmpHeight);
        tmpHeight = headerBackground.k() - (kaliLabel.e() + headerBackground.e() * 0.35F);
        fullyLabel.b(SolitaireBoard.fullyX - cardWidth * 0.24F, tmpHeight + 20.0F);
        tmpWidth = screenWidth * 100.0F / 720.0F;
        vsTag = atlas.a("icnVSTag");
        vsTag.c(tmpWidth, tmpWidth);
        tmpHeight = headerBackground.k() - (vsTag.e() + 20.0F);
        vsTag.b(screenWidth * 0.02F, tmpHeight);
        tmpWidth = screenWidth * 138.0F / 720.0F;
        tmpHeight = tmpWidth * 126.0F / 138.0F;
        lalFoundation = atlas.a("Lal1");
        lalFoundation.c(tmpWidth, tmpHeight);
        lalFoundation.b(SolitaireBoard.lalX - cardWidth * 0.25F, SolitaireBoard.foundationY - cardHeight * 0.25F);
        handSprite = playAtlas.a("bkgPlayHand");
        kaliFoundation = atlas.a("Kali1");
        kaliFoundation.c(tmpWidth, tmpHeight);
        kaliFoundation.b(SolitaireBoard.kaliX - cardWidth * 0.25F, SolitaireBoard.foundationY - cardHeight * 0.25F);
        fullyFoundation = atlas.a("Fully1");
        fullyFoundation.c(tmpWidth, tmpHeight);
        fullyFoundation.b(SolitaireBoard.fullyX - cardWidth * 0.25F, SolitaireBoard.foundationY - cardHeight * 0.25F);
        circutFoundation = atlas.a("Circut1");
        circutFoundation.c(tmpWidth, tmpHeight);
        circutFoundation.b(SolitaireBoard.circutX - cardWidth * 0.25F, SolitaireBoard.foundationY - cardHeight * 0.25F);
        Logger.log("Game", "height---" + SolitaireBoard.foundationY + "-----cardHeight-----" + cardHeight + "-----" + (SolitaireBoard.foundationY - cardHeight * 0.02F));
        buttonSpacing = unitWidth * 0.044F;
        tmpHeight = screenHeight * 85.0F / 1280.0F;
        tmpWidth = tmpHeight * 211.0F / 85.0F;
        magicSprite = atlas.a("magic");
        magicSprite.c(tmpWidth, tmpHeight);
        magicButton = atlas.a("magic");
        magicButton.c(tmpWidth, tmpHeight);
        magicPressedSprite = atlas.a("press_magic");
        magicPressedSprite.c(tmpWidth, tmpHeight);
        magicX = unitWidth * 0.2484F + buttonSpacing * 2.0F;
        magicY = unitHeight * 0.629F;
        magicSprite.b(magicX, magicY);
        magicPressedSprite.b(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.629F);
        magicButton.b(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.629F);
        magicSprite.a(-5.0F);
        tmpHeight = screenHeight * 85.0F / 1280.0F;
        tmpWidth = tmpHeight * 95.0F / 85.0F;
        chatSprite = atlas.a("btnchat");
        chatSprite.c(tmpWidth, tmpHeight);
        chatSprite.b(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.629F);
        chatPressedSprite = atlas.a("press_btnchat");
        chatPressedSprite.c(tmpWidth, tmpHeight);
        chatPressedSprite.b(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.629F);
        lobbySprite = atlas.a("lobby");
        lobbySprite.c(tmpWidth, tmpHeight);
        lobbySprite.b(unitWidth * 0.0186F, unitHeight * 0.629F);
        lobbyPressedSprite = atlas.a("press_lobby");
        lobbyPressedSprite.c(tmpWidth, tmpHeight);
        lobbyPressedSprite.b(unitWidth * 0.0186F, unitHeight * 0.629F);
        closeSprite = atlas.a("btnclose");
        closeSprite.c(tmpWidth, tmpHeight);
        closeSprite.b(unitWidth * 0.0186F, unitHeight * 0.629F);
        closePressedSprite = atlas.a("press_btnclose");
        closePressedSprite.c(tmpWidth, tmpHeight);
        closePressedSprite.b(unitWidth * 0.0186F, unitHeight * 0.629F);
        settingsSprite = atlas.a("Settings");
        settingsSprite.c(tmpWidth, tmpHeight);
        settingsSprite.b(unitWidth * 0.0186F, unitHeight * 0.562F);
        settingsPressedSprite = atlas.a("press_Settings");
        settingsPressedSprite.c(tmpWidth, tmpHeight);
        settingsPressedSprite.b(unitWidth * 0.0186F, unitHeight * 0.562F);
        undoSprite = atlas.a("undo1");
        undoSprite.c(tmpWidth, tmpHeight);
        float undoX = magicSprite.j() + magicSprite.i() - tmpWidth;
        undoSprite.b(undoX, unitHeight * 0.562F);
        undoPressedSprite = atlas.a("press_undo1");
        undoPressedSprite.c(tmpWidth, tmpHeight);
        undoPressedSprite.b(undoX, unitHeight * 0.562F);
        undoDisabledSprite = atlas.a("undo");
        undoDisabledSprite.c(tmpWidth, tmpHeight);
        undoDisabledSprite.b(undoX, unitHeight * 0.562F);
        undoDisabledPressedSprite = atlas.a("press_undo");
        undoDisabledPressedSprite.c(tmpWidth, tmpHeight);
        undoDisabledPressedSprite.b(unitWidth * 0.3608F + buttonSpacing * 3.0F, unitHeight * 0.562F);
        hintSprite = atlas.a("light1");
        hintSprite.c(tmpWidth, tmpHeight);
        hintSprite.b(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.562F);
        hintPressedSprite = atlas.a("press_light1");
        hintPressedSprite.c(tmpWidth, tmpHeight);
        hintPressedSprite.b(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.562F);
        hintDisabledSprite = atlas.a("light");
        hintDisabledSprite.c(tmpWidth, tmpHeight);
        hintDisabledSprite.b(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.562F);
        hintDisabledPressedSprite = atlas.a("press_light");
        hintDisabledPressedSprite.c(tmpWidth, tmpHeight);
        hintDisabledPressedSprite.b(unitWidth * 0.2484F + buttonSpacing * 2.0F, unitHeight * 0.562F);
        magnetOnSprite = atlas.a("autoEnable");
        magnetOnSprite.c(tmpWidth, tmpHeight);
        magnetOnSprite.b(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.562F);
        magnetOnPressedSprite = atlas.a("press_autoEnable");
        magnetOnPressedSprite.c(tmpWidth, tmpHeight);
        magnetOnPressedSprite.b(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.562F);
        magnetOffSprite = atlas.a("auto");
        magnetOffSprite.c(tmpWidth, tmpHeight);
        magnetOffSprite.b(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.562F);
        magnetOffPressedSprite = atlas.a("press_auto");
        magnetOffPressedSprite.c(tmpWidth, tmpHeight);
        magnetOffPressedSprite.b(unitWidth * 0.136F + buttonSpacing, unitHeight * 0.562F);
        tmpHeight = screenHeight * 85.0F / 1280.0F;
        tmpWidth = tmpHeight * 300.0F / 85.0F;
        stuckSprite = atlas.a("areyoustuck");
        stuckSprite.c(tmpWidth, tmpHeight);
        stuckSprite.b(unitWidth / 2.0F - stuckSprite.i() / 2.0F, unitHeight * 0.07F);
        stuckPressedSprite = atlas.a("press_areyoustuck");
        stuckPressedSprite.c(tmpWidth, tmpHeight);
        stuckPressedSprite.b(unitWidth / 2.0F - stuckPressedSprite.i() / 2.0F, unitHeight * 0.07F);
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
        magicArrow = atlas.a("magicgreenaerrow");
        magicArrow.c(tmpWidth, tmpHeight);
        magicArrow.b(magicButton.j(), magicButton.k() + magicButton.e() * 1.1F);
        hintArrow = tutorialAtlas.a("hint_arrow");
        hintArrow.c(unitWidth * 0.0159F, unitHeight * 0.015F);
        hintBox = tutorialAtlas.a("hintbox");
        hintBox.c(unitWidth * 0.55F, unitHeight * 0.2F);
        nextButton = tutorialAtlas.a("btnnext");
        nextButton.c(unitWidth * 0.15F, unitHeight * 0.05F);
        doneButton = tutorialAtlas.a("btnnext");
        doneButton.c(unitWidth * 0.15F, unitHeight * 0.05F);
        hintSourceGlow = atlas.a("bkgwhiteshadowcards");
        messageBox = atlas.a("Massage_box");
        messageBox.c(unitWidth * 0.95F, unitHeight * 0.1F);
        messageBox.b(unitWidth * 0.025F, unitHeight * 0.03F);
        playCardsBorder = atlas.a("bkgplaycardsborder");
        hintSourceGlow.c(unitWidth + unitWidth * 0.3F, unitHeight + unitHeight * 0.3F);
        hintTargetGlow = atlas.a("bkgwhiteshadowcards");
        hintTargetGlow.c(unitWidth + unitWidth * 0.3F, unitHeight + unitHeight * 0.3F);
        autoMoveGlow = atlas.a("bkgwhiteshadowcards");
        autoMoveGlow.c(unitWidth + unitWidth * 0.3F, unitHeight + 0.3F * unitHeight);
        cardHintBlack = atlas.a("cardhintblack");
        cardHintBlack.c(unitWidth * 0.116F, unitHeight * 0.06F);
        cardHintBlack.b(0.0F, 0.0F);
        cardHintRed = atlas.a("cardhintred");
        cardHintRed.c(unitWidth * 0.116F, unitHeight * 0.06F);
        cardHintKing = atlas.a("cardhint_k");
        cardHintKing.c(unitWidth * 0.116F, unitHeight * 0.06F);
        // from here on unitWidth and unitHeight hold the size of one card
        unitWidth = (int) (Gdx.graphics.getWidth() / 7.8);
        cardSpriteWidth = unitWidth;
        unitHeight = cardSpriteWidth * 127.0F / 96.0F;
        cardSpriteHeight = unitHeight;
        // The seven pile slots are 1/7.2 of the screen width apart, starting about unitWidth / 5.9
        // in from the left. Each slot is drawn 3% larger than a card.
        int slotSpacing = (int) (Gdx.graphics.getWidth() / 7.2);
        for (int i = 0; i < 7; i++) {
            pileSlots[i] = playAtlas.a("K");
            pileSlots[i].c(unitWidth + 0.03F * unitWidth, unitHeight + 0.03F * unitHeight);
            pileSlots[i].b((float) ((float) (i * slotSpacing) + unitWidth / 5.9) - unitWidth * 0.02F,
                    Gdx.graphics.getHeight() * 43 / 100 - unitHeight * 0.015F);
        }
        blankSprite = playAtlas.a("Blank");
        blankSprite.c(unitWidth, unitHeight);
        blankSprite.b(SessionState.blankX, SessionState.blankY);
        tmpHeight = screenHeight * 70.0F / 1280.0F;
        tmpWidth = 90.0F * tmpHeight / 70.0F;
        handSprite.c(tmpWidth, tmpHeight);
        handSprite.c(15.0F);
        float handX = circutFoundation.j() + circutFoundation.i() - handSprite.i();
        float handY = circutFoundation.e() * 0.1F + circutFoundation.k() - handSprite.e() / 2.0F;
        float blankHandX = blankSprite.j() + blankSprite.i() * 0.8F;
        float blankHandY = blankSprite.k() + blankSprite.e() * 0.9F;
        handToBlankPath = new MoveAnimation(handX, handY, blankHandX, blankHandY, 30);
        handToFoundationPath = new MoveAnimation(blankHandX, blankHandY, handX, handY, 30);
        loadFonts();
    }

    /**
     * Suit codes 1–4 map to K, F, S and L. Any other code sends an empty colour. The same suit and
     * value is reported only once per game, because sentCards is cleared only by resetGameState.
     */
    public void sendFrcRequest(byte suitCode, int value) {
        SoundManager.playCardPlacedSound();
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
                recordSentCard(cardKey, "FRC");
                JSONObject data = new JSONObject();
                // Only the first card reported in a session carries "fc". The flag is shared with
                // MMC reports.
                if (GameFlags.firstCard) {
                    GameFlags.firstCard = false;
                    data.put("fc", "1");
                }
                data.put("color", suit);
                data.put("value", value);
                JSONObject request = new JSONObject();
                request.put("data", data);
                request.put("en", "FRC");
                // Input stays locked after a report until some other step unlocks it.
                SessionState.inputLocked = true;
                postUiUpdate();
                ServerConnector.emitEvent("req", request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawOpponentCards(SpriteBatch batch) {
        float width = Gdx.graphics.getWidth();
        tmpHeight = lalLabel.k() + lalLabel.e() * 0.05F;
        if (showOpponentFourth) {
            opponentFourthCard.b(0.85F * width, tmpHeight);
            if (opponentFourthGlow < 100) {
                opponentGlow.c(opponentFourthCard.i() + opponentFourthCard.i() / 30.0F, opponentFourthCard.e() + opponentFourthCard.e() / 40.0F);
                opponentGlow.b(opponentFourthCard.j() - opponentFourthCard.i() / 40.0F / 2.0F, opponentFourthCard.k() - opponentFourthCard.e() / 40.0F / 2.0F);
                opponentGlow.a(opponentGlow.i() / 2.0F, opponentGlow.e() / 2.0F);
                opponentGlow.d(2.0F);
                opponentGlow.a(batch);
                opponentFourthGlow++;
            }
            opponentFourthCard.a(batch);
        }
        if (showOpponentFirst) {
            opponentFirstCard.b(0.28F * width, tmpHeight);
            if (opponentFirstGlow < 100) {
                opponentGlow.c(opponentFirstCard.i() + opponentFirstCard.i() / 30.0F, opponentFirstCard.e() + opponentFirstCard.e() / 40.0F);
                opponentGlow.b(opponentFirstCard.j() - opponentFirstCard.i() / 40.0F / 2.0F, opponentFirstCard.k() - opponentFirstCard.e() / 40.0F / 2.0F);
                opponentGlow.a(opponentGlow.i() / 2.0F, opponentGlow.e() / 2.0F);
                opponentGlow.d(2.0F);
                opponentGlow.a(batch);
                opponentFirstGlow++;
            }
            opponentFirstCard.a(batch);
        }
        if (showOpponentSecond) {
            opponentSecondCard.b(0.469F * width, tmpHeight);
            if (opponentSecondGlow < 100) {
                opponentGlow.c(opponentSecondCard.i() + opponentSecondCard.i() / 30.0F, opponentSecondCard.e() + opponentSecondCard.e() / 40.0F);
                opponentGlow.b(opponentSecondCard.j() - opponentSecondCard.i() / 40.0F / 2.0F, opponentSecondCard.k() - opponentSecondCard.e() / 40.0F / 2.0F);
                opponentGlow.a(opponentGlow.i() / 2.0F, opponentGlow.e() / 2.0F);
                opponentGlow.d(2.0F);
                opponentGlow.a(batch);
                opponentSecondGlow++;
            }
            opponentSecondCard.a(batch);
        }
        if (showOpponentThird) {
            opponentThirdCard.b(width * 0.662F, tmpHeight);
            if (opponentThirdGlow < 100) {
                opponentGlow.c(opponentThirdCard.i() + opponentThirdCard.i() / 30.0F, opponentThirdCard.e() + opponentThirdCard.e() / 40.0F);
                opponentGlow.b(opponentThirdCard.j() - opponentThirdCard.i() / 40.0F / 2.0F, opponentThirdCard.k() - opponentThirdCard.e() / 40.0F / 2.0F);
                opponentGlow.a(opponentGlow.i() / 2.0F, opponentGlow.e() / 2.0F);
                opponentGlow.d(2.0F);
                opponentGlow.a(batch);
                opponentThirdGlow++;
            }
            opponentThirdCard.a(batch);
        }
    }

    /**
     * The event name is not stored. Only the key is kept for the duplicate check.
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

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!GameSession.tutorialMode) {
            // Outside the tutorial, drags are ignored while input is locked, during animations,
            // and for any pointer other than the first.
            if (SessionState.inputLocked || GameSession.animating || pointer != 0) {
                return false;
            }
            Vector3 touch = new Vector3();
            touch.c(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.a(touch);
            if (!SessionState.touchEnabled || !dragEnabled) {
                return false;
            }
            dragCount++;
            dragReleased = false;
            try {
                board.onDrag(touch.f, touch.g);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only after more than 8 drag events (2 in the tutorial) does the gesture count as a
            // drag, which stops touchUp from treating it as a tap.
            if (dragCount <= 8) {
                return false;
            }
        } else {
            if (SessionState.inputLocked || pointer != 0) {
                return false;
            }
            Vector3 touch = new Vector3();
            touch.c(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.a(touch);
            if (!SessionState.touchEnabled || !dragEnabled) {
                return false;
            }
            dragCount++;
            dragReleased = false;
            try {
                // the tutorial only allows dragging from the highlighted pile
                if (tutorialStep == 0 && board.pileAt(touch.f, touch.g) == 1) {
                    board.onDrag(touch.f, touch.g);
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
        if (!GameSession.tutorialMode) {
            // Presses are matched top to bottom in this order, and only the first button hit shows
            // its pressed image.
            if (!SessionState.inputLocked && !GameSession.animating && pointer == 0) {
                Vector3 touch = new Vector3();
                touch.c(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
                camera.a(touch);
                SessionState.touchEnabled = true;
                try {
                    if (TouchState.enabled && !GameSession.animating) {
                        // show the pressed image of the touched button
                        if (settingsButton.d().a(touch.f, touch.g)) {
                            settingsButton = settingsPressedSprite;
                        } else if (chatButton.d().a(touch.f, touch.g)) {
                            chatButton = chatPressedSprite;
                        } else if (stuckButton.d().a(touch.f, touch.g)) {
                            stuckButton = stuckPressedSprite;
                        } else if (lobbyButton.d().a(touch.f, touch.g)) {
                            lobbyButton = lobbyPressedSprite;
                        } else if (magicButton.d().a(touch.f, touch.g)) {
                            magicButton = magicPressedSprite;
                        } else if (hintButton.d().a(touch.f, touch.g)) {
                            hintButton = hintPressedSprite;
                        } else if (hintDisabledButton.d().a(touch.f, touch.g)) {
                            hintDisabledButton = hintDisabledPressedSprite;
                        } else if (magnetOffButton.d().a(touch.f, touch.g)) {
                            magnetOffButton = magnetOffPressedSprite;
                        } else if (magnetOnButton.d().a(touch.f, touch.g)) {
                            magnetOnButton = magnetOnPressedSprite;
                        } else if (undoButton.d().a(touch.f, touch.g)) {
                            undoButton = undoPressedSprite;
                        } else if (undoDisabledButton.d().a(touch.f, touch.g)) {
                            undoDisabledButton = undoDisabledPressedSprite;
                        } else if (closeButton.d().a(touch.f, touch.g)) {
                            closeButton = closePressedSprite;
                        }
                        try {
                            board.onTouchDown(touch.f, touch.g);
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
            touch.c(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.a(touch);
            if (tutorialStep == 0 && board.pileAt(touch.f, touch.g) == 1) {
                board.onTouchDown(touch.f, touch.g);
            }
            if (tutorialStep == 2 && board.pileAt(touch.f, touch.g) == 0) {
                board.onTouchDown(touch.f, touch.g);
            }
            if (tutorialStep == 5 && board.pileAt(touch.f, touch.g) == 3) {
                board.onTouchDown(touch.f, touch.g);
            }
            if (tutorialStep == 8 && board.pileAt(touch.f, touch.g) == 7) {
                board.onTouchDown(touch.f, touch.g);
            }
        }
        return false;
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(16384);
        batch.a();
        try {
            background.a(batch);
            // A restart builds a new board and resets all session flags before anything else is
            // drawn this frame.
            if (GameFlags.restartRequested) {
                board = new SolitaireBoard(5L, 2, activity);
                resetGameState();
                opponentScoreText = "";
                GameFlags.restartRequested = false;
            }
            if (GameFlags.resetBoardRequested) {
                GameFlags.resetBoardRequested = false;
                showMagicArrow = false;
                winHandled = false;
                board.resetBoard();
            }
            // Input is unlocked only after the first frame has been drawn. Message 44 tells the
            // activity that the screen is ready.
            if (firstFrame) {
                firstFrame = false;
                circutFoundation.a(batch);
                kaliLabel.a(batch);
                settingsSprite.a(batch);
                SessionState.inputLocked = false;
                GameSession.screenReady = true;
                Message message = new Message();
                message.what = 44;
                MainActivity.handler.sendMessage(message);
            }
            if (GameSession.autoMoveHighlight) {
                // pulse the glow behind the auto-moved card seven times
                if (autoMoveGlowCount < 7) {
                    // The glow grows by 0.02 for 20 frames, to 1.4, then shrinks back to 1.0. That
                    // makes one pulse. After seven pulses the highlight turns itself off.
                    autoMoveGlow.c(unitWidth + unitWidth / 2.0F, unitHeight + unitHeight / 2.0F);
                    autoMoveGlow.b(SessionState.autoToX - unitWidth / 4.0F, SessionState.autoToY - unitHeight / 4.0F);
                    autoMoveGlow.a(autoMoveGlow.i() / 2.0F, autoMoveGlow.e() / 2.0F);
                    if (autoMovePulse < 20) {
                        autoMovePulse++;
                        autoMoveScale += 0.02F;
                        autoMoveGlow.d(autoMoveScale);
                    } else if (autoMoveScale > 1.0) {
                        autoMoveGlow.d(autoMoveScale);
                        autoMoveScale -= 0.02F;
                    } else {
                        autoMoveGlowCount++;
                        autoMovePulse = 0;
                        autoMoveScale = 1.0F;
                    }
                    autoMoveGlow.a(batch);
                } else {
                    autoMoveScale = 1.0F;
                    autoMoveGlowCount = 0;
                    GameSession.autoMoveHighlight = false;
                }
            }
            if (GameSession.hintSourceHighlight) {
                hintSourceGlow.c(unitWidth + unitWidth / 2.0F, unitHeight + unitHeight / 2.0F);
                hintSourceGlow.b(SessionState.hintFromX - unitWidth / 4.0F, SessionState.hintFromY - unitHeight / 4.0F);
                hintSourceGlow.a(hintSourceGlow.i() / 2.0F, hintSourceGlow.e() / 2.0F);
                // The hint glows use the same 20-frame grow-and-shrink but repeat for as long as
                // the highlight flag is set. Turning the flag off resets the scale to 1.
                if (hintSourcePulse < 20) {
                    hintSourcePulse++;
                    hintSourceScale += 0.02F;
                    hintSourceGlow.d(hintSourceScale);
                } else if (hintSourceScale > 1.0) {
                    hintSourceGlow.d(hintSourceScale);
                    hintSourceScale -= 0.02F;
                } else {
                    hintSourcePulse = 0;
                    hintSourceScale = 1.0F;
                }
                hintSourceGlow.a(batch);
            } else {
                hintSourceScale = 1.0F;
            }
            if (GameSession.hintTargetHighlight) {
                hintTargetGlow.c(unitWidth + unitWidth / 2.0F, unitHeight + unitHeight / 2.0F);
                hintTargetGlow.b(SessionState.hintToX - unitWidth / 4.0F, SessionState.hintToY - unitHeight / 4.0F);
                hintTargetGlow.a(hintTargetGlow.i() / 2.0F, hintTargetGlow.e() / 2.0F);
                if (hintTargetPulse < 20) {
                    hintTargetPulse++;
                    hintTargetScale += 0.02F;
                    hintTargetGlow.d(hintTargetScale);
                } else if (hintTargetScale > 1.0) {
                    hintTargetGlow.d(hintTargetScale);
                    hintTargetScale -= 0.02F;
                } else {
                    hintTargetPulse = 0;
                    hintTargetScale = 1.0F;
                }
                hintTargetGlow.a(batch);
            } else {
                hintTargetScale = 1.0F;
            }
            Sprite labelSprite;
            if (GameFlags.showVsTag) {
                labelSprite = vsTag;
            } else {
                kaliLabel.a(batch);
                lalLabel.a(batch);
                circutLabel.a(batch);
                labelSprite = fullyLabel;
            }
            labelSprite.a(batch);
            kaliFoundation.a(batch);
            lalFoundation.a(batch);
            circutFoundation.a(batch);
            fullyFoundation.a(batch);
            chatButton.a(batch);
            if (showMagicArrow) {
                drawMagicArrow(batch);
            } else if (showInfoMessage) {
                font.a(Color.s);
                font.f().a(0.55F);
                font.a(batch, infoMessage, background.i() / 2.0F - measureTextWidth(font, infoMessage), magicButton.k() + magicButton.e() * 1.5F);
            }
            for (int i = 0; i < 7; i++) {
                pileSlots[i].a(batch);
            }
            try {
                if (GameFlags.boardReady) {
                    board.draw(batch);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (GameSession.messageBoxShown) {
                messageBox.a(batch);
                GameFlags.stuckPromptVisible = false;
            } else if (stuckHintAvailable && !GameSession.messageVisible) {
                GameFlags.stuckPromptVisible = true;
            } else {
                GameFlags.stuckPromptVisible = false;
            }
            if (GameSession.messageVisible) {
                messageBox.a(batch);
            }
            if (!GameSession.messageVisible && !GameSession.messageBoxShown) {
                if (GameSession.stuckMode) {
                    closeButton.b(1.0F);
                } else {
                    closeButton.b(0.6F);
                }
            } else {
                closeButton.b(0.6F);
            }
            closeButton.a(batch);
            settingsButton.a(batch);
            // The stuck hint becomes available only when stuck mode is on and pile 7 has no cards
            // (topIndex -1). It is dropped as soon as stuck mode ends, even if pile 7 is still
            // empty.
            if (!stuckHintAvailable && GameSession.stuckMode && board.piles[7].topIndex == -1) {
                stuckHintAvailable = true;
            } else if (stuckHintAvailable && !GameSession.stuckMode) {
                stuckHintAvailable = false;
            }
            Sprite undoSpriteToDraw;
            if (!SessionState.undoAvailable) {
                undoSpriteToDraw = undoDisabledButton;
            } else {
                undoSpriteToDraw = undoButton;
            }
            undoSpriteToDraw.a(batch);
            Sprite magnetSpriteToDraw;
            if (!SessionState.magnetOn) {
                magnetSpriteToDraw = magnetOffButton;
            } else {
                magnetSpriteToDraw = magnetOnButton;
            }
            magnetSpriteToDraw.a(batch);
            if (GameSession.magicPulseEnabled && GameSession.stuckMode) {
                if (!GameSession.magicPulseStarted) {
                    GameSession.magicPulseStarted = true;
                    magicScale = 1.01F;
                }
                magicButton.a(magicButton.i() / 2.0F, magicButton.e() / 2.0F);
                // frames 0 to 8 grow the magic button, frames 16 to 24 shrink it again
                if (magicGrowFrame >= 0 && magicGrowFrame <= 8) {
                    magicButton.a(magicButton.i() / 2.0F, magicButton.e() / 2.0F);
                    magicButton.d(magicScale);
                    magicScale += 0.01F;
                    magicButton.a(batch);
                    if (magicGrowFrame == 8) {
                        magicGrowFrame = 100;
                        magicShrinkFrame = 16;
                    }
                    magicGrowFrame++;
                }
                if (magicShrinkFrame >= 16 && magicShrinkFrame <= 24) {
                    magicButton.a(magicButton.i() / 2.0F, magicButton.e() / 2.0F);
                    magicButton.d(magicScale);
                    magicScale -= 0.01F;
                    magicButton.a(batch);
                    if (magicShrinkFrame == 24) {
                        magicShrinkFrame = 100;
                        magicGrowFrame = 0;
                    }
                    magicShrinkFrame++;
                }
            } else {
                // Outside the pulse, the magic button is put back at its stored position at scale
                // 1, so a pulse that stops part way leaves no trace.
                magicGrowFrame = 0;
                magicButton.b(magicX, magicY);
                magicButton.c(0.0F);
                magicButton.a(batch);
                magicButton.d(1.0F);
            }
            // When the hint button returns after being disabled, it is not drawn directly. Instead
            // it plays one grow-and-shrink pulse, and drawHintPulse clears hintWasDisabled at the
            // end.
            if (!SessionState.hintAvailable && !stuckHintAvailable) {
                hintDisabledButton.a(batch);
                hintWasDisabled = true;
            } else {
                hintButton.a(hintButton.i() / 2.0F, hintButton.e() / 2.0F);
                if (hintWasDisabled) {
                    if (!hintPulsing) {
                        hintPulsing = true;
                    }
                } else {
                    hintButton.a(batch);
                }
            }
            if (hintPulsing) {
                drawHintPulse(batch);
            }
            if (hintAnimating) {
                updateHintAnimation();
            }
            if (SessionState.magnetOn && !firstFrame && SessionState.autoMoving) {
                if (SessionState.autoMoveStarted) {
                    animationFrames = animationTimer.frameCount(8, Gdx.graphics.getDeltaTime());
                    SessionState.autoMoveStarted = false;
                    GameSession.animating = true;
                    // A timer result above 5500 or of 0 is treated as unusable, and the fixed
                    // 12-frame length is used instead.
                    if (animationFrames > 5500 || animationFrames == 0) {
                        animationFrames = 12;
                    }
                    autoMovePath = new MoveAnimation(SessionState.autoFromX, SessionState.autoFromY, SessionState.autoToX, SessionState.autoToY, animationFrames);
                }
                GameSession.animating = false;
                GameSession.stateChanged = true;
                updateAutoMove();
            }
            if (SessionState.cardAnimating) {
                if (SessionState.cardAnimationStarted) {
                    hintAnimating = false;
                    hintPathFrame = 0;
                    GameSession.hintSourceHighlight = false;
                    GameSession.hintTargetHighlight = false;
                    animationFrames = animationTimer.frameCount(8, Gdx.graphics.getDeltaTime());
                    // This uses the same fallback as the auto-move, for the same reason: if
                    // animationFrames were 0, the animation would finish on the first frame.
                    if (animationFrames > 5500 || animationFrames == 0) {
                        animationFrames = 12;
                    }
                    cardPath = new MoveAnimation(SessionState.cardFromX, SessionState.cardFromY, SessionState.cardToX, SessionState.cardToY, animationFrames);
                    cardFrame = 0;
                    SessionState.cardAnimationStarted = false;
                    // Cards scoring more than 8 are reported with FRC when the animation starts.
                    // The same condition later clears moveSettled when the animation finishes.
                    if (SessionState.cardScore > 8) {
                        sendFrcRequest((byte) SessionState.cardSuit, SessionState.cardValue);
                    }
                }
                updateCardAnimation();
            }
            if (SessionState.moving) {
                if (SessionState.moveStarted) {
                    animationFrames = animationTimer.frameCount(10, Gdx.graphics.getDeltaTime());
                    // Plain moves fall back to 15 frames instead of 12.
                    if (animationFrames > 5500 || animationFrames == 0) {
                        animationFrames = 15;
                    }
                    movePath = new MoveAnimation(SessionState.moveFromX, SessionState.moveFromY, SessionState.moveToX, SessionState.moveToY, animationFrames);
                    moveFrame = 0;
                    SessionState.moveStarted = false;
                    moveHoldFrames = 0;
                    GameSession.moveSettled = false;
                }
                updateMoveAnimation();
            }
            drawOpponentCards(batch);
            font.f().a(0.6F);
            font.a(Color.c);
            font.a(batch, magicCountText, magicButton.j() + magicButton.i() * 0.3F, magicButton.k() + magicButton.e() * 0.85F);
            font.a(batch, SPreferenceManager.stringsLabels.get("1"), magicButton.j() + magicButton.i() * 0.3F, magicButton.k() + magicButton.e() * 0.5F);
            // The score popup rises 3 pixels per frame and stops being drawn once it reaches
            // scorePopupTargetY.
            if (GameSession.scorePopupVisible && scorePopupY < scorePopupTargetY) {
                font.f().a(1.5F);
                font.a(Color.a("BCF710"));
                // The text is offset by half the width of scoreText, not of the "+value" string
                // being drawn.
                font.a(batch, "+" + scorePopupValue, scorePopupX - measureTextWidth(font, scoreText), scorePopupY);
                scorePopupY += 3.0F;
            }
            if (handHintActive) {
                // The hand hint runs for exactly 300 frames and then clears all of its counters.
                // The next activation therefore starts from the beginning of the forward leg,
                // unless the direction flags were left part way through.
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
                // The undo card is drawn along path indices 0 to 13. On the 15th frame the undo is
                // applied to the board. tutorialStep also goes up here, whether or not the
                // tutorial is running.
                if (undoFrame > 13) {
                    board.undo();
                    SessionState.undoAnimating = false;
                    tutorialStep++;
                } else {
                    float x = undoPath.xPoints[undoFrame];
                    float y = undoPath.yPoints[undoFrame];
                    board.drawUndoCard(batch, x, y);
                    undoFrame++;
                }
            }
            if (GameSession.overlayVisible) {
                overlay.a(batch);
            }
            // The stuck notice (message 35) goes out once per stuck period. scaleMagic clears
            // stuckNotified, so the notice can be sent again.
            if (GameSession.stuckMode) {
                if (!GameSession.stuckNotified) {
                    GameSession.stuckNotified = true;
                    Message message = new Message();
                    message.what = 35;
                    MainActivity.handler.sendMessage(message);
                }
            } else {
                GameSession.magicPulseEnabled = false;
            }
            if (GameSession.tutorialMode) {
                if (GameSession.skipTutorial) {
                    tutorialStep = 100;
                    GameSession.skipTutorial = false;
                }
                drawTutorial(batch);
            }
            // all four foundations complete
            if (!winHandled && board.piles[9].topIndex == 12 && board.piles[10].topIndex == 12 && board.piles[11].topIndex == 12 && board.piles[12].topIndex == 12) {
                GameFlags.gameWon = true;
                GameSession.stateChanged = false;
                winHandled = true;
                Message message = new Message();
                message.what = 66;
                MainActivity.handler.sendMessage(message);
            }
            if (GameSession.magicRequested) {
                useMagic();
                hintAnimating = false;
                GameSession.magicRequested = false;
            }
            if (GameSession.resultPending) {
                GameSession.resultPending = false;
                Message message = new Message();
                message.what = 91;
                MainActivity.handler.sendMessage(message);
            }
            // Message 852 is sent on the first rendered frame only, and again after something
            // clears readySent.
            if (!GameFlags.readySent) {
                Message message = new Message();
                message.what = 852;
                MainActivity.handler.sendMessage(message);
                GameFlags.readySent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        batch.c();
    }

    /**
     * This works like sendFrcRequest, including the shared duplicate filter. Here input is locked
     * after the request has been sent rather than before.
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
                SessionState.inputLocked = true;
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
        if (handMovingForward) {
            int frame = handForwardFrame;
            // Each leg draws path indices 0 through 29. Index 29 is drawn on the frame that
            // switches direction, so the next leg starts from index 0 of the other path.
            if (frame > 28) {
                handSprite.b(handToFoundationPath.xPoints[frame], handToFoundationPath.yPoints[frame]);
                handSprite.a(batch);
                handForwardFrame = 0;
                handReturning = true;
                handMovingForward = false;
            } else {
                handSprite.b(handToFoundationPath.xPoints[frame], handToFoundationPath.yPoints[frame]);
                handSprite.a(batch);
                handForwardFrame++;
            }
        }
        if (handReturning) {
            int frame = handReturnFrame;
            if (frame > 28) {
                handSprite.b(handToBlankPath.xPoints[frame], handToBlankPath.yPoints[frame]);
                handSprite.a(batch);
                handReturnFrame = 0;
                handReturning = false;
                handMovingForward = true;
            } else {
                handSprite.b(handToBlankPath.xPoints[frame], handToBlankPath.yPoints[frame]);
                handSprite.a(batch);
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
        GameSession.overlayVisible = false;
        // All buttons go back to their normal images before the hit tests, so the taps below are
        // tested against the normal sprites.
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
        if (!GameSession.tutorialMode) {
            Vector3 touch = new Vector3();
            touch.c(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.a(touch);
            if (!SessionState.inputLocked && touchEnabled) {
                if (pointer == 0) {
                    if (chatButton.d().a(touch.f, touch.g)) {
                        Message message = new Message();
                        message.what = 201;
                        MainActivity.handler.sendMessage(message);
                    }
                    if (settingsButton.d().a(touch.f, touch.g)) {
                        settingsButton.b(1.0F);
                        GameSession.overlayVisible = true;
                        Message message = new Message();
                        message.what = 1111;
                        MainActivity.handler.sendMessage(message);
                    }
                    if (stuckButton.d().a(touch.f, touch.g) && GameSession.stuckMode) {
                        boolean messageShown = GameSession.messageBoxShown;
                    }
                    magicButton.c(0.0F);
                    if (SessionState.touchEnabled) {
                        dragCount = 0;
                        try {
                            // The hint needs no animation running, no auto-move, no overlay, and
                            // an available hint or stuck hint.
                            if (!GameSession.animating && !SessionState.autoMoving && !GameSession.overlayVisible && hintButton.d().a(touch.f, touch.g) && (SessionState.hintAvailable || stuckHintAvailable)) {
                                SoundManager.playHintSound();
                                // A tap on the hint button while only the stuck hint is available
                                // runs the magic-pulse reset and returns. In that case no hint
                                // animation starts and the rest of the tap is skipped.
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
                                hintPath = new MoveAnimation(SessionState.hintFromX, SessionState.hintFromY, SessionState.hintToX, SessionState.hintToY, 30);
                            }
                            if (SessionState.magnetOn) {
                                if (magnetOnButton.d().a(touch.f, touch.g) && !SessionState.autoMoving) {
                                    SessionState.magnetOn = false;
                                    Message message = new Message();
                                    message.what = 59;
                                    MainActivity.secondaryHandler.sendMessage(message);
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("flag", "false");
                                        JSONObject request = new JSONObject();
                                        request.put("data", data);
                                        request.put("en", "magnetStatus");
                                        ServerConnector.emitEvent("req", request);
                                        GameSession.stateChanged = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (magnetOffButton.d().a(touch.f, touch.g)) {
                                SessionState.magnetOn = true;
                                Message message = new Message();
                                message.what = 59;
                                MainActivity.secondaryHandler.sendMessage(message);
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("flag", "on");
                                    JSONObject request = new JSONObject();
                                    request.put("data", data);
                                    request.put("en", "magnetStatus");
                                    ServerConnector.emitEvent("req", request);
                                    GameSession.stateChanged = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Undo runs only when nothing else is moving. If prepareUndo refuses,
                            // the animating flag is cleared again.
                            if (SessionState.undoAvailable && undoButton.d().a(touch.f, touch.g) && !SessionState.moving && !GameSession.animating) {
                                if (board.prepareUndo()) {
                                    GameSession.animating = true;
                                    // Undo paths always have 15 frames, which matches the 0–13
                                    // draw window plus the frame that applies the undo.
                                    undoPath = new MoveAnimation(SessionState.undoFromX, SessionState.undoFromY, SessionState.undoToX, SessionState.undoToY, 15);
                                    SessionState.undoAnimating = true;
                                    SessionState.undoAvailable = false;
                                    undoFrame = 0;
                                    GameSession.stateChanged = true;
                                } else {
                                    GameSession.animating = false;
                                }
                            }
                            if (magicButton.d().a(touch.f, touch.g) && !GameSession.animating && !SessionState.inputLocked && !SessionState.autoMoving && !SessionState.moving) {
                                try {
                                    GameSession.stuckMode = false;
                                    // With no magic left, the player is sent to the magic store
                                    // request instead.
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
                                        board.useMagic();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Closing during stuck mode shows the overlay. It also switches the
                            // magnet off for the moment and records that in magnetPaused.
                            if (!GameSession.messageVisible && GameSession.stuckMode && !GameSession.messageBoxShown && closeButton.d().a(touch.f, touch.g)) {
                                GameSession.overlayVisible = true;
                                Message message = new Message();
                                message.what = 702;
                                MainActivity.handler.sendMessage(message);
                                if (SessionState.magnetOn) {
                                    GameFlags.magnetPaused = true;
                                    SessionState.magnetOn = false;
                                }
                            }
                            if (SessionState.touchEnabled) {
                                if (!SessionState.autoMoving && !SessionState.cardAnimating && SessionState.magnetOn && !board.hasSelection()) {
                                    dragReleased = true;
                                    if (!GameSession.animating) {
                                        try {
                                            board.onTouchUp(touch.f, touch.g);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (!SessionState.magnetOn && !GameSession.animating) {
                                    try {
                                        board.onTouchUp(touch.f, touch.g);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A tap without a drag first tries an auto-move. If that fails, it
                            // selects the card under the finger. With the magnet on, this happens
                            // only when nothing is already selected.
                            if (!dragged) {
                                if (!SessionState.cardAnimating && SessionState.magnetOn && !GameSession.animating) {
                                    try {
                                        if (!board.hasSelection()) {
                                            if (board.tryAutoMove(touch.f, touch.g)) {
                                                GameSession.animating = true;
                                            } else {
                                                board.selectAt(touch.f, touch.g);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (!SessionState.magnetOn && !GameSession.animating && !SessionState.cardAnimating) {
                                    if (board.tryAutoMove(touch.f, touch.g)) {
                                        GameSession.animating = true;
                                    } else {
                                        board.selectAt(touch.f, touch.g);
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
                // A release while input is locked puts every tableau pile back in place.
                for (int i = 0; i < 7; i++) {
                    board.piles[i].resetPosition();
                }
            }
        } else if (pointer == 0) {
            Vector3 touch = new Vector3();
            touch.c(Gdx.input.getX(), Gdx.input.getY(), 0.0F);
            camera.a(touch);
            // Each tutorial step moves on only after a tap on its own pile. The arrow is turned to
            // point at the next target.
            if (tutorialStep == 0) {
                if (board.pileAt(touch.f, touch.g) == 1) {
                    if (board.tryAutoMove(touch.f, touch.g)) {
                        SessionState.selectedCard = board.piles[SessionState.selectedPile].topCard;
                    }
                    tutorialStep++;
                }
                dragged = false;
            }
            if (tutorialStep == 2) {
                if (board.pileAt(touch.f, touch.g) == 0) {
                    if (board.tryAutoMove(touch.f, touch.g)) {
                        SessionState.selectedCard = board.piles[SessionState.selectedPile].topCard;
                    }
                    hintArrow.a(-90.0F);
                    tutorialStep++;
                }
                dragged = false;
            }
            if (tutorialStep == 4 && SessionState.hintAvailable && hintButton.d().a(touch.f, touch.g)) {
                tutorialHintActive = true;
                hintArrow.a(90.0F);
                hintPath = new MoveAnimation(SessionState.hintFromX, SessionState.hintFromY, SessionState.hintToX, SessionState.hintToY, 30);
                hintAnimating = true;
                hintFrame = 0;
                hintStarted = false;
                hintRotation = -15;
                hintPathFrame = 0;
                GameSession.hintTargetHighlight = true;
            }
            if (tutorialStep == 5) {
                if (board.pileAt(touch.f, touch.g) == 3) {
                    hintArrow.a(-90.0F);
                    tutorialHintActive = false;
                    if (board.tryAutoMove(touch.f, touch.g)) {
                        SessionState.selectedCard = board.piles[SessionState.selectedPile].topCard;
                    }
                    tutorialStep++;
                }
                dragged = false;
            }
            // If prepareUndo refuses, the undo is applied at once with no animation.
            if (tutorialStep == 6 && SessionState.undoAvailable && undoButton.d().a(touch.f, touch.g) && !SessionState.moving) {
                tutorialHintActive = true;
                if (board.prepareUndo()) {
                    undoPath = new MoveAnimation(SessionState.undoFromX, SessionState.undoFromY, SessionState.undoToX, SessionState.undoToY, 15);
                    SessionState.undoAnimating = true;
                    undoFrame = 0;
                } else {
                    board.undo();
                }
            }
            if (tutorialStep == 7) {
                if (SessionState.magnetOn) {
                    if (magnetOnButton.d().a(touch.f, touch.g)) {
                        tutorialHintActive = false;
                        SessionState.magnetOn = false;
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
                } else if (magnetOffButton.d().a(touch.f, touch.g)) {
                    SessionState.magnetOn = true;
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
                if (board.pileAt(touch.f, touch.g) == 7) {
                    board.onTouchUp(touch.f, touch.g);
                    tutorialStep++;
                }
                dragged = false;
            }
            if (tutorialStep == 9 && nextButton.d().a(touch.f, touch.g)) {
                tutorialStep = 10;
            }
            if (tutorialStep == 10) {
                doneButton.d().a(touch.f, touch.g);
            }
            // Step 100 is the final screen. Its button reports "firstStuck" and leaves tutorial
            // mode.
            if (tutorialStep == 100 && nextButton.d().a(touch.f, touch.g)) {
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
                GameSession.tutorialMode = false;
            }
        }
        return false;
    }

    public void updateMoveAnimation() {
        int frame = moveFrame;
        // The move ends one frame before animationFrames, so the last path point is never drawn
        // here and finishMove places the card at its exact target. Each finished move also sends
        // its MMC report from this point.
        if (frame >= animationFrames - 1) {
            SessionState.moving = false;
            moveFrame = 0;
            int toX = SessionState.moveToX;
            int toY = SessionState.moveToY;
            lastMoveScore = SessionState.moveScore;
            sendMmcRequest(SessionState.lastSuit, SessionState.lastValue);
            board.finishMove(batch, toX, toY);
        } else {
            int x = (int) movePath.xPoints[frame];
            int y = (int) movePath.yPoints[frame];
            board.drawMove(batch, x, y);
            int hold = moveHoldFrames;
            // For the first 23 frames the card stays at path point 0, because moveFrame only
            // starts advancing once moveHoldFrames reaches 23. From then on it advances every
            // frame. With 15 animation frames the move takes 23 + 14 = 37 frames.
            if (hold < 23) {
                moveHoldFrames = hold + 1;
            } else {
                // moveSettled is set only once the hold is over, so anything waiting on it can
                // tell the dwell period from the travel period.
                GameSession.moveSettled = true;
                moveFrame++;
            }
        }
    }

    // highlights the element the current tutorial step is about
    public void drawTutorial(SpriteBatch batch) {
        overlay.a(batch);
        if (tutorialStep == 0) {
            board.piles[1].draw(batch, board.cardAssets);
        }
        if (tutorialStep == 1) {
            board.piles[10].draw(batch, board.cardAssets);
        }
        if (tutorialStep == 2) {
            board.piles[0].draw(batch, board.cardAssets);
        }
        if (tutorialStep == 3) {
            board.piles[9].draw(batch, board.cardAssets);
        }
        if (tutorialStep == 4) {
            hintButton.a(batch);
            boolean hintActive = tutorialHintActive;
        }
        if (tutorialStep == 5) {
            board.piles[3].draw(batch, board.cardAssets);
            boolean hintActive = tutorialHintActive;
        }
        if (tutorialStep == 6) {
            (!SessionState.undoAvailable ? undoDisabledButton : undoButton).a(batch);
            boolean hintActive = tutorialHintActive;
        }
        if (tutorialStep == 7) {
            (!SessionState.magnetOn ? magnetOffButton : magnetOnButton).a(batch);
            // Step 7 moves on by itself once nothing is selected.
            if (!board.hasSelection()) {
                tutorialStep++;
            }
            boolean hintActive = tutorialHintActive;
        }
        if (tutorialStep == 8) {
            board.piles[7].draw(batch, board.cardAssets);
        }
        if (tutorialStep == 100) {
            try {
                magicButton.a(batch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * The hint lasts 30 path frames plus the hold. At the end it clears the hint and both
     * highlights. In the tutorial it also moves to the next step.
     */
    public void updateHintAnimation() {
        int frame = hintPathFrame;
        if (frame >= 30) {
            if (GameSession.tutorialMode) {
                tutorialStep++;
            }
            hintPathFrame = 0;
            hintAnimating = false;
            SessionState.hintAvailable = false;
            hintHoldFrame = 0;
            GameSession.hintSourceHighlight = false;
            GameSession.hintTargetHighlight = false;
            GameSession.stateChanged = true;
            GameSession.animating = false;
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
        // A finished tutorial, at step 100, is also recorded as no longer in tutorial mode.
        if (tutorialStep == 100) {
            GameSession.tutorialMode = false;
        }
        playAtlas.d();
        board.dispose();
        atlas.d();
        tutorialAtlas.d();
        animationAtlas.d();
        font.d();
        smallFont.d();
    }

    // wobbles the hint card for 50 frames, then moves it along the hint path
    public void drawHintCard() {
        int frame = hintFrame;
        // hintPathFrame does not advance until 50 wobble frames have passed, so the card stays at
        // path point 0 during the wobble.
        if (frame < 50) {
            hintFrame = frame + 1;
        } else {
            hintPathFrame++;
        }
        int pathFrame = hintPathFrame;
        float x;
        float y;
        // Frame 29 uses the exact hint target rather than a path point, so the card being held
        // lands exactly on the destination.
        if (pathFrame == 29) {
            x = SessionState.hintToX;
            y = SessionState.hintToY;
        } else {
            x = hintPath.xPoints[pathFrame];
            y = hintPath.yPoints[pathFrame];
        }
        float width = cardSpriteWidth;
        float height = cardSpriteHeight;
        loadHintCard();
        if (hintFrame < 50) {
            // The first wobble frame sets the card to 90% of its size, centred on the point. Every
            // later wobble frame sets it to 110%.
            if (!hintStarted) {
                hintStarted = true;
                hintRotation = -10;
                hintWobble = 0;
                float widthStep = width * 0.1F;
                float heightStep = height * 0.1F;
                hintCard.b(widthStep / 2.0F + x, heightStep / 2.0F + y);
                hintCard.c(width - widthStep, height - heightStep);
                hintCard.a(hintCard.i() / 2.0F, hintCard.e() / 2.0F);
                hintCard.b(0.8F);
            }
            float widthStep = width * 0.1F;
            float heightStep = 0.1F * height;
            hintCard.b(x - widthStep / 2.0F, y - heightStep / 2.0F);
            hintCard.c(width + widthStep, height + heightStep);
            hintCard.a(hintCard.i() / 2.0F, hintCard.e() / 2.0F);
            hintCard.b(0.8F);
            // hintWobble grows by 3 per frame. While it is below 20 the rotation rises by 3, and
            // from 21 on it falls by 3. Past 42 it starts again at -10 degrees. One swing takes
            // about 15 frames.
            if (hintWobble > 42) {
                hintWobble = 0;
                hintRotation = -10;
                hintCard.c(hintRotation);
            }
            if (hintWobble < 20) {
                hintCard.c(hintRotation);
                hintCard.a(batch);
                hintRotation += 3;
            }
            if (hintWobble > 19) {
                hintCard.c(hintRotation);
                hintCard.a(batch);
                hintRotation -= 3;
            }
            hintWobble += 3;
        } else {
            // Once the wobble is over, the source highlight turns on and the card moves at normal
            // size with no rotation.
            GameSession.hintSourceHighlight = true;
            hintCard.c(0.0F);
            hintCard.b(x, y);
            hintCard.c(width, height);
            hintCard.b(0.8F);
            hintCard.a(hintCard.i() / 2.0F, hintCard.e() / 2.0F);
            hintCard.a(batch);
        }
    }

    public void loadFonts() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("CarterOne.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.a = (int) scaleToHeight((float) 40);
        font = generator.a(parameter);
        GLTexture fontTexture = font.g().c();
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        fontTexture.a(filter, filter);
        FreeTypeFontGenerator.FreeTypeFontParameter smallParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        smallParameter.a = Gdx.graphics.getHeight() * 20 / 1280;
        smallParameter.l = Color.b;
        smallParameter.f = 1.0F;
        smallFont = generator.a(smallParameter);
        // The generator is released only after both fonts have been created from it.
        generator.d();
    }

    protected void useMagic() {
        try {
            GameSession.stuckMode = false;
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
                GameSession.animating = false;
                board.useMagic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAutoMove() {
        int frame = autoMoveFrame;
        // The auto-move ends one frame before animationFrames. The FRC report goes out before the
        // board finalises the move. After that, the glow pulse over the destination starts.
        if (frame >= animationFrames - 1) {
            SessionState.autoMoving = false;
            autoMoveFrame = 0;
            SessionState.autoMoveStarted = false;
            sendFrcRequest(SessionState.lastSuit, SessionState.lastValue);
            lastMoveScore = SessionState.autoMoveScore;
            int toX = SessionState.autoToX;
            int toY = SessionState.autoToY;
            board.finishAutoMove(batch, toX, toY);
            GameSession.autoMoveHighlight = true;
        } else {
            hintAnimating = false;
            int x = (int) autoMovePath.xPoints[frame];
            int y = (int) autoMovePath.yPoints[frame];
            board.drawAutoMove(batch, x, y);
            autoMoveFrame++;
        }
    }

    /**
     * Clearing both flags makes the next stuck frame send message 35 again and restart the magic
     * pulse from scale 1.01.
     */
    public void scaleMagic() {
        Logger.log("Game", "scaleMagic: scale");
        GameSession.stuckNotified = false;
        GameSession.magicPulseStarted = false;
    }

    public void postUiUpdate() {
        activity.runOnUiThread(new UiUpdateRunnable(this));
    }

    public void loadAtlases() {
        tutorialAtlas = new TextureAtlas(Gdx.files.internal("data/t_h.txt"));
        animationAtlas = new TextureAtlas(Gdx.files.internal("data/ANIMATION.txt"));
        playAtlas = new TextureAtlas(Gdx.files.internal("data/play.txt"));
    }

    // picks the atlas region of the hinted card; unknown names leave the current one
    public void loadHintCard() {
        // The hint card name must be a suit letter L, C, K or F followed by 1–13. Any other name
        // keeps the previous region. If no region has ever been set, hintCard stays null.
        String cardName = SessionState.hintCardName;
        for (String suit : new String[] {"L", "C", "K", "F"}) {
            for (int value = 1; value <= 13; value++) {
                String regionName = suit + value;
                if (cardName.equals(regionName)) {
                    hintCard = animationAtlas.a(regionName);
                    return;
                }
            }
        }
    }

    public void updateCardAnimation() {
        int frame = cardFrame;
        // This animation runs through all animationFrames path points, unlike moves and
        // auto-moves, which stop one point early.
        if (frame >= animationFrames) {
            int toX = SessionState.cardToX;
            int toY = SessionState.cardToY;
            // lastMoveScore is set to the card score whether or not the threshold is met.
            if ((lastMoveScore = SessionState.cardScore) > 8) {
                GameSession.moveSettled = false;
            }
            board.finishCardAnimation(batch, toX, toY);
            SessionState.cardAnimating = false;
            cardFrame = 0;
        } else {
            int x = (int) cardPath.xPoints[frame];
            int y = (int) cardPath.yPoints[frame];
            board.drawCardAnimation(batch, x, y);
            cardFrame++;
        }
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}
}
