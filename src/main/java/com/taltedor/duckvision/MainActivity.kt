/*
 * Shows the app's start screen and sends the user into CargaActivity, passing an option number and
 * values read from Firebase Remote Config. onCreate picks a TV or phone layout, wires the two
 * entry buttons to openSection and starts fetchRemoteConfig, which fills the string fields that
 * begin as the text "NULL". downloadAcestream waits on acestreamApkUrl through a pending flag.
 * Both download methods queue an APK with the system DownloadManager and keep a completion
 * receiver in downloadReceivers, which opens the package installer on the saved file. onDestroy
 * unregisters any receiver still waiting, and a SharedPreferences counter limits the notice dialog
 * to the first two launches.
 */
package com.taltedor.duckvision

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.KeyEvent
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.taltedor.duckvision.activities.CargaActivity
import com.taltedor.duckvision.utils.DeviceUtils
import java.io.File

class MainActivity : AppCompatActivity() {
    companion object {
        const val defaultFlag = 0
    }

    /**
     * Assigned in onCreate before the launch counter is read, so nothing may touch it earlier.
     */
    private lateinit var prefs: SharedPreferences
    private val prefsName = "prefsMain"
    private val startCountKey = "startCount"
    /**
     * The text "NULL" means the remote fetch has not succeeded yet; downloadAcestream checks for
     * exactly this string before it uses the address.
     */
    private var acestreamApkUrl = "NULL"
    /**
     * These fields are overwritten only by a successful fetch. Until then openSection forwards the
     * text "NULL" for each of them.
     */
    private var lastValue = "NULL"
    private var currentValue = "NULL"
    private var pendingValue = "NULL"
    private var cachedValue = "NULL"
    private var fallbackValue = "NULL"
    private var statusValue = "NULL"
    private var minVersion = "20.0"
    private var errorValue = "NULL"
    // Pedida antes de que llegue la dirección de la config remota: empieza al llegar
    private var acestreamDownloadPending = false
    // Los receptores de descargas en curso, que se quitan al acabar o con la actividad
    private val downloadReceivers = arrayListOf<BroadcastReceiver>()

    /**
     * Only key-down events are handled, and only on the TV layout. Every other case goes to the
     * default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Navegacion con mando solo en la interfaz de TV
            if (DeviceUtils.isTv(this))
                // Each handled D-pad key returns true so the default focus search does not also
                // move focus. Any other key code falls through to super.
                when (event.keyCode) {
                    // The Snackbar shows on every Up press. The button swap happens only when
                    // focus is on the Online button. Example: with Online focused, Up focuses
                    // AceStream, labels it "Entrar AceStream" in black_purple and resets Online to
                    // "Online" in white. If AceStream is already focused, only the Snackbar
                    // appears.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                            Snackbar.make(findViewById(R.id.content),"Has seleccionado AceStream. OK para entrar",Snackbar.LENGTH_SHORT).show()
                            val currentFocus = currentFocus
                            if (currentFocus is Button && currentFocus.id == R.id.tv_btn_online) {
                                findViewById<Button>(R.id.tv_btn_acestream).let { btn ->
                                    btn.text = "Entrar AceStream"
                                    btn.requestFocus()
                                }

                                findViewById<Button>(R.id.tv_btn_online).let { btn ->
                                    btn.text = "Online"
                                    btn.setTextColor(resources.getColor(R.color.white))
                                }
                                findViewById<Button>(R.id.tv_btn_acestream).setTextColor(
                                    resources.getColor(
                                        R.color.black_purple
                                    )
                                )
                            }
                        return true
                    }

                    // This mirrors the Up branch. It acts only when the AceStream button holds
                    // focus, moving focus to Online and swapping the labels and colours back.
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                            Snackbar.make(findViewById(R.id.content),"Has seleccionado Online. OK para entrar",Snackbar.LENGTH_SHORT).show()
                            val currentFocus = currentFocus
                            if (currentFocus is Button && currentFocus.id == R.id.tv_btn_acestream) {
                                findViewById<Button>(R.id.tv_btn_online).let { btn ->
                                    btn.requestFocus()
                                    btn.setTextColor(resources.getColor(R.color.black_purple))
                                }
                                findViewById<Button>(R.id.tv_btn_acestream).setTextColor(
                                    resources.getColor(
                                        R.color.white
                                    )
                                )

                                findViewById<Button>(R.id.tv_btn_online).text="Entrar Online"
                                findViewById<Button>(R.id.tv_btn_acestream).text="AceStream"
                            }
                        return true
                    }

                    // Left and right select the first and second items of the TV bottom menu. That
                    // menu must have at least two items, or getItem throws.
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        findViewById<BottomNavigationView>(R.id.tv_bottom_nav).let {
                            it.selectedItemId = it.menu.getItem(0).itemId
                        }
                        return true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        findViewById<BottomNavigationView>(R.id.tv_bottom_nav).let {
                            it.selectedItemId = it.menu.getItem(1).itemId
                        }
                        return true
                    }
                }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Used by both entry buttons with 0 for AceStream and 1 for Online. The remote values go in
     * under the extra keys CargaActivity reads. If the fetch has not finished yet, every value
     * sent is "NULL".
     */
    fun openSection(option: Int) = startActivity(Intent(this, CargaActivity::class.java).putExtra("Opcion", option)
        .putExtra("url_bbdd", lastValue).putExtra("user_bbdd", cachedValue).putExtra("pass_bbdd", fallbackValue)
        .putExtra("novedad", statusValue).putExtra("web_roja", errorValue))

    /**
     * The Snackbar appears on every call, so a deferred request shows it again when
     * fetchRemoteConfig resumes the download.
     */
    fun downloadAcestream() {
        Snackbar.make(findViewById(R.id.content),"Comenzando descarga AceStream... Sea paciente.",Snackbar.LENGTH_LONG).show()
        // With no address yet, the request is only remembered. fetchRemoteConfig calls this method
        // again once a successful fetch sets the address. If the fetch fails, the request stays
        // pending.
        if (acestreamApkUrl == "NULL") {
            acestreamDownloadPending = true
            return
        }
        // Un Acestream.apk anterior haría que la descarga se guardara con otro nombre
        File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Acestream.apk").delete()
        // Only Wi-Fi and mobile networks are allowed. The file goes into the app's own external
        // Downloads folder under the name the receiver later looks for.
        val request = DownloadManager.Request(Uri.parse(acestreamApkUrl))
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setTitle("Acestream.apk")
            .setDescription("Descargando AceStream...")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "Acestream.apk")

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The id returned here is how the receiver tells this download apart from other
        // completions the download manager broadcasts.
        val downloadId = downloadManager.enqueue(request)

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A broadcast without an id extra yields -1, and any id other than this download's
                // is ignored, so several receivers can wait side by side.
                if (intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
                // The receiver unregisters itself and leaves the list here, so onDestroy never
                // unregisters it a second time, which would throw.
                unregisterReceiver(this)
                downloadReceivers.remove(this)
                val downloadedFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Acestream.apk")
                // The installer is opened only if the file is present at the expected path. This
                // intent carries a plain file Uri.
                if (downloadedFile.exists()) {
                    val installIntent = Intent(Intent.ACTION_VIEW).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        setDataAndType(downloadedFile.toUri(), "application/vnd.android.package-archive")
                    }
                    startActivity(installIntent)
                }
            }
        }
        // El aviso de fin de descarga lo envía el gestor de descargas, otra app
        ContextCompat.registerReceiver(this, receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        downloadReceivers.add(receiver)
    }

    /**
     * Called once from onCreate. The completion listener is bound to this activity, and on failure
     * every field keeps its previous value.
     */
    fun fetchRemoteConfig(){
        //Firebase Remote Config
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val minimumFetchInterval : Long

        // A fetch is allowed at most once every 60 seconds, with a fetch timeout of 3600 seconds,
        // one hour.
        minimumFetchInterval = 60  //Esto es 1 minuto en segundos
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(minimumFetchInterval)
            .setFetchTimeoutInSeconds(3600)
            .build()

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) {
                task ->
            if (task.isSuccessful)
            {
                acestreamApkUrl=mFirebaseRemoteConfig.getString("acestream_apk")
                lastValue=mFirebaseRemoteConfig.getString("last_value")
                currentValue=mFirebaseRemoteConfig.getString("current_value")
                pendingValue=mFirebaseRemoteConfig.getString("pending_value")
                cachedValue=mFirebaseRemoteConfig.getString("cached_value")
                fallbackValue=mFirebaseRemoteConfig.getString("fallback_value")
                statusValue=mFirebaseRemoteConfig.getString("status_value")
                minVersion=mFirebaseRemoteConfig.getString("min_version")
                errorValue=mFirebaseRemoteConfig.getString("error_value")
                println(acestreamApkUrl)
                // This resumes a download the user asked for before the address was known. The
                // flag is cleared first so the repeated downloadAcestream call cannot loop back
                // here.
                if (acestreamDownloadPending) {
                    acestreamDownloadPending = false
                    downloadAcestream()
                }

                // "force_update" shows a dialog that cannot be cancelled and whose only button
                // downloads pendingValue. "optional_update" adds two buttons that just dismiss it.
                // Any other value shows nothing.
                when (currentValue) {
                    "force_update" -> {
                        AlertDialog.Builder(this)
                            .setTitle("DEBE ACTUALIZAR")
                            .setMessage("La version actual ya no es compatible, debe actualizar! (Sino, la app dejara de funcionar)")
                            .setPositiveButton("ACTUALIZAR", DialogInterface.OnClickListener { _, _ ->
                                downloadUpdate(pendingValue) // <- llama a una función que descarga el archivo
                            }).setCancelable(false).show()
                    }
                    "optional_update" -> {
                        AlertDialog.Builder(this)
                            .setTitle("ACTUALIZACION DISPONIBLE")
                            .setMessage("Siempre es recomendable utilizar la ultima version de la app.\nDeseas actualizar ahora?")
                            .setPositiveButton("ACTUALIZAR", DialogInterface.OnClickListener { _, _ ->
                                downloadUpdate(pendingValue) // <- llama a una función que descarga el archivo
                            }).setNegativeButton("NO") { dialog, _ -> dialog.dismiss() }
                            .setNeutralButton("CONTINUAR SIN ACTUALIZAR") { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Receives pendingValue from the update dialogs and follows the same queue-and-receive steps
     * as downloadAcestream, under the file name DuckVision.apk.
     */
    fun downloadUpdate(apkUrl: String) {
        // Un DuckVision.apk anterior haría que la descarga se guardara con otro nombre
        File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "DuckVision.apk").delete()
        val request = DownloadManager.Request(Uri.parse(apkUrl))
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setTitle("Descargando DuckVision.apk")
            .setDescription("Descargando Actualización...")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "DuckVision.apk")

        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = downloadManager.enqueue(request)

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Completions for other downloads are skipped. The match unregisters the receiver
                // and drops it from the list before it builds the install intent.
                if (intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
                unregisterReceiver(this)
                downloadReceivers.remove(this)
                val downloadedFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "DuckVision.apk")
                if (downloadedFile.exists()) {
                    val installIntent = Intent(Intent.ACTION_VIEW).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // From Android N on, the file is shared through a FileProvider content Uri
                        // with the authority applicationId plus ".provider", which the manifest
                        // must declare. Older versions get a file Uri.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                                setDataAndType(
                                    androidx.core.content.FileProvider.getUriForFile(
                                        this@MainActivity,
                                        "${BuildConfig.APPLICATION_ID}.provider",
                                        downloadedFile
                                    ), "application/vnd.android.package-archive"
                                )
                        else
                            setDataAndType(downloadedFile.toUri(), "application/vnd.android.package-archive")
                    }
                    startActivity(installIntent)
                }
            }
        }
        // From Android S on, the flagged overload marks the receiver exported, because the
        // completion broadcast comes from the download manager. Older versions register without
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
        downloadReceivers.add(receiver)
    }

    /**
     * Receivers for downloads still running are unregistered before the activity goes away, then
     * the list is emptied.
     */
    override fun onDestroy() {
        downloadReceivers.forEach { unregisterReceiver(it) }
        downloadReceivers.clear()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both layouts must contain tv_btn_acestream and tv_btn_online, because the click
        // listeners below are set without a null check. Only the TV layout's bottom navigation
        // gets its menu replaced with menu_tv.
        if (DeviceUtils.isTv(this)){
            setContentView(R.layout.activity_tv)
            findViewById<BottomNavigationView>(R.id.tv_bottom_nav).let {
                it.menu.clear()
                it.inflateMenu(R.menu.menu_tv) // Inflar el menú específico para TV
            }
            Log.d("TipoDispositivo", "Se ha mostrado la interfaz de TV")
        }
        else{
            setContentView(R.layout.activity_main)
            Log.d("TipoDispositivo", "Se ha mostrado la interfaz de MOVIL")
        }
        // Entrar en AceStream (Opcion 0) u Online (Opcion 1) pasando por la carga
        findViewById<Button>(R.id.tv_btn_acestream).setOnClickListener { openSection(0) }
        findViewById<Button>(R.id.tv_btn_online).setOnClickListener { openSection(1) }

        // Must come before the counter read below.
        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        // The fetch runs asynchronously, so the dialog below may open before the AceStream address
        // is known. downloadAcestream's pending flag covers that case.
        fetchRemoteConfig()

        //PopUp saludo y forzado de descarga
        val startCount = prefs.getInt(startCountKey, 0)
        // The counter starts at 0. Launch one reads 0 and stores 1, launch two reads 1 and stores
        // 2, and from launch three the read is 2 or more and the dialog no longer shows. The count
        // is still incremented on every launch.
        if (startCount < 2) {
            MaterialAlertDialogBuilder(this)
                .setTitle("--> IMPORTANTE LEER <--")
                .setMessage("Tienes 2 opciones: \n1- AceStream, NECESITAS tener instalado ACESTREAM\n2- Online, no es necesario instalar nada. (Mas propenso a errores)\nSi alguna opcion falla, puedes cambiar a otro o buscar el canal que emite el evento.\nSi crees que la actividad de esta app es ilegal, contacta en: contacto@mail.example")
                .setPositiveButton("ACEPTAR") { dialog, _ ->
                    dialog.dismiss()
                }
                .setNegativeButton("DESCARGAR ACESTREAM") { dialog, _ ->
                    downloadAcestream()
                }
                .setNeutralButton("WEB") { dialog, _ ->
                    val url = "https://appweb.example/inicio"
                    val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                    startActivity(intent)
                }
                .show()
        }
        // Written on every launch whether or not the dialog appeared.
        prefs.edit { putInt(startCountKey, startCount + 1) }

        //Pedir permisos...
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.Q) {
            // Background location is added to the request only when the device runs exactly
            // Android Q. Every other version asks for fine and coarse location, using the same
            // request code 100.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ), 100
            )
        } else{
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 100
            )
        }
    }

    /**
     * Matches request code 100 from onCreate. The all-granted check holds no code, so the result
     * changes nothing after the super call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // Permiso concedido
            }
        }
    }

}
