/* Stand-in for the Kakao SDK (a sign-in service, not rebuilt): answers from the session's account. */
package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;

public class UserManagement {

    /**
     * Answers at once from the session, where the real SDK asks the server.
     */
    public static void requestMe(MeResponseCallback callback) {
        if (Session.getCurrentSession().getAccount() == null) {
            callback.onSessionClosed(new ErrorResult(-401, "session is closed"));
        } else {
            callback.onSuccess(Session.getCurrentSession().getAccount());
        }
    }

    public static void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        callback.onCompleteLogout();
    }
}
