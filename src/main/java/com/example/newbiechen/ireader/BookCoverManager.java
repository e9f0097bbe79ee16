/*
 * Holds a fixed in-memory list of book names, each with a cover resource id. On first launch it
 * seeds the LitePal BookList table from that list on a background thread. Later it stamps covers
 * onto loaded BookList rows by matching names. init must run before setBookCovers, because lookups
 * search bookEntries, which only init fills. App.onCreate makes that call. The shared singleton
 * and its volatile dataReady flag let other code check whether the first-launch save has finished.
 */
package com.example.newbiechen.ireader;

import com.example.newbiechen.ireader.model.BookList;
import com.example.newbiechen.ireader.utils.Constant;
import com.example.newbiechen.ireader.utils.PreferencesUtils;
import com.example.newbiechen.ireader.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import huayang.com.myreader.liucixing.books.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BookCoverManager {
    /**
     * volatile so the double-checked locking in getInstance cannot publish a partly constructed
     * instance to another thread.
     */
    private static volatile BookCoverManager instance;

    /**
     * Filled by addDefaultBooks on each init call. A second init would append duplicates, but
     * findCoverResId returns the first match, so the covers would stay the same.
     */
    private List<BookEntry> bookEntries = new ArrayList<>();
    /**
     * Becomes true only when the first-launch save completes. On later launches init takes the
     * else branch, which leaves it false.
     */
    public volatile boolean dataReady;

    private BookCoverManager() {
    }

    /**
     * Linear search by exact, case-sensitive name. For example, "2006-三体" matches its entry and
     * returns cover_default_new. A name not in the list falls through to cover_default_new as
     * well, so in practice every book gets the same cover.
     */
    private Integer findCoverResId(String name) {
        for (BookEntry bookEntry: bookEntries) {
            if (bookEntry.getName().equals(name)) {
                return bookEntry.getCoverResId();
            }
        }

        return R.mipmap.cover_default_new;
    }

    /**
     * Lazy double-checked singleton. The second null test inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static BookCoverManager getInstance() {
        if (instance == null) {
            synchronized (BookCoverManager.class) {
                if (instance == null) {
                    instance = new BookCoverManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each name serves as the BookList title and, with ".txt" appended under Constant.BOOK_PATH,
     * as the book's path. Characters are kept exactly, including the trailing space in "2002-2-西洋
     * ".
     */
    private void addDefaultBooks() {
        bookEntries.add(new BookEntry("2000-2-流浪地球", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2006-三体", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2008-三体2黑暗森林", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2010-三体3死神永生", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2010-3-时间移民", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2003-3-地球大炮(深井)", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("1989-中国2185", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("1999-1-鲸歌", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("1999-2-微观尽头", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("1999-3-宇宙坍缩", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("1999-4-带上她的眼晴", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2000-1-地火", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2001-1-乡村教师", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2001-2-微纪元", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2001-3-纤 维", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2001-4-命运", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2001-5a-全频带阻塞干扰·中国版", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2001-5b-全频带阻塞干扰·俄罗斯版", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2001-6-信使", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2001-7-天使时代(波斯湾飞马)", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2002-1-混沌蝴蝶", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2002-2-西洋 ", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2002-3-中国太阳", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2002-4-梦之海", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2002-5-朝闻道(爱因斯坦赤道)", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2002-6-吞食者", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2002-魔鬼积木", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2003-1-诗云(李白)", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2003-2-光荣与梦想", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2003-4-思想者", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2003-a-超新星纪元(新创世纪-完整版)", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2003-b-超新星纪元(内地实体删节版)", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2004-1-圆圆的肥皂泡", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2004-2-镜子", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2004-3-白垩纪往事(谁替恐龙剔牙)", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2004球状闪电", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2005-1-创世纪（超新星纪元中篇版）", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2005-2-赡养上帝", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2005-3-欢乐颂", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2005-4-赡养人类", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2006-1-山", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2009-1-2018年4月1日", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2009-2-月夜", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2010-1-人生", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2010-2-太原之恋", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2014-1-海水高山", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2015-2-烧火工", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2016-1-不能共存的节日", R.mipmap.cover_default_new));
        bookEntries.add(new BookEntry("2018-1-黄金原野", R.mipmap.cover_default_new));
    }

    /**
     * Builds every BookList on the calling thread. The database delete and save run on the io
     * scheduler, and the outcome is handled on the main thread.
     */
    private void saveBookLists() {
        final List<BookList> bookLists = new ArrayList<>();
        for (BookEntry bookEntry: bookEntries) {
            // For example, the entry "2006-三体" becomes a BookList named "2006-三体" with path
            // Constant.BOOK_PATH + "2006-三体.txt".
            bookLists.add(new BookList(bookEntry.getName(), Constant.BOOK_PATH + bookEntry.getName() + ".txt"));
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    // The delete runs before the save inside one try block, so an exception from
                    // either step goes to onError and onComplete is not called.
                    DataSupport.deleteAll(BookList.class, "");
                    DataSupport.saveAll(bookLists);
                    // No items are emitted, only completion or an error, so the observer's onNext
                    // is never called.
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String t) {
            }

            // Runs on the main thread. Clearing firstLaunch makes the next init skip the save, and
            // dataReady tells waiting code that the rows are stored.
            @Override
            public void onComplete() {
                PreferencesUtils.getInstance().putBoolean("firstLaunch", false);
                PreferencesUtils.getInstance().putInt("bookversion", 1);
                dataReady = true;
            }

            // firstLaunch stays true here, so the next launch tries the save again. Any rows
            // written before the failure are deleted, this time on the main thread.
            @Override
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage());
                DataSupport.deleteAll(BookList.class, "");
            }
        });
    }

    /**
     * Changes the given list in place and returns that same list. Each book's cover comes from
     * findCoverResId using its bookname.
     */
    public List<BookList> setBookCovers(List<BookList> books) {
        for (BookList book: books) {
            book.setBookCover(findCoverResId(book.getBookname()));
        }
        return books;
    }

    /**
     * addDefaultBooks must come first, because saveBookLists builds its rows from bookEntries.
     * init returns before the background save finishes.
     */
    public void init() {
        addDefaultBooks();

        // The default of true means a fresh install, with no stored key, takes the saving branch.
        if (PreferencesUtils.getInstance().getBoolean("firstLaunch", true)) {
            saveBookLists();
        } else {
            PreferencesUtils.getInstance().getInt("bookversion", 1);
        }
    }
}
