/*
 * Shows a list of sports events, narrows it by time windows and by the user's favourite teams and
 * competitions, and opens a chosen event as an acestream content intent, showing an interstitial
 * ad first at most once every five minutes. onCreate copies the database settings from the
 * Application object and leaves for eleccionActivity if they are missing. Otherwise it wires
 * adapters and listeners, starts DataLoadTask and loads the saved favourites into radio1 and
 * radio2. Every filter method rewrites the one shared filteredEventsList that filteredAdapter
 * displays, reading allEvents, which no method here assigns. The favourite dialogs edit the radio
 * arrays, and saveFavorites stores them back.
 */
package com.taltedor.duckvision;

import app.callbacks.InitCallback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.events.BannerAdListener;
import app.events.DataLoadTask;
import app.events.DialogActions;
import app.events.FilterItemClickListener;
import app.events.InterstitialAdListener2;
import app.events.MatchInfo;
import app.events.MultiChoiceListener;
import app.events.MultiModeAdapter;
import app.events.RojaMatch;
import app.events.SettingsDialogListener;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.internal.measurement.n4_2;
import com.safedk.android.utils.Logger;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AceActivity extends AppCompatActivity {

    /**
     * Raw event list whose elements the filters cast one by one to MatchInfo; while it is null
     * every filter produces an empty result.
     */
    public List allEvents;

    public AlertDialog.Builder dialogo1;

    public ListView listView;

    public final String[] sportFilterNames = {"SIN FILTRO","SOCCER","BASKETBALL","HOCKEY","TENNIS","SOCCER (W)","FOOTBALL","F1","GOLF","HANDBALL","RUGBY"};
    public final String[] leagueFilterNames = {"SIN FILTRO","LA LIGA","SPANISH LEAGUE","SPANISH CUP","CHAMPIONS LEAGUE","LEAGUE CUP","EUROLEAGUE","WORLD TENNIS LEAGUE","EFL CHAMPIONSHIP","SPANISH LEAGUE 2","USA NBA","USA NFL","EUROCUP","PORTUGUESE CUP","USA NHL","XXVI PROMISES LEAGUE TOURNAMEN","GALLAGHER PERMIERSHIP","SPANISH WOMEN LEAGUE","UNITED CUP","MEN SUPERLEAGUE","PREMIER LEAGUE","GALLAGHER PERMIERSHIP"};
    public final String[] languageNames = {"Español", "English", "France"};

    public final Locale spanishLocale = new Locale("es");
    public final Locale englishLocale = new Locale("en");
    public final Locale frenchLocale = new Locale("fr");
    public final Configuration configuration = new Configuration();

    public final String[] favoriteOptions = {"Equipo", "Competicion"};

    /**
     * Parallel arrays: radio1[i] says whether team opcion1[i] is a favourite. The same array
     * object is passed to the team dialog as its checked state, and saveFavorites and
     * applyFavoriteFilter read it by index.
     */
    public final String[] opcion1  = {"REAL MADRID","BARCELONA","ATLETICO DE MADRID","MANCHESTER UNITED","PSG"};
    public final boolean[] radio1 = {false,false,false,false,false};

    /**
     * Competition counterpart of opcion1/radio1; loops here run over opcion2.length, so radio2 is
     * always indexed by a position in opcion2.
     */
    public final String[] opcion2  = {"LA LIGA","CHAMPIONS LEAGUE","F1","EUROLEAGUE","USA NBA","LIBERTADORES CUP"};
    public final boolean[] radio2 = {false,false,false,false,false,false,false};

    /**
     * Epoch milliseconds of the last interstitial; the starting 0 makes the first five-minute
     * check in showInterstitialOrStream pass.
     */
    public long lastAdShownTime = 0;
    /**
     * Stream id that showInterstitialOrStream hands to startAceStream; no method here assigns it.
     */
    public String contentId;
    public ProgressBar loadingBar;
    public ConstraintLayout loadingCard;
    public String loadingText;
    // Anuncios
    public String interstitialAdUnitId;
    public MaxInterstitialAd interstitialAd;
    public MaxAdView adView;
    public String BANNER_AD_UNIT_ID;

    /**
     * Backing list of filteredAdapter. The filters clear and refill this same object rather than
     * replacing it, so the adapter keeps pointing at current data.
     */
    public final ArrayList<MatchInfo> filteredEventsList = new ArrayList<>();
    public final ArrayList<RojaMatch> searchResultsList = new ArrayList<>();

    /**
     * Each adapter wraps its own list, and the third constructor argument selects its mode.
     */
    public MultiModeAdapter listAdapter;
    public MultiModeAdapter filteredAdapter;
    public MultiModeAdapter searchAdapter;
    public List pendingEvents;
    public List filteredEvents;

    /**
     * Static, so the values are shared by every instance and stay until the next onCreate
     * overwrites them.
     */
    public static String dbUrl;
    public static String dbUser;
    public static String dbPassword;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isTablet picks the layout; the same test later picks the ad unit ids.
        if (isTablet(this)) {
            setContentView(R.layout.activity_ace_tele); // Layout para tabletas
        } else {
            setContentView(R.layout.activity_ace); // Layout para teléfonos
        }
        // Obtener la instancia global (Application)
        datosGenerales app = (datosGenerales) getApplication();
        dbUrl = app.dbUrl;
        dbUser = app.dbUser;
        dbPassword = app.dbPassword;
        loadingText = app.loadingText;

        Log.d("BBDD Interno",dbUrl+" "+dbUser);

        // Without a database URL the activity shows a notice, starts eleccionActivity and
        // finishes. The early return skips all view, listener and ad setup, which is why onDestroy
        // null-checks the ad objects.
        if (dbUrl == null) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setTitle(getResources().getString(R.string.reinicarTitle))
                    .setMessage(getResources().getString(R.string.reinicarBody))
                    .setPositiveButton(getResources().getString(R.string.StringAceptar), null);
            builder2.show();
            Intent botonOption= new Intent(this, eleccionActivity.class);

            safeStartActivity(this, botonOption);
            finish();
            return;
        }


        BottomNavigationView navView = findViewById(R.id.bottom_navigation);

        // One list object shared by listAdapter, the list click listener, the navigation listener
        // and DataLoadTask, so data added by the background task is seen by all of them.
        ArrayList myArrayList = new ArrayList<>();
        listView = findViewById(R.id.listview);
        try{
            // Loads the MySQL JDBC driver class so it registers itself. A failure is only logged
            // and onCreate carries on.
            Class.forName ("com.mysql.cj.jdbc.Driver").newInstance ();
        }catch(Exception e){
            Log.e("BBDD", "No se pudo cargar el driver JDBC", e);

        }

        TextView textLoading = findViewById(R.id.textLoading);
        textLoading.setText(loadingText);

        // Configurar el adaptador para el ListView
        listAdapter = new MultiModeAdapter(this, myArrayList, 2);

        filteredAdapter = new MultiModeAdapter(this, filteredEventsList, 1);
        searchAdapter = new MultiModeAdapter(this, searchResultsList, 0);

        dialogo1 = new AlertDialog.Builder(this);

        dialogo1.setTitle(getResources().getString(R.string.opcion_titulo));

        // Referencia a la vista de la tarjeta de carga
        loadingCard = findViewById(R.id.cardView2);
        // Referencia a la barra de progreso
        loadingBar = findViewById(R.id.progressBar4);

        // NO VISIBILIDAD INICIAL
        listView.setVisibility(View.GONE);
        // At first only the loading card and its indeterminate bar are visible. No code in this
        // method shows the list or the navigation bar again.
        navView.setVisibility(View.GONE);
        loadingCard.setVisibility(View.VISIBLE);
        loadingBar.setIndeterminate(true);

        // INICIALIZACION
        listView.setOnItemClickListener(new FilterItemClickListener(this, navView, myArrayList));
        navView.setOnItemSelectedListener(new n4_2(this, myArrayList, 17));

        // Carga de datos en segundo plano
        DataLoadTask dataLoadTask = new DataLoadTask(
                this,
                this,
                myArrayList,
                navView
        );

        // The task runs asynchronously, so the favourites and filter code below runs before its
        // data can have arrived.
        dataLoadTask.execute();

        navView.setSelectedItemId(0);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Keys match saveFavorites: "deportes_fav" holds the team names from opcion1 and
        // "categorias_fav" the competitions from opcion2. A missing key yields an empty set, so
        // nothing is ticked.
        Set<String> olMu = sharedPref.getStringSet("deportes_fav", new HashSet<String>());
        ArrayList<String> selectedItems = new ArrayList<>(olMu);
        Set<String> equMu = sharedPref.getStringSet("categorias_fav", new HashSet<String>());
        ArrayList<String> selectedItems2 = new ArrayList<>(equMu);
        //Inicializamos CHECKSBOX
        for(int i=0;i<opcion1.length;i++){
            // Ticks radio1[i] when the stored set contains opcion1[i]. Stored names absent from
            // opcion1 are ignored, and nothing is reset to false, so this relies on the arrays
            // starting all false.
            for (int j = 0; j < selectedItems.size(); j++) {
                if (opcion1[i].equals(selectedItems.get(j))) {
                    radio1[i] = true;
                }
            }
        }
        // Same matching for competitions against radio2.
        for(int i=0;i<opcion2.length;i++){
            for (int j = 0; j < selectedItems2.size(); j++) {
                if (opcion2[i].equals(selectedItems2.get(j))) {
                    radio2[i] = true;
                }
            }
        }

        // Ventana de tiempo: desde hace 3 horas hasta dentro de 15 minutos
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        // Window bounds: date1 is now plus 15 minutes and date2 is now minus 3 hours. Formatting
        // to minutes and parsing back drops the seconds. At 20:07:45, date1 is 20:15 and date2 is
        // 17:07. If a parse fails, the bound keeps the current time.
        Date date1 =new Date();
        Date date2 = new Date();

        Calendar calAhora = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.MINUTE, 15);
        calAhora.add(Calendar.HOUR, -3);
        String valor = String.format("%1$td/%1$tm/%1$tY %1$tH:%1$tM", cal);
        String ahora = String.format("%1$td/%1$tm/%1$tY %1$tH:%1$tM", calAhora);

        try {
            date1 = dateFormat.parse(valor);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        try {
            date2 = dateFormat.parse(ahora);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // applyFavoriteFilter leaves a header row followed by the favourite matches in
        // filteredEventsList. This step then keeps only rows strictly between date2 and date1. The
        // header is dated now, so it falls inside the window, but when allEvents is null opaList
        // stays empty and even the header is dropped.
        filteredEventsList.clear();
        applyFavoriteFilter();
        ArrayList<MatchInfo> opaList = new ArrayList<>();
        if (allEvents != null) {

            for (MatchInfo item : filteredEventsList) {
                if ((item.date.after(date2) && item.date.before(date1))) {
                    opaList.add(item);
                }
            }
        }

        // Copies the windowed rows back into the shared list so filteredAdapter sees them.
        filteredEventsList.clear();

        for (int i = 0; i < opaList.size(); i++) {
            filteredEventsList.add(opaList.get(i));

            if(opaList.get(i).date.before(date1)&&opaList.get(i).date.after(date2) &&opaList.get(i).event.equals("Añade FAVORITOS en el Menu Superior")){
            }

        }
        listView.setAdapter(filteredAdapter);

        // The first-run notice appears while "esPrimeraVezAceStream" reads true, including when
        // the key is absent. The preferences object is handed to the positive button's
        // DialogActions.
        SharedPreferences mispreferencias = getSharedPreferences("PreferenciasDeUsuario", Context.MODE_PRIVATE);
        if (mispreferencias.getBoolean("esPrimeraVezAceStream", true)) {
            AlertDialog.Builder builderInstall = new AlertDialog.Builder(this);
            builderInstall.setTitle("Informacion AceStream - Mas Estable")
                    .setMessage("Hace falta instalar acestream, puedes decargarlo desde el telegram [t.me/example_channel] o WEB [http://203.0.113.10/]\nNormalmente dando click lo que quieras ver, se abre solo, en caso contrario,primero entra en acestream, dejalo en segundo plano y vuelve a esta app.")
                    .setPositiveButton("No volver a mostrar", new DialogActions(this, mispreferencias, 0))
                    .setNegativeButton("Cerrar", new SettingsDialogListener(this, 1))
                    .setNeutralButton("Descargar AceStream", new SettingsDialogListener(this, 2));
            builderInstall.create().show();


        }

        // inicializar sdk de max
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Sets MAX as the mediation provider before initialising; the callback receives the
        // initialisation result.
        AppLovinSdk.initializeSdk( this, new InitCallback(8) );


        // DEFINIR IDs unidades de anuncios
        if (isTablet(this)) {
            interstitialAdUnitId = "YOUR_TABLET_INTERSTITIAL_AD_UNIT_ID"; // ID para tabletas
        } else {
            interstitialAdUnitId = "YOUR_PHONE_INTERSTITIAL_AD_UNIT_ID"; // ID para teléfonos
        }
        // The interstitial listener gets this activity, and the ad is loaded now so that a later
        // showAd has one ready.
        interstitialAd = new MaxInterstitialAd( interstitialAdUnitId, this );
        interstitialAd.setListener(new InterstitialAdListener2(this, 2));
        interstitialAd.loadAd();

        if (isTablet(this)) {
            BANNER_AD_UNIT_ID = "YOUR_TABLET_BANNER_AD_UNIT_ID"; // ID para tabletas
        } else {
            BANNER_AD_UNIT_ID = "YOUR_PHONE_BANNER_AD_UNIT_ID"; // ID para teléfonos
        }
        adView = new MaxAdView( BANNER_AD_UNIT_ID, MaxAdFormat.BANNER, this );

        final ViewGroup adBannerLayout = findViewById( R.id.vistaBanner );
        // The adaptive banner height comes in dp and is converted to pixels for the FrameLayout
        // params. For example, 50 dp at density 2.0 gives 100 px.
        int adViewHeight = MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight();
        final int heightPx = AppLovinSdkUtils.dpToPx( this, adViewHeight );
        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx ) );
        adView.setBackgroundColor( Color.TRANSPARENT );
        adBannerLayout.addView( adView );
        adView.setListener(new BannerAdListener(0));
        adView.loadAd();

    }

    /**
     * The null checks matter because onCreate can return before either ad object is created.
     */
    @Override
    public final void onDestroy() {
        // Los anuncios guardan la actividad: se liberan con ella
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * With the default lastAdShownTime of 0 the difference is always at least 300000 ms, so the
     * first call tries the ad. The stream then starts only if showAd throws, or directly on the
     * else branch when less than five minutes have passed.
     */
    public static void showInterstitialOrStream(AceActivity activity) {
        // Mostrar anuncio solo si han pasado al menos 5 minutos (300000 milisegundos) desde el último
        long currentTime = System.currentTimeMillis();
        long fiveMinutesInMillis = 5 * 60 * 1000; // 300000 ms = 5 minutos
        if (currentTime - activity.lastAdShownTime >= fiveMinutesInMillis) {
            // Utilizar un try-catch para manejar posibles excepciones
            try {
                activity.interstitialAd.showAd();
            } catch (Exception e) {
                e.printStackTrace();
                // Si hay error, continuar con el stream
                activity.startAceStream(activity.contentId);
            }
        } else {
            // Si no se muestra anuncio, inicia directamente el stream
            activity.startAceStream(activity.contentId);
        }
    }

    // Diálogo de selección de equipos favoritos
    public static void showTeamPicker(AceActivity activity) {
        // Team picker. It edits radio1 through MultiChoiceListener mode 1, and its buttons use
        // SettingsDialogListener codes 6 (accept) and 5 (cancel).
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Selecciona opciones")
                .setMultiChoiceItems(activity.opcion1, activity.radio1, new MultiChoiceListener(activity, 1))
                .setPositiveButton(activity.getResources().getString(R.string.StringAceptar), new SettingsDialogListener(activity, 6))
                .setNegativeButton(activity.getResources().getString(R.string.StringCancelar), new SettingsDialogListener(activity, 5));
        builder.create().show();
    }

    // Diálogo de selección de competiciones favoritas
    public static void showCompetitionPicker(AceActivity activity) {
        // Competition picker over opcion2/radio2, with MultiChoiceListener mode 0 and
        // SettingsDialogListener codes 0 (accept) and 7 (cancel).
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Selecciona opciones")
                .setMultiChoiceItems(activity.opcion2, activity.radio2, new MultiChoiceListener(activity, 0))
                .setPositiveButton(activity.getResources().getString(R.string.StringAceptar), new SettingsDialogListener(activity, 0))
                .setNegativeButton(activity.getResources().getString(R.string.StringCancelar), new SettingsDialogListener(activity, 7));
        builder.create().show();
    }

    // Método para verificar si el dispositivo es una tableta
    public final boolean isTablet(Context context) {
        // Masks the screen-size bits. Both LARGE and XLARGE count as tablets, while SMALL and
        // NORMAL do not, because NORMAL's value is lower than LARGE's.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Builds an acestream start intent whose data URI carries the content id. A null id becomes
     * the text "null" through string concatenation.
     */
    public final void startAceStream(String idContent) {
        Intent intent = new Intent("org.acestream.action.start_content");
        intent.setData(Uri.parse("acestream:?content_id=" + idContent));
        // The player selection extra is passed as a JSON string exactly as written.
        intent.putExtra("org.acestream.EXTRA_SELECTED_PLAYER", "{\"type\": 3}");

        try {
            // safeStartActivity does not catch anything, so when no app handles the action the
            // exception reaches this catch, which shows an error dialog instead of crashing.
            safeStartActivity(this, intent);
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.string_erroracestream_instalacion))
                    .setMessage(getResources().getString(R.string.string_erroracestream))
                    .setPositiveButton(getResources().getString(R.string.StringAceptar), null)
                    .create()
                    .show();
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Dispatches on menu item id; every handled id returns true, and unknown ids go to the
        // superclass.
        if (id == R.id.Idioma) {

            // dialogo1 is one shared builder, so the language and favourites menus reuse its
            // title. Each call replaces the item list and listener before a new dialog is created.
            dialogo1.setItems(languageNames, new SettingsDialogListener(this, 3));

            AlertDialog a = dialogo1.create();
            a.show();


            return true;
        } else if (id == R.id.Telegram) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));

            safeStartActivity(this, intent);


            return true;
        } else if (id == R.id.ActualizaAPP) {


            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://203.0.113.10/download.php"));

            safeStartActivity(this, intent);


            return true;
        } else if (id == R.id.ActualizaAce) {


            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://203.0.113.10/AceStream.apk"));

            safeStartActivity(this, intent);


            return true;
        } else if (id == R.id.AddFavorito) {


            dialogo1.setItems(favoriteOptions, new SettingsDialogListener(this, 4));

            AlertDialog a = dialogo1.create();
            a.show();


            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    //Request permission operation code
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. An empty grantResults array, as when the request is
        // cancelled, is treated the same as a denial.
        switch (requestCode) {
            case 1: {
                //If the request is unsuccessful, give prompt information;
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.noNotificaciones))
                            .setMessage(getResources().getString(R.string.noNotificaciones2))
                            .setPositiveButton(getResources().getString(R.string.StringAceptar), null)
                            .create()
                            .show();
                }
                break;
            }
        }
    }


    /**
     * Rebuilds both favourite lists from the parallel arrays, so it saves whatever the dialogs
     * left ticked.
     */
    public final void saveFavorites() {
        // Reconstruir selecciones actuales
        ArrayList<String> selectedTeams = new ArrayList<>();
        for (int i = 0; i < opcion1.length; i++) {
            if (radio1[i]) {
                selectedTeams.add(opcion1[i]);
            }
        }

        ArrayList<String> selectedCompetitions = new ArrayList<>();
        for (int i = 0; i < opcion2.length; i++) {
            if (radio2[i]) {
                selectedCompetitions.add(opcion2[i]);
            }
        }

        // Guardar
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        // The HashSet drops duplicates and order; the load loop in onCreate only checks
        // membership, so order does not matter.
        Set<String> teamSet = new HashSet<>(selectedTeams);
        Set<String> compSet = new HashSet<>(selectedCompetitions);

        editor.putStringSet("deportes_fav", teamSet);
        editor.putStringSet("categorias_fav", compSet);
        // apply() writes asynchronously and returns immediately.
        editor.apply();

    }


    /**
     * Keeps events strictly after now minus 3 hours, to the minute. At 20:07:45 the limit is
     * 17:07, so an event at 17:07 is dropped and one at 17:08 kept. Resetting the adapter redraws
     * the list.
     */
    public final void filterUpcomingEvents() {
        // Definir formatos de fecha
        DateFormat formatoHora = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date horaEvento = new Date();
        // Preparar calendario para la hora actual con ajuste de 3 horas
        Calendar calActual = Calendar.getInstance();
        calActual.add(Calendar.HOUR, -3); // Restar 3 horas

        // Obtener strings formateados para comparación
        String horaActualStr = String.format("%1$td/%1$tm/%1$tY %1$tH:%1$tM", calActual);
        try {
            horaEvento = formatoHora.parse(horaActualStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }



        // Limpiar lista de resultados

        filteredEventsList.clear();
        // Filtrar eventos futuros
        if (allEvents != null) {
            for (Object evento : allEvents) {
                MatchInfo partido = (MatchInfo) evento;
                // Every element of allEvents must be a MatchInfo, otherwise the cast throws
                // ClassCastException.
                if (partido.date.after(horaEvento)) {
                    filteredEventsList.add(partido);
                }
            }
        }

        // Actualizar UI
        listView.setAdapter(filteredAdapter);

    }

    /**
     * Builds search terms from the ticked teams and competitions, then calls filterUpcomingEvents,
     * which overwrites filteredEventsList with recent events. Those events are matched by
     * case-sensitive substring against the terms. The result is a clickable header row followed by
     * the matches, so with no favourites ticked only the header remains.
     */
    public final void applyFavoriteFilter(){

        // Construir lista de términos de búsqueda desde favoritos
        ArrayList<String> searchTerms = new ArrayList<>();
        // Añadir equipos favoritos seleccionados
        for (int i = 0; i < opcion1.length; i++) {
            if (radio1[i]) {
                searchTerms.add(opcion1[i]);
            }
        }

        // Añadir competiciones favoritas seleccionadas
        for (int i = 0; i < opcion2.length; i++) {
            if (radio2[i]) {
                searchTerms.add(opcion2[i]);
            }
        }

        // Obtener eventos futuros primero
        filterUpcomingEvents();

        // Ahora filtrar esos eventos según favoritos
        ArrayList<MatchInfo> matchingEvents = new ArrayList<>();

        // An event is added when any term appears in its event name or in its competition. The
        // term BARCELONA matches an event named "REAL MADRID - BARCELONA".
        for (int i = 0; i < filteredEventsList.size(); i++) {
            for (int j = 0; j < searchTerms.size(); j++) {

                if (filteredEventsList.get(i).event.contains(searchTerms.get(j))) {
                    matchingEvents.add(filteredEventsList.get(i));
                    break; // una fila por evento aunque coincida con varios favoritos
                }
                if (filteredEventsList.get(i).competition.contains(searchTerms.get(j))) {
                    matchingEvents.add(filteredEventsList.get(i));
                    break;
                }
            }
        }




        // Clearing is safe here because matchingEvents already holds the rows to keep.
        filteredEventsList.clear();
        // PARA abrir busqueda de fav
        MatchInfo itema = new MatchInfo();
        itema.event = "Añade FAVORITOS (HAZ CLICK AQUI)";
        itema.competition = "Añade aqui tus equipos favoritos!";
        itema.sport = "----";
        itema.channels = "----";
        itema.date = new Date();
        filteredEventsList.add(itema);

        for (int i = 0; i < matchingEvents.size(); i++) {

            filteredEventsList.add(matchingEvents.get(i));
        }
        listView.setAdapter(filteredAdapter);

    }

    /**
     * Keeps events strictly inside the window from now minus 3 hours to now plus 15 minutes, both
     * cut to the minute, the same window onCreate uses.
     */
    public final void filterEventsInWindow() {
        // Formato para comparación de fechas
        DateFormat formatoHora = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date horaInicio = new Date();
        Date horaEvento = new Date();

        // Hora actual con ajuste de 3 horas
        Calendar calActual = Calendar.getInstance();
        // Calendario para calcular ventana de 15 minutos
        Calendar calVentana = Calendar.getInstance();
        calVentana.add(Calendar.MINUTE, 15);
        calActual.add(Calendar.HOUR, -3);

        // Hora al final de la ventana (15 minutos después)
        String horaFinalStr = String.format("%1$td/%1$tm/%1$tY %1$tH:%1$tM", calVentana);

        // Hora al inicio de la ventana (hora actual con ajuste)
        String horaInicioStr = String.format("%1$td/%1$tm/%1$tY %1$tH:%1$tM", calActual);
        try {
            horaEvento = formatoHora.parse(horaFinalStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        try {
            horaInicio = formatoHora.parse(horaInicioStr);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }


        // Limpiar lista de resultados

        filteredEventsList.clear();
        // Buscar eventos en la ventana de tiempo
        if (allEvents != null) {
            for (Object evento : allEvents) {
                MatchInfo partido = (MatchInfo) evento;
                // Both comparisons are exclusive, so events dated exactly on either bound are left
                // out.
                if (partido.date.after(horaInicio) && partido.date.before(horaEvento)) {
                    filteredEventsList.add(partido);
                }
            }
        }


        // Actualizar UI
        listView.setAdapter(filteredAdapter);
    }

    // Lanza la actividad registrando la llamada; ignora intents nulos
    public static void safeStartActivity(Context context, Intent intent) {
        // The log line is written even when the intent is null. Any exception from startActivity
        // reaches the caller.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
