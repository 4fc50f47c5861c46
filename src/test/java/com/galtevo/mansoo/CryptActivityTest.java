/*
 * Tests the export screen under Robolectric: each table's button writes a comma-separated file
 * under /sdcard with a header line and one line per row, text columns encrypted and the rest
 * plain. export performs one click, checks the written lines and that the button turns spent, and
 * the other tests cover a failed write and the home and back routes.
 */
package com.galtevo.mansoo;

import android.widget.Button;

import com.scottyab.aescrypt.AESCrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CryptActivityTest {

    private CryptActivity activity;

    /** Clicks the button and returns the lines of the file its export writes. */
    private List<String> export(int button, String table) throws Exception {
        File file = new File("/sdcard/almadrassa_db_" + table + "_crypt.txt");
        Button spent = activity.findViewById(button);
        // Deleting first means only this click's write can produce the file.
        file.delete();
        spent.performClick();
        List<String> lines = Files.readAllLines(file.toPath());
        // A spent button shows so and writes nothing again.
        assertEquals(R.drawable.button_disabled, shadowOf(spent.getBackground()).getCreatedFromResId());
        file.delete();
        // A second click must not recreate the file, so each button exports once per screen.
        spent.performClick();
        assertFalse(file.exists());
        return lines;
    }

    private static String decrypt(String field) throws Exception {
        // Decrypts one field with the password the export is expected to use.
        return AESCrypt.decrypt("xxxx", field);
    }

    @Test
    public void exportsEachTableEncrypted() throws Exception {
        // Rows.insert values follow the column order of DataBaseHelper's CREATE TABLE; the comma
        // inside the title checks how a comma in text is kept out of the field separator.
        Rows.insert("other", 1, "Sun, star", "Hot", 1);
        Rows.insert("category", 1, "Maths", null, "", "m.png", null, 1, 0, 2, 1, 0, 7, 0, 1);
        Rows.insert("category", 2, "History", "Old", "Note", null, "h.png", 0, 1, 3, 0, 1, 0, 1, 0);
        Rows.insert("post", 4, 1, 5, "Sums", "1+1", null, "a,b", "yt", "p.png", null, "s.mp3", 1, 0, 1, 0, 1);
        Rows.insert("test", 6, 1, null, "2+2?", "4", "", "Count", "1", "2", null, "", null);
        Rows.insert("quote", 8, "Ibn Khaldun", "History is a science");
        activity = Robolectric.buildActivity(CryptActivity.class).setup().get();

        List<String> other = export(R.id.buttonOther, "other");
        assertEquals("ot_id,ot_title,ot_content,ot_bookmark", other.get(0));
        // A limit of -1 keeps trailing empty fields, so a row ending in empty columns still splits
        // to its full count.
        String[] row = other.get(1).split(",", -1);
        assertEquals(2, other.size());
        assertEquals("1", row[0]);
        // The comma became a space before encryption, so the title reads with two spaces.
        assertEquals("Sun  star", decrypt(row[1]));
        assertEquals("Hot", decrypt(row[2]));
        assertEquals("1", row[3]);

        List<String> category = export(R.id.buttonCategory, "category");
        assertEquals(14, category.get(0).split(",").length);
        row = category.get(1).split(",", -1);
        assertEquals(14, row.length);
        assertEquals("Maths", decrypt(row[1]));
        // Null and empty content and note both export as empty fields, and image and thumbnail
        // stay plain.
        assertEquals(",,m.png,", String.join(",", Arrays.copyOfRange(row, 2, 6)));
        assertEquals("1,0,2,1,0,7,0,1", String.join(",", Arrays.copyOfRange(row, 6, 14)));
        row = category.get(2).split(",", -1);
        assertEquals("Old", decrypt(row[2]));
        assertEquals("Note", decrypt(row[3]));
        // A null image exports empty while the thumbnail stays plain text.
        assertEquals("", row[4]);
        assertEquals("h.png", row[5]);

        List<String> post = export(R.id.buttonPost, "post");
        assertEquals(16, post.get(0).split(",").length);
        row = post.get(1).split(",", -1);
        assertEquals(16, row.length);
        assertEquals("4,1,5", String.join(",", Arrays.copyOfRange(row, 0, 3)));
        assertEquals("Sums", decrypt(row[3]));
        assertEquals("1+1", decrypt(row[4]));
        // The null note exports empty; tags, the youtube link, image and audio are plain, and the
        // comma in tags became a space.
        assertEquals(",a b,yt,p.png,,s.mp3,1,0,1,0,1", String.join(",", Arrays.copyOfRange(row, 5, 16)));

        List<String> test = export(R.id.buttonTest, "test");
        assertEquals(12, test.get(0).split(",").length);
        row = test.get(1).split(",", -1);
        assertEquals(12, row.length);
        assertEquals("6,1,", String.join(",", Arrays.copyOfRange(row, 0, 3)));
        assertEquals("2+2?", decrypt(row[3]));
        // The right-answer columns stay plain: 4 and an empty answer2.
        assertEquals("4,", row[4] + "," + row[5]);
        assertEquals("Count", decrypt(row[6]));
        // Choice texts are encrypted; choice 2 holds 2.
        assertEquals("2", decrypt(row[8]));
        // Null and empty choices and a null audio all export as empty fields.
        assertEquals(",,", row[9] + "," + row[10] + "," + row[11]);

        List<String> quote = export(R.id.buttonQuote, "quote");
        assertEquals("qu_id,qu_author,qu_content", quote.get(0));
        row = quote.get(1).split(",", -1);
        assertEquals("8", row[0]);
        assertEquals("Ibn Khaldun", decrypt(row[1]));
        assertEquals("History is a science", decrypt(row[2]));
    }

    @Test
    public void failedWriteIsNotShownAsCompleted() {
        // A folder where the file goes makes the write fail.
        File folder = new File("/sdcard/almadrassa_db_quote_crypt.txt");
        // The path must be free for mkdir to succeed, hence the delete first.
        folder.delete();
        assertTrue(folder.mkdir());
        activity = Robolectric.buildActivity(CryptActivity.class).setup().get();
        activity.findViewById(R.id.buttonQuote).performClick();
        // The empty folder is removed before asserting, so a failing assertion leaves no folder
        // behind for other tests.
        folder.delete();
        assertEquals("generate almadrassa_db_crypt txt failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeAndBackOpenCategoriesAndFinish() {
        activity = Robolectric.buildActivity(CryptActivity.class).setup().get();
        // Both the home menu item and back must start the categories screen and finish this one.
        shadowOf(activity).clickMenuItem(R.id.action_home);
        assertTrue(activity.isFinishing());
        assertEquals(CategoriesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = Robolectric.buildActivity(CryptActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(CategoriesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
