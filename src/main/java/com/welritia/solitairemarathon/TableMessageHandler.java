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
        Message msg_;

        // opponent move notification
        if(msg.what == 89){
            try{
                JSONObject jObject = new JSONObject(msg.obj.toString());

                JSONObject obj = jObject.getJSONObject("data");

                int event = obj.getInt("event");
                if(1 == event){
                    game.timerText = "Opponent is moving cards in table";
                }else{
                    game.timerText = "Opponent is going through stock of cards";
                }

                game.opponentMoving  = true;

                // A fresh Message is built each time because a Message cannot be sent twice while
                // it is queued.
                msg_ = new Message();
                msg_.what = 90;
                MainActivity.handler.sendMessage(msg_);

            }catch(Exception e){
                e.printStackTrace();
            }

        }

        if(msg.what == 6678 ){
            game.resetMagicScale();
        }

        // round completed: update scores and bonus target
        if(msg.what == 13 ){
            GameConfig.boolSettingS = false;

            try{
                game.scoreStr = "";

                JSONObject jObject = new JSONObject(msg.obj.toString());

                JSONObject obj = jObject.getJSONObject("data");

                int score = obj.getInt("sc");
                int points = obj.getInt("ps");

                if(!ConnectionState.matchActive){
                    game.scoreStr = "";

                    game.scoreStr += score;

                    game. stageValue =0;
                    game. scoreValue =0;

                    if (game.stageStr.equals("")) {
                        game.stageValue =0;
                    } else {
                        game.stageValue = Integer
                                .parseInt(game.stageStr);
                    }
                    game.scoreValue = Integer
                            .parseInt(game.scoreStr);

                    MainActivity.textViews[0].setText("" + game.scoreValue);
                    MainActivity.textViews[0].invalidate();

                    MainActivity.textViews[1].setText("" + game.stageValue);
                    MainActivity.textViews[1].invalidate();

                    // The displayed score stays unpadded; the 10-point margin applies only to the
                    // pause test. For example, score 25 and stage 40 give 35 < 40, so the game
                    // pauses.
                    game. scoreValue = game.scoreValue + 10;

                    if (game.scoreValue < game.stageValue) {
                        game.paused = true;
                    } else {
                        game.paused = false;
                    }

                }


                // The points, bonus text and animation centre are set even while a match is
                // active.
                game.pointsEarned = points;
                game.bonusText = ("+" + points);
                game.lalX = game.lalSprite.getY();

                // The bonus animation centres on the sprite for the current mode: 12 points, 9
                // score, 10 stage, 11 timer. Other modes keep the previous centre.
                if (SolitaireGameScreen.currentMode == 12) {
                    game.centerX = game.pointsSprite.getY()
                            + game.pointsSprite.getHeight() / 2;
                    game.centerY = game.pointsSprite.getX()
                            + game.pointsSprite.getWidth() / 2;

                }
                if (SolitaireGameScreen.currentMode == 9) {
                    game.centerY = game.scoreSprite.getX() + game.scoreSprite.getWidth() / 2;
                    game.centerX = game.scoreSprite.getY() + game.scoreSprite.getHeight() / 2;
                }
                if (SolitaireGameScreen.currentMode == 10) {
                    game.centerY = game.stageSprite.getX() + game.stageSprite.getWidth() / 2;
                    game.centerX = game.stageSprite.getY() + game.stageSprite.getHeight() / 2;
                }
                if (SolitaireGameScreen.currentMode == 11) {
                    game.centerY = game.timerSprite.getX() + game.timerSprite.getWidth() / 2;
                    game.centerX = game.timerSprite.getY() + game.timerSprite.getHeight() / 2;
                }

                GameSession.isTutorialDone = true;

            }catch(Exception e){
                e.printStackTrace();
            }
        }


        if(msg.what == 112){
            game.game.advanceAnimation();
        }


        // Here "magic" is read from the root object; in case 58 it is read from inside "data".
        if(msg.what == 14){
            GameConfig.boolSettingS = false;
            int losses = 0;
            try{
                JSONObject jObject = new JSONObject(msg.obj.toString());
                // If "magic" is missing, the exception skips the whole update, including the
                // message to the dashboard.
                losses = jObject.getInt("magic");

                game.scoreText = "";
                GameSession.losses = losses;
                game.scoreText = game.scoreFormat.format(losses);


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

                int losses = obj.getInt("magic");

                game.scoreText ="";
                GameSession.losses = losses;
                game.scoreText += ""+game.scoreFormat.format(losses);

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // opponent stuck a card: update stage score and show the card
        if(msg.what == 12) {
            SoundManager.playCompetitorFoundation();
            GameConfig.boolSettingS = false;

            if(!ConnectionState.matchActive){

                try{

                    JSONObject jObject = new JSONObject(msg.obj.toString());

                    JSONObject obj = jObject.getJSONObject("data");

                    int score = obj.getInt("sc");

                    game.stageStr ="";

                    game.stageStr +=score;

                    game. stageValue =0;
                    game. scoreValue =0;

                    game.stageValue = Integer.parseInt(game.stageStr);

                    if (game.scoreStr.equals(""))
                    {
                        game. scoreValue = 0;
                    }
                    else {
                        game. scoreValue = Integer
                                .parseInt(game.scoreStr);
                    }

                    MainActivity.textViews[1].setText("" + game.stageValue);
                    MainActivity.textViews[1].invalidate();

                    // This uses the same 10-point margin as case 13, tested against the new stage
                    // value.
                    game. scoreValue = game.scoreValue + 10;

                    if (game.scoreValue < game.stageValue) {
                        game. paused = true;
                    } else {
                        game. paused = false;
                    }

                    String stuckByServer = obj.getString("ds");


                    // "ds" names the pile whose counter is reset; any other value resets none of
                    // them.
                    if(stuckByServer.equals("L")){
                        game. lCount =0;
                    }
                    if(stuckByServer.equals("K")){
                        game. kCount =0;
                    }
                    if(stuckByServer.equals("F")){
                        game. fCount =0;
                    }
                    if(stuckByServer.equals("C")){
                        game. cCount =0;
                    }

                    // The card size comes from the screen width. For example, a width of 1080
                    // gives (int)(1080 / 7.8) = 138 wide and 138 * 127 / 96 ≈ 182.6 high, and the
                    // sprite is drawn at 65% of that height.
                    int cardWidth = Gdx.graphics.getWidth();
                    cardWidth = (int) (cardWidth / 7.8);

                    float tableWidth =cardWidth;
                    float tableHeight = (tableWidth*127)/96;

                    // This inner try means a malformed "cc" skips only the card sprite, not the
                    // score update above.
                    try{

                        String stuckCard = obj.getString("cc");

                        // "cc" is read as a type letter followed by "-" and a count. A count of 0
                        // or less shows no sprite.
                        String ct = String.valueOf(stuckCard.charAt(0));
                        String[] spl = stuckCard.split("-");
                        int ctt = Integer.parseInt(spl[1]);

                        if(ctt > 0){

                            if(ct.equals("F")){

                                game.lastMoveKey = "";
                                game.lastMoveKey += ct + ctt;
                                game.fSprite = game. opponentAtlas.createSprite(game.lastMoveKey);
                                game.fSprite.setSize(tableWidth,
                                        tableHeight * 0.65f);
                                game.fReady = true;

                            }
                            if(ct.equals("L")){

                                game.lastMoveColor = "";
                                game.lastMoveColor += ct + ctt;
                                game.lSprite = game. opponentAtlas.createSprite(game.lastMoveColor);
                                game.lSprite.setSize(tableWidth,
                                        tableHeight * 0.65f);
                                game.lReady = true;
                            }
                            // Type "S" looks up its atlas key with the prefix "C", not "S".
                            if(ct.equals("S")){

                                game.lastMoveType = "";
                                game.lastMoveType += "C"+ctt;
                                game.sSprite = game. opponentAtlas.createSprite(game.lastMoveType);
                                game.sSprite.setSize(tableWidth,
                                        tableHeight * 0.65f);
                                game.sReady = true;
                            }
                            if(ct.equals("K")){

                                game.lastMoveTag = "";
                                game.lastMoveTag += ct + ctt;
                                game.kSprite = game. opponentAtlas.createSprite(game.lastMoveTag);
                                game.kSprite.setSize(tableWidth,
                                        tableHeight * 0.65f);
                                game.kReady = true;
                            }
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

                // Asks the main handler to process its next queued message, but only if the queue
                // is non-empty and the handler still exists.
                if(MainActivity.messageQueue.size() >0){
                    msg_ = new Message();
                    msg_.what = 852;
                    if(MainActivity.handler != null)
                        MainActivity.handler.sendMessage(msg_);
                }
            }


        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }
}
