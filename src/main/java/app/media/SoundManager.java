package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;

/**
 * Plays the game's sounds from res/raw: the short effects through one SoundPool, the "music" loop
 * through a MediaPlayer. Effects play only while the sound setting is on, the music only while the
 * sound and music settings are both on. Loaded once by the launcher; until then every call is silent.
 */
public class SoundManager {

    private static SoundPool pool;
    private static MediaPlayer music;
    private static boolean paused;
    /**
     * Ids from SoundPool.load; they stay 0 until the constructor runs.
     */
    private static int click, invitation, magicShake, stockToWaste, tableToTable, competitorFoundation,
            lost, win, cardMoved, cardPlaced, hint;

    public SoundManager(Context context) {
        Context app = context.getApplicationContext();
        // At most 4 effects sound at once; a further one stops the lowest-priority stream.
        pool = new SoundPool.Builder().setMaxStreams(4).build();
        // load is asynchronous; an effect played before its sample has loaded is not heard.
        click = pool.load(app, R.raw.click, 1);
        invitation = pool.load(app, R.raw.invitation, 1);
        magicShake = pool.load(app, R.raw.magic_shake, 1);
        stockToWaste = pool.load(app, R.raw.stock_to_waste, 1);
        tableToTable = pool.load(app, R.raw.table_to_table, 1);
        competitorFoundation = pool.load(app, R.raw.competitor_foundation, 1);
        lost = pool.load(app, R.raw.lost, 1);
        win = pool.load(app, R.raw.win, 1);
        cardMoved = pool.load(app, R.raw.card_moved, 1);
        cardPlaced = pool.load(app, R.raw.card_placed, 1);
        hint = pool.load(app, R.raw.hint, 1);
        // create() answers null when the file cannot be played.
        music = MediaPlayer.create(app, R.raw.music);
        if (music != null) {
            music.setLooping(true);
        }
    }

    private static void play(int soundId) {
        if (pool != null && SPreferenceManager.isSoundControlOn()) {
            // Full volume on both sides, priority 1, no loop, normal rate.
            pool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public static void playButton() {
        play(click);
    }

    public static void playInvitation() {
        play(invitation);
    }

    public static void playMagicShake() {
        play(magicShake);
    }

    public static void playStockToWaste() {
        play(stockToWaste);
    }

    public static void playTableToTable() {
        play(tableToTable);
    }

    public static void playCompetitorFoundation() {
        play(competitorFoundation);
    }

    public static void playLost() {
        play(lost);
    }

    public static void playWin() {
        play(win);
    }

    public static void playCardMovedSound() {
        play(cardMoved);
    }

    public static void playCardPlacedSound() {
        play(cardPlaced);
    }

    public static void playHintSound() {
        play(hint);
    }

    /** Starts the music from its beginning, unless the screen is paused or a setting is off. */
    public static void restartMusic() {
        if (music != null && !paused && SPreferenceManager.isSoundControlOn() && SPreferenceManager.musicOn) {
            // Seeking to 0 makes every call start from the beginning, even while the music is
            // already playing.
            music.seekTo(0);
            music.start();
        }
    }

    public static void stopMusic() {
        // pause keeps the position, but restartMusic seeks back to 0 anyway.
        if (music != null && music.isPlaying()) {
            music.pause();
        }
    }

    /** A paused screen stops the music; it starts again only through restartMusic or flush. */
    public static void setPaused(boolean isPaused) {
        paused = isPaused;
        if (isPaused) {
            stopMusic();
        }
    }

    /** Plays the music that a pause has held back. */
    public static void flush() {
        restartMusic();
    }

    public static void release() {
        if (pool != null) {
            pool.release();
            // Nulled, so later effect and music calls do nothing until a new SoundManager is made.
            pool = null;
        }
        if (music != null) {
            music.release();
            music = null;
        }
    }
}
