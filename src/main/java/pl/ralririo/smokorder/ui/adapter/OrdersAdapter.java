/*
 * Lists orders in a RecyclerView and drives their status changes from a per-row action bar.
 * Binding colors each row by its order status and by selection, and records the order in status 1
 * in the shared currentOrder field. Tapping a row opens an indefinite Snackbar with a navigation
 * button and a start button. Starting an order may first suspend the order in status 1, optionally
 * after a dialog that collects km and mth counters, as the CONFIG entry in Hawk requires. Each
 * status change updates the Order, stores it as CURRENT_ORDER in Hawk, inserts a StatusForOrder
 * through DbManager and posts events on EventBus and on App's bus, and most paths end with a
 * PAGE_STATUSES navigation event.
 */
package pl.ralririo.smokorder.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.hawk.Hawk;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.Entity.StatusForOrder;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.ChangeOrderStatusEvent;
import pl.ralririo.smokorder.event.OrderStatusesChangedEvent;
import pl.ralririo.smokorder.event.PageNavigateEvent;
import pl.ralririo.smokorder.event.SetClickableTabStatusEvent;
import pl.ralririo.smokorder.event.SetCurrentOrderEvent;
import pl.ralririo.smokorder.model.ChangeJobStatus;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.model.Purpose;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.util.DateUtil;
import pl.ralririo.smokorder.util.Tools;

import static org.apache.commons.lang3.StringUtils.isEmpty;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {
    /**
     * The platform API level is read once here. Every background change compares it with
     * JELLY_BEAN to pick setBackgroundDrawable on older releases and setBackground otherwise.
     */
    private final int sdk;
    private Context context;
    /**
     * Backing list, replaced by setOrders; onBindViewHolder skips null entries.
     */
    private List<Order> orders;  // Lista zleceń
    private Activity activity;
    private RecyclerView recyclerView;
    private DbManager dbManager;
    /**
     * Purposes keyed by an order's purpose id; an id with no entry leaves the purpose text empty.
     */
    private HashMap<Long, Purpose> purposes;
    /**
     * The order seen in status 1. It is set while binding such a row, by the start button's list
     * search or through setCurrentOrder, and cleared after navigation or a start. The start button
     * and the suspend dialog read it to decide which order must be suspended.
     */
    private Order currentOrder;
    /**
     * Last tapped order. Its row gets the light-blue background on every rebind unless the status
     * 1 green replaces it, and nothing here clears it.
     */
    private Order choosenOrder;

    /**
     * Lets the owner name the realizing order; binding a status 1 row later overwrites it.
     */
    public void setCurrentOrder(Order currentOrder) {
        this.currentOrder = currentOrder;
    }

    /**
     * context supplies strings, colors and drawables, and activity is used to find the orders list
     * and to inflate the Snackbar content. Lookups use the map passed as purposesList.
     */
    public OrdersAdapter(Context context, List<Order> orders, HashMap<Integer, String> purposes, Activity activity, RecyclerView recyclerView, DbManager dbManager, HashMap<Long, Purpose> purposesList) {
        this.context = context;
        this.orders = orders;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.dbManager = dbManager;
        this.sdk = android.os.Build.VERSION.SDK_INT;
        this.purposes = purposesList;
    }

    /**
     * Swaps the whole list and rebinds every row.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new ViewHolder(v);
    }

    private void setAnimation(View viewToAnimate, int position) {
        Animation animator = AnimationUtils.loadAnimation(context, R.anim.item_animation_from_right);
        viewToAnimate.startAnimation(animator);
    }

    // Zawartosc wypelniana jest danymi
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Order order = orders.get(position);
        if (order != null) {
            // Each text is reset to an empty string when the value is empty, because holders are
            // recycled and would otherwise keep an earlier order's text.
            if (!isEmpty(order.getAddressFull())) {
                holder.address.setText(order.getAddressFull());
            } else {
                holder.address.setText("");
            }

            if (!isEmpty(order.getDate())) {
                holder.data.setText(order.getDate());
            } else {
                holder.data.setText("");
            }

            if (!isEmpty(order.getName())) {
                holder.tittle.setText(order.getName());
            } else {
                holder.tittle.setText("");
            }

            // The order's purpose id is the map key; an unknown id shows an empty purpose.
            Purpose purpose = this.purposes.get(order.getPurposeId());
            if (purpose != null) {
                holder.purpose.setText(purpose.getValue());
            } else {
                holder.purpose.setText("");
            }

            // Background precedence: the chosen order is light blue, an order with id -1 is white,
            // and every other order is blue. The status switch below may still replace this with
            // green.
            if (choosenOrder != null && choosenOrder.getId() == order.getId()) {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.wrapper.setBackgroundDrawable(ContextCompat.getDrawable(context, (R.drawable.shadow_light_blue)));
                } else {
                    holder.wrapper.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_light_blue));
                }
            } else {
                if (order.getId() == -1) {
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        holder.wrapper.setBackgroundDrawable(ContextCompat.getDrawable(context, (R.drawable.shadow_white)));
                    } else {
                        holder.wrapper.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_white));
                    }
                } else {
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        holder.wrapper.setBackgroundDrawable(ContextCompat.getDrawable(context, (R.drawable.shadow_blue)));
                    } else {
                        holder.wrapper.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_blue));
                    }
                }
            }

            // Rows with id -1 get no status text, no purpose and no click listener, so they can't
            // open the action bar. Other rows map status 0 to 3 onto a label and a color.
            if (order.getId() != -1) {
                switch (order.getOrderStatus()) {
                    case 0:
                        holder.status.setText(context.getString(R.string.new_order));
                        holder.status.setTextColor(context.getResources().getColor(R.color.white));
                        break;

                    case 1:
                        holder.status.setText(context.getString(R.string.realize));
                        holder.status.setTextColor(context.getResources().getColor(R.color.white));
                        // A bound status 1 row becomes currentOrder, and its green background
                        // overrides the one chosen above, even on the chosen row.
                        currentOrder = order;
                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            holder.wrapper.setBackgroundDrawable(ContextCompat.getDrawable(context, (R.drawable.shadow_green)));
                        } else {
                            holder.wrapper.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_green));
                        }
                        break;

                    case 2:
                        holder.status.setText(context.getString(R.string.suspend));
                        holder.status.setTextColor(context.getResources().getColor(R.color.colorYellow));
                        break;

                    case 3:
                        holder.status.setText(context.getString(R.string.closed));
                        holder.status.setTextColor(context.getResources().getColor(R.color.colorRed));

                        break;
                }

                // A tap marks this order as chosen, opens its action Snackbar and rebinds all rows
                // so the chosen-row background appears. The listener keeps the bind-time position,
                // which the Snackbar uses to scroll once it is shown.
                holder.wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosenOrder = order;

                        mySnackbar(v, order, position);
                        recyclerView.scrollToPosition(orders.size() + 1);
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.status.setText("");
                holder.purpose.setText("");
                holder.wrapper.setOnClickListener(null);
            }

        }
    }

    /**
     * Builds an indefinite Snackbar whose content is the my_snackbar layout: the order's address,
     * a navigation button and a start button. Only the button handlers dismiss it. The tapped row
     * view v turns green while it is built, and the callbacks reset v to blue.
     */
    private void mySnackbar(View v, final Order order, final int position) {
        final int sdk = Build.VERSION.SDK_INT;
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final Snackbar snackbar = Snackbar
                .make(v, "", Snackbar.LENGTH_INDEFINITE);
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar snackbar) {
                // While the Snackbar is visible, the orders list gets a bottom margin equal to the
                // Snackbar's measured height, for example 144 px, so its last rows stay reachable.
                // The list then scrolls to the row after the tapped one.
                RecyclerView ordersRv = (RecyclerView) activity.findViewById(R.id.orders);
                int sbHeight = snackbar.getView().getHeight();


                // The cast requires the orders list to sit in a RelativeLayout.
                RelativeLayout.LayoutParams ordersLayout = (RelativeLayout.LayoutParams) ordersRv.getLayoutParams();
                ordersLayout.setMargins(0, 0, 0, sbHeight);
                ordersRv.setLayoutParams(ordersLayout);
                ordersRv.requestLayout();
                ordersRv.scrollToPosition(position + 1);
                super.onShown(snackbar);
            }

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Undoes the margin, turns the tapped row blue again and rebinds. All of this is
                // skipped when findViewById no longer finds the list.
                RecyclerView ordersRv = (RecyclerView) activity.findViewById(R.id.orders);

                if (ordersRv != null) {
                    RelativeLayout.LayoutParams ordersLayout = (RelativeLayout.LayoutParams) ordersRv.getLayoutParams();
                    ordersLayout.setMargins(0, 0, 0, 0);
                    ordersRv.setLayoutParams(ordersLayout);
                    ordersRv.requestLayout();


                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        v.setBackgroundDrawable(ContextCompat.getDrawable(context, (R.drawable.shadow_blue)));
                    } else {
                        v.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_blue));
                    }
                    notifyDataSetChanged();
                }
                super.onDismissed(snackbar, event);
            }
        });
        // Get the Snackbar's layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Remove the padding
        layout.setPadding(0, 0, 0, 0);
        // Inflate our custom view
        View snackView = activity.getLayoutInflater().inflate(R.layout.my_snackbar, null);


        // The custom view spans the Snackbar's width and wraps its height, using the params built
        // at the top.
        layout.addView(snackView, params);
        TextView name = (TextView) snackView.findViewById(R.id.name);
        name.setText(order.getAddressFull());
        Button openNavi = (Button) snackView.findViewById(R.id.navi);
        Button open = (Button) snackView.findViewById(R.id.start);

        // Navigation opens Maps for this order, then clears currentOrder so the next start
        // searches the list again.
        openNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                openGoogleMapsNavigation(order, v);
                currentOrder = null;
                snackbar.dismiss();

            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // A status 3 order is never started; it only gets a toast and the shared cleanup
                // below.
                if (order.getOrderStatus() != 3) {
                    // Another order is still realizing (status 1), so it has to be suspended
                    // before this one starts. When the config asks for extra data or a counter,
                    // the user confirms and enters counters first; otherwise both status changes
                    // happen at once. Only bound rows set currentOrder, so after a cleanup the
                    // realizing order is looked up in the list.
                    if (currentOrder == null) {
                        // The loop doesn't break, so when several orders are in status 1 the last
                        // one in the list wins.
                        for (Order o : orders) {
                            if (o != null && o.getOrderStatus() == 1) {
                                currentOrder = o;
                            }
                        }
                    }
                    if (currentOrder != null && currentOrder.getOrderStatus() == 1) {
                        // Starting the order that is already realizing calls
                        // goRealizeOrder(order), which for status 1 re-marks it as status 1, posts
                        // the events and navigates.
                        if (currentOrder.getId() == order.getId()) {
                            goRealizeOrder(order);
                        } else {
                            // The Snackbar closes before any dialog opens. The return below skips
                            // the shared cleanup, so currentOrder survives until the suspend
                            // dialog reads it.
                            snackbar.dismiss();

                            Config config = Hawk.get("CONFIG");
                            if (config != null && (config.isExtraData() || config.isEnterKmCounter() || config.isEnterMthCounter())) {
                                openAlertDialogSuspendOrder(context, order, v, config);
                            } else {
                                suspendOldOrderAndRealizeNewOrder(order, currentOrder);
                            }

                            notifyDataSetChanged();
                            return;
                        }
                    } else {
                        // No order is in status 1, so this order is started or resumed directly,
                        // possibly through the counters dialog.
                        openedStatusFragmentForOrder(order, currentOrder, v);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.can_not_open_close_order), Toast.LENGTH_LONG).show();
                }


                // Shared cleanup for every path that didn't return: blue background, dismissal,
                // cleared currentOrder and a rebind.
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackgroundDrawable(ContextCompat.getDrawable(context, (R.drawable.shadow_blue)));
                } else {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_blue));
                }
                snackbar.dismiss();
                currentOrder = null;
                notifyDataSetChanged();


            }
        });

        // The callbacks added above run later, when the Snackbar appears and when it disappears.
        snackbar.show();

        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(ContextCompat.getDrawable(context, (R.drawable.shadow_green)));
        } else {
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_green));
        }
    }

    /**
     * Chooses a Maps intent in priority order. Coordinates plus a last known location give a route
     * from the current position. Otherwise the full address becomes a search query, then
     * coordinates alone give a route to the destination, and if none apply a toast is shown.
     * Coordinates count as missing when either one is exactly 0: lat 52.2 with lon 0 skips both
     * coordinate branches.
     */
    private void openGoogleMapsNavigation(Order order, View v) {
        Location currentLocation = App.getLocationRepository().getLastKnownLocation();
        if (order.getLat() != 0 && order.getLon() != 0 && currentLocation != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude() + "&daddr=" + order.getLat() + "," + order.getLon()));
            // setClassName sends the intent straight to the Google Maps activity instead of
            // letting the system pick a handler.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        } else if (!isEmpty(order.getAddressFull())) {

            // Uri.encode escapes spaces, commas and similar characters, so the address stays a
            // single q value.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(order.getAddressFull())));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        } else if (order.getLat() != 0 && order.getLon() != 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=" + order.getLat() + "," + order.getLon()));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.do_not_have_addres_or_coordinates), Toast.LENGTH_LONG).show();
        }

        // The row turns blue again whichever branch ran.
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(ContextCompat.getDrawable(context, (R.drawable.shadow_blue)));
        } else {
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_blue));
        }
    }

    /**
     * Asks whether to suspend the realizing order before starting this one. Yes opens the counters
     * dialog for both changes, and No only closes this dialog. Because it isn't cancelable, back
     * presses and outside taps don't close it.
     */
    private void openAlertDialogSuspendOrder(Context context, Order order, View v, Config config) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.note));
        alertDialog.setCancelable(false);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        // Setting Dialog Message
        if (currentOrder != null) {

            String address = "";
            String name = "";
            if (!isEmpty(currentOrder.getAddressFull())) {
                address = currentOrder.getAddressFull();
            }
            if (!isEmpty(currentOrder.getName())) {
                name = currentOrder.getName();
            }
            // The message names the realizing order by its name and address joined with one space;
            // a missing part is left blank.
            alertDialog.setMessage(context.getString(R.string.before_realize_order_suspen_current_order, name + " " + address));

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the currentOrder field at the moment Yes is tapped, not when the
                    // dialog was built.
                    showAlertDialogSuspendOrder(v, order, currentOrder, config);
                }
            });

            alertDialog.show();
        } else {
            // With no realizing order there is nothing to suspend, so the order is started
            // directly. The false tab event is posted after the start, so it comes after any true
            // event the start posted.
            openedStatusFragmentForOrder(order, currentOrder, v);
            alertDialog.dismiss();
            EventBus.getDefault().post(new SetClickableTabStatusEvent(false));
        }

    }

    /**
     * Warning shown over a counters dialog when a required counter is empty. OK closes only the
     * warning, so the entered values remain.
     */
    private void openFillDataAlertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(context.getString(R.string.fill_all));
        alert.setCancelable(false);
        alert.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alert.create().show();
    }

    /**
     * Counters dialog for starting or resuming one order without suspending another. Its only
     * caller has already checked that CONFIG is non-null, and the unchecked config reads below
     * rely on that. On save, the counters are validated, then a ChangeJobStatus with the time, the
     * ids and the location goes to goRealizeOrder(order, ...).
     */
    private void showAlertDialog(View v, final Order order, Order currentOrder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_extra_info, null);
        alert.setView(dialogView);
        alert.setCancelable(false);

        final EditText extraDataKmCounter = (EditText) dialogView.findViewById(R.id.et_km_counter);

        final EditText extraDataMthCounter = (EditText) dialogView.findViewById(R.id.et_counter_moto_hour);

        final TextView tvKmCounter = (TextView) dialogView.findViewById(R.id.tv_km_counter);

        final TextView tvMthCounter = (TextView) dialogView.findViewById(R.id.tv_counter_moto_hour);


        // show() creates and displays the dialog. The layout's own save and cancel buttons are
        // wired after this, because the builder defines no buttons.
        final AlertDialog alertDialog = alert.show();

        Button saveButton = (Button) dialogView.findViewById(R.id.save);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        final Config config = Hawk.get("CONFIG");

        // A counter's field and label are shown only when CONFIG asks for that counter, so a
        // hidden counter normally stays empty and is skipped on save.
        if (!config.isEnterMthCounter()) {
            extraDataMthCounter.setVisibility(View.GONE);
            tvMthCounter.setVisibility(View.GONE);
        } else {
            extraDataMthCounter.setVisibility(View.VISIBLE);
            tvMthCounter.setVisibility(View.VISIBLE);
        }
        if (!config.isEnterKmCounter()) {
            extraDataKmCounter.setVisibility(View.GONE);
            tvKmCounter.setVisibility(View.GONE);
        } else {
            extraDataKmCounter.setVisibility(View.VISIBLE);
            tvKmCounter.setVisibility(View.VISIBLE);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The required checks run before any parsing; a missing value keeps this dialog
                // open.
                if (config.isEnterMthCounter() && isEmpty(extraDataMthCounter.getText().toString())) {
                    openFillDataAlertDialog();
                } else if (config.isEnterKmCounter() && isEmpty(extraDataKmCounter.getText().toString())) {
                    openFillDataAlertDialog();
                } else {

                    ChangeJobStatus changeJobStatus = new ChangeJobStatus();
                    // A counter is parsed only when it was typed; an empty field leaves that
                    // counter unset.
                    if (!isEmpty(extraDataKmCounter.getText().toString())) {
                        try {
                            changeJobStatus.setKm(Long.parseLong(extraDataKmCounter.getText().toString()));
                            // Counter values must be below 4294967295 (2^32 − 1): 4294967294 is
                            // accepted, 4294967295 is rejected. Non-numeric input and values
                            // beyond the long range throw NumberFormatException and get the same
                            // alert. The dialog stays open for a corrected value.
                            if (changeJobStatus.getKm() >= 4294967295L) {
                                Tools.openMaxValueAlertDialog(context);
                                return;
                            }
                        } catch (NumberFormatException e) {
                            Tools.openMaxValueAlertDialog(context);
                            return;
                        }
                    }
                    // Same limit and same alert as the km counter.
                    if (!isEmpty(extraDataMthCounter.getText().toString())) {
                        try {
                            changeJobStatus.setMth(Long.parseLong(extraDataMthCounter.getText().toString()));
                            if (changeJobStatus.getMth() >= 4294967295L) {
                                Tools.openMaxValueAlertDialog(context);
                                return;
                            }
                        } catch (NumberFormatException e) {
                            Tools.openMaxValueAlertDialog(context);
                            return;
                        }
                    }

                    // The dialog closes only after both counters pass, so a rejected value can be
                    // corrected in place.
                    alertDialog.dismiss();

                    changeJobStatus.setDate(DateUtil.format(new Date(System.currentTimeMillis())));
                    changeJobStatus.setOrderId(order.getId());
                    changeJobStatus.setJobId(order.getJobId());

                    // Location is best-effort: with no last known fix, lat and lon stay unset.
                    Location lastLocation = App.getLocationRepository().getLastKnownLocation();
                    if (lastLocation != null) {
                        changeJobStatus.setLat(lastLocation.getLatitude());
                        changeJobStatus.setLon(lastLocation.getLongitude());
                    }

                    goRealizeOrder(order, changeJobStatus);
                }
            }
        });

    }

    /**
     * Counters dialog for switching orders: the same counters go into the suspend record for
     * currentOrder and into the realize record for order. Here currentOrder is the parameter
     * captured when Yes was tapped, not the field, and config is the one the start button checked.
     */
    private void showAlertDialogSuspendOrder(View v, final Order order, Order currentOrder, Config config) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_extra_info, null);
        alert.setView(dialogView);
        final EditText extraDataKmCounter = (EditText) dialogView.findViewById(R.id.et_km_counter);

        final EditText extraDataMthCounter = (EditText) dialogView.findViewById(R.id.et_counter_moto_hour);

        final TextView tvKmCounter = (TextView) dialogView.findViewById(R.id.tv_km_counter);

        final TextView tvMthCounter = (TextView) dialogView.findViewById(R.id.tv_counter_moto_hour);
        alert.setCancelable(false);
        final AlertDialog alertDialog = alert.show();
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Button saveButton = (Button) dialogView.findViewById(R.id.save);

        // Field visibility follows CONFIG exactly as in showAlertDialog.
        if (!config.isEnterMthCounter()) {
            extraDataMthCounter.setVisibility(View.GONE);
            tvMthCounter.setVisibility(View.GONE);
        } else {
            extraDataMthCounter.setVisibility(View.VISIBLE);
            tvMthCounter.setVisibility(View.VISIBLE);
        }
        if (!config.isEnterKmCounter()) {
            extraDataKmCounter.setVisibility(View.GONE);
            tvKmCounter.setVisibility(View.GONE);
        } else {
            extraDataKmCounter.setVisibility(View.VISIBLE);
            tvKmCounter.setVisibility(View.VISIBLE);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (config.isEnterMthCounter() && isEmpty(extraDataMthCounter.getText().toString())) {
                    openFillDataAlertDialog();
                } else if (config.isEnterKmCounter() && isEmpty(extraDataKmCounter.getText().toString())) {
                    openFillDataAlertDialog();
                } else {
                    // Both times are taken before validation. The start is stamped 1000 ms after
                    // the suspension, so a suspension at t puts the start at t+1s and the two
                    // changes keep that order.
                    Date currentDate = new Date(System.currentTimeMillis());
                    Date realizeDate = new Date(System.currentTimeMillis() + 1000);

                    ChangeJobStatus realizeJobStatus = new ChangeJobStatus();


                    // Validation parses into realizeJobStatus, and any failure returns before
                    // either change is made.
                    if (!isEmpty(extraDataKmCounter.getText().toString())) {
                        try {
                            realizeJobStatus.setKm(Long.parseLong(extraDataKmCounter.getText().toString()));
                            if (realizeJobStatus.getKm() >= 4294967295L) {
                                Tools.openMaxValueAlertDialog(context);
                                return;
                            }
                        } catch (NumberFormatException e) {
                            Tools.openMaxValueAlertDialog(context);
                            return;
                        }
                    }
                    if (!isEmpty(extraDataMthCounter.getText().toString())) {
                        try {
                            realizeJobStatus.setMth(Long.parseLong(extraDataMthCounter.getText().toString()));
                            if (realizeJobStatus.getMth() >= 4294967295L) {
                                Tools.openMaxValueAlertDialog(context);
                                return;
                            }
                        } catch (NumberFormatException e) {
                            Tools.openMaxValueAlertDialog(context);
                            return;
                        }
                    }

                    alertDialog.dismiss();

                    // Parsing again here can't fail, because the same texts passed the checks
                    // above.
                    ChangeJobStatus changeJobStatus = new ChangeJobStatus();
                    if (!isEmpty(extraDataKmCounter.getText().toString())) {
                        changeJobStatus.setKm(Long.parseLong(extraDataKmCounter.getText().toString()));
                    }
                    if (!isEmpty(extraDataMthCounter.getText().toString())) {
                        changeJobStatus.setMth(Long.parseLong(extraDataMthCounter.getText().toString()));
                    }

                    // The old order's suspension is sent first and carries no location.
                    changeJobStatus.setDate(DateUtil.format(currentDate));
                    changeJobStatus.setOrderId(currentOrder.getId());
                    changeJobStatus.setJobId(currentOrder.getJobId());

                    suspendOrder(currentOrder, changeJobStatus);

                    // The new order gets the later time and the last known location.
                    realizeJobStatus.setDate(DateUtil.format(realizeDate));
                    realizeJobStatus.setOrderId(order.getId());
                    realizeJobStatus.setJobId(order.getJobId());

                    Location lastLocation = App.getLocationRepository().getLastKnownLocation();
                    if (lastLocation != null) {
                        realizeJobStatus.setLat(lastLocation.getLatitude());
                        realizeJobStatus.setLon(lastLocation.getLongitude());
                    }

                    goRealizeOrder(order, realizeJobStatus);
                }
            }
        });

    }

    /**
     * Switches orders without counters: suspends currentOrder at time t, then starts order at
     * t+1000 ms with the last known location.
     */
    private void suspendOldOrderAndRealizeNewOrder(Order order, Order currentOrder) {
        Date currentDate = new Date(System.currentTimeMillis());
        Date realizeDate = new Date(System.currentTimeMillis() + 1000);

        ChangeJobStatus changeJobStatus = new ChangeJobStatus();
        changeJobStatus.setDate(DateUtil.format(currentDate));
        changeJobStatus.setOrderId(currentOrder.getId());
        changeJobStatus.setJobId(currentOrder.getJobId());

        suspendOrder(currentOrder, changeJobStatus);

        ChangeJobStatus realizeJobStatus = new ChangeJobStatus();
        realizeJobStatus.setDate(DateUtil.format(realizeDate));
        realizeJobStatus.setOrderId(order.getId());
        realizeJobStatus.setJobId(order.getJobId());

        Location lastLocation = App.getLocationRepository().getLastKnownLocation();
        if (lastLocation != null) {
            realizeJobStatus.setLat(lastLocation.getLatitude());
            realizeJobStatus.setLon(lastLocation.getLongitude());
        }

        goRealizeOrder(order, realizeJobStatus);
    }

    /**
     * Picks between the counters dialog and a direct start. The dialog appears only when CONFIG
     * asks for extra data or a counter and the order is in status 0 or 2. Every other case,
     * including a missing CONFIG, starts directly.
     */
    private void openedStatusFragmentForOrder(Order order, Order currentOrder, View v) {
        Config config = Hawk.get("CONFIG");
        if (config != null && (config.isExtraData() || config.isEnterKmCounter() || config.isEnterMthCounter())) {
            if (order.getOrderStatus() == 2 || order.getOrderStatus() == 0) {
                showAlertDialog(v, order, currentOrder);
            } else {
                goRealizeOrder(order);
            }
        } else {
            goRealizeOrder(order);
        }
    }

    /**
     * Moves the order to status 2 only when exactly one status has action 8. With zero or several
     * matches the order is left unchanged, but SetCurrentOrderEvent is still posted.
     */
    private void suspendOrder(Order order, ChangeJobStatus changeJobStatus) {

        List<Status> statusesForSuspendAction = dbManager.getStatusDao().getStatusesByAction(8L);

        if (statusesForSuspendAction.size() == 1) {
            Status status = statusesForSuspendAction.get(0);

            StatusForOrder statusForOrder = createStatusForOrder(status, order);


            order.setOrderStatus(2);

            // CURRENT_ORDER now holds the suspended order; the start that follows in both switch
            // paths overwrites it with the new order.
            Hawk.put("CURRENT_ORDER", order);

            notifyDataSetChanged();

            // The caller's ChangeJobStatus is completed from the matched status before it goes out
            // with postSticky on App's bus.
            changeJobStatus.setStatusNr(status.getNr());
            changeJobStatus.setCategoryNr(status.getCategory());
            changeJobStatus.setAction(status.getAction());

            App.getBus().postSticky(new ChangeOrderStatusEvent(changeJobStatus));

            EventBus.getDefault().post(new SetClickableTabStatusEvent(true));
            EventBus.getDefault().post(new OrderStatusesChangedEvent(order.getId(), order.getStatus(), order.getOrderStatus()));

            // The StatusForOrder record is inserted only after all events have been posted.
            dbManager.getStatusForOrderDao().insertStatusForOrder(statusForOrder);
        }

        SetCurrentOrderEvent ev = new SetCurrentOrderEvent();
        ev.setOrder(order);
        EventBus.getDefault().post(ev);


    }

    /**
     * Starts an order in status 0 using the first status with action 1, or resumes one in status 2
     * using the first status with action 9, with the caller's ChangeJobStatus. Unlike
     * suspendOrder, it accepts several matches and takes the first. An order in status 1 or 3 gets
     * no change and no events.
     */
    private void goRealizeOrder(Order order, ChangeJobStatus changeJobStatus) {

        if (order.getOrderStatus() == 0) {
            List<Status> statusesForRealizeAction = dbManager.getStatusDao().getStatusesByAction(1L);

            if (statusesForRealizeAction.size() > 0) {
                Status status = statusesForRealizeAction.get(0);

                StatusForOrder statusForOrder = createStatusForOrder(status, order);


                order.setOrderStatus(1);

                Hawk.put("CURRENT_ORDER", order);

                notifyDataSetChanged();

                changeJobStatus.setStatusNr(status.getNr());
                changeJobStatus.setCategoryNr(status.getCategory());

                changeJobStatus.setAction(status.getAction());

                App.getBus().postSticky(new ChangeOrderStatusEvent(changeJobStatus));

                EventBus.getDefault().post(new SetClickableTabStatusEvent(true));
                EventBus.getDefault().post(new OrderStatusesChangedEvent(order.getId(), order.getStatus(), order.getOrderStatus()));

                dbManager.getStatusForOrderDao().insertStatusForOrder(statusForOrder);
            }
            // Posted even when no status has action 1, so the UI still moves to this order and to
            // PAGE_STATUSES while its status stays 0.
            SetCurrentOrderEvent ev = new SetCurrentOrderEvent();
            ev.setOrder(order);
            EventBus.getDefault().post(ev);
            App.getBus().post(new PageNavigateEvent("PAGE_STATUSES"));
        } else if (order.getOrderStatus() == 2) {
            List<Status> statusesForResumeAction = dbManager.getStatusDao().getStatusesByAction(9L);

            if (statusesForResumeAction.size() > 0) {
                Status status = statusesForResumeAction.get(0);

                StatusForOrder statusForOrder = createStatusForOrder(status, order);


                order.setOrderStatus(1);

                Hawk.put("CURRENT_ORDER", order);

                notifyDataSetChanged();

                changeJobStatus.setStatusNr(status.getNr());
                changeJobStatus.setCategoryNr(status.getCategory());

                changeJobStatus.setAction(status.getAction());

                App.getBus().postSticky(new ChangeOrderStatusEvent(changeJobStatus));

                EventBus.getDefault().post(new SetClickableTabStatusEvent(true));
                EventBus.getDefault().post(new OrderStatusesChangedEvent(order.getId(), order.getStatus(), order.getOrderStatus()));

                dbManager.getStatusForOrderDao().insertStatusForOrder(statusForOrder);
            } else if (order.getOrderStatus() == 1) {
                Status toStatus = dbManager.getStatusDao().getStatusByCategoryNrAndStatusNr(order.getStatus(), order.getCategoryNr());
                if (toStatus != null) {
                    StatusForOrder statusForOrder = createStatusForOrder(toStatus, order);

                    changeJobStatus.setStatusNr(toStatus.getNr());
                    changeJobStatus.setCategoryNr(toStatus.getCategory());
                    changeJobStatus.setAction(toStatus.getAction());

                    App.getBus().postSticky(new ChangeOrderStatusEvent(changeJobStatus));

                    EventBus.getDefault().post(new SetClickableTabStatusEvent(true));

                    dbManager.getStatusForOrderDao().insertStatusForOrder(statusForOrder);

                    EventBus.getDefault().post(new OrderStatusesChangedEvent(order.getId(), order.getStatus(), order.getOrderStatus()));
                }
            }
            // As in the start branch, these events go out even when no status with action 9 exists
            // and the order stays in status 2.
            SetCurrentOrderEvent ev = new SetCurrentOrderEvent();
            ev.setOrder(order);
            EventBus.getDefault().post(ev);
            App.getBus().post(new PageNavigateEvent("PAGE_STATUSES"));
        }


    }

    /**
     * Copies the status's nr, action, category and name, plus the order id, into a new
     * StatusForOrder. Nothing is stored here; the callers insert it.
     */
    private StatusForOrder createStatusForOrder(Status status, Order order) {
        StatusForOrder statusForOrder = new StatusForOrder();
        statusForOrder.setOrderStatus(status.getNr());
        statusForOrder.setIdOrder(order.getId());

        statusForOrder.setAction(status.getAction());
        statusForOrder.setCategory(status.getCategory());
        statusForOrder.setName(status.getName());
        return statusForOrder;
    }

    /**
     * Starts or resumes an order without counter data. Unlike the two-argument overload, a status
     * is used only when exactly one status has the needed action: 1 for status 0, 9 for status 2.
     * The overload then stores the status record and queues the ChangeJobStatus.
     */
    private void goRealizeOrder(Order order) {
        StatusForOrder statusForOrder = null;

        // Both lookups require a single match; with zero or several, statusForOrder stays null and
        // the fallback below runs.
        if (order.getOrderStatus() == 0) {
            List<Status> statusesForRealizeAction = dbManager.getStatusDao().getStatusesByAction(1L);

            if (statusesForRealizeAction.size() == 1) {
                Status status = statusesForRealizeAction.get(0);
                statusForOrder = createStatusForOrder(status, order);
            }
        } else if (order.getOrderStatus() == 2) {
            List<Status> statusesForResumeAction = dbManager.getStatusDao().getStatusesByAction(9L);

            if (statusesForResumeAction.size() == 1) {
                Status status = statusesForResumeAction.get(0);
                statusForOrder = createStatusForOrder(status, order);
            }
        }


        // No counters are set here, and the overload queries the statuses again and sets the
        // action from the match.
        if (statusForOrder != null) {
            ChangeJobStatus changeJobStatus = new ChangeJobStatus();
            changeJobStatus.setDate(DateUtil.format(new Date(System.currentTimeMillis())));
            changeJobStatus.setStatusNr(statusForOrder.getOrderStatus());
            changeJobStatus.setCategoryNr(statusForOrder.getCategory());
            changeJobStatus.setOrderId(order.getId());
            changeJobStatus.setJobId(order.getJobId());

            Location lastLocation = App.getLocationRepository().getLastKnownLocation();
            if (lastLocation != null) {
                changeJobStatus.setLat(lastLocation.getLatitude());
                changeJobStatus.setLon(lastLocation.getLongitude());
            }

            // The overload acts only on status 0 or 2 and posts its own events.
            goRealizeOrder(order, changeJobStatus);
            return;
        }

        // Runs when no status matched, so the order ends in status 1 in every case.
        order.setOrderStatus(1);

        // Example: an order in status 0 with two statuses of action 1 gets no StatusForOrder and
        // no ChangeJobStatus. It still becomes status 1 and receives the same events and
        // navigation as a real start.
        Hawk.put("CURRENT_ORDER", order);

        notifyDataSetChanged();

        SetCurrentOrderEvent ev = new SetCurrentOrderEvent();
        ev.setOrder(order);
        EventBus.getDefault().post(ev);
        EventBus.getDefault().post(new SetClickableTabStatusEvent(true));

        EventBus.getDefault().post(new OrderStatusesChangedEvent(order.getId(), order.getStatus(), order.getOrderStatus()));
        App.getBus().post(new PageNavigateEvent("PAGE_STATUSES"));
    }

    @Override
    public int getItemCount() {
        // orders must not be null, since its size is read directly.
        return orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.wrapper)
        View wrapper;

        @BindView(R.id.tittle)
        TextView tittle;
        /**
         * The date view is bound to the field named data.
         */
        @BindView(R.id.date)
        TextView data;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.purpose)
        TextView purpose;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
