/*
 * Fills the Activity_TeamWeekly screen from a weekly winners message. It parses msg.obj as JSON
 * and writes the names and scores of winners w1, w2 and w3 into the three name and score views. It
 * appends each team's members to the matching list and notifies that list's adapter, then writes
 * the "magic" numbers into winMagicLabels. Other message codes are ignored, and false is returned
 * in all cases.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import models.TeamMemberItem;

class TeamWeeklyWinnerHandler implements Handler.Callback {
    private final Activity_TeamWeekly teamWeeklyActivity;

    TeamWeeklyWinnerHandler(Activity_TeamWeekly activity) {
        this.teamWeeklyActivity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 261: weekly team winners response
        if (msg.what == 261) {
            try {
                // msg.obj is read through toString(), so either a JSON string or a JSONObject
                // parses; a null obj throws a NullPointerException that the JSONException catch
                // does not cover.
                final JSONObject response = new JSONObject(msg.obj.toString());
                final JSONObject winnerInfo = response.getJSONObject("data").getJSONObject("Winner");
                // Indexes 0, 1 and 2 of the view arrays match winners w1, w2 and w3; a missing key
                // throws JSONException and leaves the views set so far.
                this.teamWeeklyActivity.teamNameViews[0].setText(winnerInfo.getJSONObject("w1").getString("name"));
                this.teamWeeklyActivity.teamNameViews[1].setText(winnerInfo.getJSONObject("w2").getString("name"));
                this.teamWeeklyActivity.teamNameViews[2].setText(winnerInfo.getJSONObject("w3").getString("name"));
                this.teamWeeklyActivity.scoreViews[0].setText(new StringBuilder(String.valueOf(winnerInfo.getJSONObject("w1").getInt("score"))).toString());
                this.teamWeeklyActivity.scoreViews[1].setText(new StringBuilder(String.valueOf(winnerInfo.getJSONObject("w2").getInt("score"))).toString());
                this.teamWeeklyActivity.scoreViews[2].setText(new StringBuilder(String.valueOf(winnerInfo.getJSONObject("w3").getInt("score"))).toString());
                // Each member becomes a TeamMemberItem built from _id, tpoint, un and pp, and is
                // appended to the existing list, so a second 261 message adds the same members
                // again.
                final JSONArray memberArr1 = winnerInfo.getJSONObject("w1").getJSONArray("team_member");
                int i = 0;
                while (i < memberArr1.length()) {
                    final JSONObject memberJson = memberArr1.getJSONObject(i);
                    // firstTeamMember is overwritten on each pass and ends up holding the last
                    // member of w1.
                    this.teamWeeklyActivity.firstTeamMember = new TeamMemberItem(memberJson.getString("_id"), memberJson.getInt("tpoint"), memberJson.getString("un"), memberJson.getString("pp"));
                    this.teamWeeklyActivity.firstTeamMembers.add(this.teamWeeklyActivity.firstTeamMember);
                    i++;
                }
                // Each adapter is notified right after its own team is filled, so if a later
                // team's JSON fails, the earlier lists already show their members.
                this.teamWeeklyActivity.firstTeamAdapter.notifyDataSetChanged();
                final JSONArray memberArr2 = winnerInfo.getJSONObject("w2").getJSONArray("team_member");
                i = 0;
                while (i < memberArr2.length()) {
                    final JSONObject memberJson = memberArr2.getJSONObject(i);
                    this.teamWeeklyActivity.secondTeamMember = new TeamMemberItem(memberJson.getString("_id"), memberJson.getInt("tpoint"), memberJson.getString("un"), memberJson.getString("pp"));
                    this.teamWeeklyActivity.secondTeamMembers.add(this.teamWeeklyActivity.secondTeamMember);
                    i++;
                }
                this.teamWeeklyActivity.secondTeamAdapter.notifyDataSetChanged();
                final JSONArray memberArr3 = winnerInfo.getJSONObject("w3").getJSONArray("team_member");
                i = 0;
                while (i < memberArr3.length()) {
                    final JSONObject memberJson = memberArr3.getJSONObject(i);
                    this.teamWeeklyActivity.thirdTeamMember = new TeamMemberItem(memberJson.getString("_id"), memberJson.getInt("tpoint"), memberJson.getString("un"), memberJson.getString("pp"));
                    this.teamWeeklyActivity.thirdTeamMembers.add(this.teamWeeklyActivity.thirdTeamMember);
                    i++;
                }
                this.teamWeeklyActivity.thirdTeamAdapter.notifyDataSetChanged();
                // Values are placed by position, so magic values [100, 50, 20] set labels 0, 1 and
                // 2 to "100", "50" and "20"; more values than labels throws an index error outside
                // the JSONException catch.
                final JSONArray magicArr = response.getJSONObject("data").getJSONArray("magic");
                int magicIndex = 0;
                while (magicIndex < magicArr.length()) {
                    // The StringBuilder wrapping yields the same decimal text as String.valueOf
                    // alone.
                    this.teamWeeklyActivity.winMagicLabels[magicIndex].setText(new StringBuilder(String.valueOf(magicArr.getInt(magicIndex))).toString());
                    magicIndex++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the Handler's own handleMessage also run for this message.
        return false;
    }
}
