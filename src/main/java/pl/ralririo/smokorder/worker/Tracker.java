/*
 * Tracks the device's compass heading and uploads positions on a timer. start() registers for
 * accelerometer and magnetometer updates and schedules work() on one thread at the configured
 * location frequency; end() undoes both. onSensorChanged keeps azimuth current and mirrors it into
 * Hawk under AZIMUTH. Each work() run pairs the current location with that azimuth, puts any
 * buffered failed positions ahead of it, and sends the batch asynchronously. Going offline, a
 * non-success response or a call failure each posts PositionsSendFailedEvent with the whole batch.
 */
package pl.ralririo.smokorder.worker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.event.HttpErrorOccuredEvent;
import pl.ralririo.smokorder.event.PositionsSendFailedEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Position;
import pl.ralririo.smokorder.model.SendPositions;
import pl.ralririo.smokorder.repository.LocationRepository;
import pl.ralririo.smokorder.repository.PositionRepository;
import pl.ralririo.smokorder.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tracker implements SensorEventListener {
    private Context context;
    /**
     * Heading in whole degrees, written by the sensor callback and read by work() on the scheduler
     * thread.
     */
    private int azimuth = 0;
    /**
     * Latest raw accelerometer and magnetometer readings. A heading is computed only once both
     * have arrived.
     */
    private float[] gravity;
    private float[] geomagnetic;
    private ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
    private ScheduledFuture beeperHandle;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    public Tracker(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);

        // The period is read once here, so a changed location frequency takes effect only after
        // end() and a new Tracker.
        beeperHandle = scheduleTaskExecutor.scheduleAtFixedRate(() -> work(),
                5, App.getConfigRepository().getLocationFrequency(), TimeUnit.SECONDS);
    }

    public void end() {
        if (null != beeperHandle)
            beeperHandle.cancel(true);
        if (null != scheduleTaskExecutor)
            scheduleTaskExecutor.shutdownNow();
        sensorManager.unregisterListener(this);
    }

    protected void work() {
        try {
            LocationRepository locationRepository = App.getLocationRepository();
            PositionRepository posRepo = App.getPositionRepository();

            int status = locationRepository.getStatus();
            Location lastLocation = locationRepository.getLastKnownLocation();
            // skip only when still connecting and no location has been known yet
            if (status != LocationRepository.STATUS_CONNECTING || lastLocation != null) {
                Position currentPosition = Position.newInstance(locationRepository.getCurrentLocation(), azimuth);
                Config config = Hawk.get("CONFIG");
                // Buffered positions are taken only when they can be sent; else they stay buffered.
                final List<Position> positions = config != null && config.isLocationCreate() ? posRepo.getFailedPositions() : null;
                boolean isOnline = NetworkUtil.isConnectedToNetwork(context);

                // Buffered positions come first and the current position last, so the list always
                // holds at least one entry.
                List<Position> data = new ArrayList<Position>() {{
                    if (positions != null && positions.size() > 0) {
                        addAll(positions);
                    }
                    add(currentPosition);
                }};

                if (!isOnline) {
                    // When offline, no request is made and the whole batch, buffered positions
                    // included, is reported as failed.
                    App.getBus().post(new PositionsSendFailedEvent(data));
                    return;
                }

                // With no config, or with location creation off, nothing is sent and nothing is
                // reported as failed, so this position is dropped.
                if (config != null && config.isLocationCreate() && data.size() > 0) {
                    SendPositions sendPositions = new SendPositions();
                    sendPositions.setPositionList(data);
                    final String token = "SCToken " + Session.getToken();

                    // enqueue returns immediately, and the callbacks below later receive the same
                    // data list captured here.
                    App.restRetrofitInterface.trackSync(sendPositions, token).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // A non-success response reports both the failed batch and the HTTP
                            // status code.
                            if (!response.isSuccessful()) {
                                App.getBus().post(new PositionsSendFailedEvent(data));
                                App.getBus().post(new HttpErrorOccuredEvent(response.code(), true));
                            }
                        }
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // A call failure reports only the failed batch, with no HTTP error
                            // event.
                            App.getBus().post(new PositionsSendFailedEvent(data));
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // Catching everything keeps the periodic task alive, because scheduleAtFixedRate
            // suppresses later runs once a run throws.
            ex.printStackTrace();
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }
        if (gravity != null && geomagnetic != null) {
            float rotation[] = new float[9];
            float inclination[] = new float[9];
            // getRotationMatrix returns false when the readings give no usable orientation (for
            // example, near free fall), and then the previous azimuth is kept.
            boolean success = SensorManager.getRotationMatrix(rotation, inclination, gravity, geomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(rotation, orientation);
                // orientation[0] is the azimuth in radians in [-π, π]. For example, -π/2 gives
                // -90, which becomes 270 below.
                float degrees = (float) Math.toDegrees(orientation[0]);
                // convert to positive degrees.
                if (degrees < 0) {
                    degrees = degrees + 360;
                }
                azimuth = (int) (degrees);
                Hawk.put("AZIMUTH", azimuth);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
