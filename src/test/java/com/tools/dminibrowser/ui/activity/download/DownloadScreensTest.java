/*
 * Robolectric tests that drive the rename screen and the image viewer through their launch intents
 * and check what each hands back. The rename helper starts RenameActivity with a title under a
 * chosen extra key, reads the prefilled field, types new text, taps save and returns the finishing
 * activity so each test can inspect its result code and result extra. The rename test covers every
 * key's result code, how the extension is kept, empty input and a recreated screen; the viewer
 * test checks that an empty path finishes the screen and that a real path gives a single page.
 */
package com.tools.dminibrowser.ui.activity.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.tools.dminibrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
    /**
     * Asserts that the field was prefilled with the title cut at its first dot, except for
     * "BookMarks", whose title is shown whole.
     */
    private static RenameActivity rename(String key, String title, String typed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenameActivity.class).putExtra(key, title);
        RenameActivity activity = Robolectric.buildActivity(RenameActivity.class, intent).setup().get();
        EditText field = activity.findViewById(R.id.et_rename);
        String shown = field.getText().toString();
        field.setText(typed);
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(activity.isFinishing());
        // For "song.v2.mp3" the expected prefill is substring(0, 4) = "song". A non-bookmark title
        // without a dot would make indexOf return -1 and substring throw, so every non-bookmark
        // title used here has a dot.
        assertEquals(key.equals("BookMarks") ? title : title.substring(0, title.indexOf('.')), shown);
        return activity;
    }

    @Test
    public void renameReturnsNameWithResultCodeOfItsKind() {
        // Typed " tune " comes back as "tune.v2.mp3": the spaces are trimmed and everything from
        // the old name's first dot is appended.
        RenameActivity download = rename("TitleApk", "song.v2.mp3", " tune ");
        assertEquals(100, shadowOf(download).getResultCode());
        assertEquals("tune.v2.mp3", shadowOf(download).getResultIntent().getStringExtra("RenameApk"));
        // The "DownloadTitle" key answers with 11002 and puts the name under "RenameCom" rather
        // than "RenameApk".
        RenameActivity completed = rename("DownloadTitle", "a.pdf", "b");
        assertEquals(11002, shadowOf(completed).getResultCode());
        assertEquals("b.pdf", shadowOf(completed).getResultIntent().getStringExtra("RenameCom"));
        // Bookmarks return the typed text as is, with no extension taken from the old title.
        RenameActivity bookmark = rename("BookMarks", "My.page", "Your.page");
        assertEquals(33, shadowOf(bookmark).getResultCode());
        assertEquals("Your.page", shadowOf(bookmark).getResultIntent().getStringExtra("bookTitle"));
        // An emptied field keeps the old name.
        assertEquals("x.apk", shadowOf(rename("TitleApk111", "x.apk", " ")).getResultIntent().getStringExtra("RenameApk"));
        // The bookmark case uses a truly empty string, while the case above uses a lone space.
        assertEquals("My.page", shadowOf(rename("BookMarks", "My.page", "")).getResultIntent().getStringExtra("bookTitle"));
        // A screen recreated after reading its extras still returns the name with its extension.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenameActivity.class).putExtra("TitleApk", "a.apk");
        // setup() runs the screen through resume, so the extras have been read before the text is
        // typed and the screen is recreated.
        ActivityController<RenameActivity> turned = Robolectric.buildActivity(RenameActivity.class, intent).setup();
        ((EditText) turned.get().findViewById(R.id.et_rename)).setText("b");
        // recreate() swaps in a new instance, so get() here and on the next line is that new
        // instance; "a.apk" renamed to "b" must still give "b.apk".
        turned.recreate().get().findViewById(R.id.tv_save).performClick();
        assertEquals("b.apk", shadowOf(turned.get()).getResultIntent().getStringExtra("RenameApk"));
    }

    @Test
    public void showImgPagesTheImageAndFinishesOnEmpty() {
        // An empty "info" path makes the viewer finish during setup.
        assertTrue(Robolectric.buildActivity(ShowImgActivity.class, new Intent().putExtra("info", "")).setup().get().isFinishing());
        Intent intent = new Intent().putExtra("info", "/sdcard/pic.png");
        ShowImgActivity shown = Robolectric.buildActivity(ShowImgActivity.class, intent).setup().get();
        assertFalse(shown.isFinishing());
        // One image path gives a pager adapter with exactly one page.
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
