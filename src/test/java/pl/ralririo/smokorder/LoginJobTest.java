package pl.ralririo.smokorder;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoginJobTest extends JobTestBase {

    @Test
    public void loginLoadsDictionariesAndOpensMain() {
        loginToMain();

        Login login = Hawk.get("LOGIN");
        assertEquals("Jan Kowalski", login.getUser_descr());
        assertTrue(backend.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("sessions")));
        DbManager db = DbManager.getInstance(app);
        waitFor(() -> Hawk.get("VAT") != null && Hawk.get("CONFIG") != null);
        assertFalse(db.getStatusDao().getStatusesByNr(1).isEmpty());
        assertFalse(db.getStatusDao().getStatusesByNr(2).isEmpty());
        assertFalse(db.getPurposeDao().getAllPurposes().isEmpty());
        assertTrue(((Config) Hawk.get("CONFIG")).isHasObject());
    }
}
