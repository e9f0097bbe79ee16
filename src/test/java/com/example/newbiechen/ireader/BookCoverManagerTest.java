/*
 * Tests how BookCoverManager saves the built-in catalogue into the BookList table on first launch,
 * how it handles a failed save, and how it looks up covers. Each test first waits for the save
 * that the new App starts. Afterwards it clears the singleton and the RxJava hooks, so the next
 * test starts like a fresh process. Rows are read back with raw SQL from the database file that
 * DataSupport writes.
 */
package com.example.newbiechen.ireader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.newbiechen.ireader.model.BookList;
import com.example.newbiechen.ireader.utils.Constant;
import com.example.newbiechen.ireader.utils.PreferencesUtils;

import huayang.com.myreader.liucixing.books.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookCoverManagerTest {
    @Before
    public void firstLaunchSaved() throws InterruptedException {
        AppLauncher.awaitDataReady();
    }

    /** App.onCreate runs once per process on a phone: the next test's App gets a new manager. */
    @After
    public void newProcess() throws Exception {
        Field instance = BookCoverManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulls the static singleton by reflection, so the next getInstance builds a new manager.
        instance.set(null, null);
        // Removes the trampoline io scheduler that launchAgain installs.
        RxJavaPlugins.reset();
    }

    private static SQLiteDatabase database() {
        // This is the file DataSupport writes only when assets/litepal.xml gives ireader as the
        // dbname, since DataSupport adds .db to that name.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("ireader.db").getPath();
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        try (SQLiteDatabase db = database(); Cursor c = db.rawQuery("SELECT bookname, bookpath FROM BookList", null)) {
            while (c.moveToNext()) {
                // Each row's path is the assets book folder, then the name, then .txt; for 2006-三体
                // that is books/2006-三体.txt.
                assertEquals(Constant.BOOK_PATH + c.getString(0) + ".txt", c.getString(1));
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /** A later launch: init() with the preferences as they stand; its io work runs at once here. */
    private static void launchAgain() {
        // With io work on the trampoline, whatever init schedules on io runs on this thread before
        // init returns. Idling then delivers what it posted to the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        BookCoverManager.getInstance().init();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void firstLaunchSavesTheCatalogueAndALaterLaunchWritesNothing() {
        List<String> names = savedNames();
        assertEquals(49, names.size());
        // The same count as a set shows that no name was saved twice.
        assertEquals(49, new HashSet<>(names).size());
        assertTrue(names.containsAll(Arrays.asList("2002-2-西洋 ", "2005-1-创世纪（超新星纪元中篇版）", "2001-5a-全频带阻塞干扰·中国版")));
        assertTrue(BookCoverManager.getInstance().dataReady);
        // After the first save, firstLaunch is false and bookversion is 1. With those values in
        // place, the launch below leaves the rows as they were.
        assertFalse(PreferencesUtils.getInstance().getBoolean("firstLaunch", true));
        assertEquals(1, PreferencesUtils.getInstance().getInt("bookversion", 0));

        launchAgain();
        // Equal lists, in the same order, show that the later launch added, removed and reordered
        // nothing.
        assertEquals(names, savedNames());
    }

    @Test
    public void aFailedSaveIsToastedAndClearsTheTable() {
        try (SQLiteDatabase db = database()) {
            // Replaces BookList with a table that has only an id and one row, so inserting any
            // named column fails in SQLite.
            db.execSQL("DROP TABLE BookList");
            db.execSQL("CREATE TABLE BookList (id INTEGER PRIMARY KEY)");
            db.execSQL("INSERT INTO BookList DEFAULT VALUES");
        }
        // Makes the next init treat this as a first launch that has not saved yet.
        PreferencesUtils.getInstance().putBoolean("firstLaunch", true);
        BookCoverManager.getInstance().dataReady = false;

        launchAgain();
        // The toast carries SQLite's message about the missing column.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("has no column named"));
        try (SQLiteDatabase db = database(); Cursor c = db.rawQuery("SELECT id FROM BookList", null)) {
            // The row inserted above is gone: the failed save leaves the table empty.
            assertEquals(0, c.getCount());
        }
        // The failure sets neither flag.
        assertFalse(BookCoverManager.getInstance().dataReady);
        assertTrue(PreferencesUtils.getInstance().getBoolean("firstLaunch", false));
    }

    @Test
    public void eachBookGetsItsCatalogueCoverAndAnUnknownOneTheDefault() throws Exception {
        List<BookList> books = Arrays.asList(new BookList("2006-三体", "a"), new BookList("unknown", "b"));
        // setBookCovers hands back the same list it was given and sets covers on its books in
        // place.
        assertSame(books, BookCoverManager.getInstance().setBookCovers(books));
        // BookList has no getter for bookCover, so the test reads it by reflection.
        Field cover = BookList.class.getDeclaredField("bookCover");
        cover.setAccessible(true);
        for (BookList book : books) {
            // Both the catalogue name and the unknown one read back cover_default_new.
            assertEquals(R.mipmap.cover_default_new, cover.getInt(book));
        }
    }
}
