/*
 * Implements the chat screen where the logged-in user reads messages stored in the local database
 * and sends new text or photo messages to the server. On view creation it binds views, subscribes
 * to the event bus, and fills the list with the last few days of messages. Bus events add new or
 * refreshed messages. A camera flow creates a temp file, takes the picture into it, shows a
 * preview and shrinks it through a Picasso target that reports back through the Handler callback.
 * The pending photo file is kept both here and in the message repository, so it survives the view
 * being rebuilt and is cleared after a send, delete or cancelled capture.
 */
package pl.ralririo.smokorder.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.HttpErrorOccuredEvent;
import pl.ralririo.smokorder.event.MessageNewReceivedEvent;
import pl.ralririo.smokorder.event.MessageViewedEvent;
import pl.ralririo.smokorder.event.PhotoSelectedEvent;
import pl.ralririo.smokorder.event.UpdateMsgEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.MessageParam;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.model.Position;
import pl.ralririo.smokorder.repository.MessageRepository;
import pl.ralririo.smokorder.ui.adapter.MessagesAdapter;
import pl.ralririo.smokorder.util.DateUtil;
import pl.ralririo.smokorder.util.EmojiExcludeFilter;
import pl.ralririo.smokorder.util.PicassoTargetFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Handler.Callback so that the image-resize step can post its outcome back here through
 * handleMessage.
 */
public class MessagesFragment extends Fragment implements Handler.Callback {

    @BindView(R.id.messages)
    RecyclerView messages;
    @BindView(R.id.send)
    Button btSend;
    @BindView(R.id.btn_load_msg)
    Button btLoadMsg;
    @BindView(R.id.photo)
    ImageButton photo;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.iv_photo)
    ImageView imageView;
    @BindView(R.id.delete_button)
    ImageButton ivDeletePhoto;
    @BindView(R.id.photo_container)
    RelativeLayout rlContainer;
    @BindView(R.id.tv_no_msg)
    public TextView tvNoMsg;
    /**
     * Created in initMessageAdapter. It holds the rows on screen, which date-range loads and bus
     * events replace or extend.
     */
    private MessagesAdapter messagesAdapter;
    private DbManager dbManager;

    /**
     * Read from Hawk but not consulted later; the queries read "LOGIN_USER" from Hawk again each
     * time.
     */
    private String login;
    /**
     * Request code passed to startActivityForResult for the camera and checked in
     * onActivityResult; the two values must stay equal.
     */
    private final int REQUEST_TAKE_PHOTO = 1;
    private ProgressDialog progressDialog;
    /**
     * The photo waiting to be sent, or null when none is attached. Every change is mirrored with
     * messageRepository.setPathFile so the two stay in step.
     */
    private File mCurrentPhotoPath;
    /**
     * Folder where createImageFile puts camera temp files, resolved once in onCreateView.
     */
    private File imagesDir;
    private Config config;
    private SharedPreferences sp;
    /**
     * Colour scheme choice read from preferences key "work" (default 1). It picks the text colour
     * of the "no messages" label.
     */
    private int choose;
    /**
     * Remembers which date field the open picker fills, so the picker can be rebuilt for the same
     * field after a configuration change.
     */
    EditText editTextTemp;
    DatePickerDialog dpDialog;

    private MessageRepository messageRepository;
    /**
     * Replaced with a single-entry list holding the current photo each time resizeImg actually
     * resizes.
     */
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Captured when the fragment is created. It only supplies the initial date of every date
     * picker, so the picker opens on that day rather than on today.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Universal Image Loader settings used for the gallery-selected picture: cached in memory and
     * on disk, EXIF rotation applied, exact scaling, no fade-in delay.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new FadeInBitmapDisplayer(0))
            .imageScaleType(ImageScaleType.EXACTLY).build();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Last URI delivered by a PhotoSelectedEvent.
     */
    private String pictureUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        messageRepository = App.getMessageRepository();
        ButterKnife.bind(this, view);
        // onCreateView can run again for the same fragment instance when its view is rebuilt, so
        // the check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The stored config gates sending in submit; if it is absent, submit dereferences null.
        config = Hawk.get("CONFIG");
        login = Hawk.get("LOGIN_USER");
        editText.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        dbManager = DbManager.getInstance(getActivity());
        initMessageAdapter();

        // Temp folder for camera pictures: external Pictures folder, otherwise internal files
        // folder.
        imagesDir = new File(getDefaultTempFilesPath(getActivity()));
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.sending_message));
        sp = getActivity().getSharedPreferences("pfref", Context.MODE_PRIVATE);
        choose = sp.getInt("work", 1);

        // Shows the empty-list label when the repository holds no messages. The same block is
        // repeated in onResume and after a new message arrives.
        if (messageRepository.getMessages().size() < 1) {
            if (choose == 1)
                tvNoMsg.setTextColor(getResources().getColor(R.color.textColor));
            else
                tvNoMsg.setTextColor(getResources().getColor(R.color.background));

            tvNoMsg.setText(R.string.no_messages);
        } else {
            tvNoMsg.setText("");
        }

        // Restores a photo attached before the view was rebuilt, so its preview reappears.
        mCurrentPhotoPath = messageRepository.getPathFile();
        if (mCurrentPhotoPath != null) {
            showPhoto();
        }

        return view;
    }

    @OnClick(R.id.btn_load_msg)
    void loadMsg() {
        showLoadMsgAlertDialog();
    }

    /**
     * Show Alert Dialog
     * to load messages from previous dates
     */
    private void showLoadMsgAlertDialog() {
        // The dialog is not cancelable, so only the Set and Cancel buttons close it. Tapping
        // either date field opens a date picker that writes into that field.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_picker, null);
        builder.setView(view);
        builder.setCancelable(false);
        final EditText etFrom = view.findViewById(R.id.et_date_from);
        final EditText etTo = view.findViewById(R.id.et_date_to);
        etFrom.setOnClickListener(v -> showDatePicker(etFrom));
        etTo.setOnClickListener(v -> showDatePicker(etTo));

        final AlertDialog dialog = builder.show();
        Button btSet = view.findViewById(R.id.bt_set);
        Button btCancel = view.findViewById(R.id.cancel);
        btCancel.setOnClickListener(v -> dialog.dismiss());
        btSet.setOnClickListener(v -> {
            // Both field texts go to loadMessages unchanged; empty fields make it do nothing.
            loadMessages(etFrom.getText().toString(), etTo.getText().toString());
            dialog.dismiss();
        });
    }


    /**
     * Load messages from database
     *
     * @param from date from when messages wanted to be loaded
     * @param to   date to which messages wanted to be loaded
     */
    private void loadMessages(String from, String to) {
        // Does nothing unless both dates are filled in. DateUtil.compareDates decides whether the
        // range is valid, and if not the user gets a toast and the list stays as it is.
        if (!StringUtils.isEmpty(from) && !StringUtils.isEmpty(to)) {
            if (DateUtil.compareDates(from, to)) {
                // The end date is moved one day later, so the query's upper bound lies past the
                // chosen day. For example, a From of 2 and a To of 5 of the same month query from
                // day 2 up to day 6.
                Calendar fromCal = stringToCalendar(from, 0);
                Calendar toCal = stringToCalendar(to, 1);
                List<MessageResult> results = dbManager.getMessageDao().getAllMessageFromDateToDate(Hawk.get("LOGIN_USER"),
                        DateUtil.getDateFromCalendar(fromCal), DateUtil.getDateFromCalendar(toCal));
                // The adapter's rows are replaced with only the chosen range; they are not added
                // to the current list.
                messagesAdapter.updateMessageList(results);
            } else {
                Toast.makeText(getActivity(), R.string.invalid_date_range, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * function called when orientation has been changed
     *
     * @param newConfig - object containing information about new state
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds an open date picker after the configuration change by dismissing it and opening
        // a new one for the same field.
        if (dpDialog != null && dpDialog.isShowing()) {
            dpDialog.dismiss();
            showDatePicker(editTextTemp);
        }
    }

    /**
     * Converts string containing date to Calendar instance
     *
     * @param date       date string
     * @param dateNumber number of days to add
     * @return instance of Calendar
     */
    private Calendar stringToCalendar(String date, int dateNumber) {
        // Parses with pattern yyyy-MM-dd. If parsing fails, the stack trace is printed and the
        // calendar keeps the current moment, so the result is now plus dateNumber days.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.add carries across month and year ends, so adding 1 to the last day of a month
        // gives the first day of the next.
        c.add(Calendar.DATE, dateNumber);
        return c;
    }

    /**
     * show DatePickerDialog
     *
     * @param editText - which EditText should be updated
     */
    public void showDatePicker(EditText editText) {
        // Kept so onConfigurationChanged can reopen the picker for this same field.
        editTextTemp = editText;
        dpDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, so one is added before formatting; picking
                // March arrives as 2 and is written as 3.
                editText.setText(DateUtil.formatDate(dayOfMonth, monthOfYear + 1, year));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        Calendar calendar = Calendar.getInstance();
        DatePicker datePicker = dpDialog.getDatePicker();
        // The latest selectable day is today, so no future date can be chosen.
        datePicker.setMaxDate(calendar.getTimeInMillis());
        dpDialog.show();
    }

    /**
     * Initial list window runs from eight days before now to one day after, for example from the
     * 2nd up to the 11th when today is the 10th.
     */
    private void initMessageAdapter() {
        Calendar calendar = Calendar.getInstance();
        Calendar calendarTo = Calendar.getInstance();
        calendar.add(Calendar.DATE, -8);
        calendarTo.add(Calendar.DATE, 1);
        List<MessageResult> results = dbManager.getMessageDao().getAllMessageFromDateToDate(Hawk.get("LOGIN_USER"),
                DateUtil.getDateFromCalendar(calendar), DateUtil.getDateFromCalendar(calendarTo));
        messagesAdapter = new MessagesAdapter(getActivity(), results, dbManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        messages.setLayoutManager(linearLayoutManager);
        messages.setItemAnimator(new DefaultItemAnimator());
        messages.setAdapter(messagesAdapter);
        // Scrolls to the newest message at the bottom. With zero rows the position is -1.
        messages.scrollToPosition(messagesAdapter.getItemCount() - 1);
    }


    /**
     * Returns the external Pictures folder of the app. It falls back to the internal files folder
     * when external storage is unavailable, and returns null if the context is null or neither
     * folder exists.
     */
    private String getDefaultTempFilesPath(final Context context) {
        if (context != null) {
            final File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (folder != null) {
                return folder.getPath();
            } else {
                final File internalFolder = context.getFilesDir();
                if (internalFolder != null) {
                    return internalFolder.getPath();
                }
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from App.getBus(), while onCreateView registered with EventBus.getDefault().
        App.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the empty-list label again on each resume, since messages may have arrived while
        // the fragment was hidden.
        if (messageRepository.getMessages().size() < 1) {
            if (choose == 1)
                tvNoMsg.setTextColor(getResources().getColor(R.color.textColor));
            else
                tvNoMsg.setTextColor(getResources().getColor(R.color.background));

            tvNoMsg.setText(R.string.no_messages);
        } else {
            tvNoMsg.setText("");
        }

    }

    @Subscribe
    public void onMessageNewReceivedEvent(final MessageNewReceivedEvent event) {
        // Subscribers without a thread mode run on the thread that posted the event, so the
        // adapter and view work is posted to the main looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // The new message is added to the adapter, but the label check reads the
                // repository's list.
                messagesAdapter.addMessage(event.getMessage().getMessageResult());

                if (messageRepository.getMessages().size() < 1) {
                    if (choose == 1)
                        tvNoMsg.setTextColor(getResources().getColor(R.color.textColor));
                    else
                        tvNoMsg.setTextColor(getResources().getColor(R.color.background));

                    tvNoMsg.setText(R.string.no_messages);
                } else {
                    tvNoMsg.setText("");
                }
                // Keeps the newest message in view after the insert.
                messages.scrollToPosition(messagesAdapter.getItemCount() - 1);
            }
        });
    }

    @Subscribe
    public void onMessageViewedEvent(final MessageViewedEvent event) {
        Logger.d("MessageViewedEvent ");
        // Skipped when the adapter does not exist yet. Otherwise the list is replaced with the
        // repository's messages and any sticky MessageViewedEvent is removed so it is not
        // delivered again.
        if (messagesAdapter != null) {
            messagesAdapter.replaceData(messageRepository.getMessages());
            messages.scrollToPosition(messagesAdapter.getItemCount() - 1);
            App.getBus().removeStickyEvent(MessageViewedEvent.class);
        }
    }

    /**
     * Reveals the preview container, image and delete button, then has Glide load the pending
     * file, centre-cropped, caching every stage on disk.
     */
    void showPhoto() {
        imageView.setVisibility(View.VISIBLE);
        ivDeletePhoto.setVisibility(View.VISIBLE);
        rlContainer.setVisibility(View.VISIBLE);
        Glide.with(getActivity())
                .load(mCurrentPhotoPath)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Detaches the pending photo. The file stays on disk; only the references here and in the
     * repository are cleared and the preview hidden.
     */
    @OnClick(R.id.delete_button)
    void deletePhoto() {
        imageView.setVisibility(View.GONE);
        ivDeletePhoto.setVisibility(View.GONE);
        rlContainer.setVisibility(View.GONE);
        mCurrentPhotoPath = null;
        messageRepository.setPathFile(null);
    }

    @Subscribe
    public void onUpdateMessageEvent(final UpdateMsgEvent updateMsgEvent) {
        Logger.d("MessageViewedEvent ");
        // Runs on the main looper, like the new-message handler. It reloads every stored message
        // of the logged-in user, with no date window.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                messagesAdapter.replaceData(dbManager.getMessageDao().getAllMessage(Hawk.get("LOGIN_USER")));
                messagesAdapter.notifyDataSetChanged();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Either of the two request codes with a granted first result starts the camera flow
        // again.
        if ((requestCode == 456) || (requestCode == 741)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photo();
            }
        }
    }

    /**
     * Sticky, so a PhotoSelectedEvent posted before this fragment registered is still delivered on
     * registration. Removing it afterwards stops it from being delivered again at the next
     * registration.
     */
    @Subscribe(sticky = true)
    public void onPhotoSelectedEvent(final PhotoSelectedEvent event) {
        this.pictureUri = event.getUri().toString();
        // Shows the chosen picture in the same preview ImageView, loaded by Universal Image Loader
        // with imageOptions.
        imageLoader.displayImage(pictureUri, imageView, imageOptions);
        App.getBus().removeStickyEvent(PhotoSelectedEvent.class);
    }

    @OnClick(R.id.send)
    void submit() {
        // Sending is only allowed when the stored config's hasObject flag is set; otherwise a
        // no-permission toast is shown.
        if (config.isHasObject()) {
            // Authorization value sent with the request: the session token after an "SCToken "
            // prefix.
            String access = "SCToken " + Session.getToken();
            final String text = editText.getText().toString();

            // A message needs text, a photo, or both. When only a photo is attached, the text is
            // replaced by the no_message string resource.
            if (text.isEmpty() && mCurrentPhotoPath == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.picture_or_message_required), Toast.LENGTH_SHORT).show();
                return;
            }

            final String content = text.isEmpty() ? getResources().getString(R.string.no_message) : text;
            // Send and photo buttons stay disabled until one of the callbacks re-enables them,
            // which blocks double sends and new captures meanwhile.
            setButtonsEnabled(false);
            // Metadata is the content plus a position built from the current location and the
            // stored "AZIMUTH" value, which defaults to 0. It is serialised with Gson into a JSON
            // body.
            final MessageParam param = new MessageParam(content, Position.newInstance(App.getLocationRepository().getCurrentLocation(), Hawk.get("AZIMUTH", 0)));
            String metadataJson = new Gson().toJson(param);

            RequestBody metadata = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), metadataJson);
            Map<String, RequestBody> map = new HashMap<>();
            if (mCurrentPhotoPath != null) {
                RequestBody photo = RequestBody.create(MediaType.parse("image/jpg"), mCurrentPhotoPath);
                // The key holds a quote and a filename attribute. When the key is written as a
                // part name inside quotes, the part header also carries the photo's file name.
                map.put("photos\"; filename=\"" + mCurrentPhotoPath.getName(), photo);
            }
            // The dialog cannot be cancelled, so it covers the screen until a callback dismisses
            // it.
            progressDialog.show();
            // The answer may come after the user has left this page, when the fragment no longer
            // has an activity, so the toasts use the application and the keyboard is left alone.
            final Context context = getActivity().getApplicationContext();

            App.restRetrofitInterface.sendMessage(metadata, map, access).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    // The keyboard is only hidden while the fragment is attached, because
                    // hideKeyboard needs its activity and view.
                    if (isAdded()) hideKeyboard();
                    setButtonsEnabled(true);
                    if (response.isSuccessful()) {
                        Toast.makeText(context, context.getString(R.string.message_sent), Toast.LENGTH_SHORT).show();

                        // After a successful send, the preview is reset to the placeholder and
                        // hidden, and the text box is cleared.
                        imageView.setImageResource(R.drawable.pic);
                        imageView.setVisibility(View.GONE);
                        ivDeletePhoto.setVisibility(View.GONE);
                        rlContainer.setVisibility(View.GONE);
                        editText.setText("");

                        // Builds a local copy of the sent message dated now and flagged as sent.
                        // It is stored in the database and shown at once, without waiting for a
                        // server echo.
                        MessageResult messageResult = new MessageResult();
                        messageResult.setContent(param.getContent());
                        messageResult.setDate(DateUtil.formatServer(new Date()));
                        messageResult.setSended(true);

                        if (mCurrentPhotoPath != null) {
                            // The photo path is recorded only if the file still exists, since a
                            // failed resize may have deleted it.
                            if (mCurrentPhotoPath.exists())
                                messageResult.setPhotoPath(mCurrentPhotoPath.getPath());
                        }
                        messageResult.setLogin(Hawk.get("LOGIN_USER"));
                        dbManager.getMessageDao().insertMessage(messageResult);
                        messagesAdapter.addMessage(messageResult);

                        // Clears the pending photo after it has been copied into the stored
                        // message, so the next send starts without it.
                        mCurrentPhotoPath = null;
                        messageRepository.setPathFile(null);
                        messages.scrollToPosition(messagesAdapter.getItemCount() - 1);
                    } else {
                        Toast.makeText(context, context.getString(R.string.message_sending_failed), Toast.LENGTH_SHORT).show();
                        // A non-2xx reply both shows a toast and posts the HTTP status code on the
                        // bus for other subscribers.
                        App.getBus().post(new HttpErrorOccuredEvent(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network or conversion failure: the dialog and buttons are restored, but the
                    // text and photo stay, so the user can retry.
                    progressDialog.dismiss();
                    if (isAdded()) hideKeyboard();
                    setButtonsEnabled(true);
                    Toast.makeText(context, context.getString(R.string.message_sending_failed), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
        }
    }

    private void hideKeyboard() {
        // Uses the fragment's own view token, so it must only run while the fragment has an
        // activity and a view; the callbacks check isAdded first.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

    }

    /**
     * Both controls that start new work are toggled together: sending, and taking another photo.
     */
    private void setButtonsEnabled(final boolean buttonsEnabled) {
        btSend.setEnabled(buttonsEnabled);
        photo.setEnabled(buttonsEnabled);
    }

    private void dispatchTakePictureIntent() {
        File photoFile = null;
        // The camera intent is only started when some activity can handle it and the target file
        // was created; otherwise nothing happens, apart from a toast when file creation fails.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Toast.makeText(getActivity(), getString(R.string.photo_file_failed), Toast.LENGTH_SHORT).show();
                }
                if (photoFile != null) {
                    // From Marshmallow on, the camera gets a content URI from the FileProvider.
                    // The authority string must equal the provider authority in the manifest, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(
                            getActivity().getApplicationContext(),
                            "pl.ralririo.smokorder.provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
            }
        } else {
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Toast.makeText(getActivity(), getString(R.string.photo_file_failed), Toast.LENGTH_SHORT).show();
                }


                if (photoFile != null) {
                    // Older versions hand the camera a plain file URI. The path was already stored
                    // by createImageFile and is set again here.
                    mCurrentPhotoPath = photoFile;
                    messageRepository.setPathFile(mCurrentPhotoPath);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoPath));
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
            }
        }
    }

    @OnClick(R.id.photo)
    @RequiresApi(api = Build.VERSION_CODES.M)
    void photo() {
        dispatchTakePictureIntent();
    }

    @SuppressLint("SimpleDateFormat")
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "smok" + timeStamp;
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",   /* suffix */
                imagesDir   /* directory */
        );
        // Creating the file already makes it the pending photo, before the camera has run.
        // onActivityResult clears it again if the capture is not confirmed.
        mCurrentPhotoPath = new File(image.getAbsolutePath());
        messageRepository.setPathFile(mCurrentPhotoPath);
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed capture keeps the photo. Any other request code or result clears the
        // pending path, leaving the created temp file on disk.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            Glide.with(getActivity())
                    .load(mCurrentPhotoPath)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            showPhoto();


            Config config = Hawk.get("CONFIG");
            // Longest side allowed for the sent photo: the config's max_photo_width when present
            // and positive, otherwise 960.
            int resize = 960;
            if (config != null) {
                if (config.getMax_photo_width() != null) {
                    if (config.getMax_photo_width() > 0) {
                        resize = config.getMax_photo_width();
                    }
                }
            }

            // Handler(this) sends the resize outcome to handleMessage on the thread that created
            // it.
            resizeImg(getActivity(), mCurrentPhotoPath, resize, new Handler(this));
        } else {
            mCurrentPhotoPath = null;
            messageRepository.setPathFile(null);
        }
    }

    private void resizeImg(Context context, File inputFile, int maxSize, Handler handler) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the width and height are read; no pixels are loaded.
        BitmapFactory.decodeFile(inputFile.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;

        // Scale factor is the longer side divided by the limit. A 4000x3000 photo with a limit of
        // 960 gives about 4.17, which becomes 960x720. An 800x600 photo gives 0.83 and is left
        // untouched.
        float resizationScale = Math.max(width, height) / (float) maxSize;

        if (resizationScale < 1) {
            return;
        }

        // Compound division truncates back to int, so fractional pixels are dropped.
        width /= resizationScale;
        height /= resizationScale;

        // The target is registered under the input file before Picasso loads it, so the same
        // target can be looked up as the load destination. Its outcome arrives through the
        // handler.
        PicassoTargetFactory.getInstance().putTarget(inputFile, handler);
        Picasso.with(context)
                .load(inputFile)
                .resize(width, height)
                .into(PicassoTargetFactory.getInstance().getTarget(inputFile));

        files = new ArrayList<>();
        files.add(mCurrentPhotoPath);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A saved resize needs no action. A failed one deletes the photo file, though the path
            // reference is kept.
            case PicassoTargetFactory.MSG_SAVED:
                break;
            case PicassoTargetFactory.MSG_FAILED:
                if (mCurrentPhotoPath != null)
                    mCurrentPhotoPath.delete();
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }
}
