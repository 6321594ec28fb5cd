/*
 * Shows a list of QuoteItem objects as RecyclerView rows. onCreateViewHolder inflates a quote_row,
 * and its holder finds the subject, message and share views once. onBindViewHolder fills the two
 * texts for a position. A share tap passes the row's current position to whichever ShareListener
 * was set last. The adapter keeps the caller's list reference rather than a copy.
 */
package nordemex.Book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nordemex.TheBodyKeepstheScore.R;

/**
 * Rows of quotes or notes, each with its subject, its message and a share button that hands the
 * row's position to the ShareListener.
 */
public class QuoteListAdapter extends RecyclerView.Adapter<QuoteListAdapter.QuoteViewHolder> {
    /**
     * Same list object the caller passed in; the row count and every bind read it directly.
     */
    List<QuoteItem> items;
    private ShareListener shareListener;

    public interface ShareListener {
        void shareQuote(int position);
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView subjectText, messageText;

        /**
         * View lookups and the click listener are set once per holder, since holders are reused
         * for many positions.
         */
        public QuoteViewHolder(View itemView) {
            super(itemView);
            subjectText = itemView.findViewById(R.id.subject);
            messageText = itemView.findViewById(R.id.message);
            Button shareButton = itemView.findViewById(R.id.share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional: until setShareListener is called, share taps do
                    // nothing.
                    if (shareListener != null) {
                        // The position is read at click time, not captured at bind, so it matches
                        // the row's current place even after the list shifts.
                        shareListener.shareQuote(getAdapterPosition());
                    }
                }
            });
        }
    }

    public QuoteListAdapter(Context context, List<QuoteItem> items) {
        this.items = items;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder holder, int position) {
        QuoteItem item = items.get(position);
        holder.subjectText.setText(item.getSubject());
        holder.messageText.setText(item.getMessage());
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_row, parent, false);
        return new QuoteViewHolder(view);
    }
}
