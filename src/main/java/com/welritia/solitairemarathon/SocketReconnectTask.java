/*
 * Runs on each tick of the dashboard's reconnect countdown. When reconnectAttempts is below zero,
 * it checks the network and, for status 1 or 2, cancels the timer and opens Check_Conection with
 * that status as v. When attempts remain, it starts a socket connect while disconnected. The timer
 * is cancelled at the end only when the socket is connected.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;

import app.media.Logger;

class SocketReconnectTask implements Runnable {

	final DashboardCountdownTask dashboardHolder;

	SocketReconnectTask(DashboardCountdownTask holder) {
		this.dashboardHolder = holder;
	}

	@Override
	public void run() {
		if (dashboardHolder.activity.reconnectAttempts < 0) {
			Logger.debug("Dashboard_Activity", "_SOCKET : p<0 ");
			int networkStatus = dashboardHolder.activity.checkConnection();
			Intent intent = null;
			// Statuses other than 1 and 2 open no screen and do not cancel the timer at this
			// point.
			if (networkStatus == 2) {
				dashboardHolder.activity.reconnectTimer.cancel();
                intent = new Intent(dashboardHolder.activity, Check_Conection.class);
                intent.putExtra("v", 2);
                dashboardHolder.activity.startActivity(intent);

			} else if (networkStatus == 1) {
				dashboardHolder.activity.reconnectTimer.cancel();
                intent = new Intent(dashboardHolder.activity, Check_Conection.class);
                intent.putExtra("v", 1);
                dashboardHolder.activity.startActivity(intent);
			}
			// While the socket is disconnected this returns before the final cancel, so only the
			// status 1 or 2 cases above have stopped the timer.
			if (!ServerConnector.socket.connected())
				return;
		} else {
			Logger.debug("Dashboard_Activity", "_SOCKET : p>0  " + dashboardHolder.activity.reconnectAttempts);

			if (!ServerConnector.socket.connected()) {
				// Each tick while disconnected starts another connect attempt and returns, leaving
				// the timer to call again.
				ServerConnector.connectSocket(ServerConnector.socketUrl);
				Logger.debug("Dashboard_Activity", "_SOCKET : socket not try to reconnect again " + dashboardHolder.activity.reconnectAttempts);
				return;
			}
			Logger.debug("Dashboard_Activity", "_SOCKET : socket connected and timer cancel  ");
		}
		dashboardHolder.activity.reconnectTimer.cancel();
	}
}
