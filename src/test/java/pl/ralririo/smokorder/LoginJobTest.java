/*
 * Robolectric tests of the login screen: a successful login, field validation on the device, a
 * rejected password and a missing network. One test goes through the base class's loginToMain; the
 * others build LoginActivity with openLogin and drive the form through submit, which runs the main
 * looper so click handling and posted work finish before the asserts. Results are read from the
 * Hawk store, the request counts the backend recorded, and the view tree, which shows searches
 * recursively for a snackbar's text.
 */
package pl.ralririo.smokorder;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Login;
import pl.ralririo.smokorder.ui.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobTest extends JobTestBase {

    @Test
    public void loginLoadsDictionariesAndOpensMain() {
        loginToMain();

        // Login state is read back from Hawk under the LOGIN key, where the successful login left
        // it.
        Login login = Hawk.get("LOGIN");
        assertEquals("Jan Kowalski", login.getUser_descr());
        assertTrue(requestCount("POST", "sessions") > 0);
        DbManager db = DbManager.getInstance(app);
        // Dictionaries arrive asynchronously after the main screen opens, so the test polls until
        // both VAT and CONFIG are in Hawk before it checks the database tables.
        waitFor(() -> Hawk.get("VAT") != null && Hawk.get("CONFIG") != null);
        // Status numbers 1 and 2 are checked separately, so each of the two status lists must have
        // been stored.
        assertFalse(db.getStatusDao().getStatusesByNr(1).isEmpty());
        assertFalse(db.getStatusDao().getStatusesByNr(2).isEmpty());
        assertFalse(db.getPurposeDao().getAllPurposes().isEmpty());
        assertTrue(((Config) Hawk.get("CONFIG")).isHasObject());
    }

    @Test
    public void emptyOrShortFieldsShowFieldErrorsAndSendNothing() {
        LoginActivity activity = openLogin();
        // The baseline is taken after the activity is built, so the final comparison shows that
        // neither invalid submit sent a sessions POST.
        long logins = requestCount("POST", "sessions");

        // Empty company and password get the required error, and the two-letter user gets the
        // invalid error.
        submit(activity, "", "ja", "");
        assertEquals(app.getString(R.string.error_field_required), error(activity, R.id.company));
        assertEquals(app.getString(R.string.error_invalid_field), error(activity, R.id.user));
        assertEquals(app.getString(R.string.error_field_required), error(activity, R.id.password));

        // Here the two-letter company is invalid and the empty user is required, while the
        // one-letter password shows no error at all.
        submit(activity, "SM", "", "x");
        assertEquals(app.getString(R.string.error_invalid_field), error(activity, R.id.company));
        assertEquals(app.getString(R.string.error_field_required), error(activity, R.id.user));
        assertNull(error(activity, R.id.password));
        assertEquals(logins, requestCount("POST", "sessions"));
    }

    @Test
    public void wrongPasswordShowsInvalidLoginSnackbar() {
        LoginActivity activity = openLogin();

        submit(activity, "SMOK", "jan", "tajne456");

        // The snackbar appears only after the login request comes back, so the decor view is
        // polled instead of checked once.
        waitFor(() -> shows(activity.getWindow().getDecorView(), app.getString(R.string.invalid_auth_data)));
        assertNull(Hawk.get("LOGIN"));
        // No activity was started, so the app stays on the login screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsItsSnackbarAndSendsNothing() {
        LoginActivity activity = openLogin();
        // With no active network the connectivity check fails before any request is built.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        long logins = requestCount("POST", "sessions");

        submit(activity, "SMOK", "jan", "haslo123");

        // Checked without waiting: submit has already idled the looper, and no request is sent on
        // this path.
        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.no_internet)));
        assertEquals(logins, requestCount("POST", "sessions"));
    }

    private LoginActivity openLogin() {
        // Permissions are granted before the activity is built, so they are in place while setup
        // runs its lifecycle.
        grantLoginPermissions();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Submits and lets the main looper run, which also re-enables ButterKnife's debounced clicks. */
    private static void submit(LoginActivity activity, String company, String user, String password) {
        submitLogin(activity, company, user, password);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(LoginActivity activity, int id) {
        // A null error means the field shows none; otherwise the CharSequence is turned into a
        // String so assertEquals compares text.
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** True when a TextView in the tree (e.g. a Snackbar's) shows that text. */
    private static boolean shows(View view, String text) {
        // The whole text must match; a depth-first walk returns on the first hit.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
