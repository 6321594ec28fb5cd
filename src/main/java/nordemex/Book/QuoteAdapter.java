/*
 * Shows each QuoteItem's subject as a row in a RecyclerView and opens digital_1 when a row's text
 * is tapped. onCreateViewHolder inflates bookmark_row, onBindViewHolder fills it from the items
 * list, and the holder's click listener reads the tapped position and starts the activity with the
 * context given to the constructor.
 */
package nordemex.Book;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nordemex.TheBodyKeepstheScore.R;

public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteViewHolder>  {
    List<QuoteItem> items;
    private ShareListener listener;
        Context context;
    /**
     * Inner (non-static) class, so its click listener can read the adapter's context and write
     * selectedPosition.
     */
    public class QuoteViewHolder extends RecyclerView.ViewHolder {
         TextView nameText;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name1);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition gives the row's position at click time rather than at
                    // bind time, and it is RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    selectedPosition = getAdapterPosition();

                    Intent intent  = new Intent(context, digital_1.class);
                    intent.putExtra("creatorName1", "400");
                    // The extras are "creatorName1" as the fixed string "400" and the position as
                    // an int under "bookmarknumber"; tapping the third row sends 2.
                    intent.putExtra("bookmarknumber",selectedPosition);
                    context.startActivity(intent);

                }
            });

        }
    }

    public QuoteAdapter(Context context,  List<QuoteItem> items) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show here after a notify
        // call.
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public QuoteItem getItem(int position) {
        return items.get(position);
    }


    @Override
    public void onBindViewHolder(QuoteViewHolder holder, int position) {
        QuoteItem item = getItem(position);
        holder.nameText.setText(item.getSubject());

    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_row, parent, false);
        return new QuoteViewHolder(layoutView);
    }
    private int selectedPosition = 0;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
    }



}
