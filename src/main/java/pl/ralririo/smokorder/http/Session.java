/*
 * Reads the Login stored in Hawk under "LOGIN" on every call and exposes its token and user
 * description. A missing login or a null or empty field yields "", so callers never get null.
 * isLoggedIn is true exactly when getToken would return a non-empty string.
 */
package pl.ralririo.smokorder.http;

import com.orhanobut.hawk.Hawk;

import pl.ralririo.smokorder.model.Login;

@SuppressWarnings("WeakerAccess")
public class Session {
    public static String getToken() {
        Login login = Hawk.get("LOGIN", null);
        if (login == null || login.getSctoken() == null || login.getSctoken().isEmpty()) {
            return "";
        } else {
            return login.getSctoken();
        }
    }

    public static String getUsername() {
        Login login = Hawk.get("LOGIN", null);
        if (login == null || login.getUser_descr() == null || login.getUser_descr().isEmpty()) {
            return "";
        } else {
            return login.getUser_descr();
        }
    }


    public static boolean isLoggedIn() {
        Login login = Hawk.get("LOGIN", null);
        return login != null && login.getSctoken() != null && !login.getSctoken().isEmpty();
    }
}
