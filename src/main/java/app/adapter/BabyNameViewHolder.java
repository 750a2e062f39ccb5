/*
 * Holds the three text views and the card of one name row, found once when the holder is created.
 * The fields are package-private so adapters in this package fill them directly.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.tq.R;

public class BabyNameViewHolder extends RecyclerView.ViewHolder {
    TextView arabicName;
    TextView tamilName;
    TextView referenceText;
    CardView nameCard;

    public BabyNameViewHolder(View itemView) {
        super(itemView);

        this.arabicName = itemView.findViewById(R.id.baby_name_arabic);
        this.tamilName = itemView.findViewById(R.id.baby_name_tamil);
        this.referenceText = itemView.findViewById(R.id.baby_name_reference);
        this.nameCard = itemView.findViewById(R.id.baby_names_card_view);
    }
}
