/*
 * The dialogs the SDK asks for; ViewManagerImpl shows each one on the UI thread.
 */
package com.q1.sdk.manager;

public interface ViewManager {
    void showWelcome();

    void showGuestHint();

    void showPhoneLoginPrompt(int errorCode, int loginType);
}
