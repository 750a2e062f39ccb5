/*
 * Shows NamedCounter rows, each with a name, a label text, a checkbox and an edit icon; the box
 * starts checked when the counter equals 1. Toggling the box and saving a note from the edit
 * dialog both report to the single ResultCallback as a pair of checked state and note text. The
 * dialog is built anew on each edit tap and is prefilled from the row's current note view. A note
 * saved earlier therefore appears in the next edit even before the list is rebound.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.dialogview.AndroidDialogEditBox;
import com.dravelor.tq.R;

import app.callbacks.ResultCallback;
import app.model.NamedCounter;

import java.util.List;

public class FastingTrackingAdapter extends RecyclerView.Adapter<FastingTrackingAdapter.PrayerViewHolder> {

    private List<NamedCounter> notes;
    private Context context;
    /**
     * Receives every checkbox change and every saved note; the adapter itself never writes back
     * into the NamedCounter list.
     */
    private ResultCallback noteStore;

    public FastingTrackingAdapter(Context context, List<NamedCounter> notes, ResultCallback resultCallback) {
        this.context = context;
        this.notes = notes;
        this.noteStore = resultCallback;
    }

    /**
     * Sends the typed text with the checked state captured when the dialog opened, closes the
     * dialog, then copies the text into the row so it shows without a rebind.
     */
    private void saveNote(AndroidDialogEditBox androidDialogEditBox, boolean checked, PrayerViewHolder prayerViewHolder) {
        String note = androidDialogEditBox.getText();
        this.noteStore.onResult(checked, note);
        androidDialogEditBox.dismiss();
        prayerViewHolder.noteText.setText(note);
    }

    /**
     * Title, hint, size and styles are fixed; only the prefilled text varies. Save ends in
     * saveNote, while close just dismisses, so nothing is reported to noteStore.
     */
    private void showNoteDialog(boolean checked, String noteTxt, PrayerViewHolder prayerViewHolder) {
        AndroidDialogEditBox androidDialogEditBox = new AndroidDialogEditBox(this.context);
        androidDialogEditBox.setTitle("Add Note");
        androidDialogEditBox.setTitleTextStyle(0);
        androidDialogEditBox.setMessageTextStyle(0);
        androidDialogEditBox.setGravity(Gravity.CENTER);
        androidDialogEditBox.setHint("Note");
        androidDialogEditBox.setTextSize(20.0f);
        androidDialogEditBox.setText(noteTxt);
        androidDialogEditBox.addButton(context.getResources().getString(R.string.save_note), R.color.white, R.color.button_background, () -> saveNote(androidDialogEditBox, checked, prayerViewHolder));
        androidDialogEditBox.addButton(context.getResources().getString(R.string.close), R.color.white, R.color.button_background, androidDialogEditBox::dismiss);
        androidDialogEditBox.show();
    }

    @NonNull
    @Override
    public PrayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_note, null);
        PrayerViewHolder prayerViewHolder = new PrayerViewHolder(inflate);
        return prayerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PrayerViewHolder holder, final int position) {
        NamedCounter item = this.notes.get(position);
        holder.verseText.setText(item.getName());
        holder.noteText.setText(item.getLabel());
        // The old listener is removed before setChecked below. Otherwise restoring a recycled
        // row's state would fire the previous item's listener and send a change the user never
        // made.
        holder.prayerCheck.setOnCheckedChangeListener(null);

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State and text are read at tap time, not at bind time, so the dialog reflects
                // any toggle or saved note made since the row was bound.
                showNoteDialog(holder.prayerCheck.isChecked(), holder.noteText.getText().toString(), holder);
            }
        });

        // Only a count of exactly 1 checks the box; 0, 2 or any other value leaves it unchecked.
        holder.prayerCheck.setChecked(item.getCount() == 1);
        holder.prayerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The label sent with a toggle is the item's label from bind time, not the current
                // text of noteText, which saveNote may have changed.
                Log.d("PrayerTrackingAdapter", "onCheckedChanged: Position : " + position + ":compoundButton : " + compoundButton.isChecked());
                noteStore.onResult(compoundButton.isChecked(), item.getLabel());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.notes.size();
    }

    class PrayerViewHolder extends RecyclerView.ViewHolder {
        TextView verseText, noteText;
        CheckBox prayerCheck;
        ImageView editIcon;

        public PrayerViewHolder(View inflate) {
            super(inflate);
            verseText = inflate.findViewById(R.id.tv_quran_verse);
            editIcon = inflate.findViewById(R.id.iv_edit_note);
            noteText = inflate.findViewById(R.id.tv_note);
            prayerCheck = inflate.findViewById(R.id.cb_prayer);
        }
    }
}
