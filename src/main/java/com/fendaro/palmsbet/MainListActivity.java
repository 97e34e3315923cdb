/*
 * Main screen: a side drawer selects what one RecyclerView shows, which is casinos, news,
 * notifications or favourites. Some drawer entries open other activities. Others ask the
 * ApiCommunicator singleton for a list, passing this activity as listener, and onSuccess then
 * installs a new ListAdapter for it. Favourites are built locally from the cached PalmsBetObject,
 * not fetched. onStart shows or hides drawer entries based on the stored user and the cached
 * config. The action bar title also records which list is showing, and onResume reads it.
 */
package com.fendaro.palmsbet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.Listable;
import com.fendaro.palmsbet.communication.ListableCity;
import com.fendaro.palmsbet.communication.Notification;
import com.fendaro.palmsbet.communication.pojo.Casino;
import com.fendaro.palmsbet.communication.pojo.News;
import com.fendaro.palmsbet.communication.pojo.PalmsBetObject;
import com.google.android.material.navigation.NavigationView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainListActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, ListAdapter.ListSelectListener, ApiCommunicator.APIListener {

    public static final String TAG = "TESTAPI";
    /**
     * One list view serves every section, and each load replaces its adapter rather than changing
     * data inside the current one.
     */
    private RecyclerView mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window is built; the
        // Toolbar below then acts as the action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_casinos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The request runs only when neither fine nor coarse location is granted, and it asks for
        // fine location alone, with request code 1.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        // With no stored user the welcome screen runs under request code 101, the same code as the
        // drawer's login entry, so onActivityResult treats both the same way.
        if(Utils.getUser(this) == null)
        {
            startActivityForResult(new Intent(this, WelcomeActivity.class), 101);
        }

        // Sets up the global ImageLoader once per creation: a 50 MB disk cache with MD5-hashed
        // file names, newest requests served first (LIFO), and threads two steps below normal
        // priority.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mRecyclerView = findViewById(R.id.casinos_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The first drawer item is checked and the title is set to match the casinos list that
        // loadCasinos requests below.
        navigationView.getMenu().getItem(0).setChecked(true);
        getSupportActionBar().setTitle(getString(R.string.casinos));

        // The casinos list arrives later through onSuccess or onFail, because this activity is
        // passed as the listener; colours are applied right away without waiting for it.
        loadCasinos();
        setupColors();
    }

    /**
     * Any Throwable from the Utils colour lookups or the toolbar calls is swallowed, so on failure
     * the toolbar keeps its theme colours.
     */
    private void setupColors() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundDrawable(new ColorDrawable(Utils.getPrimaryBackground()));
            toolbar.setTitleTextColor(Utils.getPrimaryTextColor());
            toolbar.setSubtitleTextColor(Utils.getPrimaryTextColor());
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 101 covers both the welcome and login screens. The result code is ignored, and the
        // profile opens only if a user is stored once they return.
        if(requestCode == 101)
        {
            if(Utils.getUser(this) != null) {
                startActivity(new Intent(this, UserProfileActivity.class));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to this screen, so drawer visibility follows any login or
        // logout done in other activities.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu navMenu = navigationView.getMenu();
        String user = Utils.getUser(this);
        navMenu.findItem(R.id.nav_profile).setVisible(user != null);
        navMenu.findItem(R.id.nav_password).setVisible(user != null);
        navMenu.findItem(R.id.nav_login).setVisible(user == null);
        navMenu.findItem(R.id.nav_logout).setVisible(user != null);
        navMenu.findItem(R.id.nav_notifications).setVisible(user != null);
        navigationView.getHeaderView(0).setVisibility(user != null ? View.VISIBLE : View.GONE);
        navMenu.findItem(R.id.nav_dummy).setVisible(user == null);

        if(ApiCommunicator.getInstance().getPalmsBetObject() != null)
        {
            Log.w(TAG, "********** Setting up visible components");
            PalmsBetObject obj = ApiCommunicator.getInstance().getPalmsBetObject();
            navMenu.findItem(R.id.nav_notifications).setVisible(user != null && obj.getConfig().isEnableNotifications());
            navMenu.findItem(R.id.nav_news).setVisible(obj.getConfig().isEnableNews());
            navMenu.findItem(R.id.nav_favorites).setVisible(obj.getConfig().isEnableFavorites());
            navMenu.findItem(R.id.nav_terms).setVisible(obj.getConfig().isEnableTerms());
            navMenu.findItem(R.id.nav_about).setVisible(obj.getConfig().isEnableAboutUs());
        }
    }

    private void loadCasinos() {
        ApiCommunicator.getInstance().loadCasinos(this, this);
    }

    private void loadNews()
    {
        ApiCommunicator.getInstance().loadNews(this, this);
    }

    /**
     * The username's UTF-8 bytes are Base64-encoded with DEFAULT flags, which adds a trailing
     * newline. For example "ab" becomes "YWI=" plus a newline. The checked exception comes from
     * getBytes with a charset name.
     */
    public void loadNotifications() throws UnsupportedEncodingException {
        ApiCommunicator.getInstance().loadNotifications(Base64.encodeToString(Utils.getUserName(this).getBytes("UTF-8"), Base64.DEFAULT), this, this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_profile) {
            startActivity(new Intent(this, UserProfileActivity.class));
        } else if (id == R.id.nav_password) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        } else if (id == R.id.nav_casinos) {
            // List sections set the title before loading, because onResume compares the title to
            // decide whether to rebuild favourites.
            getSupportActionBar().setTitle(getString(R.string.all_casinos));
            loadCasinos();
        } else if (id == R.id.nav_news) {
            getSupportActionBar().setTitle(getString(R.string.news));
            loadNews();
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }
        else if (id == R.id.nav_terms) {
            startActivity(new Intent(this, TermsActivity.class));
        } else if (id == R.id.nav_login) {
            // Login shares request code 101 with the welcome screen, so a successful login leads
            // straight to the profile.
            startActivityForResult(new Intent(this, LoginActivity.class), 101);
        } else if (id == R.id.nav_logout) {
            Utils.logout(this);
        } else if (id == R.id.nav_notifications) {
            getSupportActionBar().setTitle(getString(R.string.notifications));
            try {
                loadNotifications();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.nav_favorites) {
            getSupportActionBar().setTitle(R.string.fav_halls);
            loadFavorites();
        }

        // The drawer closes after every choice, including unmatched ids, and returning true marks
        // the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds favourites from the cached PalmsBetObject; until casinos are loaded the list is
     * empty. Stored ids are strings and are parsed as ints, so a non-numeric id throws
     * NumberFormatException.
     * Ids with no matching casino are skipped, and the order follows the set's iteration order.
     */
    private void loadFavorites() {
        Set<String> favIds = Utils.getFavs(this);

        List<Listable> toDisplay = new ArrayList<>();

        PalmsBetObject loaded = ApiCommunicator.getInstance().getPalmsBetObject();
        List<Casino> casinos = loaded != null ? loaded.getCasinos() : new ArrayList<>();
        // Each favourite id is compared against every casino, so the cost is favourites times
        // casinos, with one parseInt per comparison.
        for(String favId : favIds)
        {
            for(Casino casino : casinos)
            {
                if(casino.getId() == Integer.parseInt(favId))
                {
                    // Copies the pojo into the Listable Casino that ListAdapter and CasinoProfile
                    // use.
                    toDisplay.add(Utils.generateCasino(casino));
                    // Stopping at the first match adds each favourite id at most once, even if two
                    // casinos share an id.
                    break;
                }
            }
        }
        // When no favourite matches, the adapter gets an empty list and the screen shows no rows.
        mRecyclerView.setAdapter(new ListAdapter(toDisplay, this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title only equals the favourites string after the favourites entry was chosen.
        // Coming back from another screen, such as a casino profile, then rebuilds the list so
        // added or removed favourites show.
        if(getSupportActionBar().getTitle().equals(getString(R.string.fav_halls)))
        {
            loadFavorites();
        }
    }

    @Override
    public void onItemSelected(List<Listable> items, Listable item) {
        // Dispatch is by runtime type. Cities open a filtered casino list that gets the name and
        // id as extras, and news and casinos are passed whole as extras.
        if(item instanceof ListableCity)
        {
            Intent in = new Intent(this, ListCasinosActivity.class);
            Log.i(TAG, "*** List item click on city with name: "+item.getName()+" id: "+item.getId());
            in.putExtra("city", item.getName());
            in.putExtra("city_id", item.getId());
            startActivity(in);
        }
        else if(item instanceof News)
        {
            Intent in = new Intent(this, NewsProfileActivity.class);
            in.putExtra("news", (News)item);
            startActivity(in);
        }
        else if(item instanceof com.fendaro.palmsbet.communication.Casino)
        {
            Intent in = new Intent(this, CasinoProfile.class);
            in.putExtra("casino", (com.fendaro.palmsbet.communication.Casino)item);
            startActivity(in);
        } else if(item instanceof Notification) {
            Notification notification = (Notification) item;
            // The first two entries from getActions are passed as the dialog's category and
            // action, the same slots onSuccess fills from the launch extras.
            String[] actionValues = Utils.getActions(notification.getAction());
            DIalogUtils.displayNotificationDialog(this, notification.getTitle(), notification.getContent(), actionValues[0], actionValues[1]);
        }
    }

    @Override
    public void onSuccess(List<Listable> response) {
        mRecyclerView.setAdapter(new ListAdapter(response, this));

        // A "category" extra marks a launch from a notification. The dialog is shown once (the
        // extra is then dropped), then notifications replace the adapter just set.
        if(getIntent().getStringExtra("category") != null)
        {
            String category = getIntent().getStringExtra("category");
            getIntent().removeExtra("category");
            String action = getIntent().getStringExtra("action_item");
            DIalogUtils.displayNotificationDialog(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("body"), category, action);
            try {
                loadNotifications();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFail() {
    }

    @Override
    protected void handleConnectivityErrorDismissal() {

    }
}
