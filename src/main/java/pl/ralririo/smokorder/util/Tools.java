package pl.ralririo.smokorder.util;

import android.app.AlertDialog;
import android.content.Context;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.util.Locale;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.Entity.StatusForOrder;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.model.Status;

public class Tools {

    /**
     * The order number of a manually created order, zero-padded to three digits: 5 gives "005".
     */
    public static String getOrderNumber(int orderNr) {
        return String.format(Locale.US, "%03d", orderNr);
    }

    /**
     * Tells that an entered counter value is too large.
     */
    public static void openMaxValueAlertDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(context.getString(R.string.max_value_exceeded));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton(context.getString(R.string.ok), (dialog, id) -> dialog.cancel());
        alertDialogBuilder.create().show();
    }

    /**
     * Applies a job's server status (a Status of category 1) to the order: status becomes the
     * status number, and orderStatus follows the action: 1 start and 9 resume give 1 (in
     * progress), 8 suspend gives 2 (suspended), 2 finish gives 3 (realized); other actions keep
     * orderStatus. An order that is already stored (id above 0) is updated together with its
     * StatusForOrder row; a new order is left for the caller to insert.
     */
    public static void setOrderStatus(Status status, Order order, DbManager dbManager) {
        order.setStatus((int) status.getNr());
        if (status.getAction() == 1L || status.getAction() == 9L) {
            order.setOrderStatus(1);
        } else if (status.getAction() == 8L) {
            order.setOrderStatus(2);
        } else if (status.getAction() == 2L) {
            order.setOrderStatus(3);
        }

        if (order.getId() > 0) {
            dbManager.getOrderDao().updateOrder(order);

            StatusForOrder statusForOrder = new StatusForOrder();
            statusForOrder.setIdOrder(order.getId());
            statusForOrder.setOrderStatus(status.getNr());
            statusForOrder.setAction(status.getAction());
            statusForOrder.setCategory(status.getCategory());
            statusForOrder.setName(status.getName());
            dbManager.getStatusForOrderDao().insertStatusForOrder(statusForOrder);
        }
    }

    /**
     * Copies a job received from the server onto its stored row and updates that row. Copied when
     * present: name, description, date (UTC to local, kept as received if it does not parse), the
     * full address, the coordinates (both non-zero), purpose and category. The local fields (id,
     * login, orderNr, toSend, statusDate) stay. The status is applied through setOrderStatus only
     * when the server's status number differs from the stored one and is known, so local progress
     * not yet seen by the server is not undone.
     */
    public static void updateOrder(Order received, Order stored, DbManager dbManager) {
        if (received.getName() != null) {
            stored.setName(received.getName());
        }
        if (received.getDescription() != null) {
            stored.setDescription(received.getDescription());
        }
        if (!StringUtils.isEmpty(received.getDate())) {
            try {
                stored.setDate(DateUtil.utcToLocal(received.getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
                stored.setDate(received.getDate());
            }
        }
        if (received.getAddressTemp() != null && !StringUtils.isEmpty(received.getAddressTemp().getFull())) {
            stored.setAddressFull(received.getAddressTemp().getFull());
        }
        if (received.getGps() != null && received.getGps().getLat() != 0.0D && received.getGps().getLon() != 0.0D) {
            stored.setLat(received.getGps().getLat());
            stored.setLon(received.getGps().getLon());
        }
        if (received.getPurposeId() != 0) {
            stored.setPurposeId(received.getPurposeId());
        }
        if (received.getCategoryNr() != 0) {
            stored.setCategoryNr(received.getCategoryNr());
        }

        if (received.getStatus() != 0 && received.getStatus() != stored.getStatus()) {
            Status status = dbManager.getStatusDao().getStatusByCategoryNrAndStatusNr(received.getStatus(), stored.getCategoryNr());
            if (status != null) {
                // stores the row as well
                setOrderStatus(status, stored, dbManager);
                return;
            }
        }
        dbManager.getOrderDao().updateOrder(stored);
    }
}
