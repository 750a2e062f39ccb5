/*
 * Serves four different pickers from one adapter. The picker is chosen by the viewType string
 * given at construction, not per item, so every row of one instance uses the same layout and
 * holder. Each holder reads a different FontStyle field. The image picker treats getSize as a
 * drawable id, the font picker uses getText and getTypeface, and the color picker treats
 * getFontName as a color string. Taps go to the ImageSharingListener when one is set.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravelor.tq.R;

import app.model.FontStyle;

import java.util.List;

public class ImageSharingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FontStyle> items;
    private ImageSharingListener listener;

    /**
     * Compared with equals against the four VIEWTYPE_ strings, so case must match exactly; a null
     * value throws on the first create or bind.
     */
    private String viewType;

    /**
     * One callback per picker that reacts to taps; the alignment rows report nothing.
     */
    public interface ImageSharingListener {
        void onFontSelected(Typeface typeface);

        /**
         * Receives the FontStyle size value, which the image holder uses as a drawable resource
         * id.
         */
        void onImageSelected(int drawableRes);
        /**
         * Receives the color string as stored, before any parsing.
         */
        void onColorSelected(String color);

    }

    public ImageSharingAdapter(List<FontStyle> items, Context context, ImageSharingListener listener, String viewType, Activity activity) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each cast matches because onCreateViewHolder picks its holder from the same string field.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (viewType.equals("VIEWTYPE_IMAGE")) {
            SharingImageViewHolder shareholder = (SharingImageViewHolder) holder;
            shareholder.bind(items.get(position));
        } else if (viewType.equals("VIEWTYPE_FONT")) {
            FontViewHolder fontholder = (FontViewHolder) holder;
            fontholder.bind(items.get(position));
        } else if (viewType.equals("VIEWTYPE_ALIGNMENT")){
            AlignmentViewHolder alignmentViewHolder = (AlignmentViewHolder) holder;
            alignmentViewHolder.bind(items.get(position));
        }
        else if (viewType.equals("VIEWTYPE_COLOR")){
            ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
            colorViewHolder.bind(items.get(position));
        }
    }

    /**
     * RecyclerView's int viewType argument is not consulted; every call builds the holder that
     * belongs to this.viewType.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (this.viewType.equals("VIEWTYPE_IMAGE")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_imagesharing_picture, parent, false);
            SharingImageViewHolder sharingImageViewHolder = new SharingImageViewHolder(view);
            return sharingImageViewHolder;
        } else if (this.viewType.equals("VIEWTYPE_FONT")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_imagesharing_font, parent, false);
            FontViewHolder holder = new FontViewHolder(view);
            return holder;
        } else if (this.viewType.equals("VIEWTYPE_ALIGNMENT")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_imagesharing_font_alignment, parent, false);
            AlignmentViewHolder holder = new AlignmentViewHolder(view);
            return holder;
        }
        else if (this.viewType.equals("VIEWTYPE_COLOR")) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_imagesharing_color, parent, false);
            ColorViewHolder holder = new ColorViewHolder(view);
            return holder;
        }
        return null;
    }

    public class SharingImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        SharingImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_bg_image);
        }

        /**
         * Reports the same int that bind loaded as the picture.
         */
        private void onImageClick(FontStyle style, View view) {
            if (listener != null) {
                listener.onImageSelected(style.getSize());
            }
        }
        /**
         * Glide treats the int as a resource id; the click handler is reset on every bind so a
         * recycled holder reports its current item.
         */
        void bind(FontStyle style) {
            int drawable = style.getSize();
            Glide.with(context).load(drawable).into(imageView);
            imageView.setOnClickListener(view -> onImageClick(style, view));
        }
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontName;
        RelativeLayout fontLayout;
        FontViewHolder(View itemView) {
            super(itemView);
            fontName = itemView.findViewById(R.id.tv_font);
            fontLayout = itemView.findViewById(R.id.releative_font);


        }
        private void onFontClick(FontStyle style, View view) {
            if (listener != null) {
                listener.onFontSelected(style.getTypeface());
            }
        }
        /**
         * The font name is drawn in its own typeface as a preview, and the whole surrounding
         * layout, not just the text, takes the tap.
         */
        void bind(FontStyle style) {
            String fontNameStr = style.getText();
            Typeface typeface = style.getTypeface();
            fontName.setText(fontNameStr);
            fontName.setTypeface(typeface);
            fontLayout.setOnClickListener(view -> onFontClick(style, view));
        }
    }

    public class AlignmentViewHolder extends RecyclerView.ViewHolder {
        AlignmentViewHolder(View itemView) {
            super(itemView);
            SeekBar seekBarBlur = itemView.findViewById(R.id.seekBar_blur);
            SeekBar seekBarShadow = itemView.findViewById(R.id.seekBar_shadow);
        }

        void bind(FontStyle style) {

        }
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorView;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.iv_bg_color);
        }

        /**
         * Stacks a solid fill of the parsed color under the bordered drawable, so the border draws
         * on top. For example "#FF0000" gives a red square framed by imagebroder. Color.parseColor
         * throws IllegalArgumentException for a string it cannot parse.
         */
        void bind(FontStyle style) {
            String color = style.getFontName();
            // Resetting to the plain border first keeps layers from piling up; otherwise each
            // rebind would wrap the previous LayerDrawable inside a new one.
            colorView.setBackground(ContextCompat.getDrawable(context, R.drawable.imagebroder));
            colorView.setBackground(new LayerDrawable(new Drawable[]{new ColorDrawable(Color.parseColor(color)), colorView.getBackground()}));
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the raw string rather than the parsed color int.
                    if (listener != null) {
                        listener.onColorSelected(style.getFontName());
                    }

                }
            });


        }
    }


}
