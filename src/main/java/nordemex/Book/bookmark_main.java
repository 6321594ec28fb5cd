/*
 * Lists saved bookmarks from the MyPrefs1 preferences. onCreate applies the stored theme, sets up
 * the toolbar with an up arrow, then reads the count in bookmark_number. It builds one QuoteItem
 * per bookmark for the RecyclerView. Up in the action bar finishes the activity.
 */
package nordemex.Book;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nordemex.TheBodyKeepstheScore.R;

/**
 * The bookmarks that digital_1 saved, one row each in order; a tap opens the reader there.
 */
public class bookmark_main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views use it.
        Utils.applyTheme(this, getApplicationContext());
        setContentView(R.layout.bookmark_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // The count is stored as a string and parsed here; with nothing saved the default "0"
        // gives an empty list.
        int bookmarkCount = Integer.parseInt(prefs.getString("bookmark_number", "0"));
        List<QuoteItem> items = new ArrayList<>();
        // Bookmarks are numbered from 1, so the loop runs 1 to count inclusive; a count of 2 reads
        // bookmark_chapter:1 and bookmark_chapter:2.
        for (int i = 1; i <= bookmarkCount; i++) {
            QuoteItem item = new QuoteItem();
            // Only the subject is set, e.g. "Book Mark: 1  Chapter 7"; a missing chapter entry
            // shows as Chapter 0.
            item.setSubject("Book Mark: " + i + "  Chapter " + prefs.getString("bookmark_chapter:" + i, "0"));
            items.add(item);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new QuoteAdapter(this, items));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
