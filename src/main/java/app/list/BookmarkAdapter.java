/*
 * Shows a list of Bookmark objects as item_bookmark rows in a RecyclerView. Each
 * BookmarkViewHolder fills its views from one bookmark in bind. A bookmark whose surah id and ayah
 * number are both -1 is drawn as a last-read-page row with a visible divider. Taps and long
 * presses go to the single BookmarkListener held by the adapter. That field is read at click time,
 * so the listener can be set or replaced after rows are bound.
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

import model.Bookmark;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied, so after changing the list the caller must notify the adapter
     * for rows to be rebound.
     */
    private final List<Bookmark> items;
    private final LayoutInflater inflater;
    /**
     * Null until setListener is called; both click handlers check for null and then do nothing.
     */
    private BookmarkListener listener;

    public BookmarkAdapter(Context context, List<Bookmark> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_bookmark, parent, false);
        return new BookmarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BookmarkViewHolder extends RecyclerView.ViewHolder {

        private TextView pageView, suraView, numberView;
        private View dividerView;

        BookmarkViewHolder(View itemView) {
            super(itemView);
            suraView = itemView.findViewById(R.id.sura);
            pageView = itemView.findViewById(R.id.page);
            numberView = itemView.findViewById(R.id.number);
            dividerView = itemView.findViewById(R.id.big_divider);
        }

        /**
         * Sets every view and both handlers on each call because RecyclerView reuses holders, so
         * values from a previous bookmark would otherwise stay; each handler captures this call's
         * bookmark.
         */
        void bind(Bookmark bookmark) {
            //if last read page
            if (bookmark.getSurahId() == -1 && bookmark.getAyatNumber() == -1) {
                // The -1 pair marks the last read page, which has no surah number to show; page 12
                // displays as 12- followed by the page string.
                numberView.setText("");
                suraView.setText(context.getString(R.string.last_read_page));
                pageView.setText(
                        bookmark.getPage() + "-" + context.getString(R.string.page)
                );
                dividerView.setVisibility(View.VISIBLE);
            } else {
                // For surah 2, ayah 255 on page 42 the row shows 2, then the surah name with 255-
                // and the ayah string, then 42- and the page string.
                numberView.setText(String.valueOf(bookmark.getSurahId()));
                suraView.setText(
                        bookmark.getSurahName() + ", " + bookmark.getAyatNumber() + "-" +
                                context.getString(R.string.aya));
                pageView.setText(
                        bookmark.getPage() + "-" + context.getString(R.string.page)
                );
                dividerView.setVisibility(View.INVISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBookmarkClick(bookmark);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onBookmarkLongClick(bookmark);
                    }
                    // Returns true even when no listener is set, so the long press is consumed and
                    // no tap follows it.
                    return true;
                }
            });
        }
    }

    public void setListener(BookmarkListener listener) {
        this.listener = listener;
    }

    public interface BookmarkListener {

        void onBookmarkClick(Bookmark bookmark);

        void onBookmarkLongClick(Bookmark bookmark);
    }
}
