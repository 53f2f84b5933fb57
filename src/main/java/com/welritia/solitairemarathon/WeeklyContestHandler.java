/*
 * Handles two message kinds for the weekly contest screen: 231 passes the payload to
 * populateResults, and 36 opens Activity_login_Odher with the payload as DATA. The two checks are
 * separate ifs, but one message can match only one.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WeeklyContestHandler implements Handler.Callback {
    final WeeklyContest contest;

    WeeklyContestHandler(WeeklyContest paramweeklycontest) {
        this.contest = paramweeklycontest;
    }

    @Override
    public boolean handleMessage(Message paramMessage) {
        if (paramMessage.what == 231) {
            this.contest.populateResults(paramMessage.obj.toString());
        }
        if (paramMessage.what == 36)
            if (paramMessage.obj.toString() != null) {
                Intent localIntent = new Intent(this.contest, Activity_login_Odher.class);
                localIntent.putExtra("DATA", paramMessage.obj.toString());
                this.contest.startActivity(localIntent);
            }
        return false;
    }
}
