/*
 * Robolectric tests for Notes_edit. Saving stores the note under the next number and relabels the
 * button. A missing field gives a toast and stores nothing.
 */
package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nordemex.Book.Notes.Notes_edit;
import nordemex.TheBodyKeepstheScore.R;

@RunWith(RobolectricTestRunner.class)
public class NotesEditTest {

    @Test
    public void savesTheNoteUnderTheNextNumber() {
        // Two notes already exist, so the save must use number 3.
        Ui.prefs().edit().putString("Note_number", "2").commit();
        Notes_edit notes = Robolectric.setupActivity(Notes_edit.class);
        ((EditText) notes.findViewById(R.id.subjectEditText)).setText("Subject");
        ((EditText) notes.findViewById(R.id.messageEditText)).setText("Message");
        Button save = notes.findViewById(R.id.sendButton);
        save.performClick();

        // The counter goes from "2" to "3", and the note is kept under NoteSubject:3 and
        // NoteMessage:3.
        assertEquals("3", Ui.prefs().getString("Note_number", null));
        assertEquals("Subject", Ui.prefs().getString("NoteSubject:3", null));
        assertEquals("Message", Ui.prefs().getString("NoteMessage:3", null));
        // After a save the button reads "Saved ! Go Back".
        assertEquals("Saved ! Go Back", save.getText().toString());
    }

    @Test
    public void bothFieldsAreRequired() {
        Notes_edit notes = Robolectric.setupActivity(Notes_edit.class);
        ((EditText) notes.findViewById(R.id.subjectEditText)).setText("Subject");
        notes.findViewById(R.id.sendButton).performClick();

        assertEquals("All fields are mandatory.", ShadowToast.getTextOfLatestToast());
        // With the message empty the save is refused, so Note_number is never written.
        assertNull(Ui.prefs().getString("Note_number", null));
    }
}
