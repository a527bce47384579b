/*
 * Contract for sending messages by id with a Bundle, getting a RemoteService by id with a
 * callback, and disconnecting by id.
 */
package app.messaging;

import android.os.Bundle;

import service.ServiceCallback;

public interface RemoteMessenger {

    void sendMessage(String id, String content, Bundle data);

    RemoteService getRemoteService(String id, ServiceCallback callback);

    void disconnect(String id);

    interface Token {}

}
