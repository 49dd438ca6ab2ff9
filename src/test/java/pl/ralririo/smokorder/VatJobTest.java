/*
 * Drives the VAT status page of the main screen against the in-memory backend and checks three
 * places a chosen status lands: the local queue of rows for user jan, the Hawk entry under
 * STATUS_VAT_26jan, and the backend's list of received VAT statuses. Each test first logs in and
 * opens page 0 through openVatPage. It then taps a row by its text with tapStatus and confirms or
 * fills in the reason dialog with submitReason. The main looper is idled after each click, so
 * posted UI and database work has finished before anything is asserted.
 */
package pl.ralririo.smokorder;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.Entity.StatusVat;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.ui.fragment.VatStatusesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VatJobTest extends JobTestBase {

    @Test
    public void confirmedVatStatusIsStoredAndSent() {
        VatStatusesFragment page = openVatPage();

        tapStatus(page, "Przerwa");
        page.getView().findViewById(R.id.bt_confirm).performClick();

        List<StatusVat> rows = vatRows();
        assertEquals(1, rows.size());
        // The queued row keeps nr as the string "2", while the Status stored in Hawk holds it as
        // the long 2L.
        assertEquals("2", rows.get(0).getNr());
        assertEquals("Przerwa", rows.get(0).getName());
        assertEquals(2L, ((Status) Hawk.get("STATUS_VAT_26jan")).getNr());

        // Advances the main looper's clock by 31 seconds so that delayed work posted to it can
        // run. The test expects the queued row to be sent within that time and removed from the
        // queue, which the waitFor on the next line polls for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> vatRows().isEmpty());
        // Takes the last received entry, so statuses the backend got earlier do not affect the
        // check.
        JsonObject sent = backend.vatStatuses().get(backend.vatStatuses().size() - 1);
        assertEquals("2", sent.get("nr").getAsString());
        assertEquals("Przerwa", sent.get("name").getAsString());
        assertEquals("jan", sent.get("login").getAsString());
        assertEquals(2L, backend.currentVatStatus().get("nr").getAsLong());
    }

    @Test
    public void reasonDialogRefusesEmptyAndOverlongReasonAndQueuesTheReasonAsName() {
        VatStatusesFragment page = openVatPage();

        tapStatus(page, "Nieobecność");
        AlertDialog dialog = submitReason("   ");
        assertEquals(app.getString(R.string.reason_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A string of 101 '\0' characters with each one replaced by 'x', giving 101 x's, one more
        // than the 100 allowed.
        String overlong = new String(new char[101]).replace('\0', 'x');
        submitReason(overlong);
        assertEquals(app.getString(R.string.reason_max_lenght_100), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(vatRows().isEmpty());

        // corrected in the same dialog
        String reason = overlong.substring(1);
        // Sent as 102 characters: 100 x's with a space on each side. The dialog accepts it and the
        // row stores the 100 x's without the spaces, so the length limit applies to the trimmed
        // text.
        submitReason(" " + reason + " ");
        List<StatusVat> rows = vatRows();
        assertEquals(1, rows.size());
        assertEquals("3", rows.get(0).getNr());
        assertEquals(reason, rows.get(0).getName());
    }

    /** Logs in and hands the VAT page (page 0) once the VAT statuses are listed. */
    private VatStatusesFragment openVatPage() {
        MainActivity main = loginToMain();
        showPage(main, 0);
        // Waits until the status table returns four rows for nr 2 before looking for the fragment.
        waitFor(() -> DbManager.getInstance(app).getStatusDao().getStatusesByNr(2).size() == 4);
        VatStatusesFragment page = null;
        // If no VatStatusesFragment is attached, page stays null and the caller fails on its first
        // use.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VatStatusesFragment) {
                page = (VatStatusesFragment) f;
            }
        }
        return page;
    }

    private static void tapStatus(VatStatusesFragment page, String name) {
        RecyclerView list = page.getView().findViewById(R.id.statuses);
        // Without measure and layout the RecyclerView creates no child views, getChildCount() is 0
        // and nothing would be clicked. Only rows that fit in the 480x800 area are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.status);
            // Every visible row whose text equals name is clicked, not just the first one.
            if (row.getText().toString().equals(name)) {
                row.performClick();
            }
        }
        // Runs work that the click posted to the main thread, for example showing the reason
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the reason into the open reason dialog and presses its set button. */
    private static AlertDialog submitReason(String reason) {
        // Uses the most recently shown dialog, so this must be called after tapStatus has opened
        // the reason dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText(reason);
        dialog.findViewById(R.id.bt_set).performClick();
        // Lets the click's toast and database writes finish before the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private List<StatusVat> vatRows() {
        // Lists the rows still queued for user jan. They disappear once they have been sent, which
        // is why an empty list means delivery happened.
        return DbManager.getInstance(app).getStatusVatDao().getAllStatusesToSend("jan");
    }
}
