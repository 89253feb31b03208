/*
 * Robolectric tests for choosing, sending, viewing, saving and deleting pictures, recording a
 * video, and opening a sent file from the drawer. Pictures are written as 40 by 30 PNG files and
 * inserted through the content resolver, which the Before method points at the in-memory Media
 * provider, so the gallery and the picker list them by album. Each flow builds the next activity
 * from the Intent the previous one started and hands results back with receiveResult. Sent
 * pictures are checked by comparing the MD5 of the source files with the hashes on the chat's
 * rich-text image elements, which images collects.
 */
package com.lannonix.unicorn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.model.MessageListItem;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The picture, video and file jobs from the home screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest extends AppJobs {

    /**
     * From the chat's image button: two pictures of one album, previewed and sent in their
     * original size.
     */
    @Test(timeout = 120000)
    public void pickTwoPicturesOfAnAlbumAndSendThemInOriginalSize() throws Exception {
        // Two albums hold three pictures; only b and c, both in Holiday, should end up sent.
        picture("Camera", "a.png", 0xffff0000);
        File b = picture("Holiday", "b.png", 0xff00ff00);
        File c = picture("Holiday", "c.png", 0xff0000ff);
        final ChatActivity_ chat = chat(home("alice", "alice123"));
        extendButton(chat, chat.getString(R.string.image));
        Intent galleryIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        final GalleryActivity_ gallery = Robolectric.buildActivity(GalleryActivity_.class, galleryIntent).setup().get();
        final AdapterView<?> albums = gallery.findViewById(R.id.listView);
        // The album list is expected to show three rows, although the pictures sit in only two
        // albums.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return albums.getCount() == 3;
            }
        });
        // Tapping type_tv shows the album list; choosing an album hides it again.
        gallery.findViewById(R.id.type_tv).performClick();
        assertTrue(albums.isShown());
        // index finds Holiday by rendering each entry and searching its text, so the tap does not
        // depend on where the album is sorted.
        albums.performItemClick(null, index(albums, "Holiday"), 0);
        assertFalse(albums.isShown());
        final AdapterView<?> grid = gallery.findViewById(R.id.grid_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getCount() == 2;
            }
        });
        // Both grid positions are selected before the preview opens.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        gallery.findViewById(R.id.preview_tv).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult previewStart = shadowOf(gallery).getNextStartedActivityForResult();
        // The preview is started for a result with a non-negative request code, and its Intent is
        // what receiveResult later pairs with the reply.
        assertTrue(previewStart.requestCode >= 0);
        Intent previewIntent = previewStart.intent;
        Activity preview = Robolectric.buildActivity(ImageSelectorActivity_.class, previewIntent).setup().get();
        CheckBox original = preview.findViewById(R.id.original_check);
        assertTrue(original.isShown());
        // The original-size box is ticked before select is chosen in the preview's menu.
        original.performClick();
        shadowOf(preview).clickMenuItem(R.id.action_select);
        // The preview's result goes to the gallery first; the gallery must be finishing before its
        // own result is read and passed on to the chat.
        shadowOf(gallery).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(gallery.isFinishing());
        shadowOf(chat).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        // null until the chat's messages carry exactly two image hashes.
        List<String> hashes = waitFor(new Callable<List<String>>() {
            public List<String> call() {
                List<String> sent = images(chat);
                return sent.size() == 2 ? sent : null;
            }
        });
        // Matching the MD5 of the source files shows that the sent pictures carry the files' exact
        // bytes.
        assertTrue(hashes.contains(AlgorithmUtils.md5File(b.getAbsolutePath())));
        assertTrue(hashes.contains(AlgorithmUtils.md5File(c.getAbsolutePath())));
    }

    /**
     * A picture chosen before the gallery opens is handed back once after a change of album.
     */
    @Test(timeout = 120000)
    public void aPictureChosenBeforeComesBackOnceAfterAChangeOfAlbum() throws Exception {
        picture("Camera", "a.png", 0xffff0000);
        ArrayList<String> chosen = new ArrayList<String>();
        // b's path is handed to the gallery as already chosen.
        chosen.add(picture("Holiday", "b.png", 0xff00ff00).getAbsolutePath());
        Activity gallery = Robolectric.buildActivity(GalleryActivity_.class,
                GalleryActivity_.intent(RuntimeEnvironment.getApplication()).selectedUrls(chosen).get()).setup().get();
        final AdapterView<?> albums = gallery.findViewById(R.id.listView);
        final AdapterView<?> grid = gallery.findViewById(R.id.grid_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Before any album is picked, the grid holds two pictures, a and b.
                return albums.getCount() == 3 && grid.getCount() == 2;
            }
        });
        albums.performItemClick(null, index(albums, "Holiday"), 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After Holiday is picked, the grid holds only b.
                return grid.getCount() == 1;
            }
        });
        shadowOf(gallery).clickMenuItem(R.id.action_select);
        // The files extra must equal the chosen list exactly, so b comes back once although it was
        // both preselected and shown in the album.
        assertEquals(chosen, shadowOf(gallery).getResultIntent().getStringArrayListExtra("files"));
    }

    /**
     * The image picker's folder list checks only the folder chosen last.
     */
    @Test(timeout = 120000)
    public void theImagePickerChecksOnlyTheFolderChosenLast() throws Exception {
        picture("Camera", "a.png", 0xffff0000);
        picture("Holiday", "b.png", 0xff00ff00);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity_.class).setup().get();
        final android.support.v7.widget.RecyclerView folders = picker.findViewById(R.id.rv_folder);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return folders.getAdapter().getItemCount() == 3;
            }
        });
        // Each pass draws two frames, taps the folder's row, checks that the folder list hides,
        // and reopens it through ll_folder so the next row is there to tap.
        for (String album : new String[] {"Camera", "Holiday"}) {
            StartJobsTest.frames(picker, 2);
            row(folders, album).performClick();
            assertFalse(folders.isShown());
            picker.findViewById(R.id.ll_folder).performClick();
        }
        StartJobsTest.frames(picker, 2);
        // After Camera and then Holiday are picked, only Holiday's box stays checked.
        assertFalse(((CheckBox) row(folders, "Camera").findViewById(R.id.check)).isChecked());
        assertTrue(((CheckBox) row(folders, "Holiday").findViewById(R.id.check)).isChecked());
    }

    /**
     * A picture of the chat opens full screen; the viewer pages through the chat's two pictures
     * and saves the one it shows.
     */
    @Test(timeout = 120000)
    public void viewAChatPictureFullScreenPageAndSaveIt() throws Exception {
        final ChatActivity_ chat = chat(home("alice", "alice123"));
        sendPictures(chat, 2);
        // getView with no parent builds the first message's row; its picture is a ClickableSpan in
        // the message_emoji text, and clicking that span opens the viewer.
        TextView first = (TextView) chat.mMessageListAdapter.getView(0, null, null).findViewById(R.id.message_emoji);
        ((Spanned) first.getText()).getSpans(0, first.length(), ClickableSpan.class)[0].onClick(first);
        // The viewer's Intent is read from the application's shadow, not the chat's, because the
        // span starts it through the application.
        Intent viewerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Activity viewer = Robolectric.buildActivity(PhotoViewerActivity_.class, viewerIntent).setup().get();
        final TextView number = viewer.findViewById(R.id.pager_number);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The counter ends in /2 once the viewer has both of the chat's pictures.
                return number.getText().toString().endsWith("/2");
            }
        });
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.photo_view_pager);
        int shown = pager.getCurrentItem();
        // 1 - shown swaps pages 0 and 1, and the counter is one-based: if shown is 0, page 1
        // becomes current and the label reads 2/2.
        pager.setCurrentItem(1 - shown);
        assertEquals((2 - shown) + "/2", number.getText().toString());

        // both pictures come from the server and show; the one shown is saved
        final android.support.v4.view.ViewPager pages = pager;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 40 is the width of the bitmaps that picture writes, so a width of 40 on both
                // pages means both decoded pictures are set, not empty drawables.
                return pages.getChildCount() == 2 && width(pages.getChildAt(0)) == 40 && width(pages.getChildAt(1)) == 40;
            }
        });
        // a long press
        long time = android.os.SystemClock.uptimeMillis();
        pager.getChildAt(0).findViewById(R.id.photo_view).dispatchTouchEvent(
                android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A DOWN with no UP, then a one-second advance of the main looper, passes the long-press
        // timeout, which opens the dialog with Save.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        clickButton(ShadowDialog.getLatestDialog(), viewer.getString(R.string.save));
        // the picture shown is saved under its hash into the app's picture folder (the host's
        // image decoder cannot add it to the media store afterwards)
        List<File> saved = new ArrayList<File>();
        for (String hash : images(chat)) {
            // Searches all of external storage, folder by folder, for a file named after the
            // picture's hash.
            File file = find(android.os.Environment.getExternalStorageDirectory(), hash + ".png");
            if (file != null) {
                assertTrue(file.length() > 0);
                // The toast must be the save_image text followed by the saved file's absolute
                // path.
                assertTrue(org.robolectric.shadows.ShadowToast.showedToast(viewer.getString(R.string.save_image) + file.getAbsolutePath()));
                saved.add(file);
            }
        }
        // Only one of the chat's two pictures may have been saved, the one on show.
        assertEquals(1, saved.size());
    }

    /**
     * From the chat's video button: a clip held for three seconds is sent, and a tap on it plays
     * it; bob gets it with its length and type.
     */
    @Test(timeout = 120000)
    public void recordAShortVideoAndPlayItBack() throws Exception {
        final ChatActivity_ chat = chat(home("alice", "alice123"));
        org.jivesoftware.smack.XMPPConnection bob = login("bob", "bob123");
        org.jivesoftware.smack.PacketCollector received = bob.createPacketCollector(
                new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
        extendButton(chat, chat.getString(R.string.record_video));
        Intent captureIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The capture screen gets a copy of the chat's Intent.
        Activity capture = Robolectric.buildActivity(VideoCaptureActivity_.class, new Intent(captureIntent)).setup().get();
        // Two frames lay out the shoot button so that its position and size are set before it is
        // touched.
        StartJobsTest.frames(capture, 2);
        View shoot = capture.findViewById(R.id.shoot_layout);
        int[] at = new int[2];
        shoot.getLocationInWindow(at);
        // The centre of the shoot button in window coordinates; the touches go to the activity,
        // which routes them to that point.
        float x = at[0] + shoot.getWidth() / 2f;
        float y = at[1] + shoot.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        capture.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // the camera writes the clip, and the media framework gives its first frame
        File clip = ((com.lannonix.unicorn.widget.MovieRecorderView) capture.findViewById(R.id.movieRecorderView)).getRecordFile();
        FileOutputStream out = new FileOutputStream(clip);
        // Twelve bytes make the clip non-empty, so its MD5 can later be matched with the file the
        // player is given.
        out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        out.close();
        // Width 40, height 30 and a duration of 3000 ms, paired index by index with keys and
        // registered with the shadow retriever for the clip's path.
        String[] metadata = {"40", "30", "3000"};
        int[] keys = {android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION};
        for (int i = 0; i < keys.length; i++) {
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), keys[i], metadata[i]);
        }
        // The frame time is in microseconds: 1,500,000 is 1.5 s, halfway through the 3000 ms clip.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1500000,
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The looper advances three seconds while the button is held; the UP event then carries
        // time + 3000 to end the hold.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        capture.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 3000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(capture.isFinishing());
        shadowOf(chat).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.mMessageListAdapter.getCount() == 1;
            }
        });
        // The row of the one video message; the clickable span in its text starts the player.
        TextView row = (TextView) chat.mMessageListAdapter.getView(0, null, null).findViewById(R.id.message_emoji);
        ((Spanned) row.getText()).getSpans(0, row.length(), ClickableSpan.class)[0].onClick(row);
        Intent player = waitFor(new Callable<Intent>() {
            public Intent call() {
                // null until the player activity has been started.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        });
        Activity playing = Robolectric.buildActivity(VideoPlayerActivity_.class, player).setup().get();
        android.widget.VideoView video = playing.findViewById(R.id.video_view);
        // The player's video URI must name a file with the same MD5 as the recorded clip.
        assertEquals(AlgorithmUtils.md5File(clip.getAbsolutePath()), AlgorithmUtils.md5File(shadowOf(video).getVideoURIString()));
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // the chat gives a recorded clip the length 0
        String xml = "";
        // Each packet is waited for up to 30 seconds; the loop stops at the first packet whose XML
        // holds a video element, or when none arrives.
        for (org.jivesoftware.smack.packet.Packet packet; !xml.contains("<video ") && (packet = received.nextResult(30000)) != null; ) {
            xml = packet.toXML();
        }
        // The packet's XML is the failure message, so a mismatch shows what bob got.
        assertTrue(xml, xml.contains("<video length=\"0\" mimetype=\"video/mp4\" src="));
        bob.disconnect();
    }

    /**
     * From the drawer: my pictures show the two pictures of a chat; the second opens in the
     * viewer, whose image list goes back to the first; one is checked and deleted.
     */
    @Test(timeout = 120000)
    public void listMyPicturesViewThemAndDeleteOne() throws Exception {
        Activity home = home("alice", "alice123");
        final ChatActivity_ chat = chat(home);
        sendPictures(chat, 2);
        // the chat shows them, which brings them from the server
        final ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.ptrlv)).getRefreshableView();
        // Rows are drawn into a 480 by 800 bitmap.
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < chat.mMessageListAdapter.getCount(); i++) {
            View row = chat.mMessageListAdapter.getView(i, null, rows);
            // Exact width and at most 800 pixels of height let each row take its own height before
            // layout and drawing.
            row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            row.layout(0, 0, 480, row.getMeasuredHeight());
            row.draw(canvas);
        }
        idle(2000);
        // The chat is finished before the drawer is opened from home.
        chat.finish();

        home.findViewById(R.id.head_image).performClick();
        // Sixty frames let the drawer open before its picture entry is tapped.
        StartJobsTest.frames(home, 60);
        home.findViewById(R.id.nav_menu_picture).performClick();
        Activity pictures = Robolectric.buildActivity(MyPictureActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final GridView grid = pictures.findViewById(R.id.grid_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        // The second picture is tapped with its rendered view, its position 1 and id 0.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        Activity viewer = Robolectric.buildActivity(PhotoViewerActivity_.class, shadowOf(pictures).getNextStartedActivity()).setup().get();
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.photo_view_pager);
        // The viewer opens on the tapped picture, page 1.
        assertEquals(1, pager.getCurrentItem());
        viewer.findViewById(R.id.bottom_image_list).performClick();
        // The image list is started for a result, which is fed back to the viewer below.
        Intent listIntent = shadowOf(viewer).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(PhotoListActivity_.class, listIntent).setup().get();
        assertEquals(list.getString(R.string.photo_list), ((TextView) list.findViewById(R.id.actionbar_title)).getText().toString());
        ListView photos = list.findViewById(R.id.photo_list);
        assertEquals(2, photos.getAdapter().getCount());
        // Choosing the list's first row and handing its result to the viewer moves the pager back
        // to page 0.
        photos.performItemClick(null, 0, 0);
        shadowOf(viewer).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(0, pager.getCurrentItem());
        viewer.finish();

        // Edit, pick picture 0, edit again: after the main looper idles, the latest dialog is an
        // AlertDialog whose positive button deletes the picked picture.
        pictures.findViewById(R.id.edit).performClick();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pictures.findViewById(R.id.edit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        // Once a picture has been deleted, the delete bar is hidden.
        assertEquals(View.GONE, pictures.findViewById(R.id.delete_view).getVisibility());
    }

    /**
     * A file sent in a chat is listed in my files from the drawer, and opens from there.
     */
    @Test(timeout = 120000)
    public void listMyFilesAndOpenOne() throws Exception {
        Activity home = home("alice", "alice123");
        final ChatActivity_ chat = chat(home);
        // The file sits under Download on external storage, where the file provider path is later
        // checked.
        File notes = new File(android.os.Environment.getExternalStorageDirectory(), "Download/notes.txt");
        notes.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(notes);
        out.write("minutes of the meeting".getBytes("UTF-8"));
        out.close();
        extendButton(chat, chat.getString(R.string.file));
        // The chat's file picker is answered with RESULT_OK and the file's Uri as data, without
        // building a picker activity.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notes)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.mMessageListAdapter.getCount() == 1;
            }
        });
        chat.finish();

        home.findViewById(R.id.head_image).performClick();
        // As in the pictures test, sixty frames open the drawer before its file entry is tapped.
        StartJobsTest.frames(home, 60);
        home.findViewById(R.id.nav_menu_file).performClick();
        Activity files = Robolectric.buildActivity(MyFileActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = files.findViewById(R.id.file_list);
        // The one file sent in the chat is the only entry in the list.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("notes.txt", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, 0, 0);
        final Activity file = Robolectric.buildActivity(FileSessionActivity_.class, shadowOf(files).getNextStartedActivity()).setup().get();
        assertEquals("notes.txt", ((TextView) file.findViewById(R.id.file_name)).getText().toString());
        final TextView action = file.findViewById(R.id.btn_file_action);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the action button both reads open_file and is shown.
                return file.getString(R.string.open_file).equals(action.getText().toString()) && action.isShown();
            }
        });
        viewerFor("text/plain");
        action.performClick();
        Intent open = shadowOf(file).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // The view Intent's data is a content Uri from the app's file provider, not a file Uri,
        // and its path still ends in the file's relative location.
        assertEquals("com.lannonix.unicorn.fileprovider", open.getData().getAuthority());
        assertTrue(open.getData().getPath().endsWith("/Download/notes.txt"));
    }

    // ---- support

    @Before
    public void mediaStore() {
        // Registers Media under the authority media, which MediaStore content URIs use, so the
        // resolver calls in picture and in the app reach it; each test gets a new provider and so
        // empty tables.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Depth-first search returning the first file with the given name, or null; listFiles gives
     * null for a non-directory, which ends the loop at once.
     */
    static File find(File dir, String name) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File found = files[i].isDirectory() ? find(files[i], name) : name.equals(files[i].getName()) ? files[i] : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int width(View page) {
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) page.findViewById(R.id.photo_view)).getDrawable();
        // The intrinsic width of the photo_view drawable, or 0 while it has none.
        return shown == null ? 0 : shown.getIntrinsicWidth();
    }

    ChatActivity_ chat(Activity home) throws Exception {
        // A chat with bob, set up and then given 500 ms of idle time before it is returned.
        ActivityController<ChatActivity_> controller = Robolectric.buildActivity(ChatActivity_.class,
                ChatActivity_.intent(home).jid("bob@localhost").get()).setup();
        idle(500);
        return controller.get();
    }

    /**
     * Sends pictures from the chat as the gallery hands them back, and waits until the chat
     * shows them.
     */
    static void sendPictures(final ChatActivity_ chat, final int count) throws Exception {
        extendButton(chat, chat.getString(R.string.image));
        ArrayList<String> files = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Files 0.png, 1.png and so on in Camera; the colours are 0xff330000 for i = 0 and
            // 0xff660000 for i = 1, so each file has its own content and hash.
            files.add(picture("Camera", i + ".png", 0xff000000 + 0x330000 * (i + 1)).getAbsolutePath());
        }
        // The gallery's Intent is answered directly with the files extra, without building the
        // gallery.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("files", files));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return images(chat).size() == count;
            }
        });
    }

    /** Opens the chat's extra buttons and taps one. */
    static void extendButton(final ChatActivity_ chat, String label) throws Exception {
        // img_more opens the extra panel; the lookup draws one frame each time until the button
        // grid exists.
        chat.findViewById(R.id.img_more).performClick();
        AdapterView<?> buttons = waitFor(new Callable<AdapterView<?>>() {
            public AdapterView<?> call() {
                StartJobsTest.frames(chat, 1);
                return chat.findViewById(R.id.grid_extend_button);
            }
        });
        buttons.performItemClick(null, index(buttons, label), 0);
    }

    /** The hashes of the pictures of the chat's messages. */
    static List<String> images(ChatActivity_ chat) {
        List<String> hashes = new ArrayList<String>();
        for (int i = 0; i < chat.mMessageListAdapter.getCount(); i++) {
            MessageListItem item = chat.mMessageListAdapter.getItem(i);
            // Items whose obj is not an RyMessage, or has no rich text, add nothing; a message
            // with several images adds a hash for each.
            if (item.obj instanceof RyMessage && ((RyMessage) item.obj).getRichText() != null) {
                for (RyRooyeeRichText.RyRichElement element : ((RyMessage) item.obj).getRichText().getElements()) {
                    if (element instanceof RyRooyeeRichText.RyRichImage) {
                        hashes.add(((RyRooyeeRichText.RyRichImage) element).getUri().getHash());
                    }
                }
            }
        }
        return hashes;
    }

    /**
     * Renders each adapter position afresh, with no recycled view, and returns the first whose
     * view shows the text; it throws an AssertionError naming the text when none does.
     */
    static int index(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            ArrayList<View> found = new ArrayList<View>();
            ((android.widget.Adapter) list.getAdapter()).getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return i;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Unlike index, searches only the child views already laid out in the group, and throws an
     * AssertionError naming the text when none matches.
     */
    static View row(android.view.ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<View>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /** A picture in an album of the device's media store. */
    static File picture(String album, String name, int color) throws Exception {
        // The album is a folder of that name in the app's external files directory.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        // Equal album names give equal bucket ids, and the album name is the bucket's display
        // name.
        values.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        // The resolver passes this insert to Media.insert, which stores the row in the media
        // table.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** The device's media store: its images and their thumbnails. */
    public static class Media extends ContentProvider {
        /**
         * An in-memory SQLite database that lives as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Columns named as the MediaStore image fields the app and picture use.
            db.execSQL("create table media (_id integer primary key, _data text, _size integer, bucket_id text,"
                    + " bucket_display_name text, date_added integer, _display_name text, mime_type text,"
                    + " date_modified integer, is_pending integer)");
            db.execSQL("create table thumbnails (_id integer primary key, image_id integer, _data text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getPathSegments().get(2), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the URI with the new row id added, so the first picture inserted gives
            // .../images/media/1.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(2), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes the row whose _id is the URI's last segment, for example 7 for
            // .../images/media/7; the selection passed in is not used.
            return db.delete(uri.getPathSegments().get(2), "_id=?", new String[] {uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates the row whose _id is the URI's last segment, in the same way as delete.
            return db.update(uri.getPathSegments().get(2), values, "_id=?", new String[] {uri.getLastPathSegment()});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
