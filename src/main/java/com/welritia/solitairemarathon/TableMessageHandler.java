/*
 * Applies server game events to the solitaire table in SolitaireGameScreen, keyed by msg.what.
 * Each code is tested by a separate if, and JSON payloads are parsed from msg.obj's string; parse
 * errors are printed and leave any fields already set. Several branches share state with other
 * screens: GameConfig.boolSettingS is cleared, GameSession values are updated,
 * MainActivity.cardLabels show the two scores, and follow-up messages go to MainActivity.handler
 * and Dashboard_Activity.messageHandler. Codes 13 and 12 update the score labels only while
 * ConnectionState.matchActive is false.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.Gdx;

import org.json.JSONObject;
import app.media.SoundManager;

class TableMessageHandler implements Handler.Callback{

    final SolitaireGameScreen game;

    TableMessageHandler(SolitaireGameScreen s ){
        game = s;
    }

    public boolean handleMessage(Message msg) {
        // Reused for each follow-up message; every send builds a new Message.
        Message msg_;

        // opponent move notification
        if(msg.what == 89){
            try{
                // Reads data.event: 1 selects the table message, and any other value selects the
                // stock message.
                JSONObject jObject = new JSONObject(msg.obj.toString());

                JSONObject obj = jObject.getJSONObject("data");

                int event = obj.getInt("event");
                if(1 == event){
                    game.infoMessage = "Opponent is moving cards in table";
                }else{
                    game.infoMessage = "Opponent is going through stock of cards";
                }

                game.showInfoMessage  = true;

                // After the info text is set, code 90 is sent to MainActivity.handler; a JSON
                // error skips the flag and this send.
                msg_ = new Message();
                msg_.what = 90;
                MainActivity.handler.sendMessage(msg_);

            }catch(Exception e){
                e.printStackTrace();
            }

        }

        if(msg.what == 6678 ){
            game.scaleMagic();
        }

        // round completed: update scores and bonus target
        if(msg.what == 13 ){
            // Cleared before parsing, so even a malformed payload resets it.
            GameConfig.boolSettingS = false;

            try{
                game.playerScoreText = "";

                JSONObject jObject = new JSONObject(msg.obj.toString());

                JSONObject obj = jObject.getJSONObject("data");

                // sc feeds the player score label and ps the "+" popup below.
                int score = obj.getInt("sc");
                int points = obj.getInt("ps");

                if(!ConnectionState.matchActive){
                    game.playerScoreText = "";

                    game.playerScoreText += score;

                    game. stageValue =0;
                    game. scoreValue =0;

                    // An empty opponent score counts as 0 instead of reaching parseInt, which
                    // would throw.
                    if (game.opponentScoreText.equals("")) {
                        game.stageValue =0;
                    } else {
                        game.stageValue = Integer
                                .parseInt(game.opponentScoreText);
                    }
                    game.scoreValue = Integer
                            .parseInt(game.playerScoreText);

                    // Label 0 shows the player score and label 1 the opponent score, both from the
                    // values just parsed.
                    MainActivity.cardLabels[0].setText("" + game.scoreValue);
                    MainActivity.cardLabels[0].invalidate();

                    MainActivity.cardLabels[1].setText("" + game.stageValue);
                    MainActivity.cardLabels[1].invalidate();

                    // The 10 is added only after the labels are set, so it affects only the
                    // comparison: with player 50 and opponent 70, 60 < 70 shows the best label;
                    // with player 65, 75 is not below 70, so it is hidden.
                    game. scoreValue = game.scoreValue + 10;

                    if (game.scoreValue < game.stageValue) {
                        game.bestLabelVisible = true;
                    } else {
                        game.bestLabelVisible = false;
                    }

                }


                // The popup rises toward lalLabel's y and starts at the centre of the foundation
                // chosen by foundationIndex; values other than 9 to 12 keep the previous start
                // position.
                game.scorePopupValue = points;
                game.scoreText = ("+" + points);
                game.scorePopupTargetY = game.lalLabel.getY();

                if (SolitaireGameScreen.foundationIndex == 12) {
                    // Centre of the sprite: for y 100 and height 80 the popup starts at y 140.
                    game.scorePopupY = game.fullyFoundation.getY()
                            + game.fullyFoundation.getHeight() / 2;
                    game.scorePopupX = game.fullyFoundation.getX()
                            + game.fullyFoundation.getWidth() / 2;

                }
                if (SolitaireGameScreen.foundationIndex == 9) {
                    game.scorePopupX = game.lalFoundation.getX() + game.lalFoundation.getWidth() / 2;
                    game.scorePopupY = game.lalFoundation.getY() + game.lalFoundation.getHeight() / 2;
                }
                if (SolitaireGameScreen.foundationIndex == 10) {
                    game.scorePopupX = game.kaliFoundation.getX() + game.kaliFoundation.getWidth() / 2;
                    game.scorePopupY = game.kaliFoundation.getY() + game.kaliFoundation.getHeight() / 2;
                }
                if (SolitaireGameScreen.foundationIndex == 11) {
                    game.scorePopupX = game.circutFoundation.getX() + game.circutFoundation.getWidth() / 2;
                    game.scorePopupY = game.circutFoundation.getY() + game.circutFoundation.getHeight() / 2;
                }

                // Reached only when parsing succeeded, so a bad payload leaves isTutorialDone
                // unchanged.
                GameSession.isTutorialDone = true;

            }catch(Exception e){
                e.printStackTrace();
            }
        }


        if(msg.what == 112){
            game.updateHintAnimation();
        }


        if(msg.what == 14){
            GameConfig.boolSettingS = false;
            int losses = 0;
            try{
                JSONObject jObject = new JSONObject(msg.obj.toString());
                // Unlike code 58, the magic count is read from the top level rather than from
                // "data", and it is forwarded to the dashboard.
                losses = jObject.getInt("magic");

                game.magicCountText = "";
                GameSession.magicCount = losses;
                game.magicCountText = game.numberFormat.format(losses);


                // Code 43 carries the count, boxed as an Integer, to
                // Dashboard_Activity.messageHandler.
                msg_ = new Message();
                msg_.what = 43;
                msg_.obj = losses;
                Dashboard_Activity.messageHandler.sendMessage(msg_);

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        if(msg.what == 58){
            try{
                JSONObject jObject = new JSONObject(msg.obj.toString());

                JSONObject obj = jObject.getJSONObject("data");

                // Reads data.magic and updates only this screen and GameSession; nothing is
                // forwarded.
                int losses = obj.getInt("magic");

                game.magicCountText ="";
                GameSession.magicCount = losses;
                game.magicCountText += ""+game.numberFormat.format(losses);

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // opponent stuck a card: update stage score and show the card
        if(msg.what == 12) {
            // The sound and the flag reset happen even while a match is active, when the rest of
            // the branch is skipped.
            SoundManager.playCompetitorFoundation();
            GameConfig.boolSettingS = false;

            if(!ConnectionState.matchActive){

                try{

                    JSONObject jObject = new JSONObject(msg.obj.toString());

                    JSONObject obj = jObject.getJSONObject("data");

                    int score = obj.getInt("sc");

                    // Mirrors code 13: the opponent score is stored as text and parsed back, and
                    // an empty player score counts as 0.
                    game.opponentScoreText ="";

                    game.opponentScoreText +=score;

                    game. stageValue =0;
                    game. scoreValue =0;

                    game.stageValue = Integer.parseInt(game.opponentScoreText);

                    if (game.playerScoreText.equals(""))
                    {
                        game. scoreValue = 0;
                    }
                    else {
                        game. scoreValue = Integer
                                .parseInt(game.playerScoreText);
                    }

                    MainActivity.cardLabels[1].setText("" + game.stageValue);
                    MainActivity.cardLabels[1].invalidate();

                    // The same +10 margin as code 13, applied after label 1 is set; label 0 is not
                    // touched here.
                    game. scoreValue = game.scoreValue + 10;

                    if (game.scoreValue < game.stageValue) {
                        game.bestLabelVisible = true;
                    } else {
                        game.bestLabelVisible = false;
                    }

                    // ds selects which opponent glow resets to 0: L the first, K the second, C the
                    // third, F the fourth; any other value resets none.
                    String stuckByServer = obj.getString("ds");


                    if(stuckByServer.equals("L")){
                        game. opponentFirstGlow =0;
                    }
                    if(stuckByServer.equals("K")){
                        game. opponentSecondGlow =0;
                    }
                    if(stuckByServer.equals("F")){
                        game. opponentFourthGlow =0;
                    }
                    if(stuckByServer.equals("C")){
                        game. opponentThirdGlow =0;
                    }

                    // Card size comes from the screen width: on a 780 px wide screen cardWidth is
                    // 100 and tableHeight is 100*127/96, about 132.3, so the sprite is drawn 100
                    // by about 86.
                    int cardWidth = Gdx.graphics.getWidth();
                    cardWidth = (int) (cardWidth / 7.8);

                    float tableWidth =cardWidth;
                    float tableHeight = (tableWidth*127)/96;

                    // A bad card string is caught here, after the score and glow updates have
                    // already been applied.
                    try{

                        String stuckCard = obj.getString("cc");

                        // For "K-3", ct is "K" and ctt is 3, giving sprite name "K3"; a string
                        // without "-" throws on spl[1].
                        String ct = String.valueOf(stuckCard.charAt(0));
                        String[] spl = stuckCard.split("-");
                        int ctt = Integer.parseInt(spl[1]);

                        // A value of 0 or less after the dash shows no card.
                        if(ctt > 0){

                            if(ct.equals("F")){

                                game.lastMoveKey = "";
                                game.lastMoveKey += ct + ctt;
                                game.opponentFourthCard = game. opponentAtlas.createSprite(game.lastMoveKey);
                                game.opponentFourthCard.setSize(tableWidth,
                                        tableHeight * 0.65f);
                                game.showOpponentFourth = true;

                            }
                            if(ct.equals("L")){

                                game.lastMoveColor = "";
                                game.lastMoveColor += ct + ctt;
                                game.opponentFirstCard = game. opponentAtlas.createSprite(game.lastMoveColor);
                                game.opponentFirstCard.setSize(tableWidth,
                                        tableHeight * 0.65f);
                                game.showOpponentFirst = true;
                            }
                            // The S prefix is looked up in the atlas under a C name, so "S-4"
                            // loads sprite "C4" into the third slot.
                            if(ct.equals("S")){

                                game.lastMoveType = "";
                                game.lastMoveType += "C"+ctt;
                                game.opponentThirdCard = game. opponentAtlas.createSprite(game.lastMoveType);
                                game.opponentThirdCard.setSize(tableWidth,
                                        tableHeight * 0.65f);
                                game.showOpponentThird = true;
                            }
                            if(ct.equals("K")){

                                game.lastMoveTag = "";
                                game.lastMoveTag += ct + ctt;
                                game.opponentSecondCard = game. opponentAtlas.createSprite(game.lastMoveTag);
                                game.opponentSecondCard.setSize(tableWidth,
                                        tableHeight * 0.65f);
                                game.showOpponentSecond = true;
                            }
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

                // Code 852 is sent whether or not parsing succeeded, as long as
                // MainActivity.messageQueue is non-empty and MainActivity.handler exists.
                if(MainActivity.messageQueue.size() >0){
                    msg_ = new Message();
                    msg_.what = 852;
                    if(MainActivity.handler != null)
                        MainActivity.handler.sendMessage(msg_);
                }
            }


        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
