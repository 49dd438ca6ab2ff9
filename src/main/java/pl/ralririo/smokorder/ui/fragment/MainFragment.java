/*
 * Shows the logged-in user's orders in a list, filled from the local database and refreshed from
 * the server. onCreateView reads the saved filter, builds a purpose lookup, starts a job-list
 * download and wires the adapter. After that, downloads, onResume and bus events mostly end the
 * same way: getOrders re-reads the orders for the current filter and the adapter receives the new
 * list. Jobs from the server that are new for this login are normalised (address, login, date,
 * coordinates, status) before insertion, while jobs already stored go to Tools.updateOrder. The
 * two buttons open the screens for adding an order and choosing a filter.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orhanobut.hawk.Hawk;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.AutologinRequestedEvent;
import pl.ralririo.smokorder.event.ChangeFiltrEvent;
import pl.ralririo.smokorder.event.CheckedEvent;
import pl.ralririo.smokorder.event.OrderReceivedEvent;
import pl.ralririo.smokorder.event.OrderStatusesChangedEvent;
import pl.ralririo.smokorder.event.SetClickableTabStatusEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.JobsResponse;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.model.Purpose;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.ui.activity.AddNewOrderActivity;
import pl.ralririo.smokorder.ui.activity.SetFiltrActivity;
import pl.ralririo.smokorder.ui.adapter.OrdersAdapter;
import pl.ralririo.smokorder.util.DateUtil;
import pl.ralririo.smokorder.util.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends Fragment {

    @BindView(R.id.fab_filtr)
    FloatingActionButton fabFiltrering;
    @BindView(R.id.orders)
    RecyclerView recyclerView;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAddOrder;
    @BindView(R.id.place_holder)
    View placeHolder;

    /**
     * Filter index from the "filtr" preference: 0 shows all orders, 1 realized and 2 not realized.
     * Any other value leaves only the placeholder row.
     */
    private int filtrType;
    /**
     * The list last handed to the adapter. Each refresh replaces it rather than clearing it, and
     * after a refresh it ends with the id -1 placeholder.
     */
    private List<Order> orders;

    private DbManager dbManager;

    private OrdersAdapter adapter;
    /**
     * Read from Hawk under "CONFIG". Its isHasObject flag decides whether downloadListOrders
     * contacts the server at all.
     */
    private Config config;
    /**
     * Private preferences file "pfref". updateView re-reads the filter from it, so a filter saved
     * while the fragment was hidden takes effect.
     */
    private SharedPreferences sp;

    /**
     * Bus events are taken only once onCreateView has set up what the handlers use; onDestroy
     * unregisters.
     */
    public MainFragment() {
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_main2, container, false);

        // Binding must come before the button and recyclerView use below, since it fills those
        // fields and attaches the click handlers.
        ButterKnife.bind(this, rootView);

        sp = getActivity().getSharedPreferences("pfref", Context.MODE_PRIVATE);

        // The default of 0 shows all orders until a filter has been saved.
        filtrType = sp.getInt("filtr", 0);
        dbManager = DbManager.getInstance(getActivity());
        fabAddOrder.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorRed)));

        // Purposes are indexed by id for the adapter. If two purposes share an id, the later one
        // wins.
        List<Purpose> purposes = dbManager.getPurposeDao().getAllPurposes();
        HashMap<Long, Purpose> purposeMap = new HashMap<>();
        for (Purpose purpose : purposes) {
            purposeMap.put(purpose.getId(), purpose);
        }

        // This must be loaded before downloadListOrders, which reads it immediately.
        config = Hawk.get("CONFIG");

        // enqueue returns at once, and the callback that uses adapter runs later. This is why
        // adapter can still be assigned below this call.
        downloadListOrders();

        orders = new ArrayList<>();
        // The empty list is only a starting value; onResume's updateView fills it.
        adapter = new OrdersAdapter(getActivity(), orders, new HashMap<>(), getActivity(), recyclerView, dbManager, purposeMap);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        App.getBus().register(this);

        return rootView;
    }

    /**
     * Fetches the whole job list with the session token and merges it into the database. Jobs not
     * yet stored for the current login are normalised and inserted in one batch, and stored jobs
     * are passed to Tools.updateOrder. After any response, successful or not, and after a failure,
     * the adapter gets the orders read back for the current filter. Nothing is requested when
     * config.isHasObject() is false.
     */
    private void downloadListOrders() {

        if (config.isHasObject()) {
            final Call<JobsResponse> getJobs = App.restRetrofitInterface.getJobs("SCToken " + Session.getToken());
            getJobs.enqueue(new Callback<JobsResponse>() {
                @Override
                public void onResponse(Call<JobsResponse> call, Response<JobsResponse> response) {
                    if (response.isSuccessful()) {
                        // The login scopes both the existence check and the stored order, so each
                        // job is looked up and saved per user.
                        String currentLogin = Hawk.get("LOGIN_USER");
                        if (response.body() != null && response.body().getJob() != null && response.body().getJob().size() > 0) {
                            List<Order> jobsToDatabase = new ArrayList<Order>();
                            for (Order order : response.body().getJob()) {
                                Order oldOrder = dbManager.getOrderDao().checkIfOrderExist(order.getJobId(), currentLogin);
                                if (oldOrder == null) {
                                    // The nested full address is copied to the flat field only
                                    // when it is non-empty.
                                    if (order.getAddressTemp() != null && !StringUtils.isEmpty(order.getAddressTemp().getFull())) {
                                        order.setAddressFull(order.getAddressTemp().getFull());
                                    }

                                    order.setLogin(currentLogin);

                                    if (!StringUtils.isEmpty(order.getDate())) {
                                        // If parsing fails, the date keeps the server's text and
                                        // the order is still inserted.
                                        try {
                                            String date = DateUtil.utcToLocal(order.getDate());
                                            order.setDate(date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Coordinates are copied only when both are non-zero. For
                                    // example, lat 0.0 with lon 21.0 counts as no position.
                                    if (order.getGps() != null && order.getGps().getLat() != 0.0D && order.getGps().getLon() != 0.0D) {
                                        order.setLon(order.getGps().getLon());
                                        order.setLat(order.getGps().getLat());
                                    }

                                    // Server status 0 maps directly to order status 0. Any other
                                    // number is looked up together with the category number. If no
                                    // Status row matches, the order is stored without
                                    // Tools.setOrderStatus.
                                    if (order.getStatus() == 0) {
                                        order.setOrderStatus(0);
                                    } else {
                                        int statusNr = order.getStatus();
                                        long categoryNr = order.getCategoryNr();
                                        Status status = dbManager.getStatusDao().getStatusByCategoryNrAndStatusNr(statusNr, categoryNr);
                                        if (status != null) {
                                            Tools.setOrderStatus(status, order, dbManager);
                                        }
                                    }

                                    jobsToDatabase.add(order);
                                } else {
                                    Tools.updateOrder(order, oldOrder, dbManager);
                                }
                            }

                            // The batch is inserted after the loop, and an empty batch skips the
                            // DAO call.
                            if (jobsToDatabase.size() > 0) {
                                dbManager.getOrderDao().insertOrder(jobsToDatabase);
                            }
                        }
                    }

                    orders = new ArrayList<Order>();
                    orders = getOrders(filtrType, dbManager);
                    adapter.setOrders(orders);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<JobsResponse> call, Throwable t) {
                    // On a network failure the list is still reloaded from the database, so stored
                    // orders stay visible.
                    orders = getOrders(filtrType, dbManager);
                    adapter.setOrders(orders);
                }
            });
        }
    }

    /**
     * Requests each job id separately and applies the same normalisation as downloadListOrders.
     * Each new order is inserted on its own and appended to orders. Every callback rebuilds the
     * list, so three ids lead to three refreshes.
     */
    private void downloadNewOrders(List<Long> ids, CheckedEvent checkedEvent) {
        // One flag is shared by every callback of this batch. For example, if three requests all
        // get 403, only the first one to run posts AutologinRequestedEvent.
        AtomicBoolean autologinRequested = new AtomicBoolean();
        for (final Long id : ids) {
            final Call<Order> getJob = App.restRetrofitInterface.getJob("SCToken " + Session.getToken(), id);
            getJob.enqueue(new Callback<Order>() {
                @Override
                public void onResponse(Call<Order> call, Response<Order> response) {
                    if (response.isSuccessful()) {
                        String currentLogin = Hawk.get("LOGIN_USER");
                        if (response.body() != null) {
                            Order order = response.body();
                            // The id comes from the request rather than the body, so the existence
                            // check uses the id that was asked for.
                            order.setJobId(id);
                            Order oldOrder = dbManager.getOrderDao().checkIfOrderExist(order.getJobId(), currentLogin);
                            if (oldOrder == null) {
                                if (order.getAddressTemp() != null && !StringUtils.isEmpty(order.getAddressTemp().getFull())) {
                                    order.setAddressFull(order.getAddressTemp().getFull());
                                }

                                order.setLogin(currentLogin);

                                if (!StringUtils.isEmpty(order.getDate())) {
                                    try {
                                        String date = DateUtil.utcToLocal(order.getDate());
                                        order.setDate(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (order.getGps() != null && order.getGps().getLat() != 0.0D && order.getGps().getLon() != 0.0D) {
                                    order.setLon(order.getGps().getLon());
                                    order.setLat(order.getGps().getLat());
                                }

                                if (order.getStatus() == 0) {
                                    order.setOrderStatus(0);
                                } else {
                                    int statusNr = order.getStatus();
                                    long categoryNr = order.getCategoryNr();
                                    Status status = dbManager.getStatusDao().getStatusByCategoryNrAndStatusNr(statusNr, categoryNr);
                                    if (status != null) {
                                        Tools.setOrderStatus(status, order, dbManager);
                                    }
                                }

                                // The order is added to the shown list and stored. The rebuild at
                                // the end of this callback reads it back from the database.
                                orders.add(order);
                                dbManager.getOrderDao().insertOrder(order);
                            } else {
                                Tools.updateOrder(order, oldOrder, dbManager);
                            }
                        }
                    } else {
                        // A 401 or 403 requests an automatic login and passes on the event that
                        // triggered this download; one request per event is enough.
                        if ((response.code() == 401 || response.code() == 403) && autologinRequested.compareAndSet(false, true)) {
                            App.getBus().post(new AutologinRequestedEvent(true, checkedEvent));
                        }

                    }

                    orders = new ArrayList<>();
                    orders = getOrders(filtrType, dbManager);
                    adapter.setOrders(orders);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<Order> call, Throwable t) {
                    orders = getOrders(filtrType, dbManager);
                    adapter.setOrders(orders);
                }
            });
        }
    }


    /**
     * Queries the current login's orders for filter 0, 1 or 2, then appends a blank Order with id
     * -1. For example, two stored orders under filter 0 yield a list of three. An unknown filter
     * yields just the blank order.
     */
    private List<Order> getOrders(int filtrType, DbManager dbManager) {
        List<Order> ordersList = new ArrayList<>();

        switch (filtrType) {
            case 0:
                ordersList = dbManager.getOrderDao().getAllOrders(Hawk.get("LOGIN_USER"));
                break;
            case 1:
                ordersList = dbManager.getOrderDao().getAllOrdersRealized(Hawk.get("LOGIN_USER"));
                break;
            case 2:
                ordersList = dbManager.getOrderDao().getAllOrdersNotRealized(Hawk.get("LOGIN_USER"));
                break;
        }
        //dodanie 'placeholdera' na końcu listy
        Order emptyOrder = new Order();
        emptyOrder.setId(-1L);
        ordersList.add(emptyOrder);
        return ordersList;
    }

    /**
     * Refreshing on each resume shows database or filter changes made while another activity was
     * in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    /**
     * Only this method and onCreateView assign filtrType, so this is where a newly saved filter
     * takes effect.
     */
    private void updateView(){
        filtrType = sp.getInt("filtr", 0);
        orders = new ArrayList<>();
        orders = getOrders(filtrType, dbManager);
        adapter.setOrders(orders);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.fab_add)
    void addNewOrder() {
        Intent startAddNewOrderActivity = new Intent(getActivity(), AddNewOrderActivity.class);
        startActivity(startAddNewOrderActivity);
    }

    @OnClick(R.id.fab_filtr)
    void setFiltrType() {
        Intent startFiltrActivity = new Intent(getActivity(), SetFiltrActivity.class);
        startActivity(startFiltrActivity);
    }

    @Subscribe
    public void onChangeFilterTypeEvent(final ChangeFiltrEvent event) {
        // Handlers run on the posting thread by default, so the refresh is moved to the main
        // looper before it touches the adapter.
        new Handler(Looper.getMainLooper()).post(() -> {
            MainFragment.this.updateView();
        });
    }

    @Subscribe
    public void onOrderReceivedEvent(final OrderReceivedEvent orderReceivedEvent) {
        // If the event carries job ids, only those jobs are fetched. If any link in the chain is
        // null or the id list is empty, the code falls back to the full job list.
        if (orderReceivedEvent != null && orderReceivedEvent.getCheckedEvent() != null
                && orderReceivedEvent.getCheckedEvent().getResponseBody() != null
                && orderReceivedEvent.getCheckedEvent().getResponseBody().getJobsIds() != null
                && orderReceivedEvent.getCheckedEvent().getResponseBody().getJobsIds().size() > 0) {
            downloadNewOrders(orderReceivedEvent.getCheckedEvent().getResponseBody().getJobsIds(), orderReceivedEvent.getCheckedEvent());
        } else {
            downloadListOrders();
        }
    }


    /**
     * On the main looper, finds the stored order whose local id matches the event and saves the
     * new order status, status number and current time, then rebuilds the list.
     */
    @Subscribe
    public void onOrderStatusesChangedEvent(OrderStatusesChangedEvent orderStatusChangedEvent) {

        new Handler(Looper.getMainLooper()).post(() -> {
            List<Order> allOrders = dbManager.getOrderDao().getAllOrders(Hawk.get("LOGIN_USER"));
            for (Order order : allOrders) {
                if (order.getId() == orderStatusChangedEvent.getOrderId()) {
                    order.setOrderStatus(orderStatusChangedEvent.getOrderStatus());
                    order.setStatus(orderStatusChangedEvent.getStatus());
                    order.setStatusDate(DateUtil.format(new Date()));
                    dbManager.getOrderDao().updateOrder(order);

                    // Order statuses 2 and 3 also clear the adapter's current order.
                    if(order.getOrderStatus() == 3 || order.getOrderStatus() == 2){
                        adapter.setCurrentOrder(null);
                    }
                    orders = getOrders(filtrType, dbManager);
                    adapter.setOrders(orders);
                    adapter.notifyDataSetChanged();
                }
            }

            // Tab clickability follows whether Hawk still holds a "CURRENT_ORDER". This is posted
            // even when no stored order matched the event.
            if (Hawk.get("CURRENT_ORDER") != null) {
                EventBus.getDefault().post(new SetClickableTabStatusEvent(true));
            } else {
                EventBus.getDefault().post(new SetClickableTabStatusEvent(false));
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration done in onCreateView.
        App.getBus().unregister(this);
    }
}
