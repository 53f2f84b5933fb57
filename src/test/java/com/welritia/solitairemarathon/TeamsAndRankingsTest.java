/*
 * Robolectric tests drive the app's team and ranking screens as the signed-in guest, while a
 * second player, other, and extra Player objects send commands straight to the server with
 * ask(command, key, value, ...) to act out the other side and to check what the server stored.
 * Each test works the screens through inherited helpers such as tap, tapIn, type, view and
 * waitFor, and waits with host.until for a screen class or a condition within a timeout in
 * milliseconds. The helpers at the end share the setup steps: openTeams waits for the team
 * leaderboard, createTeamNamed fills in the creation form, createTeam also waits for the new name,
 * and teamOf has a player create a team by command.
 */
package com.welritia.solitairemarathon;

import static com.welritia.solitairemarathon.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Teams (create, join, search, invite, requests, leave, rename, info, help, weekly winners) and the
 * rankings (leaderboard, hall of fame, weekly contest, weekly winner), from the dashboard as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamsAndRankingsTest extends ScreenTest {
    static {
        // Set in a static initializer, so the property is in place when the class loads, before
        // any of its tests runs.
        System.setProperty("weekEnd", "10");   // the operator's: a week ends every ten seconds on this class's server
    }

    // ---- team jobs ----

    @Test
    public void createATeamThenLeaveIt() {
        // The name is built from the guest id's characters from index 18 onward, so each guest
        // gets its own team name; an id shorter than 18 characters throws here.
        String name = "Team " + GameSession.userId.substring(18);
        createTeam(name);
        assertTrue(shows(SPreferenceManager.resultStrings.get("2").toUpperCase()));
        tap("txtLeave");
        host.until(a -> "User".equals(Activity_Team.userRole), 10000);
        // A name search made as the other player, skipping no results, must come back empty once
        // the guest has left.
        assertEquals(0, other.ask("TM_S", "t_name", name, "userId", other.id, "skip", 0).optJSONArray("t_list").length());
    }

    @Test
    public void joinATeamByItsInvitation() {
        String team = teamOf(other);
        // The other player creates its own team, then invites the guest to it by the guest's id.
        other.ask("TM_SI", "opp_id", GameSession.userId, "team_id", team);
        openTeams();
        tap("btnInvitation");
        assertEquals(SPreferenceManager.teamStrings.get("6"), ((TextView) view("Team " + other.name, "lblMember")).getText().toString());
        tapIn("Team " + other.name, "btnAccept");
        host.until(a -> ("Team " + other.name).equals(Activity_Team.teamNameLabel.getText().toString()), 10000);
        // The team's info, asked for as its creator, must now list the guest's id.
        assertTrue(other.ask("TM_CTI", "userId", other.id).toString().contains(GameSession.userId));
    }

    @Test
    public void searchATeamAndAskToJoin() {
        String team = teamOf(other);
        openTeams();
        tap("btnRequests");
        type("edtTeamSearch", "Team " + other.name);
        tap("txtTeamSearch");
        assertEquals(SPreferenceManager.teamStrings.get("6"), ((TextView) view("Team " + other.name, "lblMember")).getText().toString());
        tapIn("Team " + other.name, "btnAccept");
        // The row must now hold a sendRequestText view, which shows that the request went out.
        view("Team " + other.name, "sendRequestText");
        assertTrue(other.ask("TM_RL", "userId", other.id).toString().contains(GameSession.userId));
        // The other player, as admin, lists the pending requests and then accepts the guest's
        // request on the server.
        assertTrue(other.ask("TM_AJR", "userId", other.id, "opp_id", GameSession.userId).optBoolean("success"));
        // Tapping btnTeam shows the team tab again, which must now carry the joined team's name
        // and id.
        tap("btnTeam");
        host.until(a -> ("Team " + other.name).equals(Activity_Team.teamNameLabel.getText().toString()), 10000);
        assertEquals(team, Activity_Team.teamId);
    }

    @Test
    public void theAdminAcceptsAJoinRequest() {
        String name = "Team " + GameSession.userId.substring(18);
        createTeam(name);
        // The other player sends a join request to the guest's new team, so a row with its name
        // appears under btnRequests.
        other.ask("TM_SJR", "userId", other.id, "team_id", Activity_Team.teamId);
        tap("btnRequests");
        tapIn(other.name, "btnAccept");
        waitFor(SPreferenceManager.resultStrings.get("9"));
        // After the accept, the server reports the other player's userType as Member.
        assertEquals("Member", other.ask("TM_CONFIG", "userId", other.id).optString("userType"));
    }

    @Test
    public void inviteABuddyToTheTeam() {
        signInWithFacebook("fb-200", "Frida Fb");
        befriend();
        createTeam("Team " + GameSession.userId.substring(18));
        ((Activity_Team) host.current).joinButton.performClick();
        host.until(Activity_TeamChallengeFriends.class, 10000);
        tapIn(other.name, "txtplay");
        view(other.name, "sendRequestText");
        // The invitation reaches the server with some delay, so the other player's invitation list
        // is polled until it holds the team id.
        host.until(a -> other.ask("TM_IL", "userId", other.id).toString().contains(Activity_Team.teamId), 10000);
    }

    @Test
    public void renameTheTeam() {
        createTeam("Team " + GameSession.userId.substring(18));
        host.launch(Activity_editTeamName.class);
        type("txtNote", "Renamed " + GameSession.userId.substring(18));
        tap("btnExit");
        host.until(a -> a instanceof Activity_Team, 10000);
        assertEquals("Renamed " + GameSession.userId.substring(18), Activity_Team.teamNameLabel.getText().toString());
        assertEquals(1, other.ask("TM_S", "t_name", "Renamed " + GameSession.userId.substring(18), "userId", other.id, "skip", 0)
                .optJSONArray("t_list").length());
        host.tap("editTeamName");                      // in place, accepted at once: no view has the focus yet
        type("edtunmteam", "Again " + GameSession.userId.substring(18));
        // The second tap on the same view accepts the typed name.
        host.tap("editTeamName");
        assertEquals("Again " + GameSession.userId.substring(18), Activity_Team.teamNameLabel.getText().toString());
        // The label changes at once, but the server is polled until the new name turns up in a
        // search.
        host.until(a -> other.ask("TM_S", "t_name", "Again " + GameSession.userId.substring(18), "userId", other.id, "skip", 0)
                .optJSONArray("t_list").length() == 1, 10000);
    }

    @Test
    public void anotherTeamsInfo() {
        openTeams();
        // This expects a team named Team One on the server, with the members Anna and Ben.
        tapIn("Team One", "backgroundImageHolder");
        host.until(Activity_TeamInfo.class, 10000);
        waitFor("Team One");
        assertTrue(shows("Anna") && shows("Ben"));
    }

    @Test
    public void teamHelp() {
        openTeams();
        tap("Help");
        host.until(Activity_TeamHelp.class, 10000);
        assertTrue(shows(SPreferenceManager.messageStrings.get("23")));
    }

    // ---- rankings ----

    @Test
    public void leaderboardChallengesAPlayer() {
        Leaderboard board = (Leaderboard) open("txtLeaderboard", Leaderboard.class);
        // The global entries arrive after the screen opens, so the tap waits until the list is
        // filled.
        host.until(a -> board.globalEntries != null && !board.globalEntries.isEmpty(), 10000);
        tap("btnLeaderGlobal");
        tapIn("Anna", "play");
        host.until(Activity_frd_headtohead.class, 10000);
        // The head-to-head game runs on its own and must hand back to MainActivity within 20
        // seconds.
        host.until(MainActivity.class, 20000);
    }

    @Test
    public void hallOfFameTopPlayersAndNational() {
        open("imgHallOfFame", HallOfFame.class);
        // Reads the guest's name from the dashboard's username view and expects a hall of fame row
        // with that name.
        view(text(dashboard, R.id.username), "txtUserName");
        tap("Top5Players");
        view("Finn", "txtUserName");
        tap("btnNational");
        view(text(dashboard, R.id.username), "txtUserName");
    }

    @Test
    public void weeklyContestThisAndLastWeek() {
        open("imgWeekly", WeeklyContest.class);
        waitFor("Finn");
        tap("btnLastWeek");
        waitFor("Finn");
    }

    @Test
    public void theWeeksEndShowsItsWinnerThenTheTeamsWinners() {
        createTeam("Team " + GameSession.userId.substring(18));
        close("imgClose", dashboard);
        tap("playnow");
        // each round, its dealt ace played to the foundation puts us ahead of the robots, who play no card
        for (String deal = RequestKeys.emptyText; ; deal = RequestKeys.emptyText) {
            // The text read at the start of the round is copied into last so the lambda can use
            // it. The wait ends when the winner screen shows, or when RequestKeys.emptyText
            // differs from that copy and contains tableCards.
            String last = deal;
            host.until(a -> a instanceof Activity_WinnerScreen || !RequestKeys.emptyText.equals(last) && RequestKeys.emptyText.contains("tableCards"), 60000);
            if (host.current instanceof Activity_WinnerScreen) {
                break;
            }
            Table table = new Table(host);
            // A card is played only once the board takes touches and boolSettingS is false.
            host.until(a -> table.activity.boardView.touchEnabled && !GameConfig.boolSettingS, 10000);   // after the count-in
            table.playAnAce();
        }
        host.restart();                // the next sign-in after the week's end: first in its top three, and in a team
        host.until(Activity_UserWeeklyWinner.class, 30000);
        // The expected message is dashboardStrings entry 19, with its <m> placeholder replaced by
        // 30.
        waitFor(SPreferenceManager.dashboardStrings.get("19").replace("<m>", "30"));
        tap("btnClose");
        host.until(Activity_TeamWeekly.class, 10000);
        waitFor("Team One");
    }

    // ---- rules ----

    @Test
    public void joiningAFullTeamIsRefused() {
        String team = teamOf(other);
        // Four new players each accept an invitation from the creator before the guest tries to
        // join.
        Player[] members = {new Player(), new Player(), new Player(), new Player()};
        for (Player member : members) {
            other.ask("TM_SI", "opp_id", member.id, "team_id", team);
            // Each accept is sent as that member and must succeed before leave is called on it.
            assertTrue(member.ask("TM_AI", "userId", member.id, "team_id", team).optBoolean("success"));
            member.leave();
        }
        other.ask("TM_SI", "opp_id", GameSession.userId, "team_id", team);
        openTeams();
        tap("btnInvitation");
        tapIn("Team " + other.name, "btnAccept");
        // The guest's accept must bring up a popup with tournamentStrings entry 21.
        host.until(a -> a instanceof MessagePopup && shows(SPreferenceManager.tournamentStrings.get("21")), 10000);
    }

    @Test
    public void aTakenTeamNameIsRefused() {
        teamOf(other);
        createTeamNamed("Team " + other.name);
        // The server's refusal text names the taken name, and the guest's role stays User.
        waitFor("team already exists with this Team " + other.name);
        assertEquals("User", Activity_Team.userRole);
    }

    @Test
    public void aShortTeamNameIsNotSent() {
        // The three-letter name must show teamStrings entry 48 as the only result.
        createTeamNamed("abc");
        waitFor(SPreferenceManager.teamStrings.get("48"));
        // Asked about the guest's id, the server still reports the role User.
        assertEquals("User", other.ask("TM_CONFIG", "userId", GameSession.userId).optString("userType"));
    }

    @Test
    public void aRequestFromAPlayerWhoJoinedElsewhereFails() {
        createTeam("Team " + GameSession.userId.substring(18));
        other.ask("TM_SJR", "userId", other.id, "team_id", Activity_Team.teamId);
        // The other player's request is still pending when it creates a team of its own, so
        // accepting that request must fail with tournamentStrings entry 22.
        teamOf(other);
        tap("btnRequests");
        tapIn(other.name, "btnAccept");
        host.until(a -> a instanceof MessagePopup && shows(SPreferenceManager.tournamentStrings.get("22")), 10000);
    }

    @Test
    public void renamingToATakenNameIsRefused() {
        teamOf(other);
        createTeam("Team " + GameSession.userId.substring(18));
        host.launch(Activity_editTeamName.class);
        type("txtNote", "Team " + other.name);
        tap("btnExit");
        // The refusal popup must mention the taken name.
        host.until(a -> a instanceof MessagePopup && shows("Team " + other.name), 10000);
    }

    // ---- helpers ----

    /** Opens the team screen once its first answers (role, team leaderboard) are in. */
    void openTeams() {
        Activity_Team teams = (Activity_Team) open("Team", Activity_Team.class);
        // The screen counts as ready only when its team leaderboard list has at least one entry.
        host.until(a -> !teams.leaderboardItems.isEmpty(), 10000);
    }

    /** Opens the team screen and creates a team of that name through it. */
    void createTeamNamed(String name) {
        openTeams();
        // The taps must keep this order: the team tab, then the create button, then the name
        // field, then the confirm button.
        tap("btnTeam");
        tap("txtCreateTabel");
        type("edtTeamName", name);
        tap("txtCreateTable1");
    }

    void createTeam(String name) {
        createTeamNamed(name);
        // Creation counts as done only when the team screen's name label shows the requested name.
        host.until(a -> name.equals(Activity_Team.teamNameLabel.getText().toString()), 10000);
    }

    /** The other player creates "Team <its name>"; its id. */
    static String teamOf(Player player) {
        // Creation must succeed, or the test fails here before any id is read.
        assertTrue(player.ask("TM_C", "userId", player.id, "name", "Team " + player.name).optBoolean("success"));
        // The team id is read back from the creator's team info as the t_id field.
        return player.ask("TM_CTI", "userId", player.id).optString("t_id");
    }
}
