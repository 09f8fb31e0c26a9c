/*
 * Handles a tap on a list row for one of two adapters, chosen by an int fixed at construction. For
 * a category row it either opens a category filter in the host activity or, for one reserved
 * category string, requires a password kept in private shared preferences. For a match row it
 * passes the item to the adapter's listener. The adapter and the data are captured when the
 * listener is created, so each row needs its own instance.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.taltedor.duckvision.R;
import com.taltedor.duckvision.internoActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Type 0 needs a CategoryAdapter with String data, and every other value needs a MatchAdapter
     * with MatchInfo2 data, or the casts below throw ClassCastException.
     */
    public final int type; // selects which adapter's click is handled
    public final RecyclerView.Adapter adapter;
    public final Object data;

    public ActionClickListener(RecyclerView.Adapter adapter, Object data, int type) {
        this.type = type;
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                RecyclerView.Adapter adapter = this.adapter;
                Object categoria = this.data;
                ActivityProvider callback = ((CategoryAdapter) adapter).callback;
                if (callback != null) {
                    String categoriaStr = (String) categoria;
                    ActivityHolder holder = (ActivityHolder) callback;
                    // Only this one category string goes through the password check; any other
                    // value goes straight to the category filter below.
                    if (categoriaStr.equals("XXX")) {
                        SharedPreferences prefs = holder.activity.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
                        // An empty string is the default when the key is absent, so an unset
                        // password and an empty one both lead to the set-password dialog.
                        String contraseña = prefs.getString("contraseñaXXX", "");
                        if ("".equals(contraseña)) {
                            Toast.makeText(holder.activity, "ESTABLEZCA una contraseña", Toast.LENGTH_SHORT).show();
                            holder.activity.showChangePasswordDialog();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(holder.activity);
                            builder.setTitle("Ingrese la contraseña");
                            LayoutInflater inflater = holder.activity.getLayoutInflater();
                            View v = inflater.inflate(R.layout.dialog_password, null);
                            EditText password = v.findViewById(R.id.passXXX);
                            builder.setView(v);
                            // Both buttons share the same EditText; the two listeners differ only
                            // in the last constructor argument, 0 for Acceder and 1 for Cambiar
                            // Contraseña.
                            builder.setPositiveButton("Acceder", new PasswordDialogListener(holder, password, 0));
                            builder.setNegativeButton("Cambiar Contraseña", new PasswordDialogListener(holder, password, 1));
                            builder.create().show();
                        }
                    } else {
                        internoActivity.filterByCategory(holder.activity, categoriaStr);
                    }
                }
                return;
            }
            default: {
                RecyclerView.Adapter adapter = this.adapter;
                Object match = this.data;
                ItemCallback callback = ((MatchAdapter) adapter).listener;
                // A null listener makes the tap do nothing.
                if (callback != null) {
                    callback.onItemSelected((MatchInfo2) match);
                }
                return;
            }
        }
    }
}
