/*
 * Shows a list of Surah objects as item_surah rows. onBindViewHolder fills each row's number,
 * Kazakh name, place and ayah count, Arabic name and page. The exception is id 115, which is drawn
 * as a separate entry with the hatim_duga text and the other fields left blank. One
 * View.OnClickListener is handed to each holder when the holder is created, so setClickListener
 * must be called before rows are created for the listener to reach all of them.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.kokzhiek.qurankz.R;

import model.Surah;

public class SurahAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;

    private final Context context;

    private View.OnClickListener clickListener;

    private final List<Surah> items;

    public SurahAdapter(Context context, List<Surah> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only holders created after this call get the new listener; existing holders keep the one
     * they were built with.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Surah surah = items.get(position);
        // The cast holds because onCreateViewHolder only ever builds SurahViewHolder.
        SurahViewHolder surahHolder = (SurahViewHolder) holder;
        // All five views are set in both branches so a recycled holder shows nothing left over
        // from the previous surah.
        if (surah.getId() == 115) {
            surahHolder.getNumberView().setText("*");
            surahHolder.getNameView().setText(context.getString(R.string.hatim_duga));
            surahHolder.getPlaceView().setText("");
            surahHolder.getNameArabicView().setText("");
            surahHolder.getPageView().setText("");
        } else {
            surahHolder.getNumberView().setText("" + surah.getId());
            surahHolder.getNameView().setText(surah.getNameKazakh());
            // Only the exact string Makkiyah selects the makkiyah label; any other type gets
            // madaniyah. For example, type Makkiyah with 7 ayahs reads as the makkiyah label, then
            // - 7, then the ayah-count string.
            surahHolder.getPlaceView().setText(
                    ((surah.getType().equals("Makkiyah")) ? context.getString(R.string.makkiyah) : context.getString(R.string.madaniyah)) + " - " +
                            surah.getAyatCount() + " " + context.getString(R.string.aya_count));
            surahHolder.getNameArabicView().setText(surah.getNameArabic());
            surahHolder.getPageView().setText("" + surah.getPage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_surah, parent, false);
        return new SurahViewHolder(view, clickListener);
    }

    class SurahViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView, placeView, nameArabicView, pageView, numberView;

        public SurahViewHolder(View itemView, final View.OnClickListener clickListener) {
            super(itemView);
            numberView = itemView.findViewById(R.id.number);
            nameView = itemView.findViewById(R.id.name);
            placeView = itemView.findViewById(R.id.place_and_aya);
            nameArabicView = itemView.findViewById(R.id.name_arabic);
            pageView = itemView.findViewById(R.id.page);

            // The shared listener receives the clicked row View, not a Surah or a position.
            itemView.setOnClickListener(clickListener);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getNameArabicView() {
            return nameArabicView;
        }

        public TextView getNumberView() {
            return numberView;
        }

        public TextView getPageView() {
            return pageView;
        }

        public TextView getPlaceView() {
            return placeView;
        }
    }
}
