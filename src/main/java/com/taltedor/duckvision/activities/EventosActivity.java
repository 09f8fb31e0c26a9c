/*
 * Shows two lists of sporting events in one RecyclerView and switches between them with a bottom
 * navigation bar, which a TV remote can also drive with the left and right D-pad keys. The live
 * channel list and the calendar list arrive as serializable extras in the launching Intent. Two
 * more lists are read from the app's private files. Taps are routed through ItemCallback objects,
 * and the listeners for the detail and start dialogs receive this activity. The pendingAction,
 * currentChannel, ottInfo and selectedLink fields must be set before openSelectedItem runs,
 * because it opens the live viewer, the OTT screen, a web page or an AceStream link according to
 * them.
 */
package com.taltedor.duckvision.activities;

import com.taltedor.duckvision.utils.AceStreamLauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltedor.duckvision.MainActivity;
import com.taltedor.duckvision.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.taltedor.duckvision.utils.DismissListener;
import ui.EdgeToEdgeHelper;

import events.DateSorter;
import events.DetailsClickListener;
import events.ItemCallback;
import events.StartDialogListener;

import adapters.ChannelAdapter;
import adapters.EventAdapter;

import models.Channel;
import models.EventItem;
import models.Link;
import models.OttInfo;

import callbacks.InsetsCallback;

import com.taltedor.duckvision.utils.DeviceUtils;

import androidx.appcompat.app.AlertDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class EventosActivity extends androidx.appcompat.app.AppCompatActivity {
    public final String prefsName = "prefsEvento";
    /**
     * Preference key for a counter read in onCreate; while its stored value is below 2, the start
     * dialog is shown.
     */
    public final String startCountKey = "startCount";
    public RecyclerView recyclerView;
    public ArrayList<Channel> liveEvents = new ArrayList<>();
    public ArrayList<EventItem> calendarEvents = new ArrayList<>();
    public SharedPreferences sharedPreferences;
    /**
     * Holds the literal text "NULL" when the launching Intent has no "dominio" extra; it is passed
     * on unchanged to the live event viewer.
     */
    public String domain = "NULL";

    /**
     * Both file names are opened with openFileInput, so they refer to files in this app's private
     * storage.
     */
    public final String online2ChannelsFile = "online2Canales.dat";
    public final String ottItemsFile = "ottItems.dat";
    public ArrayList<Channel> online2Channels = new ArrayList<>();
    public ArrayList<OttInfo> ottItems = new ArrayList<>();

    // Estado para diálogos RB / OTT / Links
    public int pendingAction; // 0=live, 1=ott, 2=links
    /**
     * openSelectedItem reads only the field that matches pendingAction: currentChannel for 0,
     * ottInfo for 1, selectedLink for 2.
     */
    public Channel currentChannel;
    public OttInfo ottInfo;
    public Link selectedLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // TV devices get a separate layout, and both layouts must provide the
        // recyclerViewPartidos, main and bottomNavigationView ids used below.
        if (DeviceUtils.isTv(this)) {
            setContentView(R.layout.activity_eventos_tv);
        }else {
            setContentView(R.layout.activity_eventos);
        }

        String dominio = getIntent().getStringExtra("dominio");
        domain = dominio != null ? dominio : "NULL";
        sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        recyclerView = findViewById(R.id.recyclerViewPartidos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent i2 = getIntent();
        Object objLive = i2.getSerializableExtra("listaEventosRbLive");
        // A missing extra gives null, which fails the instanceof test and yields an empty list;
        // the element type is not checked, so the cast is unchecked.
        liveEvents = (objLive instanceof ArrayList)
                ? (ArrayList<Channel>) objLive
                : new ArrayList<Channel>();

        Object objCal = i2.getSerializableExtra("listaCalendarioEvento");
        calendarEvents = (objCal instanceof ArrayList)
                ? (ArrayList<EventItem>) objCal
                : new ArrayList<EventItem>();

        ArrayList<Channel> tmpOnline2 = (ArrayList<Channel>) readObjectList(online2ChannelsFile);
        // readObjectList returns null when the file is missing or unreadable, so each list falls
        // back to empty and is never null afterwards.
        online2Channels = (tmpOnline2 != null) ? tmpOnline2 : new ArrayList<Channel>();

        ArrayList<OttInfo> tmpOtt = (ArrayList<OttInfo>) readObjectList(ottItemsFile);
        ottItems = (tmpOtt != null) ? tmpOtt : new ArrayList<OttInfo>();

        EdgeToEdgeHelper.register(this, new InsetsCallback(this, 27));


        ViewGroup root = (ViewGroup) findViewById(R.id.main);
        EdgeToEdgeHelper.applyInsets(this, root);

        BottomNavigationView nav = findViewById(R.id.bottomNavigationView);
        // Returning true marks the tapped item as selected, while false for an unknown id leaves
        // the current selection as it was.
        nav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.bottom_partidos) {
                // Each tab switch builds a new adapter from the current list instead of reusing
                // the one set at startup.
                ChannelAdapter adapter = new ChannelAdapter(
                        liveEvents,
                        new ItemCallback(this, 4)
                );
                recyclerView.setAdapter(adapter);
                return true;
            }

            if (id == R.id.bottom_calendario) {
                EventAdapter adapter;

                // java.time needs API 26, so older devices skip the filtering and sorting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // Ahora con segundos = 0
                    LocalDateTime ahoraSinSeg = LocalDateTime.now()
                            .truncatedTo(ChronoUnit.MINUTES);

                    LocalDate hoy = ahoraSinSeg.toLocalDate();

                    DateTimeFormatter dateFmt = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                    DateTimeFormatter timeFmt = DateTimeFormatter.ofPattern("HH:mm");

                    // Partidos de hoy que empiecen como muy pronto tres horas antes de ahoraSinSeg
                    List<EventItem> hoyOrdenados = calendarEvents.stream()
                            .filter(e -> {
                                try {
                                    String hora = e.time;
                                    // An event without a fixed time ("PD") counts as 23:00, which
                                    // keeps it in today's list and places it late when sorted.
                                    if (android.text.TextUtils.equals(hora, "PD")) hora = "23:00";

                                    // descarta fechas que no sean dd/MM/yyyy u horas que no sean HH:mm
                                    if (!e.date.matches("\\d{2}/\\d{2}/\\d{4}") ||
                                            !hora.matches("\\d{2}:\\d{2}")) {
                                        return false;
                                    }

                                    // The regex checks only the digit layout, so values such as
                                    // "25:00" still reach the parser and are dropped through the
                                    // catch below.
                                    LocalDate d = LocalDate.parse(e.date, dateFmt);
                                    if (!d.isEqual(hoy)) return false;

                                    LocalDateTime dt = LocalDateTime.of(d, LocalTime.parse(hora, timeFmt));
                                    // Example: at 14:37:52 the current time is truncated to 14:37,
                                    // so the cutoff is 11:37; an event at 11:37 is kept because of
                                    // isEqual, and one at 11:36 is dropped.
                                    LocalDateTime corte = ahoraSinSeg.minusHours(3);
                                    return dt.isAfter(corte) || dt.isEqual(corte);
                                } catch (DateTimeParseException ex) {
                                    return false;
                                }
                            })
                            .sorted(new DateSorter(dateFmt, timeFmt, 0))
                            .collect(Collectors.toList());

                    // --- Partidos de días futuros, ordenados ---
                    List<EventItem> futuros = calendarEvents.stream()
                            .filter(e -> {
                                try {
                                    String hora = e.time;
                                    if (android.text.TextUtils.equals(hora, "PD")) hora = "23:00";

                                    // valida formatos antes de parsear
                                    if (!e.date.matches("\\d{2}/\\d{2}/\\d{4}") ||
                                            !hora.matches("\\d{2}:\\d{2}")) {
                                        return false;
                                    }

                                    return LocalDate.parse(e.date, dateFmt).isAfter(hoy);
                                } catch (DateTimeParseException ex) {
                                    return false;
                                }
                            })
                            .sorted(new DateSorter(dateFmt, timeFmt, 1))
                            .collect(Collectors.toList());

                    // primero los de hoy, luego los futuros
                    List<EventItem> listaFinal = new ArrayList<>(hoyOrdenados);
                    // Events that fail either filter, including past days and today's events that
                    // started before the cutoff, do not appear at all.
                    listaFinal.addAll(futuros);

                    adapter = new EventAdapter(
                            listaFinal,
                            new ItemCallback(this, 0),
                            new ItemCallback(this, 1)
                    );

                } else {
                    // Fallback si la API < 26
                    adapter = new EventAdapter(calendarEvents, new ItemCallback(this, 2), new ItemCallback(this, 3));
                }

                recyclerView.setAdapter(adapter);
                return true;
            }
            return false;
        });

        // The live tab is shown first and is set directly, without going through the navigation
        // listener.
        ChannelAdapter adapterInit = new ChannelAdapter(liveEvents, new ItemCallback(this, 4));
        recyclerView.setAdapter(adapterInit);

        // A missing key reads as 0, so the dialog appears on first launch; StartDialogListener
        // receives the count that was read.
        int startCount = sharedPreferences.getInt(startCountKey, 0);
        if (startCount < 2) {
            AlertDialog.Builder alerta = new AlertDialog.Builder(this).setTitle(getString(R.string.new_version_available));

            alerta.setMessage(getString(R.string.new_version_body));

            alerta.setPositiveButton(
                    getString(R.string.ok),
                    new StartDialogListener(this,startCount,1)
            );

            alerta.show();

        }

    }

    @Nullable
    public ArrayList<?> readObjectList(String fileName) {
        ArrayList<?> objectList = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;

        try {
            fileInputStream = openFileInput(fileName);
            objectInputStream = new ObjectInputStream(fileInputStream);
            Object objectFromFile = objectInputStream.readObject();
            if (objectFromFile instanceof ArrayList<?>) {
                objectList = (ArrayList<?>) objectFromFile;
            }
            objectInputStream.close();
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // También cuando readObject falla; cerrar dos veces no hace nada
            try {
                if (objectInputStream != null) objectInputStream.close();
                if (fileInputStream != null) fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return objectList;
    }


    public void openSelectedItem() {
        // Any pendingAction other than 0, 1 or 2 falls through the switch and does nothing.
        switch (pendingAction) {
            case 0: // Partido LIVE
                // Without a channel the toast shows the text "null" and the viewer gets a null
                // url.
                Toast.makeText(this,
                        getString(R.string.viendo_evento_en) + " " + (currentChannel != null ? currentChannel.name : null),
                        Toast.LENGTH_SHORT).show();
                Intent i0 = new Intent(this, ViewEventosLiveActivity.class);
                i0.putExtra("url", currentChannel != null ? currentChannel.url : null);
                i0.putExtra("dominio", domain);
                startActivity(i0);
                break;

            case 1: // OTT
                Intent i1 = new Intent(this, OttActivity.class);
                i1.putExtra("info", ottInfo);
                startActivity(i1);
                break;

            case 2: // Links del partido
                // The literal comes first, so a null protocol does not throw and goes to the
                // AceStream branch like any protocol other than "HTTP".
                if ("HTTP".equals(selectedLink.protocol)) {
                    Intent i2 = new Intent(this, WebActivity.class);
                    i2.putExtra("url", selectedLink.url);
                    i2.putExtra("flag", 2);
                    startActivity(i2);
                } else {
                    String aceId = selectedLink.url.replace("acestream://", "");
                    AceStreamLauncher launcher = new AceStreamLauncher(this, 11);
                    View vv = findViewById(R.id.main);
                    launcher.open(vv, aceId);
                }
                break;
        }

    }


    // Método que muestra los detalles del partido
    public void showEventDetails(EventItem event) {
        // Detalles del evento
        String titulo = event.title;
        String categoria = event.category;
        String hora = event.time;
        String competicion = event.competition;
        String url = event.url;
        String dia = event.date;

        // Crear el diálogo con el título en HTML
        AlertDialog.Builder alerta = new AlertDialog.Builder(this).setTitle(Html.fromHtml(getString(R.string.event_details_title),0));
        // Establecer el mensaje con HTML
        alerta.setMessage(Html.fromHtml(String.format(getString(R.string.event_details_message), titulo, categoria, competicion, dia, hora, url),
                0));

        // Agregar botones al AlertDialog
        alerta.setPositiveButton(getString(2131951619), new DetailsClickListener(this,0,event));
        // The positive button hands the whole event to DetailsClickListener, and cancel uses a
        // DismissListener.
        alerta.setNegativeButton(getString(R.string.cancelar), new DismissListener(5));
        alerta.show();
    }


    @Override
    public void onBackPressed() {
        // Si es necesario, llama a la implementación por defecto
        super.onBackPressed();
        // Iniciar MainActivity
        Intent intent = new Intent(EventosActivity.this, MainActivity.class);
        // Limpiar el historial de actividades
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right are consumed here to switch tabs, so they are not used for focus
        // movement; all other keys get the default handling.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveSelection(-1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveSelection(1);
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the bottom navigation selection one item in the given direction and wraps around at
     * both ends. If no item is checked, it counts from index 0. Calling setSelectedItemId goes
     * through the item listener, so the list is rebuilt just as it is on a tap.
     */
    public void moveSelection(int direction) {
        BottomNavigationView nav = findViewById(R.id.bottomNavigationView);
        Menu menu = nav.getMenu();
        int count = menu.size();
        int currentId = 0;
        for (int i = 0; i < count; i++) {
            if (menu.getItem(i).isChecked()) {
                currentId = i;
                break;
            }
        }
        // Adding count keeps the sum non-negative for direction -1, since Java's % can return
        // negatives; for example, with 2 items at index 0, (0 - 1 + 2) % 2 = 1.
        int newIndex = (currentId + direction + count) % count;
        MenuItem next = menu.getItem(newIndex);
        nav.setSelectedItemId(next.getItemId());
    }


}
