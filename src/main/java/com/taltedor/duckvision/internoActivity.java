/*
 * Channel browser for the internal player. onCreate takes the database connection values from the
 * application object and goes back to eleccionActivity when they are missing. Otherwise it builds
 * a channel grid and a recycler for matches and categories, starts ChannelLoadTask, and sets up
 * AppLovin interstitial and banner ads. allChannels is the master list, and visibleChannels is the
 * single list shared with the grid adapter, rebuilt in place by filterByCategory, showAllChannels
 * and showFavorites. Playing a channel goes through playChannel, which may show an interstitial
 * first, and then findFastestUrl, which starts one thread per channel URL. Back navigation returns
 * from the category, favorites and matches tabs to the channel tab before leaving the activity.
 */
package com.taltedor.duckvision;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.h_2;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.b;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.ActivityHolder;
import app.events.BannerAdListener;
import app.events.CategoryAdapter;
import app.events.Channel2;
import app.events.ChannelAdapter;
import app.events.ChannelClickListener;
import app.events.ChannelLoadTask;
import app.events.DialogActions;
import app.events.FavoriteLongClickListener;
import app.events.InterstitialAdListener;
import app.events.MatchAdapter;
import app.events.MatchInfo2;
import app.events.MenuItemListener;
import app.events.OptionClickListener;
import app.events.SearchTextWatcher;
import app.events.SpinnerSelectionListener;

import app.callbacks.InitCallback;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.utils.Logger;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class internoActivity extends AppCompatActivity {

    public String dbUrl;
    public String dbUser;
    public String dbPassword;
    public GridView channelGrid;                       //Vista de Rejilla de canales
    public ChannelAdapter channelAdapter;
    public MatchAdapter matchAdapter;
    public CategoryAdapter secondaryAdapter;

    /**
     * Final because the grid adapter holds this exact list; it is always cleared and refilled,
     * never replaced.
     */
    public final ArrayList<Channel2> visibleChannels = new ArrayList<>();
    public final ArrayList matchItems = new ArrayList<>();
    public final ArrayList<Channel2> hiddenChannels = new ArrayList<>();
    /**
     * Null until the channels are loaded; each filter method checks for null and then leaves the
     * grid empty.
     */
    public ArrayList<Channel2> allChannels;                      //Todos los canales
    public MaxInterstitialAd interstitialAd;
    public MaxAdView bannerAd;
    public String bannerAdUnitId;
    public String interstitialAdUnitId;
    /**
     * Passed to setSelectedItemId in onCreate as the bottom menu's starting item id.
     */
    public static final int INITIAL_STATE = 0;

    public ArrayList<MatchInfo2> pendingChannels;
    public ArrayList<Channel2> cachedChannels;
    public RecyclerView matchRecycler;
    public EditText searchEditText;
    public ConstraintLayout loadingGroup;
    public BottomNavigationView bottomMenu;
    public ProgressBar loadingBar;
    public String loadingText;

    public final ArrayList secondaryItems = new ArrayList<>();

    /**
     * Reset to null at the start of every findFastestUrl call, so a URL picked for an earlier
     * channel is not reused.
     */
    public String selectedUrl = null;
    public int checkedUrlCount = 0;

    public Channel2 pendingChannel = null;
    /**
     * channel.urls must be non-null because its length is read directly; an empty array starts no
     * thread at all.
     */
    public final void findFastestUrl(Channel2 channel) {
        Log.i("DEBUG", "Obteniendo mejor URL para " + channel.name);
        String[] urls;
        /* uN canal único o multi-URL */
        urls = channel.urls;
        // The total is passed to every callback, so each one knows how many URL checks were
        // started.
        int l = urls.length;                                            //veces que se va a ejecutar la comprobación, una por url.
        Log.i("DEBUG","----------------------las urls son-------------------------");
        selectedUrl = null;
        for(int i = 0; i < l; i++) {
            String url = urls[i];

            Log.i("DEBUG", "URL a comprobar:" + url);
            // Cada url se comprueba en un hilo aparte y el resultado vuelve al hilo principal
            b callback = new b(this, url, l, 3);
            // Each worker gets a handler on the main looper, so its result is posted back to the
            // UI thread.
            final Handler uiHandler = new Handler(Looper.getMainLooper());
            new Thread(new h_2(url, uiHandler, callback, 1, 0)).start();
        }
    }
    /**
     * Static and given the activity explicitly; matching is an exact, case-insensitive comparison,
     * so "Deportes" matches "deportes" but not "Deportes HD", and channels without URLs are
     * skipped.
     */
    public static void filterByCategory(internoActivity internoActivity, String cat) {
        internoActivity.visibleChannels.clear();
        if (internoActivity.allChannels != null) {
            for (Channel2 c : internoActivity.allChannels) {
                if (c.category.compareToIgnoreCase(cat) == 0 && c.urls != null) internoActivity.visibleChannels.add(c);
            }
        }
        // Switches the screen to the grid view: the match list is hidden, and search and the grid
        // are shown.
        internoActivity.matchRecycler.setVisibility(View.GONE);
        internoActivity.searchEditText.setVisibility(View.VISIBLE);
        // Setting the adapter again makes the grid rebuild its cells from the refilled list.
        internoActivity.channelGrid.setAdapter(internoActivity.channelAdapter);
        internoActivity.channelGrid.setVisibility(View.VISIBLE);

    }

    // Indica cuando se mostró el último anuncio
    public long lastAdTime = 0;

    /**
     * Stores the channel in pendingChannel first; this method itself only reaches findFastestUrl
     * when no ad is due or showing the ad throws an Error.
     */
    public final void playChannel(final Channel2 channel) {
        pendingChannel = channel;
        // 300000 ms is five minutes; with lastAdTime still 0 the difference is the full current
        // time, so the first call always tries an ad, and lastAdTime is not updated here.
        if (System.currentTimeMillis() - lastAdTime >= 300000L) {
            try {
                interstitialAd.showAd();
            } catch (Error error) {
                error.printStackTrace();
                findFastestUrl(pendingChannel);
            }
        }
        else
        {
            findFastestUrl(pendingChannel);
        }
    }

    //Vincular con la vista (UI)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Large and extra-large screens get the TV layout; the same test later picks the TV ad
        // unit IDs.
        if (isTvDevice(this)) {
            setContentView(R.layout.activity_interno_tele);// la activity específica solo para televisión
        } else {
            setContentView(R.layout.activity_interno);// la actividad normal
        }


        try {
            // Loads the MySQL JDBC driver by reflection; any failure is ignored and setup
            // continues.
            Class.forName("com.mysql.cj.jdbc.Driver").newInstance();
        } catch (Exception ignored) {

        }

        // getApplication must return a datosGenerales instance, or this cast throws
        // ClassCastException.
        datosGenerales applicationCode = (datosGenerales) getApplication();
        this.dbUrl = applicationCode.dbUrl;
        this.dbUser = applicationCode.dbUser;
        this.dbPassword = applicationCode.dbPassword;
        loadingText = applicationCode.loadingText;
        Log.d("BBDD Interno",dbUrl +" "+dbUser);

        // Only dbUrl is checked; returning here skips every view, loader and ad setup below, which
        // is why onDestroy null-checks the ads.
        if(dbUrl ==null) // si no está inicializado, se muestra un diálogo y se vuelve a la actividad de elección
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.VolverRecargar));
            builder.setMessage(getResources().getString(R.string.VolverBody));
            builder.setPositiveButton(getResources().getString(R.string.StringAceptar), null);
            builder.show();
            startActivitySafely(this, new Intent(this, eleccionActivity.class));
            finish();
            return;
        }




        TextView texto2 = findViewById(R.id.internoTextoLoading);
        texto2.setText(loadingText);
        //BUsqueda
        searchEditText = findViewById(R.id.searchEditText);


        searchEditText.setVisibility(View.GONE);
        this.channelGrid = findViewById(R.id.channelGrid);
        // channels and filteredChannels both point to visibleChannels, so the adapter reads the
        // same list the filter methods rebuild.
        ChannelAdapter adapter = new ChannelAdapter();
        adapter.context = this;
        adapter.channels = this.visibleChannels;
        adapter.filteredChannels = this.visibleChannels;
        adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.channelAdapter = adapter;
        bottomMenu = findViewById(R.id.menu_inferior_online);
        loadingGroup = findViewById(R.id.grupoCarga);
        loadingBar = findViewById(R.id.progressBar5);
        matchRecycler = (RecyclerView)findViewById(R.id.recycler_matches);
        matchRecycler.setLayoutManager(new LinearLayoutManager(this));
        matchAdapter = new MatchAdapter(this, matchItems);
        CategoryAdapter categoryAdapter = new CategoryAdapter();
        categoryAdapter.context = this;
        categoryAdapter.items = secondaryItems;
        secondaryAdapter = categoryAdapter;
        matchRecycler.setAdapter(matchAdapter);
        matchRecycler.setVisibility(View.GONE);
        // Only the loading group is visible at first; the grid, matches list and bottom menu stay
        // hidden.
        channelGrid.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
        loadingGroup.setVisibility(View.VISIBLE);
        loadingBar.setIndeterminate(true);
        bottomMenu.setSelectedItemId(INITIAL_STATE);
        matchAdapter.listener = new InterstitialAdListener(this);
        secondaryAdapter.callback = new ActivityHolder(this);
        channelGrid.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        channelGrid.setOnItemClickListener(new ChannelClickListener(this));
        bottomMenu.setOnItemSelectedListener(new MenuItemListener(this));
        // Suscripción al evento que te dice que escribiste algo
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        //CARGAR CANALES (interno)
        new ChannelLoadTask(this, this, 1).execute();
        //listener final del grid (meter a favoritos)
        channelGrid.setOnItemLongClickListener(new FavoriteLongClickListener(this));


        // The flag defaults to true, so the info dialog appears until DialogActions with code 3
        // handles the "don't show again" button.
        SharedPreferences prefs = this.getSharedPreferences("PreferenciasDeUsuario", Context.MODE_PRIVATE);
        boolean esPrimeraVez =  prefs.getBoolean("esPrimeraVezInterno",true);
        // Si es la primera vez le muestra el informativo del Reproductor Interno:
        if(esPrimeraVez)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Informacion Reproductor Interno"); // Añadir título al diálogo
            builder.setMessage("No hace falta que instales nada. Es menos estable que AceStream.\nAñade o quita de favoritos manteniendo presionado el canal.\nPara canales ADULTOS, solo se entra desde categorias, la primera vez debes establecer una contraseña\n");
            builder.setPositiveButton("No volver a mostrar", new DialogActions(this, prefs,3));
            // Añadir el botón de “Cerrar” al diálogo
            builder.setNegativeButton("Cerrar", new OptionClickListener(this,1));

            builder.create().show();
        }



        ///////////////////////// Ad implementacion INTERNO ///////////////////////////////////////////////// --------------- MAXAds Inicio
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
        // MAX must be set as the mediation provider before the SDK is initialized.
        AppLovinSdk.initializeSdk(this, new InitCallback(10)); //inicializador

        // Crea una instancia de la clase de anuncio intersticial, proporciona el ID de tu unidad de anuncio intersticial y el objeto de contexto como parámetros:
        interstitialAdUnitId = isTvDevice(this) ? "TV_INTERSTITIAL_AD_UNIT_ID" : "INTERSTITIAL_AD_UNIT_ID";
        // Created with this activity and loaded right away; playChannel later calls showAd on this
        // instance.
        interstitialAd = new MaxInterstitialAd(interstitialAdUnitId,this);

        interstitialAd.setListener(new InterstitialAdListener(this));

        // Carga el anuncio intersticial
        interstitialAd.loadAd();
        // Se inicializa el ID de la unidad de anuncio del banner
        bannerAdUnitId = isTvDevice(this) ? "TV_BANNER_AD_UNIT_ID" : "BANNER_AD_UNIT_ID";

        bannerAd = new MaxAdView( bannerAdUnitId, MaxAdFormat.BANNER, this );

        // Redimensiónalo para que tenga la altura de un banner adaptativo de AppLovin

        int WidthPixels = ViewGroup.LayoutParams.MATCH_PARENT;
        // heightPixels actually holds the adaptive banner height in dp; dpToPx converts it to
        // pixels, which end up in heightDps and are used as the layout height.
        int heightPixels = MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight();
        int heightDps = (int) AppLovinSdkUtils.dpToPx( this, heightPixels );

        // FrameLayout parameters with full width and the converted height; the banner is then
        // added to the vistaBanner container.
        bannerAd.setLayoutParams( new FrameLayout.LayoutParams( WidthPixels, heightDps ) );

        // Establece el color de fondo del anuncio del banner
        bannerAd.setBackgroundColor( Color.TRANSPARENT);

        // Obtenemos una instancia desde el archivo XML

        ViewGroup rootView = (ViewGroup) findViewById(R.id.vistaBanner);

        // Añade el banner a la vista creada (Las propiedades ya se heredan desde el XML original)
        rootView.addView(bannerAd);
        // Listener and load are set after the view is attached, so the first ad loads into a view
        // that is already in the layout.
        bannerAd.setListener(new BannerAdListener(2));
        bannerAd.loadAd();
    }

    @Override
    public final void onDestroy() {
        // Los anuncios guardan la actividad: se liberan con ella
        if (bannerAd != null) {
            // Both ads are null-checked because the early return in onCreate leaves them unset.
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * DialogActions with code 4 receives the EditText so the button handler can read the new
     * password; cancel goes to OptionClickListener with code 2.
     */
    public final void showChangePasswordDialog() {
        // Crear un AlertDialog.Builder para construir el cuadro de diálogo
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Ingrese la nueva contraseña");

        // Inflar el layout del cuadro de diálogo
        View view = getLayoutInflater().inflate(R.layout.dialog_password, null);
        EditText editText =  view.findViewById(R.id.passXXX);
        builder.setView(view);

        // Configurar los botones del cuadro de diálogo
        builder.setPositiveButton("Cambiar", new DialogActions(this,editText,4));

        builder.setNegativeButton("Cancelar", new OptionClickListener(this,2));

        // Mostrar el cuadro de diálogo
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * The stored password lives under "contraseñaXXX" in MisPreferencias. If it is empty, a new
     * one is requested and false is returned whatever was typed. A null input returns false;
     * otherwise the match is exact and case-sensitive, so a stored "1234" accepts only "1234".
     */
    public final boolean checkPassword(String password){
        String passintro = "";
        // Ver si hay una contraseña guardada
        SharedPreferences mispreferencias = getSharedPreferences("MisPreferencias",  Context.MODE_PRIVATE);
        passintro = mispreferencias.getString("contraseñaXXX", "");

        if("".equals(passintro)) {
            Toast.makeText(this, "Cree una contraseña", Toast.LENGTH_SHORT).show();
            showChangePasswordDialog();
            return false;
        }else
        {
            if(password ==null)
            {
                Toast.makeText(this, "No se ha introducido ninguna contraseña.", Toast.LENGTH_SHORT).show();

                return false;

            }else
                // ver si la contraseña dada es correcta
                return passintro.equals(password);




        }


    }




    @Override
    public final void onBackPressed() {
        // The category, favorites and matches tabs all reset to the full channel grid the same
        // way; any other tab, including the channel tab itself, leaves the activity.
        if(this.bottomMenu.getSelectedItemId() == R.id.page_categorias){
            bottomMenu.setSelectedItemId(R.id.page_canalesIPTV);
            matchRecycler.setVisibility(View.GONE);
            channelGrid.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.VISIBLE);
            showAllChannels();
            channelGrid.setAdapter(channelAdapter);
        }else if(this.bottomMenu.getSelectedItemId() == R.id.page_favoritosIPTV){
            bottomMenu.setSelectedItemId(R.id.page_canalesIPTV);
            matchRecycler.setVisibility(View.GONE);
            channelGrid.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.VISIBLE);
            showAllChannels();
            channelGrid.setAdapter(channelAdapter);
        }else if (this.bottomMenu.getSelectedItemId() == R.id.page_partidosIPTV) {
            bottomMenu.setSelectedItemId(R.id.page_canalesIPTV);
            matchRecycler.setVisibility(View.GONE);
            channelGrid.setVisibility(View.VISIBLE);
            searchEditText.setVisibility(View.VISIBLE);
            showAllChannels();
            channelGrid.setAdapter(channelAdapter);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Skips channels without URLs, so every grid entry has at least a URL array for
     * findFastestUrl.
     */
    public final void showAllChannels() {
        visibleChannels.clear();
        if (allChannels != null) {
            for (Channel2 c : allChannels) {
                if (c.urls != null) visibleChannels.add(c);
            }
        }
        this.channelGrid.setAdapter(this.channelAdapter);
    }

    /**
     * Matches by channel name against the saved string set; unlike showAllChannels, it neither
     * filters on URLs nor touches the adapter.
     */
    public final void showFavorites() {
        SharedPreferences sp = getSharedPreferences("FavoritosIPTV", MODE_PRIVATE);
        Set<String> set_fav = sp.getStringSet("CanalesFavoritos", new HashSet<String>());
        visibleChannels.clear();
        if (set_fav != null && allChannels != null) {
            for (Channel2 c : allChannels) if (set_fav.contains(c.name)) visibleChannels.add(c);
        }
    }


    /**
     * Screen size alone decides, so large tablets are treated the same as TVs.
     */
    public final boolean isTvDevice(Context context) {
        // Obtener la configuración de la pantalla del dispositivo
        Configuration configuration = context.getResources().getConfiguration();

        // Verificar si la pantalla se considera grande o mayor (tablet o TV)
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Envoltorio de SafeDK: registra la llamada y omite intents nulos
    public static void startActivitySafely(Context context, Intent intent) {
        // Identical to the helper in eleccionActivity: logs every call and skips a null intent.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
