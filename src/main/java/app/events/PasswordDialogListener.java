/*
 * Checks a password typed into a dialog and acts on holder's activity. In mode 0, a correct
 * password refills visibleChannels and switches the screen from the match list to the searchable
 * channel grid. In any other mode, a correct password opens the change-password dialog. A wrong
 * password in either mode shows a toast and changes nothing.
 */
package app.events;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taltedor.duckvision.internoActivity;

import java.util.ArrayList;

public final class PasswordDialogListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final int mode;
    public final ActivityHolder holder;

    public PasswordDialogListener(ActivityHolder holder, EditText editText, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.mode == 0) {
            String enteredPassword = input.getText().toString();
            if (holder.activity.checkPassword(enteredPassword)) {
                // Clearing first stops channels from an earlier unlock from appearing twice.
                holder.activity.visibleChannels.clear();
                ArrayList allChannelsList = holder.activity.allChannels;
                // Channels are copied from cachedChannels only when allChannels is non-null, and
                // entries with null urls are skipped.
                if (allChannelsList != null) {
                    for (Channel2 channel : (ArrayList<Channel2>) holder.activity.cachedChannels) {
                        if (channel.urls != null) {
                            holder.activity.visibleChannels.add(channel);
                        }
                    }
                }
                holder.activity.matchRecycler.setVisibility(View.GONE);
                holder.activity.searchEditText.setVisibility(View.VISIBLE);
                // The grid's adapter is set only after visibleChannels is refilled.
                holder.activity.channelGrid.setAdapter(holder.activity.channelAdapter);
                holder.activity.channelGrid.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(holder.activity, "Acceso No autorizado", Toast.LENGTH_SHORT).show();
            }
        } else {
            String enteredPassword2 = input.getText().toString();
            if (holder.activity.checkPassword(enteredPassword2)) {
                holder.activity.showChangePasswordDialog();
            } else {
                Toast.makeText(holder.activity, "cambion No autorizado", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
