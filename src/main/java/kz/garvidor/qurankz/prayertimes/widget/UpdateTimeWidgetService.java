package kz.garvidor.qurankz.prayertimes.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.util.Date;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kz.kokzhiek.qurankz.R;
import kz.garvidor.qurankz.prayertimes.data.City;
import kz.garvidor.qurankz.utils.Preferences;
import kz.garvidor.qurankz.utils.TimeFormatter;

import prayer.PrayerTimesRepository;

/**
 * Redraws the prayer-times widget from the city saved in Preferences each time the service is
 * started.
 */
public final class UpdateTimeWidgetService extends Service {
    private final Lazy calculator;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public UpdateTimeWidgetService() {
        // Without synchronisation, the value must be read only from the main thread.
        // onStartCommand, the only reader, runs there.
        // The service itself serves as the ComponentCallbacks for the Koin lookup. A null
        // qualifier and null parameters are passed.
        calculator = LazyKt.lazy(LazyThreadSafetyMode.NONE, new CalculatorFactory(this, null, null));
    }

    private final PrayerTimesRepository getCalculator() {
        return (PrayerTimesRepository) calculator.getValue();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TalneLixRenderer renderer = new TalneLixRenderer();
        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.layout_widget_prayer_times);
        Gson gson = new Gson();
        Preferences preferences = Preferences.getInstance(this);
        String cityJson = preferences.getCityJson();
        // No city has been saved yet, so the widget shows the unavailable state.
        if (cityJson == null) {
            renderer.showUnavailable();
        } else {
            City city = gson.fromJson(cityJson, City.class);
            Date[] rawTimes = this.getCalculator().calculatePrayerTimes(city.getLatitude(), city.getLongitude());
            String[] times = TimeFormatter.formatTimes(rawTimes, city.getTimezone());
            // A null result from formatting is treated like a missing city.
            if (times == null) {
                renderer.showUnavailable();
            } else {
                renderer.setCityTitle(views, city.localizedTitle(renderer.getLocale(this)));
                renderer.setPrayerTimes(views, times);
                renderer.updateAlarms(this, views, times);
                // refresh comes after the title, times and alarms are applied, so the views it
                // pushes already hold them.
                renderer.refresh(this, views);
            }
        }

        // One redraw per start: the service stops itself once it is done. The base class decides
        // the restart mode.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
