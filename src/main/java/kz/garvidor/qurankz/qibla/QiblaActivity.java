/*
 * Shows a compass and an arrow that points toward the Qibla, with the bearing computed by the
 * adhan library's Qibla class from the device location or a saved one. CompassSensorListener is
 * started in onResume and stopped in onPause; each heading it reports rotates the compass image
 * and is stored in currentHeading. The arrow runs a chain of 400 ms rotations in which each step
 * starts the next, and every step reads currentHeading and qiblaAngle, so the sensor never drives
 * the arrow directly. Location comes from the fused provider once coarse-location permission is
 * granted, and each result recomputes qiblaAngle and the degree text.
 */
package kz.garvidor.qurankz.qibla;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.level.CompassSensorListener;
import app.prefs.AppPreferences;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Qibla;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import kz.kokzhiek.qurankz.R;
import kz.garvidor.qurankz.activity.BaseActivity;
import kz.garvidor.qurankz.activity.TutorialActivity;
import kotlin.Unit;

public final class QiblaActivity extends BaseActivity {

    /**
     * Stored negated, because onHeadingChanged sets it to minus the sensor heading and the arrow
     * steps read it in that form.
     */
    private float currentHeading;
    /**
     * Bearing to the Qibla in degrees, set by updateQiblaInfo; the arrow's offset is 360 minus
     * this value.
     */
    private float qiblaAngle;

    /**
     * Null until the fused provider returns a non-null last location, and while it is null the
     * location warning is shown.
     */
    private Location currentLocation;

    private TextView directionText;
    private ImageView compassImage;
    private ImageView directionImage;

    private FusedLocationProviderClient locationClient;

    private CompassSensorListener compassSensor;

    /**
     * Value of currentHeading at the previous arrow step, used as the start of the next rotation.
     */
    private float previousHeading;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qibla);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.qibla));
        setSupportActionBar(toolbar);

        applyStatusBarColor(ContextCompat.getColor(this, R.color.qibla_dark));

        compassImage = findViewById(R.id.compass);
        directionImage = findViewById(R.id.direction);
        directionText = findViewById(R.id.direction_degree);

        // The listener takes Kotlin functions, so both lambdas return Unit.INSTANCE, and the
        // accuracy callback ignores its value.
        compassSensor = new CompassSensorListener(this, heading -> { onHeadingChanged(heading); return Unit.INSTANCE; }, accuracy -> Unit.INSTANCE);

        // Computes a first qiblaAngle from the saved location so the text and arrow have a value
        // before any fix arrives.
        updateQiblaInfo();
        requestLastLocation();
        // Called once here, because each arrow step schedules the next one from onAnimationEnd.
        animateDirectionArrow();

        final AppPreferences prefs = AppPreferences.getInstance(getApplicationContext());
        if (!prefs.isTutorialDisplayed())
            startActivity(new Intent(this, TutorialActivity.class));
    }

    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qibla, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId") @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:
                startActivity(new Intent(this, TutorialActivity.class));
                return true;
            case R.id.action_map:
                startActivity(new Intent(this, QiblaMapActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onPause() {
        super.onPause();
        // Paired with start in onResume, so the sensor listener runs only while the activity is in
        // the foreground.
        compassSensor.stop();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // 101 is the request code passed in requestLastLocation, and results with any other code
        // are ignored.
        if (requestCode == 101) {
            // An empty result array counts as denial, and on denial the view is refreshed from the
            // saved location with the warning still visible.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLastLocation();
            }
            else updateQiblaInfo();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        compassSensor.start();
    }

    /**
     * Rotates the compass image to the new heading. A heading of -30 becomes 330 and a heading of
     * exactly 0 becomes 360.
     */
    public void onHeadingChanged(double heading) {
        if (heading <= 0)
            heading += 360;

        // Trace: currentHeading -10 and heading 20 give shortestAngle(10, 20) = 10 and then
        // shortestAngle(20, 10) = 20, so the image turns from -10 to -20.
        final float newDirection = shortestAngle(-currentHeading, (float) heading);
        final float afterNewDirection = shortestAngle((float) heading, newDirection);
        currentHeading = (float) -heading;
        final RotateAnimation animation = new RotateAnimation(-newDirection, -afterNewDirection, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Lasts 10 ms, and fill-after holds the final angle until the next heading arrives.
        animation.setDuration(10);
        animation.setFillAfter(true);
        compassImage.startAnimation(animation);
    }

    private void animateDirectionArrow() {
        // Example: a qiblaAngle of 260 gives an offset of 100.
        final float offset = 360 - qiblaAngle;
        final float newDirection = shortestAngle(-previousHeading, -currentHeading);
        final float afterNewDirection = shortestAngle(-currentHeading, newDirection);

        // With currentHeading and previousHeading both -20 and an offset of 100, both ends come to
        // -20 - 100 = -120, so the arrow stays still while the heading does not change.
        final RotateAnimation animation = new RotateAnimation(-newDirection - offset, -afterNewDirection - offset, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Recorded now so the next step starts from the heading this step used.
        previousHeading = currentHeading;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(final Animation animation) { }
            @Override public void onAnimationRepeat(final Animation animation) { }
            // Starts the next step so the arrow keeps following the compass heading.
            @Override public void onAnimationEnd(final Animation animation) { restartRotation(QiblaActivity.this); }
        });
        // Each step takes 400 ms, which sets how quickly the arrow catches up with the heading,
        // and fill-after keeps it at the end angle between steps.
        animation.setDuration(400);
        animation.setFillAfter(true);
        directionImage.startAnimation(animation);
    }

    /**
     * Lets the anonymous listener run the next arrow step on the given activity.
     */
    public static final void restartRotation(final QiblaActivity activity) {
        activity.animateDirectionArrow();
    }

    /**
     * Returns 360 minus from when from exceeds to by more than 180, and otherwise returns from
     * unchanged. The argument to is used only in the comparison: from 350 and to 10 give 10, while
     * from 100 and to 10 give 100.
     */
    private float shortestAngle(final float from, final float to) {
        return from - to > 180 ? 360 - from : from;
    }

    @SuppressLint("MissingPermission") private void requestLastLocation() {
        // The client is created again on each call, including the retry after permission is
        // granted.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The last known location can be null when no fix is cached, and the success listener
            // accepts that case.
            final Task<Location> locationTask = locationClient.getLastLocation();
            locationTask.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override public void onSuccess(final Location location) {
                    // A null location is stored as well, which keeps the warning visible after the
                    // refresh below.
                    setLastLocation(QiblaActivity.this, location);
                    if (location != null)
                        AppPreferences.getInstance(QiblaActivity.this).setLocation((float) location.getLatitude(), (float) location.getLongitude());
                    refreshQiblaView(QiblaActivity.this);
                }
            });
        }
        else
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
    }

    /**
     * Lets the anonymous success listener set the private field on the given activity.
     */
    public static final void setLastLocation(final QiblaActivity activity, final Location location) {
        activity.currentLocation = location;
    }

    public static final void refreshQiblaView(final QiblaActivity activity) {
        activity.updateQiblaInfo();
    }

    private void updateQiblaInfo() {
        // Falls back to the last saved location when no fresh fix is available.
        final Coordinates location;
        if (currentLocation != null)
            location = new Coordinates(currentLocation.getLatitude(), currentLocation.getLongitude());
        else {
            // Read as latitude at index 0 and longitude at index 1, the same order in which
            // setLocation receives them.
            final float[] savedLocation = AppPreferences.getInstance(this).getLocation();
            location = new Coordinates(savedLocation[0], savedLocation[1]);
        }

        qiblaAngle = (float) new Qibla(location).direction;
        // The angle is truncated by the int cast, so 262.9 shows as 262, and it is followed by the
        // degree sign character.
        directionText.setText(getString(R.string.qibla_direction_fmt, (int) qiblaAngle, (char) 0x00B0));

        // INVISIBLE rather than GONE keeps the warning's layout space reserved.
        findViewById(R.id.location_warning).setVisibility(currentLocation != null ? View.INVISIBLE : View.VISIBLE);
    }

}
