/*
 * Lists live matches and hands a chosen stream to the right player. onCreate reads the database
 * settings from the application object and goes back to eleccionActivity when dbUser is missing.
 * Otherwise it sets up the RecyclerView with a MatchAdapter over matches, runs ChannelLoadTask,
 * shows a first-run information dialog, and creates AppLovin interstitial and banner ads.
 * openStream sends URLs containing m3u8 to ExoActivity and every other URL to Activity_Web, while
 * onDestroy destroys both ads.
 */
package com.taltedor.duckvision;

import app.callbacks.InitCallback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.BannerAdListener;
import app.events.ChannelLoadTask;
import app.events.DialogActions;
import app.events.DialogClickListener;
import app.events.InterstitialAdListener2;
import app.events.MatchAdapter;
import app.events.MatchInfo2;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class InLiveActivity extends AppCompatActivity {
    /**
     * Passed to MatchAdapter at creation; because the field is final, it always refers to the same
     * list object the adapter was given.
     */
    public final ArrayList matches = new ArrayList<>();

    public ArrayList<MatchInfo2> matchList;
    public  ProgressBar loadingBar;
    public RecyclerView recyclerView;
    public ConstraintLayout loadingGroup;
    public MatchAdapter adapter;

    /**
     * Mode 0 is passed to ChannelLoadTask and to the adapter's InterstitialAdListener2; the
     * interstitial ad's own listener is built with 1.
     */
    public static final int defaultFlag = 0;
    public MaxAdView bannerAd;
    public MaxInterstitialAd interstitialAd;
    public long lastInterstitialTime = 0;
    public String loadingText;
    public String dbUser;
    public String dbPassword;
    public String dbName;
    public String bannerAdUnitId;
    public String interstitialAdUnitId;
    public String lastUrl;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seleccionar el layout adecuado según si es tableta o teléfono
        if (isTablet(this)) {
            setContentView(R.layout.activity_inlive); // Layout para tablet
        } else {
            setContentView(R.layout.activity_inlive); // Layout para teléfono
        }
        datosGenerales datosGenerales = (datosGenerales) this.getApplication();
        dbUser = datosGenerales.dbUser;
        dbPassword =datosGenerales.dbPassword;
        // dbName holds the application's dbUrl value, not a bare database name.
        dbName = datosGenerales.dbUrl;
        loadingText = datosGenerales.loadingText;
        Log.d("BBDD Interno", dbUser + " " + dbName);
        // Without the connection data it goes back to the chooser and this screen closes before
        // the rest of setup.
        if (dbUser == null) {
            // mostrar un mensaje de error
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.VolverRecargar));
            builder.setMessage(getResources().getString(R.string.VolverBody));
            builder.setPositiveButton(getResources().getString(R.string.StringAceptar), null);
            builder.show();
            Intent intent2 = new Intent(this, eleccionActivity.class);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent2);
            // finish followed by return skips all later setup, which leaves bannerAd and
            // interstitialAd null; onDestroy checks for that.
            finish();
            return;
        }

        TextView text = (TextView)this.findViewById(R.id.internoTextoLoading);
        text.setText(loadingText);
        loadingGroup = findViewById(R.id.grupoCarga);
        loadingBar = findViewById(R.id.progressBar5);
        recyclerView = findViewById(R.id.recycler_inlive);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MatchAdapter(InLiveActivity.this, matches);
        // This is a separate InterstitialAdListener2 instance from the one attached to
        // interstitialAd, built with the default mode 0 instead of 1.
        adapter.listener = new InterstitialAdListener2(this, defaultFlag);

        // The task gets this activity for both constructor arguments, plus mode 0.
        new ChannelLoadTask(
                InLiveActivity.this,InLiveActivity.this,defaultFlag
        ).execute();

        SharedPreferences preferences = getSharedPreferences("PreferenciasDeUsuario", Context.MODE_PRIVATE);
        // A missing key reads as true, so the dialog appears on every launch until false is stored
        // under esPrimeraVezLive; the positive button's DialogActions receives these preferences
        // for that purpose.
        boolean esPrimeraVez = preferences.getBoolean("esPrimeraVezLive", true);

        if (esPrimeraVez) {
            // El usuario está abriendo la aplicación por primera vez
            // Muestra el diálogo de información

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Información InLive");

            builder.setMessage("No hace falta que instales nada." +
                    " Solo tienes que pulsar sobre el partido que quieras ver y se abrirá" +
                    " automáticamente el reproductor." +
                    " Sistema en BETA, puede ser inestable. Algunos canales aun no están disponibles, se iran metiendo");

            builder.setPositiveButton("No volver a mostrar", new DialogActions(InLiveActivity.this, preferences, 2));

            builder.setNegativeButton("Cerrar", new DialogClickListener(this, 1));

            AlertDialog ventana = builder.create();
            ventana.show();


        }









        // The mediation provider is set before initializeSdk. Both ads are then created and loaded
        // straight away, without waiting for InitCallback.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk( this, new InitCallback(9));
        // isTablet picks the unit: large and xlarge screens get the tablet IDs, every other size
        // gets the phone IDs.
        interstitialAdUnitId = isTablet(this) ? "TABLET_INTERSTITIAL_AD_UNIT_ID" : "PHONE_INTERSTITIAL_AD_UNIT_ID";
        interstitialAd = new MaxInterstitialAd(interstitialAdUnitId, this );
        interstitialAd.setListener(new InterstitialAdListener2(this,1));
        interstitialAd.loadAd();

        bannerAdUnitId = isTablet(this) ? "TABLET_BANNER_AD_UNIT_ID" : "PHONE_BANNER_AD_UNIT_ID";
        bannerAd = new MaxAdView( bannerAdUnitId, MaxAdFormat.BANNER, this );



        // The adaptive banner height comes back in dp and is converted to pixels, because
        // LayoutParams take pixels; the width fills the parent.
        int height = AppLovinSdkUtils.dpToPx( this, MaxAdFormat.BANNER.getAdaptiveSize( this ).getHeight() );

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height );


        bannerAd.setLayoutParams( layoutParams );
        bannerAd.setBackgroundColor( Color.TRANSPARENT);
        ViewGroup rootView = findViewById(R.id.vistaBanner);
        // The banner is attached to the vistaBanner container before loadAd, so it can show as
        // soon as it loads.
        rootView.addView( bannerAd);

        bannerAd.setListener(new BannerAdListener(1));
        bannerAd.loadAd();
    }

    @Override
    public final void onDestroy() {
        // Los anuncios guardan la actividad: se liberan con ella
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
    /**
     * A null URL means no broadcast yet and shows an explanatory dialog. Otherwise a plain
     * substring test decides: a URL ending in index.m3u8, or with m3u8 anywhere in it, opens
     * ExoActivity, and any other URL opens Activity_Web.
     */
    public final void openStream(String url) {
        if (url != null) {
            Log.d("URL", url);
            if (!url.contains("m3u8")) {
                Intent intent = new Intent(InLiveActivity.this, Activity_Web.class);
                intent.putExtra("enlace", url);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent);

            } else {
                Intent intent = new Intent(InLiveActivity.this, ExoActivity.class);
                // STREAM_URL is the exact key ExoActivity.onCreate reads.
                intent.putExtra("STREAM_URL", url);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(InLiveActivity.this);
            builder.setTitle("No hay emisión");
            builder.setMessage("La emision comienza 15 minutos antes del partido, por favor, vuelva a intentarlo más tarde. Si el partido ya ha comenzado, por favor, informe al administrador con el partido y el canal.");
            builder.setPositiveButton("Aceptar", null);
            AlertDialog ventana = builder.create();
            ventana.show();
        }
    }

    // Método para verificar si se trata de una tableta
    public final boolean isTablet(Context context) {
        // Masking screenLayout leaves only the size class, so LARGE and XLARGE count as tablets
        // and SMALL and NORMAL as phones.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * Every startActivity call in this class goes through here. It writes a fixed debug line
     * through Logger, then starts the intent, returning silently when the intent is null.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}
