/*
 * Tests how a logged-in session ends or renews. It covers logout from the top bars of MainActivity
 * and SettingsActivity after a confirm dialog, and logout forced by a push naming the current
 * user. It also covers renewal of an expired token. The logout checks share assertLoggedOut, which
 * waits for the backend to record the session end for jan, then expects the stored LOGIN gone and
 * LoginActivity started. The renewal tests read the stub backend's request log from the index it
 * held before the action, so only requests caused by that action count.
 */
package pl.ralririo.smokorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pl.ralririo.smokorder.DB.Dao.MessageDao;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.event.HttpErrorOccuredEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.repository.ConfigRepository;
import pl.ralririo.smokorder.ui.activity.LoginActivity;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.ui.activity.SettingsActivity;
import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionJobTest extends JobTestBase {

    @Test
    public void logoutFromTopBarEndsSessionAndOpensLogin() {
        MainActivity main = loginToMain();
        int ended = backend.sessionsEnded().size();

        // Clicking rel11 opens the logout dialog that confirmLogout checks and accepts.
        main.findViewById(R.id.rel11).performClick();
        confirmLogout();

        assertLoggedOut(ended);
    }

    @Test
    public void settingsTopBarUserNameLogsOutOnlyWhenConfigAllows() {
        loginToMain();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int ended = backend.sessionsEnded().size();
        // The dialog shown at this point is kept so the denied click can be shown to open no new
        // one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();

        // With logout denied in the config's user permissions, a click only shows a toast and the
        // LOGIN entry stays.
        ConfigRepository.getConfig().getUser_permissions().setLogout(false);
        settings.findViewById(R.id.user).performClick();
        assertEquals(app.getString(R.string.logout_denied), ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(Hawk.get("LOGIN"));

        ConfigRepository.getConfig().getUser_permissions().setLogout(true);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.user).performClick();
        confirmLogout();
        assertLoggedOut(ended);
    }

    @Test
    public void pushNamingTheLoggedInUserForcesLogout() {
        loginToMain();
        int ended = backend.sessionsEnded().size();

        // A push naming another user leaves the session alone. The match on JAN then shows the
        // name is compared without regard to case.
        push("login", "anna");
        assertNotNull(Hawk.get("LOGIN"));

        push("login", "JAN");
        assertLoggedOut(ended);
    }

    @Test
    public void expiredTokenLogsInAgainWithStoredCredentialsAndTheFetchResumes() {
        loginToMain();
        MessageDao messages = DbManager.getInstance(app).getMessageDao();
        for (MessageResult m : messages.getAllMessage("jan")) {
            // Message 3 is deleted locally so the push has to fetch it again while the tokens are
            // expired.
            if (m.getId() == 3) {
                messages.deleteMessage(m);
            }
        }
        String oldToken = Session.getToken();
        int seen = backend.requests().size();
        // From here on the backend rejects the current token, so the fetch fails until the app
        // logs in again.
        backend.expireTokens();

        push("messages", "3");

        waitFor(() -> messages.findMessageById(3) != null);
        List<Backend.Request> sent = backend.requests().subList(seen, backend.requests().size());
        // The re-login is the first POST to sessions after the mark. Its body holds the stored
        // company and user, and the MD5 of the password rather than the password itself.
        JsonObject relogin = new Gson().fromJson(sent.stream()
                .filter(r -> r.method.equals("POST") && r.path.equals("sessions")).findFirst().get().bodyText(), JsonObject.class);
        assertEquals("SMOK", relogin.get("company").getAsString());
        assertEquals("jan", relogin.get("user").getAsString());
        assertEquals(Backend.md5("haslo123"), relogin.get("secure_password").getAsString());
        assertNotEquals(oldToken, Session.getToken());
        // The retried fetch of messages/3 carries the new token in the SCToken authorization
        // header.
        assertTrue(sent.stream().anyMatch(r -> r.path.equals("messages/3") && ("SCToken " + Session.getToken()).equals(r.header("Authorization"))));
    }

    @Test
    public void authErrorRefreshesTheSessionAndLogsInAgainOnlyWhenItIsDead() {
        loginToMain();
        String token = Session.getToken();
        int seen = backend.requests().size();

        // Three errors are posted, yet the counts below expect two HEAD checks of sessions and a
        // single POST. The POST comes only once the expired token makes the check fail.
        App.getBus().post(new HttpErrorOccuredEvent(500));
        App.getBus().post(new HttpErrorOccuredEvent(403));
        // Waits for the first check before expiring the tokens, so that check still finds the
        // session alive.
        waitFor(() -> sessionCalls(seen, "HEAD") > 0);
        backend.expireTokens();
        App.getBus().post(new HttpErrorOccuredEvent(401));

        waitFor(() -> !token.equals(Session.getToken()));
        assertEquals(2, sessionCalls(seen, "HEAD"));
        assertEquals(1, sessionCalls(seen, "POST"));
    }


    /**
     * Counts requests of one method to the sessions path made after index seen.
     */
    private static long sessionCalls(int seen, String method) {
        List<Backend.Request> all = backend.requests();
        return all.subList(seen, all.size()).stream().filter(r -> r.method.equals(method) && r.path.equals("sessions")).count();
    }

    private void confirmLogout() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.logout_confirm_body),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run before the logout is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLoggedOut(int ended) {
        waitFor(() -> backend.sessionsEnded().size() > ended);
        assertEquals("jan", backend.sessionsEnded().get(ended));
        assertNull(Hawk.get("LOGIN"));
        waitForActivity(LoginActivity.class);
    }

}
