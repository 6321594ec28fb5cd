/*
 * Binds a list of Album items to RecyclerView cards and opens a detail screen when a card is
 * tapped. onCreateViewHolder inflates album_card, and each holder looks up its title, image and
 * click container once. onBindViewHolder then fills the title and has Glide load the image. A tap
 * starts digital_1 with the extra "creatorName1" set to the card's 1-based position as a string.
 * The context given to the constructor is used both for Glide and for starting that activity.
 */
package nordemex.Book;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import nordemex.TheBodyKeepstheScore.R;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private List<Album> albums;
    /**
     * This field is shared by every holder of this adapter and is overwritten on each tap just
     * before it is sent, so its starting value of 0 is never sent.
     */
    private int clickedPosition = 0;
    Context context;

    public AlbumAdapter(Context context, List<Album> albumList) {
        this.context = context;
        this.albums = albumList;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        public ImageView albumImage;
        public LinearLayout itemContainer;


        public AlbumViewHolder(View view) {
            super(view);
            System.out.println("clicksaveshare  =  4 ");
            titleText = view.findViewById(R.id.book);

            albumImage = view.findViewById(R.id.icon1);
            itemContainer = view.findViewById(R.id.itemclick);
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is 0-based, so the third card sends 2 + 1 = "3". A holder
                    // with no position (RecyclerView.NO_POSITION, -1) sends "0".
                    clickedPosition = 1 + getAdapterPosition();
                    Intent intent = new Intent(context, digital_1.class);
                    intent.putExtra("creatorName1", Integer.toString(clickedPosition));
                    context.startActivity(intent);
                }

            });
        }

    }

    /**
     * Getter method to return the total number of items in the list.
     */
    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Getter method to return a single album in the list.
     */
    public Album getItem(int position) {
        // The list's get contract applies here, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return albums.get(position);
    }

    /**
     * Binds the album at the given position to the holder.
     */
    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        Album album = getItem(position);
        holder.titleText.setText(album.getName());
        //Logic for the album image
        Glide.with(context)
                .load(album.getImage())
                .into(holder.albumImage);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);
        return new AlbumViewHolder(view);
    }

    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
    }

    public void setItemClickListener(ItemClickListener ic) {
        this.itemClickListener = ic;
    }
}
