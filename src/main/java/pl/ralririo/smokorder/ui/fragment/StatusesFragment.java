/*
 * Shows the order stored under CURRENT_ORDER in Hawk, lists the statuses a user can pick for it
 * and sends status changes. onCreateView and onResume fill the adapter from the database, and
 * getCurrentOrder refreshes the panel from Hawk. It unlocks the screen only when the order's login
 * matches LOGIN_USER and clears it otherwise. Button handlers build a ChangeJobStatus with the
 * current time, the status numbers and the last known location. Finishing or suspending goes
 * through a yes/no dialog and, when Config asks for counters or extra data, through a counters
 * dialog before closeOrder or suspendOrder posts the events. StatusRepository holds the pending
 * change and a show flag so onCreateView can reopen that dialog, and bus subscribers, registered
 * between onStart and onStop, run their UI work on the main looper.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.Entity.StatusForOrder;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.ChangeOrderStatusEvent;
import pl.ralririo.smokorder.event.DowloadDictionaryEvent;
import pl.ralririo.smokorder.event.OrderStatusesChangedEvent;
import pl.ralririo.smokorder.event.PageNavigateEvent;
import pl.ralririo.smokorder.event.RadioReleasedEvent;
import pl.ralririo.smokorder.event.SetCurrentOrderEvent;
import pl.ralririo.smokorder.event.ShowConfirmButtonEvent;
import pl.ralririo.smokorder.event.StatusesChangedEvent;
import pl.ralririo.smokorder.model.ChangeJobStatus;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.model.Purpose;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.model.StatusParam;
import pl.ralririo.smokorder.repository.StatusRepository;
import pl.ralririo.smokorder.ui.adapter.StatusesAdapter;
import pl.ralririo.smokorder.util.DateUtil;
import pl.ralririo.smokorder.util.EmojiExcludeFilter;
import pl.ralririo.smokorder.util.Tools;

/**
 * Fragment używany do zarządzaniem stausami
 */
public class StatusesFragment extends Fragment {

    /**
     * Views bound by ButterKnife.bind in onCreateView; they are null before that, so every method
     * touching them must run after the view is created.
     */
    @BindView(R.id.description)
    TextView tvDescription;
    @BindView(R.id.currentOrder)
    TextView tvOrder;
    @BindView(R.id.order_name)
    TextView tvOrderName;
    @BindView(R.id.aim)
    TextView tvAim;
    @BindView(R.id.current_status)
    TextView tvCurrentStatus;
    @BindView(R.id.statuses)
    RecyclerView statuses;
    @BindView(R.id.bt_confirm)
    ImageButton ibConfirm;
    @BindView(R.id.bt_finish_order)
    Button btFinishOrder;
    @BindView(R.id.bt_navi)
    ImageButton btNavi;
    @BindView(R.id.bt_suspend_order)
    Button btSuspendOrder;
    /**
     * Dimmed to 0.3 alpha by clearCurrentOrder and restored to 1 by getCurrentOrder, which is how
     * the screen shows whether an order is active.
     */
    @BindView(R.id.all_view)
    FrameLayout frameLayout;
    @BindView(R.id.bt_back)
    ImageButton btBack;

    /**
     * Replaced in setUpStatusesAndPurposes and again in onResume; it carries the selected
     * StatusForOrder and the current order that confirmOrder and the list rows read.
     */
    private StatusesAdapter statusesAdapter;

    private List<Status> statusesList;
    /**
     * Last known status of the current order, read from or written to the StatusForOrder table;
     * reset to null whenever the order is cleared.
     */
    private StatusForOrder statusForOrder;
    private DbManager dbManager;
    /**
     * Loaded from Hawk by getCurrentOrder; null when no order is selected or when the stored order
     * belongs to another login.
     */
    private Order currentOrder;
    /**
     * Purposes keyed by id so getCurrentOrder can find the aim text without a query; entries are
     * only added or overwritten, never removed.
     */
    private HashMap<Long, Purpose> longPurposeHashMap = new HashMap<>();
    /**
     * Read from Hawk once in onCreateView; confirmOrder and the suspend dialog use this copy,
     * while the finish dialog rereads CONFIG on each Yes click.
     */
    private Config config;
    /**
     * Shared repository from App holding the pending ChangeJobStatus, the flag telling whether the
     * counters dialog is open, and the status list used by onStatusesChangedEvent.
     */
    private StatusRepository statusRepository;
    
    // Status ustawiany przez ShowConfirmButtonEvent, potwierdzany po wciśnięciu przycisku 'ibConfirm'
    private StatusParam currentSendStatus;

    /**
     * Order of steps matters: views are bound before the adapter is attached, purposes are loaded
     * before getCurrentOrder looks up the aim, and config and statusRepository are set before
     * showAlertDialog reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_statuses, container,false);
        ButterKnife.bind(this,v);

        dbManager = DbManager.getInstance(getActivity());
        setUpStatusesAndPurposes();
        tvDescription.setMovementMethod(new ScrollingMovementMethod());

        config = Hawk.get("CONFIG");

        statusRepository = App.getStatusRepository();
        getCurrentOrder();

        // Reopens the counters dialog when one was pending in the repository, for example after
        // the view was rebuilt while that dialog was open.
        showAlertDialog();

        return v;
    }

    /**
     * Reopens only when both the show flag and a stored ChangeJobStatus are present; the counters
     * dialog sets them when it opens, and its Cancel button clears them.
     */
    private void showAlertDialog() {
        if(statusRepository.isShowAlertDailog() && statusRepository.getChangeJobStatus()!=null){
            showAlertDialog(currentOrder, getActivity(),statusRepository.getChangeJobStatus(), config);
        }
    }

    /**
     * Pobranie listy statusów i celu
     */
    private void setUpStatusesAndPurposes(){

        // Each call adds to the same map, so a reload after a dictionary download updates purposes
        // by id.
        for (Purpose purpose: dbManager.getPurposeDao().getAllPurposes()) {
            longPurposeHashMap.put(purpose.getId(),purpose);
        }
        statusesList = dbManager.getStatusDao().getStatusesByNr(1L);

        // A fresh adapter is built and attached on each call, so the old adapter's selection is
        // dropped; getCurrentOrder is what puts the order and its status onto the new one.
        statusesAdapter = new StatusesAdapter(getActivity(), statusesList  );
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        statuses.setLayoutManager(mLayoutManager);
        statuses.setItemAnimator(new DefaultItemAnimator());
        statuses.setAdapter(statusesAdapter);

    }

    /**
     * Builds the change for the finish button without using the list selection; get(0) below needs
     * at least one status with action 2 in the dictionary.
     */
    @OnClick(R.id.bt_finish_order)
    void finishOrder() {
        if (currentOrder != null) {
            ChangeJobStatus changeJobStatus = new ChangeJobStatus();
            // The timestamp is taken at the click, not when the dialog is later confirmed.
            changeJobStatus.setDate(DateUtil.format(new Date()));
            // The finish status (action 2), so the counters dialog closes the order as well.
            Status finishStatus = dbManager.getStatusDao().getStatusesByAction(2L).get(0);
            changeJobStatus.setStatusNr(finishStatus.getNr());
            changeJobStatus.setCategoryNr(finishStatus.getCategory());
            changeJobStatus.setOrderId(currentOrder.getId());
            changeJobStatus.setJobId(currentOrder.getJobId());
            changeJobStatus.setAction(finishStatus.getAction());
            Location location = App.getLocationRepository().getLastKnownLocation();
            
            // Jeżeli lokalizacja jest znana - ustawiamy wartości współrzędnych
            if (location != null) {
            	changeJobStatus.setLat(location.getLatitude());
                changeJobStatus.setLon(location.getLongitude());
            }
            // Nothing is sent yet; the dialog decides whether the order is closed directly or only
            // after the counters dialog.
            openAlertDialogFinishOrder(getActivity(), changeJobStatus);
        } else {
            Toast.makeText(getActivity(), getString(R.string.not_change_order), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the most precise route it can: device location to order coordinates, else a search on
     * the full address, else a destination-only route. A coordinate of exactly 0 counts as
     * missing, so an order at latitude 0 falls through to the address branch.
     */
    @OnClick(R.id.bt_navi)
    void naviTo() {
        if(currentOrder != null) {
            Location location = App.getLocationRepository().getLastKnownLocation();
            // Jeżeli zlecenie posiada współrzędne i znana jest lokalizacja urządzenia
            if (currentOrder.getLat() != 0 && currentOrder.getLon() != 0 && location != null) {
                // Device lat,lon go into saddr and order lat,lon into daddr; for example device
                // 52.1,21.0 and order 52.2,21.1 give saddr=52.1,21.0&daddr=52.2,21.1.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + location.getLatitude() + "," + location.getLongitude() + "&daddr=" + currentOrder.getLat() + ","
                        + currentOrder.getLon() + ""));
                // setClassName targets one maps activity explicitly; startActivity throws
                // ActivityNotFoundException if that package or class is not installed.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            } 
            // Jeżeli brak współrzędnych zlecenia lub lokalizacji, lecz zlecenie ma podany adres
            else if (!StringUtils.isEmpty(currentOrder.getAddressFull())) {
                // The address is URI-encoded so spaces and commas stay inside the single q
                // parameter.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(currentOrder.getAddressFull()) + ""));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            } 
            // Jeżeli zlecenie posiada współrzędne
            else if (currentOrder.getLat() != 0 && currentOrder.getLon() != 0) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + currentOrder.getLat() + "," + currentOrder.getLon()));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.do_not_have_addres_or_coordinates), Toast.LENGTH_LONG).show();
            }
        }else
            Toast.makeText(getActivity(), getString(R.string.not_change_order), Toast.LENGTH_LONG).show();
    }

    /**
     * Mirrors finishOrder but takes the first status with action 8 and opens the suspend
     * confirmation instead; get(0) needs such a status to exist.
     */
    @OnClick(R.id.bt_suspend_order)
    void suspendOrder() {

        if (currentOrder != null) {
            ChangeJobStatus changeJobStatus = new ChangeJobStatus();
            changeJobStatus.setDate(DateUtil.format(new Date()));
            // The suspend status (action 8), so the counters dialog suspends the order as well.
            Status suspendStatus = dbManager.getStatusDao().getStatusesByAction(8L).get(0);
            changeJobStatus.setStatusNr(suspendStatus.getNr());
            changeJobStatus.setCategoryNr(suspendStatus.getCategory());
            changeJobStatus.setOrderId(currentOrder.getId());
            changeJobStatus.setJobId(currentOrder.getJobId());
            changeJobStatus.setAction(suspendStatus.getAction());
            Location location = App.getLocationRepository().getLastKnownLocation();
            if (location != null) {
            	changeJobStatus.setLat(location.getLatitude());
                changeJobStatus.setLon(location.getLongitude());
            }
            openAlertDialogSuspendOrder(getActivity(), changeJobStatus);
        } else {
            Toast.makeText(getActivity(), getString(R.string.not_change_order), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Potwierdzenie wybranego statusu zlecenia
     */
    @OnClick(R.id.bt_confirm)
    void confirmOrder() {

        if (config.isHasObject()) {

            if (currentSendStatus != null) {
                // The button is hidden and the list redrawn before the action is decided, so a
                // finish or suspend declined in its dialog leaves the button hidden until another
                // selection event shows it.
                ibConfirm.setVisibility(View.GONE);
                statusesAdapter.notifyDataSetChanged();
                StatusForOrder st = null;

                if (statusesAdapter != null && statusesAdapter.getStatusForOrder() != null) {
                    st = statusesAdapter.getStatusForOrder();
                }

                if (st != null) {

                    ChangeJobStatus changeJobStatus = new ChangeJobStatus();
                    changeJobStatus.setDate(DateUtil.format(new Date()));
                    changeJobStatus.setStatusNr(st.getOrderStatus());
                    changeJobStatus.setCategoryNr(st.getCategory());
                    changeJobStatus.setOrderId(currentOrder.getId());
                    changeJobStatus.setJobId(currentOrder.getJobId());

                    Location location = App.getLocationRepository().getLastKnownLocation();
                    if (location != null) {
                        changeJobStatus.setLat(location.getLatitude());
                        changeJobStatus.setLon(location.getLongitude());
                    }

                    // Action 1 and every action other than 2 or 8 are handled alike: the selection
                    // is stored as the order's status, the panel is refreshed and the change is
                    // posted below. Actions 2 and 8 return early because their dialogs post the
                    // change themselves.
                    if (st.getAction() == 1L) {
                        dbManager.getStatusForOrderDao().insertStatusForOrder(st);
                        statusForOrder = st;
                        getCurrentOrder();
                    } else if (st.getAction() == 2L) {
                        if (currentOrder != null) {
                            changeJobStatus.setAction(st.getAction());
                            openAlertDialogFinishOrder(getActivity(), changeJobStatus);

                        } else {
                            Toast.makeText(getActivity(), getString(R.string.not_change_order), Toast.LENGTH_LONG).show();
                        }
                        return;
                    } else if (st.getAction() == 8L) {

                        if (currentOrder != null) {
                            changeJobStatus.setAction(st.getAction());
                            openAlertDialogSuspendOrder(getActivity(), changeJobStatus);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.not_change_order), Toast.LENGTH_LONG).show();
                        }
                        return;
                    } else {
                        dbManager.getStatusForOrderDao().insertStatusForOrder(st);
                        statusForOrder = st;
                        getCurrentOrder();
                    }

                    // Posted as a sticky event, so the latest change stays available to
                    // subscribers that register afterwards.
                    App.getBus().postSticky((new ChangeOrderStatusEvent(changeJobStatus)));
                }
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cofnięcie do strony PAGE_START
     */
    @OnClick(R.id.bt_back)
    void goBack() {
        App.getBus().post(new PageNavigateEvent("PAGE_START"));
    }

    /**
     * Non-cancelable yes/no dialog. No refreshes the panel from Hawk, which resets the adapter's
     * selection to the stored status. Yes opens the counters dialog when Config asks for extra
     * data or either counter, otherwise it suspends at once.
     */
    private void openAlertDialogSuspendOrder(final Context context, final ChangeJobStatus changeJobStatus) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.note));
        alertDialog.setCancelable(false);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setMessage(getString(R.string.do_you_want_suspend_order));

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no),
                (dialog, which) -> {
                    dialog.dismiss();
                    getCurrentOrder();
                });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes),
                (dialog, which) ->
                {
                    alertDialog.dismiss();
                    if (config != null && (config.isExtraData() || config.isEnterKmCounter() || config.isEnterMthCounter())) {
                        showAlertDialog(currentOrder, getActivity(), changeJobStatus, config);
                    } else
                        suspendOrder(currentOrder, changeJobStatus);
                });

        alertDialog.show();

    }

    /**
     * Zaznaczenie zlecenia jako "Wstrzymane" oraz powrót do strony PAGE_START
     * @param order Aktualnie wybrane zlecenie {@link Order}
     * @param changeJobStatus Wysyłana informacja o zmianie statusu
     */
    private void suspendOrder(Order order, ChangeJobStatus changeJobStatus) {

        // Order status 2 is set on this in-memory order and carried out in
        // OrderStatusesChangedEvent; this method does not save the order to the database itself.
        order.setOrderStatus(2);
        EventBus.getDefault().post(new OrderStatusesChangedEvent(order.getId(), order.getStatus(), order.getOrderStatus()));
        // clearCurrentOrder nulls currentOrder and the Hawk entry, which is why the event above
        // was built from the order first.
        clearCurrentOrder();
        App.getBus().postSticky((new ChangeOrderStatusEvent(changeJobStatus)));

        App.getBus().post(new PageNavigateEvent("PAGE_START"));
    }

    /**
     * Zaznaczenie zlecenia jako "Zakończone" oraz powrót do strony PAGE_START
     * @param order Aktualnie wybrane zlecenie {@link Order}
     * @param changeJobStatus Wysyłana informacja o zmianie statusu
     */
    private void closeOrder(Order order, ChangeJobStatus changeJobStatus) {

        // Same steps as suspendOrder with order status 3, except that it navigates before
        // clearing; both post the sticky status change last.
        order.setOrderStatus(3);

        EventBus.getDefault().post(new OrderStatusesChangedEvent(order.getId(), order.getStatus(), order.getOrderStatus()));

        App.getBus().post(new PageNavigateEvent("PAGE_START"));
        clearCurrentOrder();

        App.getBus().postSticky((new ChangeOrderStatusEvent(changeJobStatus)));

    }

    /**
     * Dialog czynności jakie zostaną wykonane podczas zakończenia zlecenia
     * @param context Aktualny kontekst strony
     * @param changeJobStatus Wysyłana informacja o zmianie statusu
     */
    private void openAlertDialogFinishOrder(final Context context, final ChangeJobStatus changeJobStatus) {

        // Non-cancelable yes/no dialog for closing. No refreshes the panel, and Yes rereads CONFIG
        // from Hawk to choose between the counters dialog and closing the order at once.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.note));
        alertDialog.setCancelable(false);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setMessage(getString(R.string.close_current_order));

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no),
                (dialog, which) -> {
                    dialog.dismiss();
                    getCurrentOrder();
                });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes),
                (dialog, which) ->
                {
                    Config config = Hawk.get("CONFIG");
                    if (config != null && (config.isExtraData() || config.isEnterKmCounter() || config.isEnterMthCounter())) {
                        showAlertDialog(currentOrder, getActivity(), changeJobStatus, config);
                    } else {
                        dialog.dismiss();
                        closeOrder(currentOrder, changeJobStatus);
                    }
                });

        alertDialog.show();
    }

    /**
     * Dialog, w którym po wysłaniu wpisanych parametrów, zlecenie jest zakończone lub wstrzymane
     * @param order Aktualnie wybrane zlecenie {@link Order}
     * @param context Aktualny kontekst strony
     * @param changeJobStatus Wysyłana informacja o zmianie statusu
     * @param config Konfiguracja okna dialogowego (Kilmetrów/Mothogodzin)
     */
    private void showAlertDialog(Order order, final Context context, final ChangeJobStatus changeJobStatus, Config config) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setCancelable(false);

        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with a null parent because the dialog provides its own window; the fields are
        // looked up on this view, not on the fragment.
        View promptsView = li.inflate(R.layout.dialog_extra_info, null);

        alertDialogBuilder.setView(promptsView);

        final EditText etKmCounter = promptsView.findViewById(R.id.et_km_counter);
        final EditText etMotoHour = promptsView.findViewById(R.id.et_counter_moto_hour);
        // setFilters replaces any filters set in the layout XML with this single one.
        etKmCounter.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        etMotoHour.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

        TextView tvKmCounter = promptsView.findViewById(R.id.tv_km_counter);
        TextView tvMotoHour = promptsView.findViewById(R.id.tv_counter_moto_hour);

        // show() creates and displays the dialog in one step; the Save and Cancel listeners
        // attached later still work because they are plain views inside it.
        final AlertDialog alertDialog = alertDialogBuilder.show();
        // Stored right after showing so a rebuilt fragment can pass the same object back into this
        // method; text typed into the fields is not stored.
        statusRepository.setChangeJobStatus(changeJobStatus);
        statusRepository.setShowAlertDailog(true);
        Button save = promptsView.findViewById(R.id.save);
        Button cancel = promptsView.findViewById(R.id.cancel);

        if (!config.isEnterMthCounter()) {
            etMotoHour.setVisibility(View.GONE);
            tvMotoHour.setVisibility(View.GONE);
        } else {
            etMotoHour.setVisibility(View.VISIBLE);
            tvMotoHour.setVisibility(View.VISIBLE);
        }


        if (!config.isEnterKmCounter()) {
            etKmCounter.setVisibility(View.GONE);
            tvKmCounter.setVisibility(View.GONE);
        } else {
            etKmCounter.setVisibility(View.VISIBLE);
            tvKmCounter.setVisibility(View.VISIBLE);
        }

        cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            statusRepository.setShowAlertDailog(false);
            statusRepository.setChangeJobStatus(null);
        });

        save.setOnClickListener(v -> {

            // The motor-hour field is checked before km, so with both required and empty only one
            // fill-in warning appears.
            if (config.isEnterMthCounter() && StringUtils.isEmpty(etMotoHour.getText().toString()))
                openFillDataAlertDialog(getActivity());

            else if (config.isEnterKmCounter() && StringUtils.isEmpty(etKmCounter.getText().toString())) {
                openFillDataAlertDialog(getActivity());
            } else {
                try {
                    // A hidden field is still read, so any text in it is parsed too. Example: km
                    // 123456 passes; 4294967295 is rejected by the check below;
                    // 99999999999999999999 exceeds the long range and lands in the catch, which
                    // shows the same max-value dialog.
                    if (!StringUtils.isEmpty(etKmCounter.getText().toString())) {
                        changeJobStatus.setKm(Long.parseLong(etKmCounter.getText().toString()));
                        if (changeJobStatus.getKm() >= 4294967295L) {
                            Tools.openMaxValueAlertDialog(context);
                            // Returning here skips the reset at the end of the listener, so the
                            // repository keeps the pending status and the show flag while this
                            // dialog stays open for a corrected value.
                            return;
                        }
                    }
                } catch (NumberFormatException e) {
                    Tools.openMaxValueAlertDialog(context);
                    return;
                }
                try {
                    if (!StringUtils.isEmpty(etMotoHour.getText().toString())) {
                        // Same parse and limit as km; km is assigned before this check, so a
                        // rejected value here leaves the parsed km already set on changeJobStatus.
                        changeJobStatus.setMth(Long.parseLong(etMotoHour.getText().toString()));
                        if (changeJobStatus.getMth() >= 4294967295L) {
                            Tools.openMaxValueAlertDialog(context);
                            return;
                        }
                    }
                } catch (NumberFormatException e) {
                    Tools.openMaxValueAlertDialog(context);
                    return;
                }
                alertDialog.dismiss();

                // The callers shown open this dialog only with action 2 or 8, taken from the
                // finish or suspend status; any other action would only refresh the panel.
                if(changeJobStatus.getAction() == 2L){
                    order.setOrderStatus(3);
                    closeOrder(order, changeJobStatus);
                }else if(changeJobStatus.getAction() == 8L) {
                    order.setOrderStatus(2);
                    suspendOrder(order, changeJobStatus);

                }
                // closeOrder and suspendOrder have already removed CURRENT_ORDER, so this refresh
                // ends with the panel cleared and locked.
                getCurrentOrder();
            }
            statusRepository.setChangeJobStatus(null);
            statusRepository.setShowAlertDailog(false);
        });
    }

    /**
     * Dialogowe okno informujące o konieczności wypełnienia przypisanych pól
     * @param context Obecny Kontekst strony
     */
    private void openFillDataAlertDialog(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(context.getString(R.string.fill_all));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton(context.getString(R.string.ok), (dialog, id) -> {
            dialog.cancel();
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Wyczyszczenie panelu informacji o obecnym zleceniu
     */
    private void clearCurrentOrder() {
        // Writing null under CURRENT_ORDER makes every later getCurrentOrder, including the one in
        // onResume, take the clear branch until another order is stored.
        Hawk.put("CURRENT_ORDER", null);
        currentOrder = null;
        tvOrder.setText("");
        tvDescription.setText("");
        tvDescription.setVisibility(View.GONE);
        tvOrder.setText(getString(R.string.not_change_order));
        tvAim.setText("");
        tvOrderName.setText("");
        tvCurrentStatus.setText("");
        statusForOrder = null;
        statusesAdapter.setStatusForOrder(null);
        statusesAdapter.setCurrentOrder(null);
        statusesAdapter.notifyDataSetChanged();

        /**
         * "Blokada" możliwości działania na innych polach aktywności
         * */
        frameLayout.setAlpha(0.3f);
        // Back and navigation are disabled here, while the finish and suspend buttons stay enabled
        // and check currentOrder themselves, showing a toast when it is null.
        statuses.setEnabled(false);
        btBack.setEnabled(false);
        btNavi.setEnabled(false);
    }

    @Override public void onSaveInstanceState (Bundle outState){
        super.onSaveInstanceState(outState);

    }

    /**
     * The subscribers here are not sticky, so events posted while the fragment is stopped are not
     * received; onResume reloads the list and the order to catch up.
     */
    @Override
    public void onStart() {
        super.onStart();
        App.getBus().register(this);
    }

    @Override
    public void onStop() {
        App.getBus().unregister(this);
        super.onStop();

    }

    /**
     * Dynamiczne ustawienie obecnego zlecenia
     * @param event Event {@link SetCurrentOrderEvent}
     */
    @Subscribe
    public void onCurrentOrderChange(SetCurrentOrderEvent event){

        // A subscriber without a thread mode runs on the posting thread, so the database update
        // and view work are moved to the main looper. The event's order gets the current time as
        // its status date and is saved, then the panel is read back from Hawk rather than from the
        // event.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {

            if(event.getOrder() != null ){
                event.getOrder().setStatusDate(DateUtil.format(new Date()));
                dbManager.getOrderDao().updateOrder(event.getOrder());
            }
            getCurrentOrder();
        });
    }

    /**
     * Update słownika statusów
     * @param event Event {@link DowloadDictionaryEvent}
     */
    @Subscribe
    public void onDowloadDictionaryEvent(DowloadDictionaryEvent event){
        // Rebuilds the purpose map and a new adapter after a dictionary download; the new adapter
        // gets the order and its status only at the next getCurrentOrder call.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            setUpStatusesAndPurposes();
        });
    }

    /**
     * Dynamiczne pokazanie lub ukrycie guzika służącego do potwierdzenia wybranego statusu
     * @param event Event {@link ShowConfirmButtonEvent}
     */
    @Subscribe
    public void onShowButtonConfirm(ShowConfirmButtonEvent event){
        // A non-null StatusParam means a row was selected: the confirm button appears, the param
        // is kept for the check in confirmOrder, and the list scrolls to the adapter's selected
        // index. A null param hides the button but leaves currentSendStatus unchanged.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if(event.getStatusParam() != null){
                ibConfirm.setVisibility(View.VISIBLE);
                currentSendStatus = event.getStatusParam();
                statuses.scrollToPosition(statusesAdapter.getStatusIndex());
            }
            else {
                ibConfirm.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Update listy statusów
     * @param event Event {@link StatusesChangedEvent}
     */
    @Subscribe
    public void onStatusesChangedEvent(StatusesChangedEvent event){
        // Takes the list held by statusRepository instead of rereading the database.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            statusesAdapter.replaceData(statusRepository.getStatuses());
        });
    }

    /**
     * Update elementów używanych do wyboru statusów
     * @param event Event {@link RadioReleasedEvent}
     */
    @Subscribe
    public void onRadioReleasedEvent(RadioReleasedEvent event){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            statusesAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Rebuilds the adapter from the database on every resume, replacing the one from onCreateView,
     * then restores the order and its status onto it; purposes are not reloaded here.
     */
    @Override
    public void onResume(){
        super.onResume();
        statusesList = dbManager.getStatusDao().getStatusesByNr(1L);
        statusesAdapter = new StatusesAdapter(getActivity(), statusesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        statuses.setLayoutManager(mLayoutManager);
        statuses.setItemAnimator(new DefaultItemAnimator());
        statuses.setAdapter(statusesAdapter);

        getCurrentOrder();

    }

    /**
     * Odświeżenie panelu obecnego zlecenia
     */
    private void getCurrentOrder() {
        currentOrder = Hawk.get("CURRENT_ORDER");

        // A null LOGIN_USER makes equalsIgnoreCase return false, so the panel is cleared just as
        // when no order is stored.
        if (currentOrder != null && currentOrder.getLogin().equalsIgnoreCase(Hawk.get("LOGIN_USER"))) {
            frameLayout.setAlpha(1f);
            statuses.setEnabled(true);
            btBack.setEnabled(true);
            btNavi.setEnabled(true);
            // A saved StatusForOrder row wins; the order's own status and category numbers are
            // used only when no row exists yet.
            statusForOrder = dbManager.getStatusForOrderDao().findStatusForOrderById(currentOrder.getId());

            if (statusForOrder == null) {

                // Example: status 3 in category 5 is looked up in the dictionary; if found, a row
                // is built from it and inserted so the next refresh finds it directly. A status or
                // category of 0 skips the lookup and leaves no current status shown.
                if (currentOrder.getStatus() > 0 && currentOrder.getCategoryNr() > 0L) {
                    Status status = dbManager.getStatusDao().getStatusByCategoryNrAndStatusNr(currentOrder.getStatus(), currentOrder.getCategoryNr());
                    if (status != null) {
                        statusForOrder = new StatusForOrder();
                        statusForOrder.setName(status.getName());
                        statusForOrder.setCategory(currentOrder.getCategoryNr());
                        statusForOrder.setAction(status.getAction());
                        statusForOrder.setOrderStatus(status.getNr());
                        statusForOrder.setIdOrder(currentOrder.getId());
                        dbManager.getStatusForOrderDao().insertStatusForOrder(statusForOrder);
                    }
                }
            }
            statusesAdapter.setStatusForOrder(statusForOrder);
            statusesAdapter.setCurrentOrder(currentOrder);

            tvOrder.setText(currentOrder.getAddressFull());
            // A purposeId missing from the map, such as one absent from the last loaded
            // dictionary, hides the aim line.
            Purpose purpose = longPurposeHashMap.get(currentOrder.getPurposeId());
            if (purpose != null) {
                tvAim.setText(purpose.getValue());
                tvAim.setVisibility(View.VISIBLE);
            } else {
                tvAim.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(currentOrder.getName())) {
                tvOrderName.setText(currentOrder.getName());
                tvOrderName.setVisibility(View.VISIBLE);
            } else {
                tvOrderName.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(currentOrder.getDescription())) {
                tvDescription.setText(currentOrder.getDescription());
                tvDescription.setVisibility(View.VISIBLE);
            } else {
                tvDescription.setVisibility(View.GONE);
            }

            // The current-status line appears only when a status with a non-empty name was found
            // or built above.
            if (statusForOrder != null && !StringUtils.isEmpty(statusForOrder.getName())) {
                tvCurrentStatus.setText(getString(R.string.actual_status, statusForOrder.getName()));
                tvCurrentStatus.setVisibility(View.VISIBLE);
            } else {
                tvCurrentStatus.setVisibility(View.GONE);
            }
        } else {
            clearCurrentOrder();
        }
        statusesAdapter.notifyDataSetChanged();
    }

}
