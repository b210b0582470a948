/*
 * Static helpers that round bitmaps, play a raw resource or a URI, pick a random contact, and join
 * AMR recordings into one file. Before playing, the play methods set the audio mode, speakerphone
 * and music volume according to the call method. pickRandomContact fills the static names and
 * phones lists and the index, which currentName and currentPhone then read, so that state persists
 * between calls. For call methods 1 and 2, the earlier music volume is first stored under the
 * "STREAM_MUSIC" preference through PrefsHelper.
 */
package com.teldaro.virtualcall.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.model.AddressInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public class CallUtils {
    /**
     * Parallel lists filled in pairs, one name and one number per row, so they always have equal
     * size and the same index pairs a name with its number.
     */
    private static ArrayList names;
    private static ArrayList phones;
    /**
     * Columns read by position in both queries: 0 is the display name, 1 the number and 3 the
     * contact id.
     */
    private static final String[] projection = {"display_name", "data1", "photo_id", "contact_id"};
    /**
     * Position of the contact last chosen by pickRandomContact.
     */
    private static int index = 0;

    static {
        phones = new ArrayList();
        names = new ArrayList();
    }

    /**
     * Returns a new width×height bitmap of the source clipped to rounded corners of the given
     * radius. The source bitmap itself is not recycled here.
     */
    public static Bitmap roundBitmap(Bitmap source, int width, int height, int radius) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        float f = radius;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // The rounded rectangle acts as a mask: with SRC_IN, the source pixels drawn next are kept
        // only where the rectangle was painted, so the corners stay transparent.
        canvas.drawRoundRect(rectF, f, f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rectangles are identical, so no scaling happens: a 200×200 source
        // at width and height 100 yields only its top-left 100×100 area.
        canvas.drawBitmap(source, rect, rect, paint);
        return result;
    }

    /**
     * Plays the raw resource once on the music stream and returns the started player, which
     * nothing here releases. Call method 2 routes sound to the earpiece in call mode at one fifth
     * of the maximum volume, and 1 uses the speaker at maximum volume. Any other value uses the
     * speaker in ringtone mode and leaves the volume unchanged.
     */
    public static MediaPlayer playSound(Context context, int audioId, int callMethod) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, audioId);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (callMethod != 2) {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            // Method 1 saves the current music volume, unless one is already saved for this call,
            // then maximizes it.
            if (callMethod == 1) {
                PrefsHelper prefsHelper = new PrefsHelper(context);
                prefsHelper.put("STREAM_MUSIC", prefsHelper.getInt("STREAM_MUSIC", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                prefsHelper.commit();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
            // The prior music volume is saved under "STREAM_MUSIC" before changing it; a volume
            // already saved for this call is kept.
            PrefsHelper prefsHelper = new PrefsHelper(context);
            prefsHelper.put("STREAM_MUSIC", prefsHelper.getInt("STREAM_MUSIC",
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
            prefsHelper.commit();
            // Integer division: with a maximum of 15 the volume becomes 3, and any maximum below 5
            // gives 0.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5), 0);
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
        return mediaPlayer;
    }

    /**
     * Applies the same mode, speakerphone and volume choices as playSound to a sound given by URI.
     * Those audio changes are made even when the source could not be opened.
     */
    public static MediaPlayer playUri(Context context, Uri uri, int callMethod) {
        // Errors from setDataSource and prepare are only printed; a player that could not be
        // opened or prepared is returned without being started.
        MediaPlayer mediaPlayer = new MediaPlayer();
        boolean opened = false;
        try {
            mediaPlayer.setDataSource(context, uri);
            opened = true;
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (callMethod != 2) {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            if (callMethod == 1) {
                PrefsHelper prefsHelper = new PrefsHelper(context);
                prefsHelper.put("STREAM_MUSIC", prefsHelper.getInt("STREAM_MUSIC", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                prefsHelper.commit();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
            PrefsHelper prefsHelper = new PrefsHelper(context);
            prefsHelper.put("STREAM_MUSIC", prefsHelper.getInt("STREAM_MUSIC",
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
            prefsHelper.commit();
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5), 0);
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
        try {
            if (opened) {
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return mediaPlayer;
    }

    /**
     * Both read the same index, so together they return one contact's name and number. They
     * require pickRandomContact to have found at least one entry.
     */
    private static String currentName() {
        return (String) names.get(index);
    }

    private static String currentPhone() {
        return (String) phones.get(index);
    }

    /**
     * Formats epoch milliseconds as a two-digit year, month and day separated by slashes, in the
     * default time zone.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yy/MM/dd").format(new Date(time));
    }

    /**
     * Returns false when the path does not exist or when creating or checking the File throws, as
     * with a null path.
     */
    public static boolean fileExists(String filePath) {
        boolean exists = false;
        try {
            File f = new File(filePath);
            if (f.exists()) {
                exists = true;
            }
        } catch (Exception e) {
        }
        return exists;
    }

    /**
     * Encodes the bitmap as PNG. With recycle set to true, the bitmap is recycled after encoding
     * and must not be used again.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        byte[] bytes;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle)
            bitmap.recycle();
        bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Reloads the lists from the phone book and then the SIM, and picks one entry at random.
     * Returns that entry's name and number, or shows a toast and returns null when no entry with a
     * number exists.
     */
    public static AddressInfo pickRandomContact(Context context) {

        AddressInfo addressInfo = null;
        // Phone book and SIM entries are appended to the same static lists, read afresh each time.
        names.clear();
        phones.clear();
        loadContacts(context);
        loadSimContacts(context);
        if ((phones.size() == 0) || (names.size() == 0)) {
            Toast.makeText(context, "通讯录中没有联系人", Toast.LENGTH_SHORT).show();
        } else {
            if ((phones.size() == 1) || (names.size() == 1)) {
                index = 0;
            } else {
                Random random = new Random();
                // nextInt(n) yields 0 to n−1, so with 3 entries the index is 0, 1 or 2. A number
                // stored both in the phone book and on the SIM appears twice and is therefore
                // twice as likely to be picked.
                index = random.nextInt(phones.size());
            }
            addressInfo = new AddressInfo(currentName(), currentPhone());
        }
        return addressInfo;
    }

    /**
     * Joins the AMR parts in list order into audioDirectory + filePath + "list.amr" and returns
     * that file, or null on failure. For example, a filePath of "/rec_" gives
     * ".../VirtualCall/audio/rec_list.amr". A one-element list returns that file untouched. On
     * success the parts are deleted and the caller's list is emptied.
     */
    public static File mergeAmrFiles(ArrayList<File> amrFiles, String filePath) {
        File file;
        // An empty list takes the other branch and yields an empty list.amr.
        if (amrFiles.size() == 1) {
            file = (File) amrFiles.get(0);
        } else {
            file = new File(AppConstants.audioDirectory + filePath + "list.amr");
            FileOutputStream outputStream = null;
            // A createNewFile failure is ignored because opening the FileOutputStream also creates
            // the file. That open also truncates any earlier merge at the same path.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
            try {
                outputStream = new FileOutputStream(file);
            } catch (IOException e) {
                // Without an output file nothing is merged and the parts stay as they are.
                return null;
            }
            for (int i = 0; i < amrFiles.size(); ++i) {
                File partFile = amrFiles.get(i);
                try (FileInputStream inputStream = new FileInputStream(partFile)) {
                    int offset = 0;
                    // available() on a local file normally equals its remaining length, so each
                    // part is usually copied in a single read.
                    byte[] buffer = new byte[inputStream.available()];
                    // every file after the first loses its 6-byte AMR header
                    if (i != 0) {
                        offset = 6;
                    }
                    int length;
                    // Writes what each read returns; an empty part adds nothing.
                    while ((length = inputStream.read(buffer)) > 0) {
                        // Trace: a 1006-byte second part is read as one 1006-byte block and
                        // written from byte 6, adding 1000 bytes. The offset is then reset, so any
                        // later block is written whole.
                        outputStream.write(buffer, offset, length - offset);
                        offset = 0;
                    }
                    outputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A part that fails to merge leaves every part in place, and no merged file.
                    try {
                        outputStream.close();
                    } catch (IOException ce) {
                    }
                    file.delete();
                    return null;
                }
            }
            try {
                outputStream.close();
            } catch (IOException e) {
            }
            // Reached only after every part was copied and the output closed.
            Iterator iterator = amrFiles.iterator();
            while (iterator.hasNext()) {
                File partFile = (File) iterator.next();
                partFile.delete();
            }
            amrFiles.clear();
        }
        return file;
    }

    /**
     * Returns this app's own versionName, or null if the package manager cannot find the package.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Each phone-book number row with a non-empty value adds one entry, so a contact with several
     * numbers adds several entries. A null cursor adds nothing.
     */
    private static void loadContacts(Context context) {
        Cursor cursor = context.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1);
                if (!TextUtils.isEmpty(phone)) {
                    String name = cursor.getString(0);
                    cursor.getLong(3);
                    names.add(name);
                    phones.add(phone);
                }
            }
            cursor.close();
        }
    }

    // contacts stored on the SIM card
    private static void loadSimContacts(Context context) {
        // Uses the same projection and empty-number filter as loadContacts; a null cursor leaves
        // the lists unchanged.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://icc/adn"), projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1);
                if (!TextUtils.isEmpty(phone)) {
                    String name = cursor.getString(0);
                    names.add(name);
                    phones.add(phone);
                }
            }
            cursor.close();
        }
    }
}
