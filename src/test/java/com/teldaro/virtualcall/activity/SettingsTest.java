/*
 * Exercises the settings and about screens: the expanding caller, voice, ring, repeat, call-time
 * and share panels, checked through view state, started intents and values left in PrefsHelper. A
 * small contacts provider serves the address book in the tests that register it under the contacts
 * authority; where it is not registered, the book is empty. Panels count as open or closed by
 * their layout height, and click() idles half a second after every tap so animations finish.
 */
package com.teldaro.virtualcall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.teldaro.virtualcall.DialGestures;
import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.util.PrefsHelper;
import com.teldaro.virtualcall.view.SlideSwitch;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = new PrefsHelper(app);

    /**
     * The address book: 李四 with 13800000001, then as many more as count says; a contact's URI gives
     * that contact, and asked for one contact's phones, only 李四 has any.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Static so a test can change how many rows a plain query returns.
         * randomCallerCanBeAnyContact sets it to 2 and puts it back to 1, since other tests expect
         * one contact.
         */
        static int count = 1;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // With no projection, the fixed column set is used, so any of these columns the caller
            // reads is present.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection
                    : new String[] {"_id", "display_name", "data1", "photo_id", "contact_id"});
            int from = 0;
            int to = count;
            // Selection args mark the phone lookup: only "1" yields row 0 and any other id yields
            // nothing, which leaves contact 2 without a number. A numeric last path segment
            // selects one contact; for example, .../2 gives from 1 and to 2.
            if (args != null) {
                to = args[0].equals("1") ? 1 : 0;
            } else if (uri.getLastPathSegment().matches("\\d+")) {
                from = Integer.parseInt(uri.getLastPathSegment()) - 1;
                to = from + 1;
            }
            for (int n = from; n < to; n++) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    String column = cursor.getColumnName(i);
                    // Row n is named 李四 when n is 0 and 王五 plus n otherwise. data1 is 1380000000
                    // plus n+1, and every other column, _id included, is n+1. So contact 2 is 王五1
                    // with id 2.
                    row[i] = column.equals("display_name") ? (n == 0 ? "李四" : "王五" + n)
                            : column.equals("data1") ? "1380000000" + (n + 1) : "" + (n + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private VirtualSettingActivity open() {
        return Robolectric.buildActivity(VirtualSettingActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Half a second covers the panel animations and other work posted after each click.
        idle();
    }

    @Test
    public void callerPanelPresetsAndContacts() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        VirtualSettingActivity settings = open();
        View panel = settings.findViewById(R.id.call_person);
        // A height of 0 means collapsed; clicking the row header grows it, and clicking it again
        // at the end collapses it.
        assertEquals(0, panel.getLayoutParams().height);
        click(settings, R.id.call_person_onclick);
        assertTrue(panel.getLayoutParams().height > 0);

        click(settings, R.id.call_person_she);
        assertEquals("她", text(settings, R.id.person_name));
        assertEquals("她", prefs.getString(AppConstants.nameKey, ""));

        // The pick intent is answered with the URI for contact 1. The provider then returns 李四,
        // and the phone query supplies the number that gets saved.
        click(settings, R.id.address_book_add_onclick);
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        assertEquals("李四", text(settings, R.id.person_name));
        assertEquals("13800000001", prefs.getString(AppConstants.numberKey, ""));

        // After a preset, the random option shows its own label, while the saved name becomes a
        // contact from the book. With one contact, that contact is 李四.
        click(settings, R.id.call_person_boss);
        click(settings, R.id.address_book_random_onclick);
        assertEquals("随机", text(settings, R.id.person_name));
        assertEquals("李四", prefs.getString(AppConstants.nameKey, ""));
        assertTrue(prefs.getBoolean("address_random", false));

        click(settings, R.id.call_person_onclick);
        assertEquals(0, panel.getLayoutParams().height);
    }

    @Test
    public void numberlessContactCountAndVoiceLabelAfterBackingOut() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        VirtualSettingActivity settings = open();
        // Contact 1 and then contact 2 are picked. The phone query finds nothing for 2, so the
        // saved number becomes the empty string rather than keeping contact 1's number.
        for (String contact : new String[] {"1", "2"}) {
            click(settings, R.id.address_book_add_onclick);
            shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact)));
        }
        assertEquals("王五1", text(settings, R.id.person_name));
        assertEquals("", prefs.getString(AppConstants.numberKey, null));

        // A count chosen on one instance is read back by a second, freshly opened activity.
        click(settings, R.id.n_3);
        assertEquals("3", text(open(), R.id.call_count_num));

        // Backing out of the voice list returns that screen's result code, after which the voice
        // label reads 王总, the same value the caller name starts at.
        click(settings, R.id.other_voice);
        Intent other = shadowOf(settings).getNextStartedActivity();
        OtherVoiceActivity voices = Robolectric.buildActivity(OtherVoiceActivity.class, other).setup().get();
        click(voices, R.id.img_back);
        shadowOf(settings).receiveResult(other, shadowOf(voices).getResultCode(), null);
        assertEquals("王总", text(settings, R.id.voice_frequency_name));
    }

    @Test
    public void randomCallerCanBeAnyContact() {
        Contacts.count = 2;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        java.util.Set<String> picked = new java.util.HashSet<>();
        // Sixty draws from two contacts would all miss one of them with chance 2 × 0.5^60 if draws
        // were even, so seeing both names shows either can be chosen.
        for (int i = 0; i < 60; i++) {
            picked.add(com.teldaro.virtualcall.util.CallUtils.pickRandomContact(app).getName());
        }
        // Reset before the assertion, so that later tests see one contact again.
        Contacts.count = 1;
        assertEquals(2, picked.size());
    }

    @Test
    public void randomCallerWithAnEmptyAddressBook() {
        // No provider is registered here, so the book is empty: a toast appears and the saved name
        // keeps its starting value.
        VirtualSettingActivity settings = open();
        click(settings, R.id.address_book_random_onclick);
        assertEquals("通讯录中没有联系人", ShadowToast.getTextOfLatestToast());
        assertEquals("王总", prefs.getString(AppConstants.nameKey, ""));
    }

    @Test
    public void voicePanelNoneAndOtherVoice() {
        VirtualSettingActivity settings = open();
        click(settings, R.id.voice_frequency_onclick);
        assertTrue(settings.findViewById(R.id.voice_frequency).getLayoutParams().height > 0);
        click(settings, R.id.no_voice);
        assertEquals("无", text(settings, R.id.voice_frequency_name));
        assertTrue(prefs.getBoolean("no_voice", false));

        click(settings, R.id.other_voice);
        Intent other = shadowOf(settings).getNextStartedActivity();
        assertEquals(OtherVoiceActivity.class.getName(), other.getComponent().getClassName());
        // The preferences change while the voice screen is away, so the label can only show 她 if
        // it is reread from preferences when the result arrives.
        prefs.put("no_voice", false).put("voice_name", "她").commit();
        shadowOf(settings).receiveResult(other, Activity.RESULT_OK, null);
        assertEquals("她", text(settings, R.id.voice_frequency_name));
    }

    @Test
    public void ringAndVibrateSwitches() {
        VirtualSettingActivity settings = open();
        // The label names both modes while both switches are on, one mode once ring is off, and
        // nothing when both are off. Turning ring back on checks the switch view as well as the
        // saved flag.
        click(settings, R.id.call_ring_onclick);
        assertEquals("响铃震动", text(settings, R.id.call_ring_name));
        click(settings, R.id.ring_switch_btn);
        assertFalse(prefs.getBoolean(AppConstants.isRingKey, true));
        assertEquals("震动", text(settings, R.id.call_ring_name));
        click(settings, R.id.vibration_switch_btn);
        assertFalse(prefs.getBoolean(AppConstants.isVibratorKey, true));
        assertEquals("", text(settings, R.id.call_ring_name));
        click(settings, R.id.ring_switch_btn);
        assertTrue(prefs.getBoolean(AppConstants.isRingKey, false));
        assertTrue(((SlideSwitch) settings.findViewById(R.id.ring_switch_btn)).isChecked());
    }

    @Test
    public void repeatSwitchCountAndInterval() {
        VirtualSettingActivity settings = open();
        View panel = settings.findViewById(R.id.call_count);
        assertEquals(0, panel.getLayoutParams().height);
        // Turning repeat on saves moreCallKey and expands the count panel. s_30 then stores the
        // interval in milliseconds.
        click(settings, R.id.count_switch_btn);
        assertTrue(prefs.getBoolean(AppConstants.moreCallKey, false));
        assertTrue(panel.getLayoutParams().height > 0);
        click(settings, R.id.n_3);
        assertEquals("3", text(settings, R.id.call_count_num));
        assertEquals(3, prefs.getInt(AppConstants.countKey, 0));
        click(settings, R.id.s_30);
        assertEquals(30000L, prefs.getLong(AppConstants.intervalKey, 0));

        // A new instance restores the checked switch and draws the saved interval in white.
        // Turning repeat off clears the flag and collapses the panel.
        VirtualSettingActivity again = open();
        assertTrue(((SlideSwitch) again.findViewById(R.id.count_switch_btn)).isChecked());
        assertEquals(again.getResources().getColor(R.color.white),
                ((TextView) again.findViewById(R.id.s_30)).getCurrentTextColor());
        click(again, R.id.count_switch_btn);
        assertFalse(prefs.getBoolean(AppConstants.moreCallKey, true));
        assertEquals(0, again.findViewById(R.id.call_count).getLayoutParams().height);
    }

    @Test
    public void callTimePresetsAndCustomDial() {
        VirtualSettingActivity settings = open();
        click(settings, R.id.call_time_onclick);
        assertTrue(settings.findViewById(R.id.call_time).getLayoutParams().height > 0);
        click(settings, R.id.m_5);
        assertEquals("5min后", text(settings, R.id.time));

        click(settings, R.id.custom_onclick);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.custom).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.settings).getVisibility());
        // The dial is the first child of the custom view's second child.
        View dial = ((android.view.ViewGroup) settings.findViewById(R.id.custom)).getChildAt(1);
        dial = ((android.view.ViewGroup) dial).getChildAt(0);
        DialGestures.turn(dial, 0, 243);
        // Cancel keeps the preset text and shows the settings view again. Reopening and confirming
        // without a new turn shows the value turned before the cancel: 40 seconds, as 00:40.
        click(settings, R.id.cancle_img);
        assertEquals("5min后", text(settings, R.id.time));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings).getVisibility());

        click(settings, R.id.custom_onclick);
        click(settings, R.id.done_img);
        assertEquals("00:40", text(settings, R.id.time));
    }

    @Test
    public void sharePanelSlidesAndSharesThroughWeChat() {
        VirtualSettingActivity settings = open();
        View panel = settings.findViewById(R.id.share_ami);
        // Closed, the panel's x equals the row width, so it sits just past the row's right edge.
        // Opening shifts it left by its own width, and the 1 px delta absorbs rounding.
        int row = settings.findViewById(R.id.share_onclick).getWidth();
        assertEquals(row, panel.getX(), 1);
        click(settings, R.id.share_onclick);
        assertEquals(row - panel.getWidth(), panel.getX(), 1);

        // With the share target's package not installed, sharing only shows a toast.
        click(settings, R.id.image_share_wechat);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // Once the package is installed with this SDK-version metadata, the moments button starts
        // an intent for that package. It carries wx_url as EXTRA_TEXT and scene 1, and the share
        // also sets wx_share_unlock.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x21020001);
        shadowOf(app.getPackageManager()).installPackage(wechat);
        click(settings, R.id.image_share_moment);
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals(app.getString(R.string.wx_url), shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, shared.getIntExtra("scene", -1));
        assertTrue(prefs.getBoolean("wx_share_unlock", false));

        // A second tap on the row slides the panel back to the row width.
        click(settings, R.id.share_onclick);
        assertEquals(row, panel.getX(), 1);
    }

    @Test
    public void aboutShowsTheVersionAndCopiesTheMail() {
        VirtualSettingActivity settings = open();
        click(settings, R.id.image_about);
        Intent about = shadowOf(settings).getNextStartedActivity();
        // The about screen is built from the intent that the settings screen started.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0", text(screen, R.id.version));
        // A long press on the mail field copies its text to the clipboard and confirms with a
        // toast.
        screen.findViewById(R.id.edit_mail).performLongClick();
        assertEquals("feedback@mail.example", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪贴版", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.img_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backButtonReturnsHome() {
        VirtualSettingActivity settings = open();
        click(settings, R.id.img_back);
        assertTrue(settings.isFinishing());
    }
}
