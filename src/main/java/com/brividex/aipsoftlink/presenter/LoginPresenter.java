/*
 * Declares a class whose constructor takes a login activity but stores nothing.
 */
package com.brividex.aipsoftlink.presenter;

import com.brividex.aipsoftlink.view.imp.LoginActivity;

public class LoginPresenter {

    public LoginPresenter(LoginActivity loginActivity) {
    }
}
