/*
 * Checks NotesTable with three notes, two on one day. getByDate and getNotesCount see only that
 * day, and the list keeps insertion order. deleteNote returns the rows removed: 1, then 0 for the
 * same id. A note's onDeleteClicked must not fail with no callback set, and once one is set it
 * must pass the note itself.
 */
package com.cynono.pakistancalendar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cynono.pakistancalendar.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NotesTableTest extends AppTest {

    @Test
    public void notesAreListedCountedAndDeletedByDate() {
        NotesTable table = new NotesTable(db);
        table.open();
        long first = table.insertNote("Buy dates", 100L, 12, 11, 2026);
        table.insertNote("Call home", 200L, 12, 11, 2026);
        table.insertNote("Other day", 300L, 13, 11, 2026);

        // Arguments are day, month, year, as in insertNote.
        ArrayList<NotesTable.Note> notes = table.getByDate(12, 11, 2026);
        assertEquals(2, notes.size());
        assertEquals(2, table.getNotesCount(12, 11, 2026));
        assertEquals("Buy dates", notes.get(0).note);
        assertEquals(100L, notes.get(0).datetime);
        assertEquals(1, table.deleteNote(first));
        assertEquals(0, table.deleteNote(first));
        assertEquals(1, table.getNotesCount(12, 11, 2026));

        NotesTable.Note note = table.getByDate(13, 11, 2026).get(0);
        List<NotesTable.Note> deleted = new ArrayList<>();
        // With no callback set, the click must neither throw nor record anything.
        note.onDeleteClicked.onClick(null);
        note.onDeleteCallback = deleted::add;
        note.onDeleteClicked.onClick(null);
        assertEquals(1, deleted.size());
        assertSame(note, deleted.get(0));
    }
}
