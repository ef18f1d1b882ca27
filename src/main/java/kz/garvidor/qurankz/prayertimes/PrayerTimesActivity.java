/*
 * Shows the day's six prayer times for a chosen city, highlights the current one and counts down
 * to the next. A presenter started in onCreate reports back through the view callbacks with the
 * city name, the city list and the calculated times. Once times arrive, a Timer fires every second
 * and posts updateClock to the UI thread. updateClock recolours the toolbar, status bar,
 * background, icon and row shadows from the current prayer index. Tapping the city label opens a
 * chooser whose pick goes back to the presenter, and onDestroy detaches the view and cancels the
 * timer.
 */
package kz.garvidor.qurankz.prayertimes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kz.kokzhiek.qurankz.R;
import kz.garvidor.qurankz.activity.BaseActivity;
import kz.garvidor.qurankz.prayertimes.data.City;
import kz.garvidor.qurankz.utils.PrayerTimesRepository;
import kz.garvidor.qurankz.utils.TimeFormatter;

import org.koin.java.KoinJavaComponent;

public class PrayerTimesActivity extends BaseActivity
    implements PrayerTimesView, LocationHelper.Callback, View.OnClickListener {

  private Timer timer;

  /**
   * Index order is fajr, sunrise, dhuhr, asr, maghrib, isha (0 to 5), and every parallel array
   * below follows it.
   */
  private TextView[] timeViews = new TextView[6];
  private ImageView timeIcon;
  private TextView timerHours;
  private TextView timerSeconds;
  private TextView dateNow;
  private TextView weekday;
  private TextView cityView;
  private TextView dailyView;

  /**
   * Stays null until the presenter delivers times, and updateClock does nothing while it is null.
   */
  private String[] prayerTimes;
  private String todayDate;

  private PrayerTimesRepository dailyContentDao;

  private Toolbar toolbar;

  private PrayerTimesPresenter prayerTimesPresenter;
  private LocationHelper locationHelper;

  private int[] timeViewIds = new int[]{R.id.fajr_time, R.id.sunrise_time, R.id.dhuhr_time, R.id.asr_time, R.id.maghrib_time, R.id.isha_time};
  private int[] timeColors = new int[]{R.color.fajr, R.color.sunrise, R.color.dhuhr, R.color.asr, R.color.maghrib, R.color.isha};
  private int[] timeDarkColors = new int[]{R.color.fajr_dark, R.color.sunrise_dark, R.color.dhuhr_dark, R.color.asr_dark, R.color.maghrib_dark, R.color.isha_dark};
  private int[] timeIcons = new int[]{R.drawable.ic_fajr_large, R.drawable.ic_sunrise_large, R.drawable.ic_dhuhr_large, R.drawable.ic_asr_large, R.drawable.ic_maghrib_large, R.drawable.ic_isha_large};
  /**
   * A 0 entry means the row has no such shadow view: fajr has no top shadow and, below, isha has
   * no bottom shadow.
   */
  private int[] topShadowIds = new int[]{0, R.id.sunrise_shadow_top, R.id.dhuhr_shadow_top, R.id.asr_shadow_top, R.id.maghrib_shadow_top, R.id.isha_shadow_top};
  private int[] leftShadowIds = new int[]{R.id.fajr_shadow_left, R.id.sunrise_shadow_left, R.id.dhuhr_shadow_left, R.id.asr_shadow_left, R.id.maghrib_shadow_left, R.id.isha_shadow_left};
  private int[] bottomShadowIds = new int[]{R.id.fajr_shadow_bottom, R.id.sunrise_shadow_bottom, R.id.dhuhr_shadow_bottom, R.id.asr_shadow_bottom, R.id.maghrib_shadow_bottom, 0};

  private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
  /**
   * Minutes run straight into seconds, so the first five characters are exactly "HH:mm", which
   * matches the form the prayer time strings are compared in.
   */
  private DateFormat timeFormat = new SimpleDateFormat("HH:mmss", Locale.getDefault());
  private DateFormat timeFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
  /**
   * Joins today's date with a prayer time string so it can be parsed into a full Date for the
   * countdown.
   */
  private DateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
  /**
   * These two formats use Locale.ENGLISH rather than the device default.
   */
  private DateFormat dayMonthFormat = new SimpleDateFormat("dd MMMM", Locale.ENGLISH);
  private DateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

  // A time that has already passed today is counted towards the same time tomorrow.
  private long millisUntil(Date date) {
    Date now = new Date();
    if(date.before(now)){
      // Modifies the given Date in place by one day (86,400,000 ms). For example, at 22:00 the
      // next prayer is fajr at 05:30 today, which has passed, so the result is 7h30m until
      // tomorrow's fajr.
      date.setTime(date.getTime() + 1000 * 60 * 60 * 24);
    }
    return date.getTime() - (now).getTime();
  }

  private Locale getAppLocale() {
    Configuration config = getResources().getConfiguration();
    Locale locale = null;
    if (Build.VERSION.SDK_INT >= 24) {
      // Picks the first device locale that matches Kazakh, Russian or English, and otherwise falls
      // back to the legacy single locale.
      locale = config.getLocales().getFirstMatch(new String[]{"kk", "ru", "en"});
    }
    if (locale == null) {
      locale = config.locale;
    }
    return locale;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prayer_times);
    setupToolbar();

    // The views, repository and timer are all set up before the presenter starts, because its
    // callbacks write to these views and schedule on this timer.
    todayDate = dateFormat.format(new Date());
    dailyContentDao = new PrayerTimesRepository(this);
    for (int i = 0; i < 6; i++){
      timeViews[i] = findViewById(timeViewIds[i]);
    }
    timeIcon = findViewById(R.id.time_icon);
    timerHours = findViewById(R.id.timer);
    timerSeconds = findViewById(R.id.timer_seconds);
    dateNow = findViewById(R.id.date_now);
    weekday = findViewById(R.id.weekday);
    cityView = findViewById(R.id.city);
    dailyView = findViewById(R.id.daily);
    cityView.setOnClickListener(this);

    showDailyText();

    timer = new Timer();
    locationHelper = new LocationHelper(this, getActivityResultRegistry());


    // Fully qualified because the imported kz.garvidor.qurankz.utils.PrayerTimesRepository has the
    // same simple name; this one is the calculator handed to the presenter.
    prayer.PrayerTimesRepository prayerCalculator = KoinJavaComponent.get(prayer.PrayerTimesRepository.class);
    prayerTimesPresenter = new PrayerTimesPresenter(this, getAppLocale(), prayerCalculator);
    prayerTimesPresenter.attachView(this);
    prayerTimesPresenter.start();
  }

  private void showDailyText() {
    Calendar cal = Calendar.getInstance();
    // The day of year (1 to 366) selects one row of daily content. If no row exists, the text view
    // keeps its layout text, and the cursor is closed either way.
    int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
    Cursor cursor = dailyContentDao.getDailyContent(dayOfYear);
    if (cursor.moveToFirst()) {
      CharSequence dailyTitle = cursor.getString(cursor.getColumnIndex("ayat"));
      CharSequence dailyHadith = cursor.getString(cursor.getColumnIndex("hadith"));
      dailyView.setText(dailyTitle + "\n\n" + dailyHadith);
    }
    cursor.close();
  }

  // Shows or hides the shadows around each prayer row depending on its position relative to the current one.
  private void updateShadows(int currentTime) {
    for (int i = 0; i <= 5; i++) {
      if (i == currentTime) {
        // Zero ids are skipped because findViewById(0) would find nothing.
        if (topShadowIds[i] != 0) {
          findViewById(topShadowIds[i]).setVisibility(View.GONE);
        }
        findViewById(leftShadowIds[i]).setVisibility(View.GONE);
        if (bottomShadowIds[i] != 0) {
          findViewById(bottomShadowIds[i]).setVisibility(View.GONE);
        }
        continue;
      }
      if (i == currentTime - 1) {
        if (topShadowIds[i] != 0) {
          findViewById(topShadowIds[i]).setVisibility(View.GONE);
        }
        findViewById(leftShadowIds[i]).setVisibility(View.VISIBLE);
        if (bottomShadowIds[i] != 0) {
          findViewById(bottomShadowIds[i]).setVisibility(View.VISIBLE);
        }
        continue;
      }
      if (i == currentTime + 1) {
        if (topShadowIds[i] != 0) {
          findViewById(topShadowIds[i]).setVisibility(View.VISIBLE);
        }
        findViewById(leftShadowIds[i]).setVisibility(View.VISIBLE);
        if (bottomShadowIds[i] != 0) {
          findViewById(bottomShadowIds[i]).setVisibility(View.GONE);
        }
        continue;
      }
      if (topShadowIds[i] != 0) {
        findViewById(topShadowIds[i]).setVisibility(View.GONE);
      }
      findViewById(leftShadowIds[i]).setVisibility(View.VISIBLE);
      if (bottomShadowIds[i] != 0) {
        findViewById(bottomShadowIds[i]).setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The view is detached and the clock stopped before the activity is torn down, so neither the
    // presenter nor the timer calls into it.
    prayerTimesPresenter.detachView();
    timer.cancel();
    super.onDestroy();
  }

  @Override
  public void requestLocation() {
    locationHelper.requestLocation(this);
  }

  private void setupToolbar() {
    toolbar = findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.time));
    setSupportActionBar(toolbar);
    applyStatusBarColor(ContextCompat.getColor(this, R.color.time_dark));
  }

  private void startClock(){
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            updateClock();
          }
        });
      }
    }, 0, 1 * 1000);
  }

  private void updateClock() {
    if(prayerTimes == null){
      return;
    }
    // The time is taken as a string so it can be compared lexically with the "HH:mm" prayer
    // strings, which gives the right order when both are zero-padded.
    String timeNow = timeFormat.format(new Date()).substring(0, 5);
    todayDate = dateFormat.format(new Date());
    // The last prayer time that is not later than now; before fajr it stays at isha.
    int currentIndex = 5;
    for (int i = 0; i < 6; i++) {
      timeViews[i].setText(prayerTimes[i]);
      // A result below 1 means the prayer time is earlier than or equal to now. For example, at
      // "13:20" with dhuhr at "12:55" and asr at "16:30", the loop ends with index 2 (dhuhr), so
      // the countdown targets asr.
      if (prayerTimes[i].compareTo(timeNow) < 1) {
        currentIndex = i;
      }
    }
    toolbar.setBackgroundColor(ContextCompat.getColor(this, timeColors[currentIndex]));
    applyStatusBarColor(ContextCompat.getColor(this, timeDarkColors[currentIndex]));
    findViewById(R.id.main).setBackgroundColor(ContextCompat.getColor(this, timeColors[currentIndex]));
    timeIcon.setImageResource(timeIcons[currentIndex]);
    updateShadows(currentIndex);

    int timeNext = currentIndex + 1;
    // After isha the next prayer wraps round to fajr, and millisUntil then moves it to tomorrow.
    if (timeNext == 6) {
      timeNext = 0;
    }

    // If parsing fails, diff stays 0 and the countdown shows 00:00 and 00.
    long diff = 0;
    try {
      diff = millisUntil(dateTimeFormat.parse(todayDate + " " + prayerTimes[timeNext]));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Splits the milliseconds into parts, for example 6,285,000 ms becomes hours 1, minutes 44 and
    // seconds 45, shown as "01:44" and "45".
    long seconds = (diff / 1000) % 60;
    long minutes = (diff / (1000 * 60)) % 60;
    long hours = (diff / (1000 * 60 * 60)) % 24;
    timerHours.setText(String.format(Locale.getDefault(), "%02d:%02d", hours, minutes));
    timerSeconds.setText(String.format(Locale.getDefault(), "%02d", seconds));

    dateNow.setText(dayMonthFormat.format(new Date()));
    weekday.setText(weekdayFormat.format(new Date()));
  }

  @Override
  public void showCityName(String cityName) {
    cityView.setText(cityName);
  }

  @Override
  public void onPrayerTimesCalculated(Date[] times, String tzid) {
    prayerTimes = TimeFormatter.formatTimes(times, tzid);
    // Every delivery of times schedules one more repeating task on the shared timer.
    startClock();
  }

  @Override
  public void showCityChooser(String[] cities, final int currentCity) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.City);
    builder.setSingleChoiceItems(cities, currentCity, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The presenter receives the chosen index into the same cities array shown here, and the
        // dialog closes straight after.
        prayerTimesPresenter.selectCity(which);
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  @Override
  public void showCities(List<City> cities) {
    prayerTimesPresenter.setCities(cities);
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.city) {
      prayerTimesPresenter.openCityPicker();
    }
  }
}
