/*
 * Runs the sign-in screen. It restores remembered company and user values, shows the device id and
 * requires runtime permissions, plus the overlay setting on newer systems, before a login. It then
 * checks the three fields and sends a login request with the hashed password, the hashed device
 * id, the FCM token and app info. On success it stores the session in Hawk and fires five more
 * requests (current VAT status, statuses, VAT statuses, purposes, config), each sending a cached
 * ETag and saving the new one. Only the config callback posts PageNavigateEvent("PAGE_MAIN"). This
 * activity receives that event through the bus it registers in onStart and unregisters in onStop,
 * and then opens MainActivity.
 */
package pl.ralririo.smokorder.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.Entity.CurrentStatusResponse;
import pl.ralririo.smokorder.Entity.LoginDAO;
import pl.ralririo.smokorder.Entity.app_info;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.CheckedEvent;
import pl.ralririo.smokorder.event.ConfigDownloadedEvent;
import pl.ralririo.smokorder.event.DowloadDictionaryEvent;
import pl.ralririo.smokorder.event.PageNavigateEvent;
import pl.ralririo.smokorder.model.Category;
import pl.ralririo.smokorder.model.CheckedResult;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Login;
import pl.ralririo.smokorder.model.Purposes;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.model.StatusesResponse;
import pl.ralririo.smokorder.model.VatStatusesResponse;
import pl.ralririo.smokorder.util.DeviceUtil;
import pl.ralririo.smokorder.util.HashUtil;
import pl.ralririo.smokorder.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Shared flag that onResume resets to false on every return to this screen; no code in this
     * class sets it to true.
     */
    public static AtomicBoolean IS_LOGIN = new AtomicBoolean(false);
    @BindView(R.id.company)
    EditText mCompanyView;
    @BindView(R.id.user)
    EditText mUserView;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.email_sign_in_button)
    Button email_sign_in_button;
    @BindView(R.id.login_progress)
    View mLoginFormView;

    @BindView(R.id.login_checkbox)
    CheckBox cbRememberPassword;

    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;

    /**
     * One dialog is shared by the login call and the follow-up calls, and most of their callbacks
     * dismiss it, so the first reply to arrive hides it. It is built non-cancelable in onCreate,
     * so the user cannot dismiss it while a request runs.
     */
    ProgressDialog progressDialog;
    /**
     * The same request code is used by showDeviceId and checkAndRequestPermissions, so
     * onRequestPermissionsResult cannot tell the two requests apart by code alone.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    ActionBar actionBar;
    int choose;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    DbManager dbManager;
    private static final String CHANNEL_ID = "show";
    /**
     * The window token comes from the focused view, so nothing is hidden when no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The last token delivered by logInFCM. It stays null until the first task succeeds, and
     * attemptLogin passes whatever value it holds at that moment into LoginDAO.
     */
    String token;

    /**
     * Asks Firebase for the instance id asynchronously. A failed task leaves both the field and
     * the stored FCM_TOKEN unchanged. onCreate, onResume and attemptLogin all call it, so the
     * token is refreshed often, but a call never updates the token in time for the request being
     * built right after it.
     */
    public void logInFCM() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    InstanceIdResult result = task.getResult();
                    token = result.getToken();
                    Hawk.put("FCM_TOKEN", token);

                });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        actionBar = getSupportActionBar();
        hideActionBar();
        // attemptLogin writes lang, ver and model into this preferences file through the shared
        // editor.
        sp = getSharedPreferences("pfref", Context.MODE_PRIVATE);
        editor = sp.edit();
        choose = sp.getInt("screen", 1);
        dbManager = DbManager.getInstance(this);

        logInFCM();
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.logging));

        // Below Android Q this may open a permission request before the user has touched anything;
        // the result arrives in onRequestPermissionsResult.
        showDeviceId();
        setTemporaryValues();
        hideSoftKeyboard();
    }

    /**
     * Holds the permissions of the latest request. onRequestPermissionsResult compares the size of
     * grantResults with it, so every method that requests permissions replaces it first.
     */
    List<String> listPermissionsNeeded = new ArrayList<>();

    /**
     * From Android Q on, the id is shown directly. Below Q, reading it needs READ_PHONE_STATE: if
     * that is missing, the permission is requested and the text stays empty until
     * onRequestPermissionsResult calls this method again after a full grant.
     */
    private void showDeviceId(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tvDeviceId.setText(DeviceUtil.getDeviceId(this));
        } else {
            // Replaces the shared list, so the next permission result is matched against this
            // request of at most one item.
            listPermissionsNeeded = new ArrayList<>();
            int phoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (phoneState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            } else {
                tvDeviceId.setText(DeviceUtil.getDeviceId(this));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftKeyboard();
        IS_LOGIN.set(false);
        logInFCM();

        // Clears the message repository's file path each time the screen comes back to the front.
        App.getMessageRepository().setPathFile(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // PageNavigateEvent is posted without sticky, so an event sent while this activity is
        // stopped never reaches onPageNavigateEvent.
        App.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getBus().unregister(this);
    }

    @Subscribe
    public void onPageNavigateEvent(PageNavigateEvent e){
        // Only PAGE_MAIN is handled. The flags start MainActivity in a fresh task so that Back
        // cannot return to the login screen, and finish() removes this activity as well.
        if("PAGE_MAIN".equals(e.getPage())) {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    protected void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Only company and user are put back into the fields. The stored password is never filled in,
     * and when remembering is off both fields are cleared.
     */
    void setTemporaryValues() {
        if (Hawk.get("REMEMBER_PASSWORD", false)){
            mCompanyView.setText(Hawk.get("LOGIN_COMPANY", ""));
            mUserView.setText(Hawk.get("LOGIN_USER", ""));
            cbRememberPassword.setChecked(true);
        } else {
            mCompanyView.setText("");
            mUserView.setText("");
        }
    }

    /**
     * Login goes ahead only when every permission is already granted. Otherwise a request is made
     * and onRequestPermissionsResult continues the flow. On Android M and above the overlay
     * permission must also be granted first.
     */
    @OnClick(R.id.email_sign_in_button)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void loginButton() {
        if (checkAndRequestPermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    checkDrawOverlayPermission();
                } else {
                    attemptLogin();
                }
            } else {
                attemptLogin();
            }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkDrawOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(myIntent, 10101);
        }
    }

    /**
     * Avoids repeating the maker when the model already starts with it (case-insensitive).
     * Manufacturer "maker" with model "maker X1" gives "Maker X1"; with model "X1" it gives "Maker
     * X1" by joining the two.
     */
    public static String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;

        String model = Build.MODEL;

        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {

            return StringUtils.capitalize(model);

        } else {

            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void attemptLogin() {
        // When offline, the snackbar's retry action calls this method again, and the return comes
        // before the dialog is shown.
        if (!NetworkUtil.isConnectedToNetwork(this)) {
            Snackbar.make(mLoginFormView, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(R.string.try_again), view -> attemptLogin())
                    .setActionTextColor(Color.RED)
                    .show();
            return;
        }

        // The dialog appears before validation, so the cancel branch below must dismiss it.
        progressDialog.show();
        // The token arrives asynchronously, so this request is built with the token fetched
        // earlier, not with the result of this call.
        logInFCM();

        mCompanyView.setError(null);
        mUserView.setError(null);
        mPasswordView.setError(null);

        String company = mCompanyView.getText().toString();
        String user = mUserView.getText().toString();
        String password = mPasswordView.getText().toString();

        // All three fields are checked so that each shows its own error. focusView ends on the
        // last failing field in the order company, user, password: with company and password both
        // empty, focus goes to password.
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(company)) {
            mCompanyView.setError(getString(R.string.error_field_required));
            focusView = mCompanyView;
            cancel = true;
        } else if (!isCompanyValid(company)) {
            mCompanyView.setError(getString(R.string.error_invalid_field));
            focusView = mCompanyView;
            cancel = true;
        }
        if (TextUtils.isEmpty(user)) {
            mUserView.setError(getString(R.string.error_field_required));
            focusView = mUserView;
            cancel = true;
        } else if (!isUserValid(user)) {
            mUserView.setError(getString(R.string.error_invalid_field));
            focusView = mUserView;
            cancel = true;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_field));
            focusView = mPasswordView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
            progressDialog.dismiss();
        } else {
            // Both the password and the device id are sent only as HashUtil.md5 digests, never as
            // plain text.
            String deviceId = DeviceUtil.getDeviceId(this);

            // Disabled until the main login callback turns it back on in either branch, so a
            // second tap cannot start another request at the same time.
            email_sign_in_button.setEnabled(false);

            LoginDAO loginDAO = new LoginDAO(user, HashUtil.md5(password), HashUtil.md5(deviceId), company, token);
            app_info appInfo = new app_info();

            // Language, version name and model are each saved to preferences and copied into
            // appInfo only when not empty. An empty value is simply left out of the request.
            String laguage = Locale.getDefault().getLanguage();
            if (!StringUtils.isEmpty(laguage)){
                editor.putString("lang", laguage);
                editor.apply();
                appInfo.setLang(laguage);
            }
            appInfo.setOs("ANDROID "+Build.VERSION.RELEASE);
            PackageInfo pInfo = null;
            try {
                // The app looks up its own package, so the catch only logs, and ver stays unset if
                // the lookup fails.
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String versionName = pInfo.versionName;
                if (!StringUtils.isEmpty(versionName)){
                    editor.putString("ver", versionName);
                    editor.apply();
                    appInfo.setVer(versionName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String deviceName = getDeviceName();
            if (!StringUtils.isEmpty(deviceName)){
                appInfo.setModel(deviceName);
                editor.putString("model", deviceName).apply();

            }
            loginDAO.setApp_info(appInfo);

            // On Android, Retrofit runs enqueue callbacks on the main thread, which lets them
            // touch views and the dialog directly.
            App.restRetrofitInterface.getLogin(loginDAO).enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // The remember choice is stored only after a successful login, so a failed
                        // attempt keeps the earlier setting.
                        Hawk.put("REMEMBER_PASSWORD", cbRememberPassword.isChecked());
                        Login login = response.body();
                        // user of the previous login, read before it is overwritten below
                        Object previousUser = Hawk.get("LOGIN_USER");
                        Hawk.put("LOGIN", login);
                        Hawk.put("LOGIN_COMPANY", company);
                        Hawk.put("LOGIN_USER", user);
                        Hawk.put("LOGIN_PASSWORD", password);
                        Hawk.put("FCM_TOKEN", token);

                        // Authorization value shared by the follow-up calls. The purpose and
                        // config calls build the same string again inline.
                        String sctoken =  "SCToken "+login.getSctoken();

                        CheckedResult checkedResult = new CheckedResult();
                        // Message ids are attached only when the list is non-empty. The event is
                        // posted sticky in every case, so a subscriber that registers later still
                        // receives it.
                        if (login.getMessagesId()!=null && login.getMessagesId().size()>0){
                            checkedResult.setMessage_ids(login.getMessagesId());
                        }
                        App.getBus().postSticky(new CheckedEvent(checkedResult));

                        String etagStatus = Hawk.get("STATUSES_E_TAG");
                        // With an empty sctoken no follow-up request is sent and nothing posts
                        // PAGE_MAIN, so the user stays on this screen with the button enabled
                        // again.
                        if (!StringUtils.isEmpty(login.getSctoken())) {
                            String etagCurrentVatStatus = Hawk.get("CURRENT_STATUS_VAT_SERVER");
                            // The five follow-up requests run at the same time, and their
                            // callbacks can arrive in any order.
                            App.restRetrofitInterface.getCurrentStatus(sctoken, etagCurrentVatStatus).enqueue(new Callback<CurrentStatusResponse>() {
                                @Override
                                public void onResponse(Call<CurrentStatusResponse> call, Response<CurrentStatusResponse> response) {
                                    progressDialog.dismiss();

                                    // Only a 2xx reply counts as success in Retrofit. Any other
                                    // code leaves the stored ETag and VAT value as they were.
                                    if (response.isSuccessful()) {
                                        String eTag = response.headers().get("ETag");
                                        if (!StringUtils.isEmpty(eTag)){
                                            Hawk.put("CURRENT_STATUS_VAT_SERVER", eTag);
                                        }
                                        if (response.body()!=null && response.body().getCurrentStatus()!=null){
                                            // The value is stored before the sticky dictionary
                                            // event is posted, so whoever handles the event can
                                            // already read VAT.
                                            Hawk.put("VAT", response.body().getCurrentStatus());
                                            App.getBus().postSticky(new DowloadDictionaryEvent());
                                        }

                                    }

                                }

                                @Override
                                public void onFailure(Call<CurrentStatusResponse> call, Throwable t) {
                                    progressDialog.dismiss();
                                }
                            });

                            App.restRetrofitInterface.getStatuses(sctoken, etagStatus).enqueue(new Callback<StatusesResponse>() {
                                @Override
                                public void onResponse(Call<StatusesResponse> call, Response<StatusesResponse> response) {
                                    progressDialog.dismiss();

                                    if (response.isSuccessful()) {
                                        String eTag = response.headers().get("ETag");
                                        if (!StringUtils.isEmpty(eTag)){
                                            // The new ETag is saved even when the body is empty,
                                            // so the next login sends it back as the tag for this
                                            // data.
                                            Hawk.put("STATUSES_E_TAG", eTag);
                                        }
                                        // Each category's old rows are deleted by its nr, then
                                        // every status is tagged with that nr and all are inserted
                                        // in one batch. For categories 1 (three statuses) and 2
                                        // (two statuses), rows for 1 and 2 are deleted and five
                                        // rows are inserted with categories 1, 1, 1, 2, 2.
                                        if (response.body()!=null && response.body().getCategory()!=null && response.body().getCategory().size()>0) {
                                            App.getBus().postSticky(new DowloadDictionaryEvent());
                                            List<Status>status_arrayList = new ArrayList<Status>();
                                            for (Category category : response.body().getCategory()) {
                                                long nr = category.getNr();
                                                dbManager.getStatusDao().deleteStatusesByNr(nr);
                                                for (Status status : category.getStatus()) {
                                                    status.setCategory(nr);
                                                }
                                                status_arrayList.addAll(category.getStatus());
                                            }
                                            dbManager.getStatusDao().insertStatus(status_arrayList);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<StatusesResponse> call, Throwable t) {
                                    progressDialog.dismiss();

                                }
                            });

                            String vatStatusEtag = Hawk.get("VAT_STATUSES_E_TAG");
                            App.restRetrofitInterface.getVatStatuses(sctoken, vatStatusEtag).enqueue(new Callback<VatStatusesResponse>() {
                                @Override
                                public void onResponse(Call<VatStatusesResponse> call, Response<VatStatusesResponse> response) {
                                    progressDialog.dismiss();
                                    if (response.isSuccessful()) {
                                        String etag = response.headers().get("ETag");
                                        if (!StringUtils.isEmpty(etag)){
                                            Hawk.put("VAT_STATUSES_E_TAG" , etag);
                                        }
                                        // All VAT statuses share the single nr of the response.
                                        // Unlike the branch above, no rows are deleted before the
                                        // insert.
                                        if (response.body()!=null && response.body().getStatus().size()>0) {
                                            App.getBus().postSticky(new DowloadDictionaryEvent());
                                            long category=response.body().getNr();
                                            for (Status status:response.body().getStatus()){
                                                status.setCategory(category);
                                            }
                                            ArrayList<Status> status = new ArrayList<>(response.body().getStatus());
                                            dbManager.getStatusDao().insertStatus(status);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<VatStatusesResponse> call, Throwable t) {
                                    progressDialog.dismiss();
                                }
                            });


                            // cached ETags are dropped when a different user logs in
                            String purposeETag = Hawk.get("PURPOSE_E_TAG");
                            // Previous and current user are compared ignoring case: "user1"
                            // followed by "USER1" keeps the cached tag, while "user2" sends "".
                            // Only the purpose and config calls do this; the status calls above
                            // always send their cached tags.
                            final String etag;
                            if (previousUser!=null
                                && !previousUser.toString().equalsIgnoreCase(user)){
                                etag = "";
                            } else {
                                etag = purposeETag;
                            }
                            App.restRetrofitInterface.getPurpose("SCToken "+login.getSctoken(), etag).enqueue(new Callback<Purposes>() {
                                @Override
                                public void onResponse(Call<Purposes> call, Response<Purposes> response) {
                                    progressDialog.dismiss();
                                    if (response.isSuccessful()){
                                        String eTag = response.headers().get("ETag");
                                        if (!StringUtils.isEmpty(eTag)){
                                            Hawk.put("PURPOSE_E_TAG", eTag);
                                        }
                                        if (response.body()!=null && response.body().getPurposeList()!=null && response.body().getPurposeList().size()>0) {
                                            // The purpose table is wiped and refilled only when
                                            // the list is non-empty, so an empty or unchanged
                                            // reply keeps the stored rows.
                                            dbManager.getPurposeDao().nukeTable();
                                            dbManager.getPurposeDao().insertPurpose(response.body().getPurposeList());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Purposes> call, Throwable t) {

                                }
                            });
                            String cfgETag = Hawk.get("CFG_E_TAG");
                            final String configEtag;
                            if (previousUser!=null
                                    && !previousUser.toString().equalsIgnoreCase(user)){
                                configEtag = "";
                            } else {
                                configEtag = cfgETag;
                            }
                            // This call controls navigation: the main screen opens only after it
                            // returns a response.
                            App.restRetrofitInterface.getConfig("SCToken "+login.getSctoken(), configEtag)
                                    .enqueue(new Callback<Config>() {
                                        @Override
                                        public void onResponse(Call<Config> call, Response<Config> response) {
                                            progressDialog.dismiss();
                                            // The session values are written again right before
                                            // navigation, so the main screen finds them in place
                                            // whatever the order of the other callbacks.
                                            Hawk.put("LOGIN", login);
                                            Hawk.put("LOGIN_COMPANY", company);
                                            Hawk.put("LOGIN_USER", user);
                                            Hawk.put("LOGIN_PASSWORD", password);

                                            if (response.isSuccessful()){
                                                String eTag = response.headers().get("ETag");
                                                if (!StringUtils.isEmpty(eTag)){
                                                    Hawk.put("CFG_E_TAG", eTag);
                                                }
                                                // Posted without sticky, so only subscribers already
                                                // registered at this moment receive the config.
                                                App.getBus().post(new ConfigDownloadedEvent(response.code(), response.headers(), response.body()));
                                            }
                                            // Any completed response leads to navigation,
                                            // including non-2xx codes. Only a transport failure
                                            // (onFailure) keeps the user here, with a snackbar.
                                            App.getBus().post(new PageNavigateEvent("PAGE_MAIN"));

                                        }

                                        @Override
                                        public void onFailure(Call<Config> call, Throwable t) {
                                            Snackbar.make(mLoginFormView, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                                        }
                                    });

                        }


                    } else {
                        // 400 and 403 mean wrong credentials and 405 means access denied, neither
                        // with a retry. Every other code shows a server error with a retry action
                        // that calls attemptLogin again.
                        switch (response.code()) {
                            case 400:
                            case 403:
                                Snackbar.make(mLoginFormView, getResources().getString(R.string.invalid_auth_data), Snackbar.LENGTH_LONG).show();
                                break;
                            case 405:
                                Snackbar.make(mLoginFormView, R.string.no_access, Snackbar.LENGTH_LONG).show();
                                break;
                            default:
                                Snackbar.make(mLoginFormView, getResources().getString(R.string.server_error), Snackbar.LENGTH_LONG)
                                        .setAction(getResources().getString(R.string.try_again), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                attemptLogin();
                                            }
                                        })
                                        .setActionTextColor(Color.RED)
                                        .show();
                                break;

                        }
                    }
                    // Runs after both branches, so the button is enabled again whatever the server
                    // replied.
                    email_sign_in_button.setEnabled(true);
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    email_sign_in_button.setEnabled(true);
                    progressDialog.dismiss();
                    Snackbar.make(mLoginFormView, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Empty input never gets here because attemptLogin checks for empty first. Company needs at
     * least three characters, so "ab" is rejected and "abc" passes.
     */
    private boolean isCompanyValid(String company) {
        return company.length() > 2;
    }

    /**
     * Same rule as company: at least three characters.
     */
    private boolean isUserValid(String user) {
        return user.length() > 2;

    }

    /**
     * Any non-empty password passes, so only the empty case is rejected, and that is already
     * caught before this call.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 0;

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded = new ArrayList<>();

        int storageRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int fineLoacation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int phoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int storageWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int wakeLock = ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK);


        if (fineLoacation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (storageRead != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (storageWrite != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (wakeLock != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WAKE_LOCK);
        }
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && phoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Checks the same set of permissions as checkAndRequestPermissions but makes no request. It
     * still replaces the shared list, and only reports whether the list ended up empty.
     */
    private boolean checkPermissions() {
        listPermissionsNeeded = new ArrayList<>();

        int storageRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int fineLoacation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int phoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int storageWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int wakeLock = ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK);


        if (fineLoacation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (storageRead != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (storageWrite != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (wakeLock != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WAKE_LOCK);
        }
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && phoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        return listPermissionsNeeded.isEmpty();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result is handled only when its length matches the latest request's list. When any
        // permission is denied nothing happens, and the user must tap sign in again.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS && grantResults.length == listPermissionsNeeded.size()) {
            boolean allPermissionsAccepted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsAccepted = false;
                }
            }
            if (allPermissionsAccepted) {
                // The device id can be read now that phone state may have been granted. The full
                // check then runs because this grant may have come from showDeviceId's single-item
                // request while other permissions are still missing.
                showDeviceId();
                if (checkPermissions()) {
                    // This call goes straight to attemptLogin, so the overlay check in loginButton
                    // is not repeated on this path.
                    attemptLogin();
                }

            }
        }
    }

}
