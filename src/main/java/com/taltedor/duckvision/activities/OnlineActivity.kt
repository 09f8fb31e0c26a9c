/*
 * Lists online channels received from the launching screen and opens a picked one in an in-app
 * player or a web page activity. onCreate reads the channel list and a web address from the
 * intent, then showChannelList shows the list with a search box and hides the WebView. playChannel
 * chooses the target activity from the channel's URL. The back key steps through WebView history
 * before leaving, and D-pad left and right switch bottom navigation tabs.
 */
package com.taltedor.duckvision.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltedor.duckvision.MainActivity
import com.taltedor.duckvision.R
import com.taltedor.duckvision.items.OnlineCanal
import com.taltedor.duckvision.utils.AdsHelper
import com.taltedor.duckvision.utils.AdCallback
import com.taltedor.duckvision.utils.DeviceUtils
import com.taltedor.duckvision.utils.DismissListener
import com.taltedor.duckvision.utils.NavSelectListener
import com.taltedor.duckvision.utils.OnlineChannelAdapter
import com.taltedor.duckvision.utils.SearchQueryListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class OnlineActivity : AppCompatActivity() {

    private val prefsName = "prefsOnline"
    private val startCountKey = "startCount"
    private lateinit var sharedPreferences: SharedPreferences

    private var channelList = arrayListOf<OnlineCanal>()
    var selectedIndex = -1

    /**
     * Overwritten in onCreate by the "web_roja" extra; if the extra is missing, toString on null
     * stores the text "null" and the default is lost.
     */
    var webRojaUrl : String = "https://pirlotv.fr/"

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DeviceUtils.isTv(this)) {
            setContentView(R.layout.activity_web_tv)
            Log.d("TipoDispositivo", "Se ha mostrado la interfaz de TV")
        } else {
            setContentView(R.layout.activity_web_mobile)
            Log.d("TipoDispositivo", "Se ha mostrado la interfaz de MOVIL")
        }

        // Preferencias
        sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        findViewById<BottomNavigationView>(R.id.bottom_nav)
            .setOnItemSelectedListener(NavSelectListener(this,9))


        // Recibe datos de la actividad principal
        val intent = intent
        // Casting a missing extra to the non-null list type throws, so the launching intent must
        // carry this list.
        channelList = intent.getSerializableExtra("listaOnlineCanales") as ArrayList<OnlineCanal>
        webRojaUrl = intent.getStringExtra("web_roja").toString()
        Log.d("WebRoja",webRojaUrl)

        // Muestra los canales
        showChannelList()

        // MODAL INFORMATIVO
        val count = sharedPreferences.getInt(startCountKey, 0)
        // Shown on each start while the stored count reads 0, including when the key was never
        // written.
        if(count == 0){
            val builder = MaterialAlertDialogBuilder(this)
                .setTitle("Indicaciones")
            builder.setMessage("Esta aplicación te permite ver eventos deportivos en vivo y en directo a traves de la app acestream.\n" +
                    "Selecciona un evento para ver los canales disponibles y comenzar a verlo.\n" +
                    "Si algun evento no funciona, prueba a seleccionar directamente el canal donde lo emiten.\n" +
                    "Algunos canales pueden no estar disponibles si no hay evento en directo.")
            builder.setPositiveButton("Entendido",DismissListener(this,5))
            builder.show()
        }

        // ANUNCIOS
        AdsHelper.load(this, AdCallback(this,1))
        AdsHelper.showBanner(this, findViewById(R.id.banner_container))
    }


    /**
     * Makes the list and search box visible and hides the WebView.
     */
    fun showChannelList() {
        val search = findViewById<SearchView>(R.id.searchView)
        search.visibility = View.VISIBLE

        val myWebView = findViewById<WebView>(R.id.webview)
        myWebView.visibility = View.GONE

        val rv = findViewById<RecyclerView>(R.id.rvGroup)
        rv.visibility = View.VISIBLE
        // Reuses the adapter already attached, if any, so calling this again keeps the same
        // adapter instead of building a new one from channelList.
        val adapter = rv.adapter as? OnlineChannelAdapter ?: OnlineChannelAdapter(channelList,this)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        rv.requestFocus()
        // The listener is bound to the adapter set just above, so search filters this list.
        search.setOnQueryTextListener(SearchQueryListener(adapter,3) )
    }

    /**
     * index is taken as a position in channelList.
     */
    fun playChannel(index: Int) {
        val currentChannel = channelList[index]
        Log.d("Canal",currentChannel.toString())
        val url = currentChannel.url

        if(url.contains("m3u8")){
            val ex = Intent(this, ExoPlayerActivity::class.java)
            ex.putExtra("url", url)
            startActivity(ex)
        }else {
            val webIntent = Intent(this, WebActivity::class.java)
            webIntent.putExtra("url", url)
            webIntent.putExtra("web","flipax")
            startActivity(webIntent)
        }
    }

    /**
     * WebView history is checked first, even while the WebView is hidden, and only with no history
     * does the activity finish and return to MainActivity.
     */
    override fun onBackPressed() {
        val myWebView = findViewById<WebView>(R.id.webview)
        if (myWebView.canGoBack()) myWebView.goBack()
        else {
            super.onBackPressed()
            // Vuelve a MainActivity
            val intentBack = Intent(this, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
            startActivity(intentBack)
        }
    }

    /**
     * Only D-pad left and right are consumed, to switch tabs; every other key gets the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> { moveSelection(-1); return true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> { moveSelection(1); return true }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Steps to the next or previous tab and wraps at either end: with 3 items and the last
     * checked, +1 gives (2 + 1 + 3) % 3 = 0.
     */
    private fun moveSelection(direction: Int) {
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav)
        val menu = bottomNav.menu
        var currentSel = 0
        for (i in 0 until menu.size()) if (menu.getItem(i).isChecked) { currentSel = i; break }
        bottomNav.selectedItemId = menu.getItem((currentSel + direction + menu.size()) % menu.size()).itemId
    }
}
