/*
 * Exercises the music bar and MusicHomeFragment against songs put into Robolectric's media store,
 * files written to external storage and MusicBean rows saved straight to the database. Each test
 * seeds songs with song, media, store or newSong, opens HomeActivity and the music screen through
 * openMusic, then acts through click, which delivers the service intents via pump and idles the
 * main looper. pump creates the single MusicPlayService on the first intent and keeps it in
 * player, so assertPlaying and endSong only work after some click has started the service.
 * Playback reports are checked by polling the test server in reported.
 */
package com.galvovex.home.music;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvovex.home.AppTest;
import com.galvovex.home.R;
import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.bean.SearchBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.gui.HomeActivity;
import com.galvovex.home.gui.fragment.MusicHomeFragment;
import com.galvovex.home.gui.fragment.MusicListFragment;
import com.galvovex.home.model.ToggleState;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.utils.MyStorageManager;
import com.galvovex.home.utils.PinYinUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: the music bar and MusicHomeFragment load, list, play, scan and search the device's
 * songs. Songs come from Robolectric's media store and storage; the intents the app starts
 * MusicPlayService with are delivered to one service, parcelled as the system would.
 */
public class MusicTest extends AppTest {

    /**
     * Created by pump on the first intent the app starts the service with; null before that, so
     * assertPlaying needs a started service.
     */
    private ServiceController<MusicPlayService> player;
    /**
     * Incremented for each delivered intent, so the start ids go 1, 2, 3 across a test.
     */
    private int startId;

    @Before
    public void emptyDevice() throws Exception {
        // Every media source reports 30000 ms, which is why endSong idles 31 s to reach a song's
        // end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void loadsTheSongsIntoTheTabs() throws Exception {
        // The song tab is expected to drop the 10 s Ringtone and the audio/ogg file, and to show
        // "Adele-Hello" with artist "<unknown>" as title Hello by Adele.
        media("a.mp3", "audio/mpeg", "Adele-Hello", "<unknown>", 30);
        song("Yo-", null);
        song("Up-Town", "Bruno");
        song("晴天", null);
        song("红豆", "王菲");
        song("Amani", "Beyond");
        media("b.mp3", "audio/mpeg", "Ringtone", "Beyond", 10);
        media("c.ogg", "audio/ogg", "Ogg", "Beyond", 30);
        // Stored rows: Zoo as a scan leaves it (-1), Yellow and Xanadu as played, so only the
        // latter two should reach the recent tab.
        store(1, "Zoo", "陈奕迅", -1);
        store(2, "Yellow", "Coldplay", 1000);
        store(3, "Xanadu", "Olivia", 2000);
        MusicHomeFragment music = openMusic(openHome());
        RecyclerView songs = list(music, MusicListFragment.TYPE_SONG);
        // rows reads only laid-out children, so just the five rows that fit are listed, the
        // Chinese titles sorted in among the Latin ones.
        assertEquals(Arrays.asList("Amani/Beyond", "Hello/Adele", "红豆/王菲", "晴天/未知歌手", "Up-Town/Bruno"), rows(songs));

        View sideBar = music.getView().findViewById(R.id.sidebar);
        // 25.5/27 of the sidebar's height is the middle of the 26th of 27 equal bands; for a 270
        // px bar, y = 255. The test expects that touch to scroll the list to Zoo.
        float z = sideBar.getHeight() * 25.5f / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, z, 0));
        waitFor("the scroll to Z", () -> {
            // Each poll moves the main looper's clock 100 ms so the posted scroll steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(songs).contains("Zoo/陈奕迅");
        });

        // Yo- has no artist and is expected with the default singer text.
        assertTrue(rows(songs).contains("Yo-/未知歌手"));

        tab(music, "歌手");
        // Singer order follows the artist's initial, with 陈奕迅 placed among the C artists before
        // Coldplay.
        assertEquals(Arrays.asList("Hello/Adele", "Amani/Beyond", "Up-Town/Bruno", "Zoo/陈奕迅", "Yellow/Coldplay"),
                rows(list(music, MusicListFragment.TYPE_SINGER)));
        tab(music, "最近");
        // Only stored rows with a positive dateModify appear, highest first: Xanadu 2000, Yellow
        // 1000; Zoo at -1 and the unplayed media-store songs are left out.
        assertEquals(Arrays.asList("Xanadu/Olivia", "Yellow/Coldplay"), rows(list(music, MusicListFragment.TYPE_RECENT)));

        // Two keys that both sort last compare the opposite way when swapped.
        MusicBean one = new MusicBean(8, "★1");
        MusicBean two = new MusicBean(9, "★2");
        one.setTitleLetter("#1");
        two.setTitleLetter("#2");
        PinYinUtil.PinyinComparator byTitle = new PinYinUtil.PinyinComparator(PinYinUtil.PinyinComparator.TYPE_TITLE);
        assertEquals(-Integer.signum(byTitle.compare(one, two)), Integer.signum(byTitle.compare(two, one)));
    }

    @Test
    public void playsTheTappedSong() throws Exception {
        String apple = song("Apple", "Adele");
        song("Banana", "Bruno");
        song("Cherry", "Coldplay");
        HomeActivity home = openHomeSignedIn();
        RecyclerView songs = list(openMusic(home), MusicListFragment.TYPE_SONG);
        CheckBox playSwitch = (CheckBox) home.findViewById(R.id.chx_switch);

        // Tapping the first row plays Apple, checks the bar's switch, marks only that row as
        // playing and gives Apple's row a positive dateModify.
        click(songs.getChildAt(0));
        assertPlaying("Apple");
        assertTrue(playSwitch.isChecked());
        assertEquals(View.VISIBLE, songs.getChildAt(0).findViewById(R.id.playing).getVisibility());
        assertEquals(View.GONE, songs.getChildAt(1).findViewById(R.id.playing).getVisibility());
        assertTrue(DbHelper.getDb().selector(MusicBean.class).where("url", "=", apple).findFirst().getDateModify() > 0);
        reported("Adele", true);

        click(home.findViewById(R.id.next));
        assertPlaying("Banana");
        reported("Bruno", true);
        click(home.findViewById(R.id.pre));
        assertPlaying("Apple");
        reported("Adele", true);
        // The switch pauses the player; the second click resumes the same song rather than moving
        // on.
        click(playSwitch);
        assertFalse(player.get().mediaPlayer.isPlaying());
        click(playSwitch);
        assertPlaying("Apple");
        // The song's end moves on to the next one in the list.
        endSong();
        assertPlaying("Banana");
        reported("Bruno", true);
        assertEquals(Arrays.asList("Apple", "Banana"), titles(MusicLoader.getInstance().getRecentMusicList()));
        // Destroying the service is expected to clear the user's playing report on the server.
        player.destroy();
        reported("Bruno", false);
    }

    @Test
    public void nextAndPreviousFollowTheVisibleTab() throws Exception {
        song("Apple", "Zedd");
        song("Banana", "Bruno");
        song("Cherry", "Adele");
        HomeActivity home = openHomeSignedIn();
        MusicHomeFragment music = openMusic(home);
        tab(music, "歌手");
        // Sorted by artist the first row is Cherry (Adele), and next follows that order to Banana
        // (Bruno), not title order.
        click(list(music, MusicListFragment.TYPE_SINGER).getChildAt(0));
        assertPlaying("Cherry");
        click(home.findViewById(R.id.next));
        assertPlaying("Banana");

        // a music screen opened again lists songs on its first tab and hands the service that list
        click(home.findViewById(R.id.chx_music));
        music = openMusic(home);
        RecyclerView songs = list(music, MusicListFragment.TYPE_SONG);
        click(songs.getChildAt(0));
        assertPlaying("Apple");
        click(home.findViewById(R.id.next));
        assertPlaying("Banana");
        // Tapping the song that already plays keeps it playing.
        click(songs.getChildAt(1));
        assertPlaying("Banana");

        // the recent tab lists each song once, newest first, and next goes down that list
        tab(music, "最近");
        assertEquals(Arrays.asList("Banana/Bruno", "Apple/Zedd", "Cherry/Adele"), rows(list(music, MusicListFragment.TYPE_RECENT)));
        click(home.findViewById(R.id.next));
        assertPlaying("Apple");
        click(home.findViewById(R.id.pre));
        assertPlaying("Banana");
    }

    @Test
    public void aReloadLeavesTheServiceOnTheVisiblePagesList() throws Exception {
        // Three played rows, newest first: Bamboo 3000, Candle 2000, Dune 1000.
        store(1, "Bamboo", "Ava", 3000);
        store(2, "Candle", "Bob", 2000);
        store(3, "Dune", "Cy", 1000);
        HomeActivity home = openHomeSignedIn();
        MusicHomeFragment music = openMusic(home);
        tab(music, "扫描");
        // The scan runs while the recent tab is shown; after it ends the reloaded recent list must
        // still drive next.
        music.getView().findViewById(R.id.scan).performClick();
        tab(music, "最近");
        waitFor("the scan", () -> lastToast() != null && lastToast().startsWith("扫描完毕"));
        // Delivers any intent the reload sent the service before the rows are read.
        pump();
        RecyclerView recent = list(music, MusicListFragment.TYPE_RECENT);
        assertEquals(Arrays.asList("Bamboo/Ava", "Candle/Bob", "Dune/Cy"), rows(recent));
        click(recent.getChildAt(0));
        assertPlaying("Bamboo");
        click(home.findViewById(R.id.next));
        assertPlaying("Candle");
    }

    @Test
    public void playModesStepAtTheListsEnds() throws Exception {
        song("Apple", "Adele");
        song("Banana", "Bruno");
        song("Cherry", "Coldplay");
        HomeActivity home = openHomeSignedIn();
        MusicHomeFragment music = openMusic(home);
        // Starts at the last row, Cherry; in the starting mode next at the end keeps Cherry.
        click(list(music, MusicListFragment.TYPE_SONG).getChildAt(2));
        click(home.findViewById(R.id.next));
        assertPlaying("Cherry");

        ((Spinner) music.getView().findViewById(R.id.show_mode)).setSelection(1);
        // After the spinner moves to position 1, idle and pump deliver the change; a song ending
        // at Cherry is then expected to wrap to Apple, and previous from Apple to stay there.
        idle();
        pump();
        endSong();
        assertPlaying("Apple");
        click(home.findViewById(R.id.pre));
        assertPlaying("Apple");

        click(home.findViewById(R.id.play_mode));
        // Single mode from the play-mode popup replays Apple when it ends.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mode_single));
        endSong();
        assertPlaying("Apple");
    }

    @Test
    public void scansTheStorageForNewSongs() throws Exception {
        // Apple is both in the media store and on disk at 200 KB.
        file(song("Apple", "Adele"), 200);
        File root = Environment.getExternalStorageDirectory();
        String fresh = newSong(root);
        file(root + "/Songs/tiny.mp3", 50);
        file(root + "/Songs/notes.txt", 200);
        String untimed = root + "/Songs/untimed.mp3";
        file(untimed, 200);
        ShadowMediaMetadataRetriever.addMetadata(untimed, MediaMetadataRetriever.METADATA_KEY_TITLE, "Untimed");
        ShadowMediaMetadataRetriever.addMetadata(untimed, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Nobody");
        // MyStorageManager.paths gets a folder that does not exist and the storage root as scan
        // roots.
        MyStorageManager.paths.addAll(Arrays.asList(root + "/gone", root.getPath()));
        MusicHomeFragment music = openMusic(openHome());
        tab(music, "扫描");
        TextView scan = (TextView) music.getView().findViewById(R.id.scan);
        TextView folder = (TextView) music.getView().findViewById(R.id.tv_scaning);
        scan.performClick();
        // While scanning, the button offers to cancel and the current folder is shown.
        assertEquals("取消扫描", scan.getText().toString());
        assertTrue(folder.isShown());

        waitFor("the scan", () -> "扫描完毕，发现2首歌曲".equals(lastToast()));
        assertEquals("开始扫描", scan.getText().toString());
        assertFalse(folder.isShown());
        assertTrue(folder.getText().toString().startsWith(root.getPath()));
        // Songs found by the scan are saved with dateModify -1, the mark of a scan rather than a
        // play.
        assertEquals(-1, DbHelper.getDb().selector(MusicBean.class).where("url", "=", fresh).findFirst().getDateModify());
        tab(music, "歌曲");
        // Only Apple and Yesterday are listed, so the 50 KB mp3, the text file and untimed.mp3,
        // which has no duration tag, were not added.
        assertEquals(Arrays.asList("Apple/Adele", "Yesterday/Beatles"), rows(list(music, MusicListFragment.TYPE_SONG)));
    }

    @Test
    public void scanStopsWithoutStorageOrWhenCancelled() throws Exception {
        song("Apple", "Adele");
        newSong(Environment.getExternalStorageDirectory());
        MusicHomeFragment music = openMusic(openHome());
        tab(music, "扫描");
        TextView scan = (TextView) music.getView().findViewById(R.id.scan);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed the scan does not start: the button keeps its start text, a toast
        // reports it and no ScanThread is running.
        click(scan);
        assertEquals("开始扫描", scan.getText().toString());
        assertEquals("没有找到存储卡", lastToast());
        assertNull(scanThread(false, null));

        // cancelled while the scan waits to show its first folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread thread;
        // Holding the main message queue's monitor makes the scan thread block in enqueueMessage
        // when it posts its first folder; scanThread waits for that, and the second click cancels
        // the scan while it is held.
        synchronized (Looper.getMainLooper().getQueue()) {
            click(scan);
            thread = scanThread(true, null);
            click(scan);
        }
        // After the queue is released and the thread ends, the cancelled scan must leave the start
        // text, no new toast and no MusicBean row.
        thread.join();
        idle();
        assertEquals("开始扫描", scan.getText().toString());
        assertEquals("没有找到存储卡", lastToast());
        assertEquals(0, DbHelper.getDb().selector(MusicBean.class).count());

        // cancelled and started again before the first scan has ended: only the second one goes on
        Thread restarted;
        synchronized (Looper.getMainLooper().getQueue()) {
            click(scan);
            thread = scanThread(true, null);
            click(scan);
            click(scan);
            // The restarted scan is the ScanThread other than the first one.
            restarted = scanThread(true, thread);
        }
        thread.join();
        restarted.join();
        waitFor("the scan", () -> "扫描完毕，发现2首歌曲".equals(lastToast()));
        assertEquals(1, DbHelper.getDb().selector(MusicBean.class).count());
    }

    @Test
    public void searchesTheLoadedSongs() throws Exception {
        song("Apple", "Coldplay");
        song("Hello", "Adele");
        song("Skyfall", "Adele");
        // Nine saved keywords with dateModify 1 to 9; the newest, 9, is "adele".
        for (int i = 1; i <= 9; i++) {
            SearchBean keyword = new SearchBean();
            keyword.setKeyword(i == 9 ? "adele" : "old" + i);
            keyword.setDateModify(i);
            DbHelper.getDb().save(keyword);
        }
        HomeActivity home = openHomeSignedIn();
        MusicHomeFragment music = openMusic(home);
        tab(music, "搜索");
        RecyclerView history = (RecyclerView) music.getView().findViewById(R.id.history_list);
        RecyclerView hits = (RecyclerView) music.getView().findViewById(R.id.music_list);
        EditText input = (EditText) music.getView().findViewById(R.id.input_keyword);
        View search = music.getView().findViewById(R.id.btn_search);
        // History shows 8 of the 9 keywords, starting from the newest.
        assertEquals(8, history.getAdapter().getItemCount());
        assertEquals(Arrays.asList("adele", "old8", "old7"), texts(history).subList(0, 3));

        // Tapping a history entry fills the input, hides the history and searches; "adele" matches
        // Adele without regard to case.
        click(history.getChildAt(0));
        assertEquals("adele", input.getText().toString());
        assertFalse(history.isShown());
        assertEquals(Arrays.asList("Hello/Adele", "Skyfall/Adele"), rows(hits));
        click(hits.getChildAt(1));
        assertPlaying("Skyfall");

        // A blank keyword is refused with a toast and, going by the count below, not saved.
        input.setText(" ");
        click(search);
        assertEquals("请输入关键字", lastToast());
        input.setText("COLD");
        click(search);
        assertEquals(Arrays.asList("Apple/Coldplay"), rows(hits));
        SearchBean last = DbHelper.getDb().selector(SearchBean.class).orderBy("datemodify", true).findFirst();
        assertEquals("COLD", last.getKeyword());
        // 11 rows: the 9 seeded, one more from the history tap and one for "COLD"; the blank
        // search added none.
        assertEquals(11, DbHelper.getDb().selector(SearchBean.class).count());
    }

    @Test
    public void musicBoxCoversTheHomeTabs() throws Exception {
        song("Apple", "Adele");
        HomeActivity home = openHome();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_indicator);
        View box = home.findViewById(R.id.chx_music);
        assertTrue(openMusic(home).getView().isShown());
        // While the music screen covers the home tabs none is selected; closing it selects tab 1
        // again.
        assertEquals(-1, selectedTab(tabs));
        click(box);
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.music_layout));
        assertEquals(1, selectedTab(tabs));

        click(box);
        // Tapping a home tab while music is open closes it and selects that tab.
        click(tabs.getChildAt(0));
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.music_layout));
        assertEquals(0, selectedTab(tabs));
    }

    // ---- helpers ----

    static String song(String title, String artist) {
        // Every song has display name song.mp3, 30 s and the mime type audio/mpeg.
        return media("song.mp3", "audio/mpeg", title, artist, 30);
    }

    /** Adds a music file to the media store and returns its path. */
    static String media(String name, String mime, String title, String artist, int seconds) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Media.DISPLAY_NAME, name);
        values.put(Media.MIME_TYPE, mime);
        values.put(Media.TITLE, title);
        values.put(Media.ARTIST, artist);
        values.put(Media.DURATION, seconds * 1000);
        values.put(Media.IS_MUSIC, 1);
        // Inserted as music into the external media store; the path comes back from the new row's
        // DATA column.
        Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = resolver.query(uri, new String[]{Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** Stores a song as an earlier scan (dateModify -1) or play left it. */
    static void store(long id, String title, String artist, long dateModify) throws Exception {
        MusicBean bean = new MusicBean(id, title);
        bean.setArtist(artist);
        // The url points at no written file; saveOrUpdate keeps one row per id.
        bean.setUrl("/stored/" + title + ".mp3");
        bean.setDateModify(dateModify);
        bean.setTitleLetter(PinYinUtil.getFirstLetter(title));
        bean.setArtistLetter(PinYinUtil.getFirstLetter(artist));
        DbHelper.getDb().saveOrUpdate(bean);
    }

    /** Waits for the songs to load, then opens the music screen with the bar's check box. */
    MusicHomeFragment openMusic(HomeActivity home) throws Exception {
        // The sticky ToggleState event is the signal used here that the songs have loaded; the
        // bar's check box then adds MusicHomeFragment to music_layout.
        waitFor("the songs", () -> EventBus.getDefault().getStickyEvent(ToggleState.class) != null);
        click(home.findViewById(R.id.chx_music));
        return (MusicHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.music_layout);
    }

    /**
     * Finds the tab whose text equals title and clicks it; an unknown title fails the test.
     */
    void tab(Fragment music, String title) {
        ViewGroup tabs = (ViewGroup) music.getView().findViewById(R.id.music_indicator);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                click(tabs.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * Picks the child page that is a MusicListFragment with this type_music argument and returns
     * its RecyclerView.
     */
    static RecyclerView list(MusicHomeFragment music, int type) {
        for (Fragment page : music.getChildFragmentManager().getFragments()) {
            if (page instanceof MusicListFragment && page.getArguments().getInt("type_music") == type) {
                return (RecyclerView) page.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no list " + type);
    }

    /** "title/artist" of the rows shown, top to bottom. */
    static List<String> rows(RecyclerView list) {
        // Only laid-out children are read, so rows scrolled out of view are absent.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.song)).getText() + "/" + ((TextView) row.findViewById(R.id.singer)).getText());
        }
        return rows;
    }

    /**
     * Index of the first selected child, or -1 when none is.
     */
    static int selectedTab(ViewGroup tabs) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /** Writes a file of this many KB. */
    static void file(String path, int kb) throws Exception {
        // Writes kb * 1024 zero bytes, e.g. 200 gives 204800, creating the parent folders first.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[kb * 1024]);
        }
    }

    /** A tagged 40 s song in storage that the media store does not know. */
    static String newSong(File root) throws Exception {
        String path = root + "/Songs/yesterday.mp3";
        file(path, 200);
        // Metadata is registered with ShadowMediaMetadataRetriever for this path, so the scan
        // reads a 40000 ms duration, a title and an artist.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, "Yesterday");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Beatles");
        return path;
    }

    /**
     * A running scan thread other than the given one; when waiting, once it is held posting a
     * folder to the main thread.
     */
    static Thread scanThread(boolean waiting, Thread other) throws Exception {
        // When waiting, polls every 5 ms for up to 10000 ms of uptime; otherwise one pass decides,
        // returning any ScanThread or null.
        long end = SystemClock.uptimeMillis() + 10000;
        do {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Threads are matched by the simple class name ScanThread; a waiting call also
                // needs enqueueMessage in the stack, which is where the post blocks while the test
                // holds the queue.
                if (thread.getClass().getSimpleName().equals("ScanThread") && thread != other && (!waiting
                        || Arrays.toString(thread.getStackTrace()).contains("enqueueMessage"))) {
                    return thread;
                }
            }
            Thread.sleep(5);
        } while (waiting && SystemClock.uptimeMillis() < end);
        return null;
    }

    static List<String> titles(List<MusicBean> songs) {
        List<String> titles = new ArrayList<>();
        for (MusicBean song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /**
     * pump hands the service any intents the click started, then idle runs the main-thread work.
     */
    void click(View view) {
        view.performClick();
        pump();
        idle();
    }

    void endSong() {
        // 31 s passes the 30 s duration set in emptyDevice, so the song completes before the
        // intents and main-thread work are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        pump();
        idle();
    }

    void assertPlaying(String title) {
        // The loader's current title and the service's player must agree; player has to be
        // non-null.
        assertEquals(title, MusicLoader.getInstance().getCurrentSong());
        assertTrue(player.get().mediaPlayer.isPlaying());
    }

    /** Delivers the intents the app started the play service with, as the system would. */
    void pump() {
        Intent intent;
        // Drains every started-service intent in order.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Writing the intent to a Parcel and reading it back unmarshals the extras as a real
            // delivery would, so extras that cannot be parcelled fail here.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // The class loader lets MusicBean extras be read from the copy.
            delivered.setExtrasClassLoader(MusicBean.class.getClassLoader());
            if (player == null) {
                player = Robolectric.buildService(MusicPlayService.class).create();
            }
            // Each intent reaches the one service with a new start id.
            player.withIntent(delivered).startCommand(0, ++startId);
        }
    }

    /** Waits until the server lists, or no longer lists, the signed-in user as playing this singer. */
    static void reported(String singer, boolean playing) throws Exception {
        // Polls the local test server's singer group list until its text does, or does not,
        // contain the signed-in user's id.
        String me = UserSession.getInstance().getUserId();
        URL url = new URL("http://127.0.0.1:8085/groups/users?type=singer&name=" + URLEncoder.encode(singer, "UTF-8"));
        waitFor("the report of " + singer, () ->
                new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8).contains(me) == playing);
    }
}
