/*
 * Socket.IO listener that treats the first argument as a JSON event and passes its "en" name and
 * the whole object to ServerConnector.handleServerEvent.
 */
package com.welritia.solitairemarathon;

import org.json.JSONObject;
import io.socket.emitter.Emitter;
import app.media.Logger;

//SOCKET

final class SocketEventListener implements Emitter.Listener
{
    @Override
    public void call( Object... args )
    {
        try
        {
            // A missing argument, a non-JSON argument or a missing en key is logged and dropped.
            JSONObject event = (JSONObject)args[ 0 ];
            ServerConnector.handleServerEvent( event.getString( "en" ), event );

        }catch( Exception e )
        {
            Logger.debug( "Connection", "EXP == " + e );
            e.printStackTrace();
        }
    }
}
