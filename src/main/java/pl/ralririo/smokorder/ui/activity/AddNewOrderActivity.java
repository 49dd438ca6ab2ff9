/*
 * Runs the screen for creating a new order: on create it reads the saved config and login from
 * Hawk, loads purposes, cities and streets from DbManager, and fills the city and street
 * autocomplete lists and the purpose spinner. The shared myCalendar holds the chosen moment; the
 * date picker, then a time picker that can't be cancelled, change it, and each change rewrites the
 * day label. Changing the day also recomputes the next order number for this login and day, and
 * with it the order name. Create checks permission and field limits, builds an Order, adds unknown
 * cities and streets to their tables, inserts the order and closes. Back or the back button asks
 * for confirmation first.
 */
package pl.ralririo.smokorder.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.Entity.Address;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.model.City;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.model.Purpose;
import pl.ralririo.smokorder.model.Street;
import pl.ralririo.smokorder.model.address;
import pl.ralririo.smokorder.util.DateUtil;
import pl.ralririo.smokorder.util.EmojiExcludeFilter;
import pl.ralririo.smokorder.util.Tools;

public class AddNewOrderActivity extends AppCompatActivity {

    @BindView(R.id.et_day)
    TextView etDay;

    @BindView(R.id.et_description)
    EditText etDescription;

    @BindView(R.id.bt_back)
    Button btBack;

    @BindView(R.id.bt_create)
    Button btCreate;

    @BindView(R.id.lin_get_date)
    LinearLayout linearLayout;

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.act_city)
    AutoCompleteTextView actCity;

    @BindView(R.id.act_street)
    AutoCompleteTextView actStreet;

    @BindView(R.id.act_house)
    AutoCompleteTextView actHouse;

    @BindView(R.id.act_flat)
    AutoCompleteTextView actFlat;

    @BindView(R.id.et_order_name)
    TextView etName;

    ActionBar actionBar;

    /**
     * Read once from Hawk in onCreate; fillAddress allows it to be null, and createOrder reads
     * isHasObject from it.
     */
    private Config config;

    /**
     * Spinner position of the chosen purpose; it starts at 0 and the spinner listener keeps it
     * updated. createOrder uses it as an index into purposes.
     */
    private int choose;

    /**
     * The moment the order is for, starting at the current time; both pickers, the label and the
     * order-number lookup all read this one instance.
     */
    final Calendar myCalendar = Calendar.getInstance();

    DbManager dbManager;

    /**
     * Set by setCurrentDateAndOrderName to one past the last number saved for this login and day,
     * and stored on the new order.
     */
    int orderNr = 0;
    List<String> cities;
    List<String> streets;

    private String login;

    List<Purpose> purposes;
    List<String> purposesValues;

    /**
     * Built in onCreate before any picker can open; both day-picking click handlers pass it to
     * their DatePickerDialog.
     */
    DatePickerDialog.OnDateSetListener date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_new_order);

        ButterKnife.bind(this);
        actionBar = getSupportActionBar();
        config = Hawk.get("CONFIG");
        dbManager = DbManager.getInstance(AddNewOrderActivity.this);

        purposes = dbManager.getPurposeDao().getAllPurposes();
        cities = dbManager.getCityDao().getAllCities();
        streets = dbManager.getStreetDao().getAllStreets();
        login = Hawk.get("LOGIN_USER");

        // Runs before the adapters are attached; it only prefills the city.
        fillAddress();

        ArrayAdapter<String> streetAdapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, streets);
        actStreet.setAdapter(streetAdapter);

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, cities);
        actCity.setAdapter(cityAdapter);

        // Spinner positions follow the order of this list, while createOrder looks the id up in
        // purposes at the same position, so the two DAO queries must return purposes in the same
        // order.
        purposesValues = dbManager.getPurposeDao().getAllPurposesValues();
        String[] array = purposesValues.toArray(new String[0]);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown_item, array);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setSelection(-1);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView parent, View view, int position,
                                       long id) {
                // On selecting a spinner item
                choose = position;

            }

            public void onNothingSelected(AdapterView arg0) {

            }
        });

        hideActionBar();

        closeKeyboard();

        // Picking a day keeps the previous time of day and then forces a time choice. Until the
        // time picker returns, the label shows the new day with the old time. The order name and
        // number follow the new day.
        date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            showTimePicker();
            setCurrentDateAndOrderName();
            closeKeyboard();
        };
        // hide keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        closeKeyboard();
        // First fill of the day label and the order name, using the current date and time.
        setCurrentDateAndOrderName();
        blockEmoticonsInput();
    }

    @Override
    public void onBackPressed() {
        showAlertDialogCancelAddNewOrder();
    }

    private void blockEmoticonsInput() {

        etDay.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        etDescription.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        actCity.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        actStreet.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        actHouse.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        actFlat.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        etName.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

    }

    /**
     * Example: if the last order saved for this login and day has number 4, orderNr becomes 5;
     * with none it is 1. The name is the day without dashes, then the login, then "/M"
     * plus Tools.getOrderNumber(orderNr).
     */
    private void setCurrentDateAndOrderName() {
        updateLabel();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, myCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, myCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, myCalendar.get(Calendar.DAY_OF_MONTH));
        // This day string is both the key for the last-order lookup and the source of the name,
        // where its dashes are stripped.
        final String date = DateUtil.getDateFromCalendar(myCalendar);
        Order lastOrder = dbManager.getOrderDao().getLastOrderForDay(login, date);
        if (lastOrder != null) {
            orderNr = lastOrder.getOrderNr() + 1;
        } else {
            orderNr = 1;
        }
        String name = date.replace("-", "") + "/" + login + "/M" + Tools.getOrderNumber(orderNr);
        etName.setText(name);

        closeKeyboard();
    }

    private void fillAddress() {
        // Only the city is copied from the config address; the cursor goes to the end of the text
        // so typing continues after it.
        if (config != null && config.getAddress() != null) {
            Address address = config.getAddress();
            if (!StringUtils.isEmpty(address.getCity())) {
                actCity.setText(address.getCity());
                actCity.setSelection(address.getCity().length());
            }
        }
    }

    @OnClick(R.id.bt_back)
    void goBack() {
        showAlertDialogCancelAddNewOrder();
    }

    /**
     * Yes closes the screen without saving anything; No just dismisses the dialog.
     */
    private void showAlertDialogCancelAddNewOrder() {
        new AlertDialog.Builder(AddNewOrderActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getResources().getString(R.string.attention))
                .setMessage(getResources().getString(R.string.do_you_want_cancel_add_new_order))
                .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                    finish();
                })
                .setNegativeButton(getResources().getString(R.string.no), null).show();
    }

    @OnClick(R.id.lin_get_date)
    void chooseDayLinearlayout() {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(AddNewOrderActivity.this, date,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The earliest day allowed is the moment currently chosen, so once a later day is picked
        // the picker can't go back to earlier days.
        datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    private void showTimePicker() {
        TimePickerDialog mTimePicker;
        // Sets hour and minute, zeroes seconds and only rewrites the label; the order name doesn't
        // change because the day is the same.
        mTimePicker = new TimePickerDialog(AddNewOrderActivity.this, (view, selectedHour, selectedMinute) -> {
            myCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            myCalendar.set(Calendar.MINUTE, selectedMinute);
            myCalendar.set(Calendar.SECOND, 0);
            updateLabel();
        }, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true);
        // Not cancellable, so back or an outside tap can't close it without a time being chosen.
        mTimePicker.setCancelable(false);
        mTimePicker.show();
    }

    @OnClick(R.id.et_day)
    void chooseDay() {

        // Same dialog as chooseDayLinearlayout, opened from the day text field itself.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(AddNewOrderActivity.this, date,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    @OnClick(R.id.bt_create)
    void createOrder() {

        // Without the config permission, a toast is shown and nothing is checked or saved.
        if (config.isHasObject()) {
            String day = etDay.getText().toString();
            String city = actCity.getText().toString();
            String street = actStreet.getText().toString();
            String house = actHouse.getText().toString();
            String flat = actFlat.getText().toString();
            String description = etDescription.getText().toString();
            String orderName = etName.getText().toString();
            String addressFull = "";
            // Fallback name when the name field is empty: the day text without dashes, a slash,
            // then the login.
            if (StringUtils.isEmpty(orderName)) {
                orderName = day.replace("-", "") + "/" + login.toString();
            }
            // Checks run in this order and the first failure shows its toast and saves nothing:
            // description over 255 characters, then name over 45, then a blank day or choose below
            // 0.
            if (description.length() > 255) {
                Toast.makeText(AddNewOrderActivity.this, getString(R.string.max_length_description), Toast.LENGTH_LONG).show();
            } else if (orderName.length() > 45) {
                Toast.makeText(AddNewOrderActivity.this, getString(R.string.order_name_max_size), Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(day.trim()) || choose <= -1) {
                Toast.makeText(AddNewOrderActivity.this, getString(R.string.complete_fields), Toast.LENGTH_LONG).show();
            } else {
                final Order orderObject = new Order();

                // Address parts are joined only when present: city "A", street "B", house "3",
                // flat "7" give "A, B 3/7"; with only a flat, the result is "/7".
                if (!StringUtils.isEmpty(city) || !StringUtils.isEmpty(street) || !StringUtils.isEmpty(house)
                        || !StringUtils.isEmpty(flat)) {
                    address address = new address();
                    if (!StringUtils.isEmpty(city)) {
                        address.setCity(city);
                        orderObject.setCity(city);
                        addressFull += city + ",";
                    }
                    if (!StringUtils.isEmpty(street)) {
                        address.setStreet(street);
                        orderObject.setStreet(street);
                        addressFull += " " + street;
                    }
                    if (!StringUtils.isEmpty(house)) {
                        address.setHouse(house);
                        orderObject.setHouse(house);
                        addressFull += " " + house;
                    }
                    if (!StringUtils.isEmpty(flat)) {
                        address.setFlat(flat);
                        orderObject.setFlat(flat);
                        addressFull += "/" + flat;
                    }

                }
                orderObject.setName(orderName);
                orderObject.setAddressFull(addressFull);
                orderObject.setOrderStatus(0);
                orderObject.setDescription(description);
                orderObject.setPurposeId(purposes.get(choose).getId());
                // The day text in the label's "yyyy-MM-dd HH:mm" form is parsed and reformatted
                // through DateUtil.
                orderObject.setDate(DateUtil.format(DateUtil.stringToDate(day)));
                orderObject.setOrderNr(orderNr);
                orderObject.setToSend(true);

                // New city and street names go into their tables, so they show up in the
                // autocomplete lists the next time this screen is opened.
                if (!StringUtils.isEmpty(city) && dbManager.getCityDao().checkIfExist(city) == null) {
                    dbManager.getCityDao().insertCity(new City(city));
                }

                if (!StringUtils.isEmpty(street) && dbManager.getStreetDao().checkIfExist(street) == null) {
                    dbManager.getStreetDao().insertStreet(new Street(street));
                }

                // The insert runs before finish(), so the order is stored before the screen
                // closes.
                sendNewOrder(orderObject);
                finish();
            }
        } else {
            Toast.makeText(AddNewOrderActivity.this, getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
        }

    }

    private void sendNewOrder(final Order orderObject) {

        // The login is set here rather than with the other fields in createOrder.
        orderObject.setLogin(login);
        dbManager.getOrderDao().insertOrder(orderObject);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard each time the screen comes back to the front.
        closeKeyboard();
    }

    protected void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void updateLabel() {
        // The same pattern that createOrder later hands to DateUtil.stringToDate.
        String dateformat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.US);
        etDay.setText(sdf.format(myCalendar.getTime()));
    }

    private void closeKeyboard() {
        // Does nothing when no view has focus, because there is then no window token to hide the
        // keyboard from.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
