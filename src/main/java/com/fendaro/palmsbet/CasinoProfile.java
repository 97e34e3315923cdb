/*
 * Shows the profile of the casino passed in the launching intent: its details, distance, photos,
 * today's promotions, jackpots, map, call button and favourites toggle. onCreate builds all of
 * this once. setJackpots rebuilds the jackpot pager, and a Handler tick calls it again every 60
 * seconds after fetching casinos and matching one by id. The static active flag is set in onStart
 * and cleared in onStop, and it gates both rescheduling and applying fetched results. The call
 * button requests the call permission with request code 9, and onRequestPermissionsResult checks
 * for that code before dialing.
 */
package com.fendaro.palmsbet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.Casino;
import com.fendaro.palmsbet.communication.GetCasinosTask;
import com.fendaro.palmsbet.communication.WeeklyPromo;
import com.fendaro.palmsbet.communication.pojo.DCasino;
import com.fendaro.palmsbet.communication.pojo.Jackpot;
import com.fendaro.palmsbet.communication.pojo.JackpotValue;
import com.fendaro.palmsbet.communication.pojo.PalmsBetObject;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CasinoProfile extends BaseActivity implements OnMapReadyCallback {

    private Casino casino;
    /**
     * Static, so the flag is shared by every CasinoProfile instance rather than kept per screen.
     */
    static boolean active = false;
    SupportMapFragment mapFragment;

    /**
     * Runs the periodic jackpot refresh on the main thread, so setJackpots can touch views
     * directly.
     */
    private Handler updateJackpotsHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casino_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The Casino read here is used by every later step, including the map, the call intent and
        // the refresh match, so the activity expects this extra to be present.
        casino = getIntent().getParcelableExtra("casino");

        TextView name = findViewById(R.id.h_name);
        name.setText(casino.name);

        final TextView distance = findViewById(R.id.distance);

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Either fine or coarse location is enough. Without either one, the distance view keeps
        // its layout text.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        Location casinoLocation = new Location("casino");
                        casinoLocation.setLatitude(casino.lat);
                        casinoLocation.setLongitude(casino.lng);

                        // distanceTo gives metres, so dividing by 1000 gives kilometres. For
                        // example, 2345 m becomes 2.345, which the format below shows as 2.3 км.
                        // with the decimal separator of the default locale.
                        float distanceFound = location.distanceTo(casinoLocation) / 1000;

                        distance.setText(String.format("%.1f км.", distanceFound));
                    }
                }
            });
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView desc = findViewById(R.id.description);
        // Renders the description as HTML with an empty base URL, so the content is not tied to
        // any site origin.
        desc.loadDataWithBaseURL("", casino.description, "text/html", "UTF-8", "");

        TextView address = findViewById(R.id.casino_address);
        address.setText(String.format("%s, %s", casino.city, casino.address));

        address.setOnClickListener(v -> {
            // Create a Uri from an intent string. Use the result to create an Intent.
            Double lat = casino.lat;
            Double lng = casino.lng;
            String label = casino.name;
            // A geo URI with q=lat,lng(label) asks the map app to drop a pin labelled with the
            // casino name at those coordinates.
            Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + label + ")");

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps");

            // Attempt to start an activity that can handle the Intent
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                // Runs only if Google Maps resolves the intent. Otherwise the tap does nothing.
                startActivity(mapIntent);
            }
        });

        TextView phone = findViewById(R.id.casino_phone);
        phone.setText(casino.phone);

        if (casino.images != null) {
            // Both slider arrows appear only when there is more than one image. With zero or one
            // image they are hidden.
            findViewById(R.id.slider_arrow_right).setVisibility(casino.images.size() > 1 ? View.VISIBLE : View.GONE);
            findViewById(R.id.slider_arrow_left).setVisibility(casino.images.size() > 1 ? View.VISIBLE : View.GONE);
        }

        if (casino.images != null) {
            ViewPager pager = findViewById(R.id.pager);
            pager.setPageMargin(0);
            // Tapping a page opens GalleryActivity with the whole casino under the key gallery.
            pager.setAdapter(new ImagePageAdapter(this, casino, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(CasinoProfile.this, GalleryActivity.class);
                    i.putExtra("gallery", casino);
                    startActivity(i);
                }
            }));
        }

        LinearLayout promos = findViewById(R.id.promos);

        // Calendar numbers days from 1 for Sunday to 7 for Saturday, and each promo's day field is
        // compared against that number directly.
        int dayOfTheWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        TextView todays = findViewById(R.id.todays_promos);
        todays.setText(getString(R.string.todays_promos, Utils.getDayName(this, dayOfTheWeek)).toUpperCase());

        List<WeeklyPromo> forDay = new ArrayList<>();
        if (casino.weeklyPromos != null) {
            for (WeeklyPromo p : casino.weeklyPromos) {
                if (p.day == dayOfTheWeek) {
                    forDay.add(p);
                }
            }
        }

        // Sorts by plain string comparison of start times. This orders them chronologically only
        // while all times share a zero-padded layout such as 09:00 and 18:30.
        Collections.sort(forDay, new Comparator<WeeklyPromo>() {
            @Override
            public int compare(WeeklyPromo l, WeeklyPromo r) {
                return l.startTime.compareTo(r.startTime);
            }
        });

        if (!forDay.isEmpty()) {
            todays.setVisibility(View.VISIBLE);
            for (WeeklyPromo p : forDay) {
                View custom = getLayoutInflater().inflate(R.layout.promo_layout, null);

                TextView promoName = custom.findViewById(R.id.name);
                promoName.setText(p.name);

                // Keeps the first five characters of each time, so 21:00:00 shows as 21:00. Each
                // time string therefore needs at least five characters.
                String duration = p.startTime.substring(0, 5) + " - " + p.endTime.substring(0, 5);
                TextView hours = custom.findViewById(R.id.working_hours);
                hours.setText(duration);

                promos.addView(custom);
            }
        } else {
            // With no promo for today, both the heading and the list container are hidden.
            todays.setVisibility(View.GONE);
            promos.setVisibility(View.GONE);
        }

        // The first jackpot render comes from the intent's data. The timer then posts its first
        // refresh 60 seconds later.
        setJackpots(casino);
        scheduleJackpotsUpdates();

        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CasinoProfile.this.onCallBtnClick();
            }
        });

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called back once the map is ready, and it places the camera and marker.
        mapFragment.getMapAsync(this);

        final Button addFav = findViewById(R.id.addFav);
        if (Utils.isInFav(this, casino)) {
            addFav.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.fav_selected), null, null);
            addFav.setText(R.string.remove_from_fav);
        } else {
            addFav.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.fav_not_selected), null, null);
            addFav.setText(R.string.add_to_fav);
        }

        addFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourite state is read again on every tap, so the button toggles according
                // to what Utils has stored, not according to its own label.
                if (Utils.isInFav(CasinoProfile.this, casino)) {
                    Utils.removeFav(CasinoProfile.this, casino);
                    addFav.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.fav_not_selected), null, null);
                    addFav.setText(R.string.add_to_fav);
                } else {
                    Utils.add2Fav(CasinoProfile.this, casino);
                    addFav.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.fav_selected), null, null);
                    addFav.setText(R.string.remove_from_fav);
                }
            }
        });


        setupColors();

        // Feature switches apply only when the shared API object is already loaded. Otherwise
        // promos, favourites and call keep their layout visibility.
        if (ApiCommunicator.getInstance().getPalmsBetObject() != null) {
            PalmsBetObject palmsBetObject = ApiCommunicator.getInstance().getPalmsBetObject();

            Button weeklyPromos = findViewById(R.id.weeklyPromos);
            View callBtn = findViewById(R.id.call);

            weeklyPromos.setVisibility(palmsBetObject.getConfig().isEnablePromo() ? View.VISIBLE : View.GONE);
            addFav.setVisibility(palmsBetObject.getConfig().isEnableFavorites() ? View.VISIBLE : View.GONE);
            callBtn.setVisibility(palmsBetObject.getConfig().isEnablePhone() ? View.VISIBLE : View.GONE);
        }
    }

    private void setupColors() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundDrawable(new ColorDrawable(Utils.getPrimaryBackground()));
            toolbar.setTitleTextColor(Utils.getPrimaryTextColor());
            toolbar.setSubtitleTextColor(Utils.getPrimaryTextColor());

            // The call view from the layout is treated as a FrameLayout here.
            FrameLayout frameLayout = findViewById(R.id.call);
            frameLayout.setBackgroundColor(Utils.getPrimaryBackground());

            TextView textView = findViewById(R.id.casino_phone);
            textView.setTextColor(Utils.getPrimaryTextColor());

            ImageView imageView = findViewById(R.id.ivCall);
            imageView.setColorFilter(Utils.getPrimaryTextColor(), PorterDuff.Mode.SRC_IN);
        } catch (Throwable t) {
            // Colors are optional; keep the default styling on failure.
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
        // The chain ends with a tick while stopped, so it starts again here, once.
        updateJackpotsHandler.removeCallbacks(runnable);
        scheduleJackpotsUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The camera move and marker wait for the map to finish loading, then centre on the casino
        // at zoom level 16 and open the marker's info window.
        googleMap.setOnMapLoadedCallback(() -> {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(casino.lat, casino.lng), 16));

                googleMap.addMarker(new MarkerOptions()
                        .title(casino.name)
                        .position(new LatLng(casino.lat, casino.lng))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.palms))
                ).showInfoWindow();

        });
    }

    private void onCallBtnClick() {
        // Below Android M, permissions are granted at install time, so the call is placed without
        // a runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            phoneCall();
        } else {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                phoneCall();
            } else {
                String[] PERMISSIONS_CALL_PHONE = {
                        Manifest.permission.CALL_PHONE
                };
                // Request code 9 is what onRequestPermissionsResult checks to know that this call
                // request produced the result.
                ActivityCompat.requestPermissions(this, PERMISSIONS_CALL_PHONE, 9);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        boolean isAllGranted = false;

        // Only the first result is checked, because the call request asks for a single permission.
        // An empty result array counts as denied.
        if (9 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isAllGranted = true;
        }

        if (isAllGranted) {
            phoneCall();
        } else {
            Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }

    private void phoneCall() {
        // Checks the permission again before placing the call, so a denied or revoked permission
        // shows the toast instead.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + casino.phone));
            startActivity(i);
        } else {
            Toast.makeText(this, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setJackpots(Casino casinoJackpot) {
        com.fendaro.palmsbet.communication.pojo.Casino loadedCasino = Utils.findCasinoById(casinoJackpot.getId());
        DCasino dCasino = new DCasino();

        // Jackpots carried by the passed casino take priority. Only when that list is null or
        // empty does the method fall back to the jackpots of the casino loaded by the same id.
        if (casinoJackpot.getCasinoJackpots() != null
                && casinoJackpot.getCasinoJackpots().size() > 0) {

            dCasino.setJackpots(casinoJackpot.getCasinoJackpots());
        } else {
            if (loadedCasino != null && loadedCasino.getJackpots() != null) {
                dCasino.setJackpots(loadedCasino.getJackpots());
            }
        }

        // Any of these lookups can fail when there are no jackpots or no lines. The catch keeps
        // that from stopping the rebuild below.
        try {
            Log.w("TESTAPI", "****** addding jackpots for: " + casinoJackpot.getName());
            Log.w("TESTAPI", "****** first jackpot: " + dCasino.getJackpots().get(0).getName());
            Log.w("TESTAPI", "****** first jackpot line 1 name: " + dCasino.getJackpots().get(0).getLines().get(0).getName());
            Log.w("TESTAPI", "****** first jackpot line 1 value: " + dCasino.getJackpots().get(0).getLines().get(0).getValue());
            Log.w("TESTAPI", "****** first jackpot line 1 currency: " + dCasino.getJackpots().get(0).getLines().get(0).getCurrency());
        } catch (Throwable t) {
            // Jackpot data may be missing; the logging above is best effort.
        }

        ArrayList<Jackpot> jackpots = dCasino.getJackpots();

        ArrayList<View> views_jackpots = new ArrayList<>();

        if (jackpots != null) {
            for (Jackpot jackpot : jackpots) {
                // Each jackpot becomes one vertical page holding all its lines. Three jackpots
                // therefore give three pager pages.
                LinearLayout rootLayout = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                rootLayout.setLayoutParams(layoutParams);
                rootLayout.setOrientation(LinearLayout.VERTICAL);

                Log.w("TESTAPI", "-----------------------------------------------------------------");
                Log.w("TESTAPI", "*** adding casino jackpot with name: " + jackpot.getName());

                boolean isFirst = true;
                for (JackpotValue line : jackpot.getLines()) {
                    Log.w("TESTAPI", "*** adding jackpot line with name: " + line.getName());
                    Log.w("TESTAPI", "*** adding jackpot line with value: " + line.getValue());
                    Log.w("TESTAPI", "*** adding jackpot line with currency: " + line.getCurrency());

                    View custom = getLayoutInflater().inflate(R.layout.jackpot_line, rootLayout, false);

                    TextView tvJackpotTitle = custom.findViewById(R.id.tvJackpotTitle);

                    // Only the first line of a jackpot shows the jackpot title, so the name
                    // appears once at the top of its page.
                    if (isFirst) {
                        tvJackpotTitle.setText(jackpot.getName());
                        isFirst = false;
                        tvJackpotTitle.setVisibility(View.VISIBLE);
                    } else {
                        tvJackpotTitle.setVisibility(View.GONE);
                    }

                    TextView tvJackpotLineTitle = custom.findViewById(R.id.tvJackpotLineTitle);
                    TextView tvJackpotLineValue = custom.findViewById(R.id.tvJackpotLineValue);

                    tvJackpotLineTitle.setText(line.getName());
                    tvJackpotLineValue.setText(line.getValue() + " " + line.getCurrency());

                    rootLayout.addView(custom);
                }

                views_jackpots.add(rootLayout);


            }
        }

        ViewPager viewPager= findViewById(R.id.jackpot_viewpager);

        // A new adapter is built on every call, so each refresh replaces all pages with the latest
        // values. With no jackpots the pager is empty.
        JackpotPager jackpotPager = new JackpotPager(views_jackpots, this);

        viewPager.setAdapter(jackpotPager);

        SpringDotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);
        // Binds the dots to the pager just set, so the dot count follows the current number of
        // pages.
        dotsIndicator.setViewPager(viewPager);
    }

    /**
     * Public with a View parameter so it can serve as a click handler. It opens WeeklyPromos for
     * this casino.
     */
    public void onWeeklyClicked(View v) {
        Intent i = new Intent(this, WeeklyPromos.class);
        i.putExtra("casino", casino);
        startActivity(i);
    }

    private void scheduleJackpotsUpdates() {
        // Posts a single tick 60000 ms, or one minute, ahead. The runnable then reposts itself
        // while active is true.
        updateJackpotsHandler.postDelayed(runnable, 60000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted only while the activity is active. A tick that runs after
            // onStop ends the chain, although that tick's fetch still runs; onStart starts it again.
            if (active) {
                updateJackpotsHandler.postDelayed(this, 60000);
            }

            // The fetch runs on every tick. Its result is applied only if the screen is still
            // active when it arrives.
            new GetCasinosTask() {
                @Override
                protected void handleResult(List<Casino> result) {
                    if (active) {
                        for (Casino fetched : result) {
                            // Only the fetched casino whose id matches the displayed one refreshes
                            // the jackpots. Other casinos in the result are ignored.
                            if (fetched.id == casino.id) {
                                setJackpots(fetched);
                            }
                        }
                    }
                }
            }.execute();
        }
    };

    /**
     * This screen does nothing after the connectivity alert's OK button is pressed.
     */
    @Override
    protected void handleConnectivityErrorDismissal() {
    }
}
