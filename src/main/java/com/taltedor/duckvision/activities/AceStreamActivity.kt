/*
 * Shows live sports events and channel lists received from the launching screen, and turns a
 * picked entry into a stream launch. onCreate reads four serialized lists from the intent, filters
 * the events by start time into filteredEvents and shows them. The selected bottom navigation item
 * then decides, in handleItemClick, whether a tapped row opens a channel dialog, starts a stream
 * directly, or narrows the events by group or country. filteredEvents is the one list that the
 * adapter shows and that row indexes point into. startStream records the chosen code and shows an
 * interstitial ad; openLink sends a link to the AceStream launcher, an in-app web view or an
 * external player, depending on its text.
 */
package com.taltedor.duckvision.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltedor.duckvision.MainActivity
import com.taltedor.duckvision.R
import com.taltedor.duckvision.items.AceCanal
import com.taltedor.duckvision.items.AceCanal2
import com.taltedor.duckvision.items.AceCodigo
import com.taltedor.duckvision.items.AceEvento
import com.taltedor.duckvision.utils.AceStreamLauncher
import com.taltedor.duckvision.utils.AdCallback
import com.taltedor.duckvision.utils.AdsHelper
import com.taltedor.duckvision.utils.ChannelPickListener
import com.taltedor.duckvision.utils.DeviceUtils
import com.taltedor.duckvision.utils.DismissListener
import com.taltedor.duckvision.utils.EventAdapter
import com.taltedor.duckvision.utils.GroupAdapter
import com.taltedor.duckvision.utils.NavSelectListener
import com.taltedor.duckvision.utils.SearchQueryListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.regex.Pattern

class AceStreamActivity : AppCompatActivity() {

    /**
     * The start count in this preferences file is only read in this class; an absent key reads as
     * 0, which shows the instructions dialog.
     */
    private val prefsName = "prefsAce"
    private val startCountKey = "startCount"
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Replaced in onCreate by the lists put in the intent; if an extra is missing, casting null to
     * the non-null ArrayList type throws and onCreate fails.
     */
    var eventList = arrayListOf<AceEvento>()
    var channelList = arrayListOf<AceCanal>()
    var channelList2 = arrayListOf<AceCanal2>()
    var guideList = arrayListOf<AceCodigo>()
    val groupNames = arrayListOf<String>()
    val countryNames = arrayListOf<String>()
    /**
     * Backing list of the shown EventAdapter, so its positions are the indexes that
     * handleItemClick and showChannelDialog receive; it is cleared and refilled in place, never
     * reassigned.
     */
    private val filteredEvents = arrayListOf<AceEvento>()

    /**
     * Code of the last stream passed to startStream, held on the activity where other code can
     * read it after the ad; "0" until one is chosen.
     */
    var currentCode: String = "0"

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both layouts must provide the bottom_nav, rvGroup, searchView and banner_container ids
        // that the rest of the class looks up.
        if (DeviceUtils.isTv(this)) {
            setContentView(R.layout.activity_online_tv)
            Log.d("TipoDispositivo", "Se ha mostrado la interfaz de TV")
        } else {
            setContentView(R.layout.activity_online_mobile)
            Log.d("TipoDispositivo", "Se ha mostrado la interfaz de MOVIL")
        }

        // Preferencias
        sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        findViewById<BottomNavigationView>(R.id.bottom_nav)
            .setOnItemSelectedListener(NavSelectListener(this,8))


        // Recibe datos de la actividad principal
        val intent = intent
        eventList = intent.getSerializableExtra("listaEventos") as ArrayList<AceEvento>
        channelList = intent.getSerializableExtra("listaCanales") as ArrayList<AceCanal>
        channelList2 = intent.getSerializableExtra("listaCanales2") as ArrayList<AceCanal2>
        guideList = intent.getSerializableExtra("listaGuide") as ArrayList<AceCodigo>

        updateEventList()

        // MODAL INFORMATIVO
        val count = sharedPreferences.getInt(startCountKey, 0)
        // The dialog appears on every start while the stored count stays 0.
        if(count == 0){
            val builder = MaterialAlertDialogBuilder(this)
                .setTitle("Indicaciones")
            builder.setMessage("Esta aplicación te permite ver eventos deportivos en vivo y en directo a traves de la app acestream.\n" +
                    "Selecciona un evento para ver los canales disponibles y comenzar a verlo.\n" +
                    "Si algun evento no funciona, prueba a seleccionar directamente el canal donde lo emiten.\n" +
                    "Algunos canales pueden no estar disponibles si no hay evento en directo.")
            builder.setPositiveButton("Entendido",DismissListener(this,3))
            builder.show()
        }

        // ANUNCIOS
        AdsHelper.load(this, AdCallback(this,0))
        AdsHelper.showBanner(this, findViewById(R.id.banner_container))
    }

    /**
     * Rebuilds filteredEvents from eventList and shows it, keeping events that started less than
     * three hours ago or have not started yet.
     */
    fun updateEventList() {
        val filtered = filteredEvents

        // java.time only exists from API 26, so older devices show every event unfiltered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            filtered.clear()
            for(e in eventList){
                filtered.add(e)
            }
        } else {
            filtered.clear()
            // Eventos empezados hace menos de 3 horas o que aun no han empezado
            val margin = Duration.ofHours(3)
            val now = ZonedDateTime.now()
            for (e in eventList) {
                val dateText = e.dateTime
                val eventTime = try {
                    // Expects text like "21:00 CET" after the date; an event whose text does not
                    // parse is logged and left out.
                    ZonedDateTime.parse(dateText, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm zzz"))
                } catch (ex: DateTimeParseException) {
                    Log.e("parseFechaHoraCET", "Error al analizar la fecha y hora: $dateText", ex)
                    null
                } ?: continue
                // With now at 20:00, an event at 18:30 is kept and one at 16:30 is dropped; an
                // event timed exactly at now matches neither test and is dropped.
                if (eventTime.isAfter(now.minus(margin)) && eventTime.isBefore(now)) {
                    filtered.add(e)
                    continue
                }
                if (eventTime.isAfter(now)) {
                    filtered.add(e)
                }
            }
        }
        showResults(filtered)
    }

    /**
     * A new adapter is made on each call, and the search listener is re-attached to it so queries
     * filter the list currently on screen.
     */
    private fun showResults(list: ArrayList<AceEvento>){
        // Muestra los eventos
        val rv = findViewById<RecyclerView>(R.id.rvGroup)
        val adapter = EventAdapter(list, this)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        val search = findViewById<SearchView>(R.id.searchView)
        rv.requestFocus()
        search.setOnQueryTextListener(SearchQueryListener(adapter,0) )

    }

    /**
     * The meaning of index depends on the selected tab: a position in filteredEvents, channelList,
     * channelList2, groupNames or countryNames.
     */
    fun handleItemClick(index: Int) {
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav)
        val selectedId = bottomNav.selectedItemId
        if (selectedId == R.id.nav_query) {
            showChannelDialog(index)
        } else if (selectedId == R.id.nav_channels) {
            val newCode = channelList[index].code
            startStream(newCode)
        } else if (selectedId == R.id.nav_channels2) {
            // Dialogo con los canales separados por coma
            val newCode = channelList2[index].codes
            // Splitting "a,b,c" gives three codes, which the dialog labels "Canal 1" to "Canal 3";
            // the picked code is passed to the listener.
            val listN = listOf("," )
            var list = newCode.split(*listN.toTypedArray())
            val nombresC = ArrayList<String>()
            var cont = 0

            for(c in list){
                cont++
                nombresC.add("Canal $cont")
            }

            val _list = list.toTypedArray()
            MaterialAlertDialogBuilder(this)
                .setTitle("Elige un canal")
                .setItems(nombresC.toTypedArray(), ChannelPickListener(this,1,_list))
                .show()
        }else {
            // Nav Search
            val list = filteredEvents
            // The search and country tabs show either a list of names (GroupAdapter) or the events
            // of one name (EventAdapter); a tap on a name narrows the events, and a tap on an
            // event opens its channels.
            if(selectedId == R.id.nav_search){
                // Si no estoy buscando por otro filtro
                val rv = findViewById<RecyclerView>(R.id.rvGroup)

                val adapter = rv.adapter
                if (adapter is GroupAdapter) {
                    // Viene de ver los grupos
                    val clk = groupNames[index]

                    list.clear()
                    for (e in eventList) {
                        // Substring match, so a group named "Liga" also selects events whose group
                        // is "Liga 2".
                        if (e.group.contains(clk)) {
                            list.add(e)
                        }
                    }

                    showResults(list)
                } else if (adapter is EventAdapter) {
                    showChannelDialog(index)
                }
            }else if (selectedId == R.id.nav_country) {
                // Si se filtran por paises
                // Si no estoy buscando por otro filtro
                val rv = findViewById<RecyclerView>(R.id.rvGroup)
                val adapter = rv.adapter
                if (adapter is GroupAdapter) {
                    // Viene de ver los grupos
                    val clk = countryNames[index]

                    list.clear()
                    for (e in eventList) {
                        if (e.country.contains(clk)) {
                            list.add(e)
                        }
                    }

                    showResults(list)
                } else if (adapter is EventAdapter) {
                    showChannelDialog(index)
                }
            }
        }
    }


    /**
     * Builds one dialog entry for each line of the event's channels text and opens the dialog.
     */
    private fun showChannelDialog(index: Int) {
        // Canales 1
        val canales = filteredEvents[index].channels
        Log.d("AceStreamActivity",filteredEvents[index].name)
        val opciones = arrayListOf<String>()

        // One channel a line: with MULTILINE, ^ and $ anchor each line. The lazy group 1 stops at the first "
        // -> Espa", so "Uno -> Espa HD" becomes "Uno -> Español".
        for (match in "^(.*?)( -> Espa.*)?$".toRegex(RegexOption.MULTILINE).findAll(canales)) {
            val nombre = match.groups[1]!!.value
            opciones.add(if (match.groups[2] != null) "$nombre -> Español" else nombre)
        }

        // The listener gets the display labels, not codes, so each label must still hold what the
        // pick handler needs.
        val _opciones = opciones.toTypedArray()
        MaterialAlertDialogBuilder(this)
            .setTitle("Elige un canal")
            .setItems(_opciones, ChannelPickListener(this,0,_opciones))
            .show()
    }

    /**
     * If no interstitial ad is loaded, this method only stores the code.
     */
    fun startStream(code: String) {
        Log.i("AceStreamActivity", "Iniciando AceStream con el código: $code")

        currentCode = code

        AdsHelper.interstitialAd?.showAd()
    }


    /**
     * Wraps around the menu: with 4 items and the first checked, direction -1 gives (0 - 1 + 4) %
     * 4 = 3. If no item is checked, it counts from the first.
     */
    private fun moveSelection(direction: Int) {
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav)
        val menu = bottomNav.menu
        var currentSel = 0
        for (i in 0 until menu.size()) if (menu.getItem(i).isChecked) { currentSel = i; break }
        bottomNav.selectedItemId = menu.getItem((currentSel + direction + menu.size()) % menu.size()).itemId
    }

    /**
     * super finishes this activity; CLEAR_TOP then brings an existing MainActivity forward and
     * closes anything stacked above it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // Vuelve a MainActivity
        val intentBack = Intent(this, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
        startActivity(intentBack)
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

    companion object {
        /**
         * Returns the first run of digits: "abc 12 de 34" gives 12, and text with no digits gives
         * null. A run too long for Int makes toInt throw NumberFormatException.
         */
        fun parseFirstNumber(text: String): Int? {
            val pat = Pattern.compile("\\d+")
            val m = pat.matcher(text)
            var start = 0;
            return if (m.find(start)) m.group().toInt() else null
        }

        fun openLink(activity: AceStreamActivity, link: String) {

            if (link.contains("acestream://")) {
                val newUrl = link.replace("acestream://", "")
                AceStreamLauncher(activity).open(activity.findViewById(R.id.banner_container), newUrl)
            } else if (link.contains("http")) {
                val webIntent = Intent(activity, WebActivity::class.java)
                webIntent.putExtra("url", link)
                activity.startActivity(webIntent)
            }else if (link.contains(".acelive")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(link), "video/*")
                intent.setPackage("org.acestream.media")
                // resolveActivity returns null when no activity in that package handles the
                // intent, and the Snackbar reports it instead of starting.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    Snackbar.make(
                        activity.findViewById(R.id.banner_container),
                        "No se encontró la app AceStream",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }else {
                // Any other text, such as a bare code, is passed to the launcher unchanged.
                AceStreamLauncher(activity).open(activity.findViewById(R.id.banner_container), link)
            }
        }

    }
}
