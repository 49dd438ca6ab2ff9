/*
 * Lists VAT statuses, lets the user pick and confirm one, and saves the choice. onCreateView binds
 * the views, loads the statuses with number 2 from the database into a VatStatusesAdapter, and
 * preselects the status stored in Hawk under a per-user key. A ShowVatConfirmButtonEvent either
 * shows the confirm button or, for action 1, opens a reason dialog whose text becomes the saved
 * status name. confirmStatus stamps the date, stores the status under the same key and posts a
 * sticky ChangeStatusVatEvent. Bus events reach the fragment only while it is registered, from
 * onStart to onStop.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.Entity.StatusVat;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.ChangeStatusVatEvent;
import pl.ralririo.smokorder.event.DowloadDictionaryEvent;
import pl.ralririo.smokorder.event.PageNavigateEvent;
import pl.ralririo.smokorder.event.RadioReleasedEvent;
import pl.ralririo.smokorder.event.ShowVatConfirmButtonEvent;
import pl.ralririo.smokorder.event.StatusesChangedEvent;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.repository.StatusRepository;
import pl.ralririo.smokorder.ui.adapter.VatStatusesAdapter;
import pl.ralririo.smokorder.util.DateUtil;

public class VatStatusesFragment extends Fragment {

    @BindView(R.id.statuses)
    RecyclerView statuses;

    private VatStatusesAdapter statusesAdapter;
    private StatusRepository statusRepository;
    private List<Status> statusesList;
    private Config config;

    @BindView(R.id.bt_back)
    ImageButton btBack;

    @BindView(R.id.bt_confirm)
    ImageButton ibConfirm;

    private DbManager dbManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statuses_vat,container,false);
        // Binding must come first, because setUpStatusesAndPurposes uses the statuses list view.
        // config and statusRepository are set afterwards and are read only by the click and event
        // handlers.
        ButterKnife.bind(this, view);
        dbManager = DbManager.getInstance(getActivity());
        setUpStatusesAndPurposes();
        config = Hawk.get("CONFIG");
        statusRepository = App.getStatusRepository();

        return view;
    }

    /**
     * Rebuilds the adapter from a fresh database read, which is why the dictionary-download
     * handler calls it again. The Hawk key is the prefix plus the logged-in user value; for
     * example, user "u1" gives "STATUS_VAT_26u1". The status stored under that key and the "VAT"
     * value are passed to the adapter as the current selection.
     */
    private void setUpStatusesAndPurposes() {
        statusesList=dbManager.getStatusDao().getStatusesByNr(2L);
        statusesAdapter = new VatStatusesAdapter(getActivity(),statusesList);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity());
        statuses.setLayoutManager(verticalLayoutManager);
        statuses.setItemAnimator(new DefaultItemAnimator());
        statuses.setAdapter(statusesAdapter);

        String hawkKey = "STATUS_VAT_26" + Hawk.get("LOGIN_USER");

        statusesAdapter.setCurrentStatus(Hawk.get(hawkKey), Hawk.get("VAT"));
    }

    @OnClick(R.id.bt_confirm)
    void confirmOrder(){
        // Without the object permission in the stored config, nothing is saved, the button stays
        // visible and only a toast is shown.
        if(config.isHasObject()) {
            ibConfirm.setVisibility(View.GONE);
            confirmStatus(this.statusesAdapter.getCurrentStatus());
        } else{
            Toast.makeText(getActivity(),getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the status date to now, formatted by DateUtil, and copies the date, name and number (as
     * text) into a StatusVat for the event. The Status itself is what goes to Hawk, so the next
     * setUpStatusesAndPurposes preselects it. postSticky keeps the event for subscribers that
     * register later.
     */
    private void confirmStatus(Status selectedStatus){
        selectedStatus.setDate(DateUtil.format(new Date()));
        //Save current Status to HAWK
        StatusVat vatStatus = new StatusVat();
        vatStatus.setDate(selectedStatus.getDate());
        vatStatus.setName(selectedStatus.getName());
        vatStatus.setNr(selectedStatus.getNr()+"");

        String hawkKey = "STATUS_VAT_26" + Hawk.get("LOGIN_USER");
        Hawk.put(hawkKey,selectedStatus);
        App.getBus().postSticky(new ChangeStatusVatEvent(vatStatus));
    }


    @OnClick(R.id.bt_back)
    void goBack(){
        App.getBus().post(new PageNavigateEvent("PAGE_START"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop are paired, so no handler runs while the
        // fragment is stopped.
        App.getBus().register(this);
    }

    @Override
    public void onStop() {
        App.getBus().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onDowloadDictionaryEvent(DowloadDictionaryEvent event) {
        // Subscribers run on the posting thread, which may not be the main one, so each handler
        // posts its view work to the main looper.
        new Handler(Looper.getMainLooper()).post(this::setUpStatusesAndPurposes);
    }

    @Subscribe
    public void onShowButtonConfirm(ShowVatConfirmButtonEvent event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // action 1 requires a reason to be entered
            if (event.getStatusParam().getAction() != 1L){
                ibConfirm.setVisibility(View.VISIBLE);
            }else{
               showReasonDialog();
            }
        });
    }

    /**
     * Opens a dialog that cannot be cancelled, so the user can leave it only through its two
     * buttons. Cancel puts the status saved in Hawk back as the adapter's selection and hides the
     * confirm button. Set accepts a trimmed reason of 1 to 100 characters. For example, "  late  "
     * trims to "late" (4 characters) and is saved, while 101 characters shows the length toast and
     * keeps the dialog open.
     */
    private void showReasonDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_vat_status_reason, null);
        builder.setView(view);
        builder.setCancelable(false);

        EditText et_reason = view.findViewById(R.id.et_reason);

        final AlertDialog dialog = builder.show();
        Button bt_set = view.findViewById(R.id.bt_set);
        Button bt_cancel = view.findViewById(R.id.bt_cancel);

        bt_cancel.setOnClickListener(v -> {
            //restore old status
            String hawkKey = "STATUS_VAT_26" + Hawk.get("LOGIN_USER");
            Status oldStatus = Hawk.get(hawkKey);
            statusesAdapter.setOldStatus(oldStatus);
            ibConfirm.setVisibility(View.GONE);
            dialog.dismiss();
        });

        bt_set.setOnClickListener(v -> {
            String reason = et_reason.getText().toString().trim();
            if(!StringUtils.isEmpty(reason)) {
                if(reason.length()<=100) {
                    Status currentStatus = statusesAdapter.getCurrentStatus();
                    // A new Status is built instead of the selected one being edited, so the
                    // adapter's item keeps its own name. The saved status carries the reason as
                    // its name, together with the selected action, category and number.
                    Status status =  new Status();
                    status.setName(reason);
                    status.setAction(currentStatus.getAction());
                    status.setCategory(currentStatus.getCategory());
                    status.setNr(currentStatus.getNr());
                    confirmStatus(status);
                    ibConfirm.setVisibility(View.GONE);
                    dialog.dismiss();
            } else{
                Toast.makeText(getActivity(),R.string.reason_max_lenght_100, Toast.LENGTH_LONG).show();
            }
            } else{
               Toast.makeText(getActivity(),R.string.reason_can_not_be_empty, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Subscribe
    public void onStatusesChangedEvent(StatusesChangedEvent event){
        new Handler(Looper.getMainLooper()).post(() -> {
            // Takes the repository's current statuses rather than rereading the database as
            // setUpStatusesAndPurposes does.
            statusesAdapter.replaceData(statusRepository.getStatuses());
        });
    }

    @Subscribe
    public void onRadioReleasedEvent(RadioReleasedEvent event){
        // Only redraws the rows, because the list data itself is unchanged.
        new Handler(Looper.getMainLooper()).post(() -> statusesAdapter.notifyDataSetChanged());
    }

}
