/*
 * Lets the user choose and store call settings through PrefsHelper: the caller's name and number,
 * the voice, ring and vibration flags, how many calls to place and the gap between them, and a
 * time picked on a rotary dial. onCreate inflates the layout, bindViews wires each view to this
 * activity and measures the five folding panels, and refreshAll rebuilds the selection highlights
 * from the stored values. Clicks, dial events and switch changes then arrive at onClick,
 * onProgress, onTopCrossed and the switch callbacks, which update the labels and write the
 * matching keys at once. Only one folding panel at a time is tracked as open, through
 * locationView, locationHeight and locationIndicatorView, and the share row starts past the right
 * edge of the screen.
 */
package com.teldaro.virtualcall.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaro.CR.ExitHelper;
import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.listener.DialSideListener;
import com.teldaro.virtualcall.listener.ProgressListener;
import com.teldaro.virtualcall.listener.VoidCallback;
import com.teldaro.virtualcall.model.AddressInfo;
import com.teldaro.virtualcall.service.ShareService;
import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.PrefsHelper;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.view.RotaryDialView;
import com.teldaro.virtualcall.view.SlideListener;
import com.teldaro.virtualcall.view.SlideSwitch;

/**
 * The activity implements the click, dial-side, callback, progress and slide interfaces itself, so
 * bindViews can pass this to every view and to the dial; deprecation warnings are suppressed for
 * calls such as managedQuery and Resources.getColor(int).
 */
@SuppressWarnings("deprecation")
public class VirtualSettingActivity extends Activity implements View.OnClickListener, DialSideListener, VoidCallback, ProgressListener, SlideListener {

    /**
     * Chip and label views: four fixed caller chips, five interval chips (s_), five minute chips
     * (m_) and five count chips (n_), then the labels that show each choice and the panel titles
     * whose widths are passed as indicator widths. A chip looks chosen with a choosed background
     * and white text, and idle with the plain background and the white30 color.
     */
    private TextView bossText, sheText, momText, heText, s10Text, s30Text, s60Text, s90Text, s180Text, m1Text, m3Text, m5Text, m10Text, m30Text, count1Text, count2Text, count3Text, count4Text, count5Text, //
            timeText, personNameText, customText, addressBookAddText, addressBookRandomText, noVoiceText, otherVoiceText, voiceNameText, callRingNameText, //
            voiceFrequencyText, callTimeText, callPersonText, callRingText, callCountText, callCountNumText;
    /**
     * customLayout holds the dial screen and settingsLayout the main list; the custom, done and
     * cancel taps swap their visibility instead of starting another screen.
     */
    private LinearLayout customLayout, wakeContainer, settingsLayout;

    /**
     * Switch changes come back through onSwitchOn and onSwitchOff, which tell the three switches
     * apart by view id.
     */
    private SlideSwitch vibrationSwitch, ringSwitch, countSwitch;

    /**
     * The share row; bindViews sets its x to the screen width, so its left edge sits on the right
     * border of the screen and it starts out of view.
     */
    LinearLayout shareAmiLayout;
    private ImageView customImage, aboutImage, backImage, wxImage, momentImage;
    private View customView, addressBookAddView, addressBookRandomView;
    /**
     * The dial is built in code and added to wakeContainer in bindViews, so it is reached only
     * through this field.
     */
    private RotaryDialView wakeView;

    // address book
    private final static int ADD_ADDRESS = 0;
    /**
     * Filled by loadContact from the picked contact; phoneNumber is reset to empty before each
     * lookup so a contact without phone rows does not keep the previous number.
     */
    private String phoneNumber = "";
    private String name = "";
    private AddressInfo addressInfo;
    /**
     * Created in onCreate before refreshAll and before any click can write through it; each change
     * made through it in this activity is followed by commit().
     */
    private PrefsHelper preferences;
    Context mContext;
    /**
     * Set by open() and cleared by close(); expanding a panel from a title tap closes the share
     * row when this is true.
     */
    private boolean isShareOpen = false;
    /**
     * Full panel heights measured in bindViews, by index: 0 call time, 1 caller, 2 voice, 3 ring,
     * 4 call count. They are passed to expand and collapse as the panel's full height.
     */
    private int[] heights = new int[5];
    private int minutes = -1;
    /**
     * Dial result. onProgress reduces resultHour modulo 24 and resultMinute modulo 60, and
     * formatTime joins them for the labels.
     */
    private int resultHour = 0;
    private int resultMinute = 0;

    /**
     * Must run after setContentView, since every lookup targets the inflated layout, and after
     * mContext is set, because the share row's x is read from the screen width through mContext.
     * It registers this activity on each clickable view, builds the dial, measures the panels and
     * folds four of them to zero height.
     */
    private void bindViews() {
        findViewById(R.id.start).setOnClickListener(this);
        wxImage = (ImageView)findViewById(R.id.image_share_wechat);
        wxImage.setOnClickListener(this);
        momentImage = (ImageView)findViewById(R.id.image_share_moment);
        momentImage.setOnClickListener(this);
        shareAmiView = findViewById(R.id.share_view);
        shareText = (TextView)findViewById(R.id.share_text);

        settingsLayout = (LinearLayout)findViewById(R.id.settings);
        callCountNumText = (TextView)findViewById(R.id.call_count_num);
        bossText = (TextView)findViewById(R.id.call_person_boss);
        bossText.setOnClickListener(this);
        sheText = (TextView)findViewById(R.id.call_person_she);
        sheText.setOnClickListener(this);
        momText = (TextView)findViewById(R.id.call_person_mom);
        momText.setOnClickListener(this);
        heText = (TextView)findViewById(R.id.call_person_he);
        heText.setOnClickListener(this);
        s10Text = (TextView)findViewById(R.id.s_10);
        s10Text.setOnClickListener(this);
        s30Text = (TextView)findViewById(R.id.s_30);
        s30Text.setOnClickListener(this);
        s60Text = (TextView)findViewById(R.id.s_60);
        s60Text.setOnClickListener(this);
        s90Text = (TextView)findViewById(R.id.s_90);
        s90Text.setOnClickListener(this);
        s180Text = (TextView)findViewById(R.id.s_180);
        s180Text.setOnClickListener(this);
        m1Text = (TextView)findViewById(R.id.m_1);
        m1Text.setOnClickListener(this);
        m3Text = (TextView)findViewById(R.id.m_3);
        m3Text.setOnClickListener(this);
        m5Text = (TextView)findViewById(R.id.m_5);
        m5Text.setOnClickListener(this);
        m10Text = (TextView)findViewById(R.id.m_10);
        m10Text.setOnClickListener(this);
        m30Text = (TextView)findViewById(R.id.m_30);
        m30Text.setOnClickListener(this);
        count1Text = (TextView)findViewById(R.id.n_1);
        count1Text.setOnClickListener(this);
        count2Text = (TextView)findViewById(R.id.n_2);
        count2Text.setOnClickListener(this);
        count3Text = (TextView)findViewById(R.id.n_3);
        count3Text.setOnClickListener(this);
        count4Text = (TextView)findViewById(R.id.n_4);
        count4Text.setOnClickListener(this);
        count5Text = (TextView)findViewById(R.id.n_5);
        count5Text.setOnClickListener(this);
        timeText = (TextView)findViewById(R.id.time);
        personNameText = (TextView)findViewById(R.id.person_name);
        customView = findViewById(R.id.custom_onclick);
        customView.setOnClickListener(this);
        customText = (TextView)findViewById(R.id.custom_text);
        customImage = (ImageView)findViewById(R.id.custom_img);
        addressBookAddView = findViewById(R.id.address_book_add_onclick);
        addressBookAddView.setOnClickListener(this);
        addressBookAddText = (TextView)findViewById(R.id.address_book_add_text);
        addressBookRandomView = findViewById(R.id.address_book_random_onclick);
        addressBookRandomView.setOnClickListener(this);
        addressBookRandomText = (TextView)findViewById(R.id.address_book_random_text);
        customLayout = (LinearLayout)findViewById(R.id.custom);
        wakeContainer = (LinearLayout)findViewById(R.id.wake);
        // Built with the activity as its context; the three setters below hand this activity to
        // the dial, whose events come back through the DialSideListener, ProgressListener and
        // VoidCallback methods further down.
        wakeView = new RotaryDialView(VirtualSettingActivity.this);
        wakeView.setOnClickLeftOrRightListener(this);
        wakeView.setOnRotateAngleListener(this);
        wakeView.setOnClickStartListener(this);
        wakeContainer.addView(wakeView);
        // Both buttons leave the dial screen; only done writes the dial time into timeText.
        findViewById(R.id.cancle_img).setOnClickListener(this);
        findViewById(R.id.done_img).setOnClickListener(this);

        findViewById(R.id.call_time_onclick).setOnClickListener(this);
        findViewById(R.id.call_person_onclick).setOnClickListener(this);
        findViewById(R.id.voice_frequency_onclick).setOnClickListener(this);
        findViewById(R.id.call_ring_onclick).setOnClickListener(this);
        findViewById(R.id.call_count_onclick).setOnClickListener(this);
        callTimeText = (TextView)findViewById(R.id.call_time_text);
        callPersonText = (TextView)findViewById(R.id.call_person_text);
        voiceFrequencyText = (TextView)findViewById(R.id.voice_frequency_text);
        callRingText = (TextView)findViewById(R.id.call_ring_text);
        callCountText = (TextView)findViewById(R.id.call_count_text);

        // The five folding containers, separate from the title rows (call_*_onclick) that toggle
        // them and the indicator views (call_*_view) passed along to the animation.
        callPersonView = findViewById(R.id.call_person);
        callTimeView = findViewById(R.id.call_time);
        voiceFrequencyView = findViewById(R.id.voice_frequency);
        callRingView = findViewById(R.id.call_ring);
        callCountView = findViewById(R.id.call_count);

        // measure the full height of each panel before collapsing it
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED spec lets each panel report the height its content asks for, with no
        // limit from a parent, before any layout pass has run.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        callTimeView.measure(w, h);
        heights[0] = callTimeView.getMeasuredHeight();

        callPersonView.measure(w, h);
        heights[1] = callPersonView.getMeasuredHeight();

        voiceFrequencyView.measure(w, h);
        heights[2] = voiceFrequencyView.getMeasuredHeight();

        callRingView.measure(w, h);
        heights[3] = callRingView.getMeasuredHeight();

        callCountView.measure(w, h);
        heights[4] = callCountView.getMeasuredHeight();

        // The count panel is left out here, because refreshAll() sets its height from the saved
        // switch state.
        callTimeView.getLayoutParams().height = 0;
        // Changing the LayoutParams object in place does not trigger a new layout by itself, so
        // requestLayout() follows each change.
        callTimeView.requestLayout();

        callPersonView.getLayoutParams().height = 0;
        callPersonView.requestLayout();

        voiceFrequencyView.getLayoutParams().height = 0;
        voiceFrequencyView.requestLayout();

        callRingView.getLayoutParams().height = 0;
        callRingView.requestLayout();

        noVoiceText = (TextView)findViewById(R.id.no_voice);
        otherVoiceText = (TextView)findViewById(R.id.other_voice);
        noVoiceText.setOnClickListener(this);
        otherVoiceText.setOnClickListener(this);
        backImage = (ImageView)findViewById(R.id.img_back);
        backImage.setOnClickListener(this);

        aboutImage = (ImageView)findViewById(R.id.image_about);
        aboutImage.setOnClickListener(this);

        voiceNameText = (TextView)findViewById(R.id.voice_frequency_name);
        callRingNameText = (TextView)findViewById(R.id.call_ring_name);

        vibrationSwitch = (SlideSwitch)findViewById(R.id.vibration_switch_btn);
        vibrationSwitch.setSlideListener(this);
        ringSwitch = (SlideSwitch)findViewById(R.id.ring_switch_btn);
        ringSwitch.setSlideListener(this);
        countSwitch = (SlideSwitch)findViewById(R.id.count_switch_btn);
        countSwitch.setSlideListener(this);
        callCountNumText = (TextView)findViewById(R.id.call_count_num);

        shareAmiLayout = (LinearLayout)findViewById(R.id.share_ami);
        shareAmiLayout.setX(ActivityUtils.getScreenWidth(mContext));

        // The share title toggles the row through the share case in onClick.
        findViewById(R.id.share_onclick).setOnClickListener(this);
    }

    /**
     * Reads the contact the picker returned and stores its name and number as the caller. The
     * while loop keeps the last phone row. If the contact has no phone rows, the number is empty.
     */
    private void loadContact(Intent data) {
        // cr queries the phone table; the contact row itself comes from managedQuery, whose cursor
        // the activity manages, so only phones is closed here.
        ContentResolver cr = this.getContentResolver();
        Cursor query = managedQuery(data.getData(), null, null, null, null);
        query.moveToFirst();
        name = query.getString(query.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String id = query.getString(query.getColumnIndex(ContactsContract.Contacts._ID));
        // Phone numbers live in a separate table keyed by contact id, so this second query matches
        // CONTACT_ID against the _ID read from the picked row.
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
        phoneNumber = "";
        while (phones.moveToNext()) {
            phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        phones.close();
        // The contact is saved under the same name and number keys the fixed chips use. On the
        // next refreshAll its name matches no fixed chip and the random flag is off, so the name
        // shows with no chip highlighted.
        addressInfo = new AddressInfo(name, phoneNumber);
        preferences.put(AppConstants.nameKey, addressInfo.getName());
        preferences.put(AppConstants.numberKey, addressInfo.getPhone());
        preferences.commit();
        personNameText.setText(addressInfo.getName());
    }

    /**
     * Overriding finish makes every exit from this activity, including the start and back taps,
     * play the close_in/close_out transition; the transition call comes right after super.finish()
     * so it applies to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.close_in, R.anim.close_out);
    }

    /**
     * Clears the highlight of the four fixed caller chips and the random chip and turns the random
     * flag off, so the caller can then highlight exactly one choice. It runs before a fixed chip,
     * a picked contact or a random pick is applied.
     */
    public void resetPersonButtons() {
        // 初始化选中状态
        bossText.setBackgroundResource(R.drawable.rectangle_bg1);
        bossText.setTextColor(getResources().getColor(R.color.white30));
        sheText.setBackgroundResource(R.drawable.rectangle_bg1);
        sheText.setTextColor(getResources().getColor(R.color.white30));
        momText.setBackgroundResource(R.drawable.rectangle_bg1);
        momText.setTextColor(getResources().getColor(R.color.white30));
        heText.setBackgroundResource(R.drawable.rectangle_bg1);
        heText.setTextColor(getResources().getColor(R.color.white30));
        addressBookRandomView.setBackgroundResource(R.drawable.rectangle_bg1);
        addressBookRandomText.setTextColor(getResources().getColor(R.color.white30));

        // Turning address_random off here keeps refreshAll from going back into random mode after
        // a fixed caller or a picked contact replaces it.
        preferences.put("address_random", false);
        preferences.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or voice screen returns another result code and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The reset must come first: loadContact does not touch the chips, so the old
                // highlight and the random flag would otherwise stay.
                case ADD_ADDRESS:
                    resetPersonButtons();
                    loadContact(data);
                    break;
                // Request code 2 belongs to the voice screen started from other_voice; the label
                // is rebuilt from preferences with the same rule refreshAll uses, where no_voice
                // wins over voice_name.
                case 2:
                    if (preferences.getBoolean("no_voice", false)) {
                        voiceNameText.setText("无");
                    } else {
                        voiceNameText.setText(preferences.getString("voice_name", "王总"));
                    }
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Assigned in bindViews from share_view and share_text.
     */
    View shareAmiView;
    TextView shareText;

    @Override
    public void onBackPressed() {
        // Back presses go to ExitHelper.handle instead of the default handling;
        // super.onBackPressed() is not called here.
        ExitHelper.handle(this);
    }

    @Override
    public void onClick(View view) {
        // One switch handles every registered view by id. The five title rows share one accordion
        // pattern: a tapped panel at height 0 is expanded, the share row is closed, the panel
        // tracked in locationView is collapsed and the tapped one becomes tracked; tapping an open
        // panel collapses the tracked panel and clears tracking.
        switch (view.getId()) {
            // Entering the dial screen hides the main list and both corner icons and puts the dial
            // in minute mode with 60 steps, the same state onRightClicked sets.
            case R.id.custom_onclick:
                aboutImage.setVisibility(View.INVISIBLE);
                backImage.setVisibility(View.INVISIBLE);
                settingsLayout.setVisibility(View.GONE);
                customLayout.setVisibility(View.VISIBLE);
                wakeView.setCount(60);
                isMinute = true;
                break;
            // Both the start button and the back icon end the screen through the overridden
            // finish().
            case R.id.start:
            case R.id.img_back:
                finish();
                break;
            case R.id.image_about:
                ActivityUtils.startActivityTo(this, AboutActivity.class);
                break;
            case R.id.call_time_onclick:
                // Height 0 marks a folded panel, as bindViews left it. The expand runs first;
                // collapse() below ends the shared animator, so when another panel was open this
                // expand jumps to its final value at once.
                if (callTimeView.getLayoutParams().height == 0) {
                    expand(heights[0], callTimeView, findViewById(R.id.call_time_view), callTimeText.getWidth());

                    if (isShareOpen) {
                        close();
                    }

                    // All three tracking fields are checked because locationHeight uses -1, and
                    // the two views null, to mean no panel is tracked.
                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationView = callTimeView;
                    locationHeight = heights[0];
                    locationIndicatorView = findViewById(R.id.call_time_view);
                } else {
                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    // Clearing tracking here keeps the next title tap from collapsing a panel that
                    // is already folded.
                    locationView = null;
                    locationHeight = -1;
                    locationIndicatorView = null;
                }
                break;
            // Each minute chip clears the others, highlights itself and writes its label into
            // timeText; nothing is stored in preferences for these chips.
            case R.id.m_1:
                resetMinuteButtons();
                m1Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                m1Text.setTextColor(getResources().getColor(R.color.white));
                timeText.setText("1min后");
                minutes = 3;
                break;

            case R.id.m_3:
                resetMinuteButtons();
                m3Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                m3Text.setTextColor(getResources().getColor(R.color.white));
                timeText.setText("3min后");
                minutes = 3;
                break;
            case R.id.m_5:
                resetMinuteButtons();
                m5Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                m5Text.setTextColor(getResources().getColor(R.color.white));
                timeText.setText("5min后");
                minutes = 3;
                break;
            case R.id.m_10:
                resetMinuteButtons();
                m10Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                m10Text.setTextColor(getResources().getColor(R.color.white));
                timeText.setText("10min后");
                minutes = 3;
                break;
            case R.id.m_30:
                resetMinuteButtons();
                m30Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                m30Text.setTextColor(getResources().getColor(R.color.white));
                timeText.setText("30min后");
                minutes = 3;
                break;
            // Leaving the dial with done clears the minute chips and shows the dial time from
            // formatTime; hour 9 and minute 5 give 09:05.
            case R.id.done_img:
                resetMinuteButtons();
                customLayout.setVisibility(View.GONE);
                aboutImage.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.VISIBLE);
                settingsLayout.setVisibility(View.VISIBLE);
                timeText.setText(formatTime());

                break;
            // Cancel only swaps the screens back; resultHour and resultMinute keep what the dial
            // set, so a later done still shows those values.
            case R.id.cancle_img:
                customLayout.setVisibility(View.GONE);
                aboutImage.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.VISIBLE);
                settingsLayout.setVisibility(View.VISIBLE);
                break;

            // Same accordion steps as the call-time case, using heights[1] and call_person_view.
            case R.id.call_person_onclick:
                if (callPersonView.getLayoutParams().height == 0) {
                    expand(heights[1], callPersonView, findViewById(R.id.call_person_view), callPersonText.getWidth());

                    if (isShareOpen) {
                        close();
                    }

                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationHeight = heights[1];
                    locationView = callPersonView;
                    locationIndicatorView = findViewById(R.id.call_person_view);
                } else {
                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationView = null;
                    locationHeight = -1;
                    locationIndicatorView = null;
                }
                break;
            // A fixed caller stores its name and number at once. The stored name must equal the
            // string refreshAll compares against, or this chip will not be highlighted on the next
            // start; the shown text comes from the chip itself, not from the stored name.
            case R.id.call_person_boss:
                resetPersonButtons();

                bossText.setBackgroundResource(R.drawable.rectangle_bg_choosed);
                bossText.setTextColor(getResources().getColor(R.color.white));
                personNameText.setText(bossText.getText());
                preferences.put(AppConstants.nameKey, "王总");
                preferences.put(AppConstants.numberKey, "13000000000");
                preferences.commit();
                break;
            // Same steps as the first fixed caller, with this chip's own name.
            case R.id.call_person_she:
                resetPersonButtons();

                sheText.setBackgroundResource(R.drawable.rectangle_bg_choosed);
                sheText.setTextColor(getResources().getColor(R.color.white));
                personNameText.setText(sheText.getText());
                preferences.put(AppConstants.nameKey, "她");
                preferences.put(AppConstants.numberKey, "13000000000");
                preferences.commit();
                break;
            case R.id.call_person_mom:
                resetPersonButtons();

                momText.setBackgroundResource(R.drawable.rectangle_bg_choosed);
                momText.setTextColor(getResources().getColor(R.color.white));
                personNameText.setText(momText.getText());
                preferences.put(AppConstants.nameKey, "葛优");
                preferences.put(AppConstants.numberKey, "13000000000");
                preferences.commit();
                break;
            case R.id.call_person_he:
                resetPersonButtons();

                heText.setBackgroundResource(R.drawable.rectangle_bg_choosed);
                heText.setTextColor(getResources().getColor(R.color.white));
                personNameText.setText(heText.getText());
                preferences.put(AppConstants.nameKey, "他");
                preferences.put(AppConstants.numberKey, "13000000000");
                preferences.commit();
                break;
            // The picker's answer returns through onActivityResult with ADD_ADDRESS, where
            // resetPersonButtons and loadContact run; open_in plays as the picker appears.
            case R.id.address_book_add_onclick:
                Intent intent_contact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent_contact, ADD_ADDRESS);
                overridePendingTransition(R.anim.open_in, 0);

                break;
            case R.id.address_book_random_onclick:
                // A null result leaves the stored caller and the highlights unchanged and shows a
                // toast instead.
                addressInfo = CallUtils.pickRandomContact(this);
                if (addressInfo != null) {
                    // The chip reset runs only after a contact came back, so a failed pick keeps
                    // the previous highlight.
                    resetPersonButtons();
                    preferences.put("address_random", true);
                    preferences.put(AppConstants.nameKey, addressInfo.getName());
                    preferences.put(AppConstants.numberKey, addressInfo.getPhone());
                    preferences.commit();
                    // The label shows the random marker rather than the contact's name, while the
                    // real name and number go into preferences; refreshAll draws a new contact on
                    // the next start.
                    personNameText.setText("随机");
                    addressBookRandomText.setTextColor(getResources().getColor(R.color.white));
                    addressBookRandomView.setBackgroundResource(R.drawable.rectangle_bg_choosed);
                } else {
                    Toast.makeText(mContext, "通讯录中没有联系人", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same accordion steps, using heights[2] and voice_frequency_view.
            case R.id.voice_frequency_onclick:
                if (voiceFrequencyView.getLayoutParams().height == 0) {
                    expand(heights[2], voiceFrequencyView, findViewById(R.id.voice_frequency_view), voiceFrequencyText.getWidth());

                    if (isShareOpen) {
                        close();
                    }

                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationHeight = heights[2];
                    locationView = voiceFrequencyView;
                    locationIndicatorView = findViewById(R.id.voice_frequency_view);
                } else {
                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationView = null;
                    locationHeight = -1;
                    locationIndicatorView = null;
                }
                break;
            // Choosing no voice sets the flag that outranks voice_name wherever the voice label is
            // rebuilt.
            case R.id.no_voice:
                voiceNameText.setText("无");
                preferences.put("no_voice", true);
                preferences.commit();
                break;
            case R.id.other_voice:
                // Request code 2 is matched in onActivityResult to refresh the voice label when
                // this screen returns OK.
                ActivityUtils.startActivityForResultTo(this, OtherVoiceActivity.class, 2);
                break;
            // Same accordion steps, using heights[3] and call_ring_view.
            case R.id.call_ring_onclick:
                if (callRingView.getLayoutParams().height == 0) {
                    expand(heights[3], callRingView, findViewById(R.id.call_ring_view), callRingText.getWidth());

                    if (isShareOpen) {
                        close();
                    }

                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationHeight = heights[3];
                    locationView = callRingView;
                    locationIndicatorView = findViewById(R.id.call_ring_view);
                } else {
                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationView = null;
                    locationHeight = -1;
                    locationIndicatorView = null;
                }
                break;
            // Same accordion steps with heights[4]; the count switch also expands and collapses
            // this panel directly, without touching the tracking fields.
            case R.id.call_count_onclick:
                if (callCountView.getLayoutParams().height == 0) {
                    expand(heights[4], callCountView, findViewById(R.id.call_count_view), callCountText.getWidth());

                    if (isShareOpen) {
                        close();
                    }

                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationHeight = heights[4];
                    locationView = callCountView;
                    locationIndicatorView = findViewById(R.id.call_count_view);
                } else {
                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationView = null;
                    locationHeight = -1;
                    locationIndicatorView = null;
                }
                break;
            case R.id.n_1:
                // Count 1 also clears the interval highlight, since no interval is shown for a
                // single call. See the interval block in refreshAll().
                resetCountButtons();
                resetSecondsButtons();

                count1Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                count1Text.setTextColor(getResources().getColor(R.color.white));
                callCountNumText.setText("1");
                // countKey drives the count highlight and the interval block in refreshAll;
                // countPrefixKey receives the same value.
                preferences.put(AppConstants.countKey, 1);
                preferences.put(AppConstants.countPrefixKey, 1);
                preferences.commit();
                break;
            case R.id.n_2:
                // Counts above one keep whatever interval chip is highlighted.
                resetCountButtons();
                count2Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                count2Text.setTextColor(getResources().getColor(R.color.white));
                callCountNumText.setText("2");
                preferences.put(AppConstants.countKey, 2);
                preferences.put(AppConstants.countPrefixKey, 2);
                preferences.commit();
                break;
            case R.id.n_3:
                resetCountButtons();
                count3Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                count3Text.setTextColor(getResources().getColor(R.color.white));
                callCountNumText.setText("3");
                preferences.put(AppConstants.countKey, 3);
                preferences.put(AppConstants.countPrefixKey, 3);
                preferences.commit();
                break;
            case R.id.n_4:
                resetCountButtons();
                count4Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                count4Text.setTextColor(getResources().getColor(R.color.white));
                callCountNumText.setText("4");
                preferences.put(AppConstants.countKey, 4);
                preferences.put(AppConstants.countPrefixKey, 4);
                preferences.commit();
                break;
            case R.id.n_5:
                resetCountButtons();
                count5Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                count5Text.setTextColor(getResources().getColor(R.color.white));
                callCountNumText.setText("5");
                preferences.put(AppConstants.countKey, 5);
                preferences.put(AppConstants.countPrefixKey, 5);
                preferences.commit();
                break;
            case R.id.s_10:
                resetSecondsButtons();

                s10Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                s10Text.setTextColor(getResources().getColor(R.color.white));
                // The interval is stored in milliseconds as a long. refreshAll() divides it by
                // 1000 to pick the button, so 10000 maps to s_10.
                preferences.put(AppConstants.intervalKey, 10000L);
                preferences.commit();

                break;
            // Same as s_10, storing 30000 ms, which refreshAll divides back to 30 to pick s_30.
            case R.id.s_30:
                resetSecondsButtons();
                s30Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                s30Text.setTextColor(getResources().getColor(R.color.white));
                preferences.put(AppConstants.intervalKey, 30000L);
                preferences.commit();
                break;
            case R.id.s_60:
                resetSecondsButtons();
                s60Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                s60Text.setTextColor(getResources().getColor(R.color.white));
                preferences.put(AppConstants.intervalKey, 60000L);
                preferences.commit();
                break;
            case R.id.s_90:
                resetSecondsButtons();
                s90Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                s90Text.setTextColor(getResources().getColor(R.color.white));
                preferences.put(AppConstants.intervalKey, 90000L);
                preferences.commit();
                break;
            case R.id.s_180:
                resetSecondsButtons();
                s180Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                s180Text.setTextColor(getResources().getColor(R.color.white));
                preferences.put(AppConstants.intervalKey, 180000L);
                preferences.commit();
                break;
            case R.id.share_onclick:
                // Closing the row only clears the tracking fields; no panel is collapsed in this
                // branch.
                if (isShareOpen) {
                    close();

                    locationView = null;
                    locationIndicatorView = null;
                    locationHeight = -1;
                } else {
                    // Opening the row collapses the tracked panel, so through these taps the row
                    // and a panel are not open together.
                    open();

                    if (locationView != null && locationHeight != -1 && locationIndicatorView != null) {
                        collapse(locationView, locationHeight, locationIndicatorView, locationIndicatorView.getWidth());
                    }

                    locationView = null;
                    locationIndicatorView = null;
                    locationHeight = -1;
                }

                break;
            case R.id.image_share_wechat:
                // The flag is saved before sharing. The last argument to ShareService.shareWebpage
                // picks the timeline: false here, true for the moment button, which also unlocks
                // the extra voices.
                preferences.put("wx_share_timeline", false);
                // The flag is committed before shareWebpage runs.
                preferences.commit();

                // The launcher icon is decoded into a new bitmap on each tap and passed as the
                // share thumbnail.
                ShareService.shareWebpage(mContext, getResources().getString(R.string.wx_url), getResources().getString(R.string.wx_title), getResources().getString(R.string.wx_description), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_app), false);

                break;
            case R.id.image_share_moment:
                // The unlock flag is written before sharing starts, so it is stored however the
                // share then ends.
                preferences.put("wx_share_unlock", true);
                preferences.commit();

                ShareService.shareWebpage(mContext, getResources().getString(R.string.wx_url), getResources().getString(R.string.wx_title), getResources().getString(R.string.wx_description), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_app), true);

                break;
            default:
                break;
        }
    }

    /**
     * Returns all five minute chips to the idle look; the caller highlights one afterwards, or
     * none in the done case.
     */
    private void resetMinuteButtons() {
        m1Text.setBackgroundResource(R.drawable.text_view_background);
        m3Text.setBackgroundResource(R.drawable.text_view_background);
        m5Text.setBackgroundResource(R.drawable.text_view_background);
        m10Text.setBackgroundResource(R.drawable.text_view_background);
        m30Text.setBackgroundResource(R.drawable.text_view_background);
        m1Text.setTextColor(getResources().getColor(R.color.white30));
        m3Text.setTextColor(getResources().getColor(R.color.white30));
        m5Text.setTextColor(getResources().getColor(R.color.white30));
        m10Text.setTextColor(getResources().getColor(R.color.white30));
        m30Text.setTextColor(getResources().getColor(R.color.white30));
    }

    /**
     * Returns the five interval chips to the idle look; n_1 also calls it so no interval stays
     * chosen on screen.
     */
    private void resetSecondsButtons() {
        s10Text.setBackgroundResource(R.drawable.text_view_background);
        s30Text.setBackgroundResource(R.drawable.text_view_background);
        s60Text.setBackgroundResource(R.drawable.text_view_background);
        s90Text.setBackgroundResource(R.drawable.text_view_background);
        s180Text.setBackgroundResource(R.drawable.text_view_background);
        s10Text.setTextColor(getResources().getColor(R.color.white30));
        s30Text.setTextColor(getResources().getColor(R.color.white30));
        s60Text.setTextColor(getResources().getColor(R.color.white30));
        s90Text.setTextColor(getResources().getColor(R.color.white30));
        s180Text.setTextColor(getResources().getColor(R.color.white30));
    }

    /**
     * Returns the five count chips to the idle look before one is highlighted.
     */
    private void resetCountButtons() {
        count1Text.setBackgroundResource(R.drawable.text_view_background);
        count2Text.setBackgroundResource(R.drawable.text_view_background);
        count3Text.setBackgroundResource(R.drawable.text_view_background);
        count4Text.setBackgroundResource(R.drawable.text_view_background);
        count5Text.setBackgroundResource(R.drawable.text_view_background);
        count1Text.setTextColor(getResources().getColor(R.color.white30));
        count2Text.setTextColor(getResources().getColor(R.color.white30));
        count3Text.setTextColor(getResources().getColor(R.color.white30));
        count4Text.setTextColor(getResources().getColor(R.color.white30));
        count5Text.setTextColor(getResources().getColor(R.color.white30));
    }

    /**
     * On the right side (isRight) an added crossing raises resultHour by one and a removed one
     * lowers it; once the hour is 0 or below, setSideChecked(true, false) is called, and below 0
     * the knob is reset and the hour clamped back, so -1 becomes 0. On the left side an added
     * crossing calls setSideChecked(false, true); a removed crossing with the hour at 12 or less,
     * or any crossing at hour 0, calls setSideChecked(false, false).
     */
    @Override
    public void onTopCrossed(boolean isRight, boolean isAdd) {
        if (isRight) {
            if (isAdd) {

                resultHour++;
            } else {
                resultHour--;

                if (resultHour <= 0) {
                    wakeView.setSideChecked(true, false);
                }

                if (resultHour < 0) {
                    wakeView.resetKnob();
                    resultHour = 0;
                }
            }
        } else {
            if (isAdd) {
                wakeView.setSideChecked(false, true);
            }
            if (resultHour <= 12 && !isAdd) {
                wakeView.setSideChecked(false, false);
            }
            if (resultHour == 0) {
                wakeView.setSideChecked(false, false);
            }
        }
    }

    /**
     * True while the dial counts minutes (60 steps), false in hour mode (12 steps); onLeftClicked
     * and onRightClicked switch it and onProgress reads it.
     */
    private boolean isMinute = true;

    @Override
    public void onProgress(float angle, boolean isFirst) {
        // A full turn is 360 degrees, so minute mode uses 6 degrees per minute and hour mode 30
        // degrees per hour. An angle of 95 gives minute 15 (95 / 6 = 15.8, cut to 15), or hour 3,
        // or 15 when isFirst adds 12.
        if (isMinute) {
            resultMinute = ((int) (angle / 6)) % 60;
        } else {
            if (isFirst) {
                resultHour = ((int) (angle / 30)) + 12;
            } else {
                resultHour = (int) (angle / 30);
            }
        }

        if (resultHour < 0) {
            resultHour = 0;
        }
        // The clamp above turns negative hours into 0 first; the modulo then keeps the hour in
        // 0..23, so an angle of 360 with isFirst gives 12 + 12 = 24, which wraps to 0.
        resultHour = resultHour % 24;

        if (resultHour == 0 && !isMinute) {
            wakeView.setSideChecked(false, false);
        }
        // The dial's own text shows the same hh:mm value that done later copies into timeText.
        wakeView.setText(formatTime());
    }

    /**
     * The panel currently open through a title tap, kept with locationHeight and
     * locationIndicatorView; null means none is tracked.
     */
    private View locationView;

    /**
     * Rebuilds the highlights and labels from preferences and writes some values back. It runs
     * from onCreate after bindViews, which it depends on for the view fields and heights[4].
     * Highlights are only added here, never cleared, which fits a freshly inflated layout.
     */
    private void refreshAll() {
        String name = preferences.getString(AppConstants.nameKey, "王总");
        personNameText.setText(name);

        // The first fixed name is also the fallback when nothing is stored, and this branch writes
        // the name and number back, so a first start leaves both keys set.
        if (name.equals("王总")) {
            bossText.setBackgroundResource(R.drawable.rectangle_bg_choosed);
            bossText.setTextColor(getResources().getColor(R.color.white));
            preferences.put(AppConstants.numberKey, "13000000000");
            preferences.put(AppConstants.nameKey, "王总");
            preferences.commit();
        } else if (name.equals("她")) {
            sheText.setBackgroundResource(R.drawable.rectangle_bg_choosed);
            sheText.setTextColor(getResources().getColor(R.color.white));
        } else if (name.equals("葛优")) {
            momText.setBackgroundResource(R.drawable.rectangle_bg_choosed);
            momText.setTextColor(getResources().getColor(R.color.white));
        } else if (name.equals("他")) {
            heText.setBackgroundResource(R.drawable.rectangle_bg_choosed);
            heText.setTextColor(getResources().getColor(R.color.white));
        } else if (preferences.getBoolean("address_random", false)) {
            addressBookRandomText.setTextColor(getResources().getColor(R.color.white));
            addressBookRandomView.setBackgroundResource(R.drawable.rectangle_bg_choosed);
            personNameText.setText("随机");
            AddressInfo randomInfo = CallUtils.pickRandomContact(mContext);
            if (randomInfo != null) {
                preferences.put(AppConstants.numberKey, randomInfo.getPhone());
                preferences.put(AppConstants.nameKey, randomInfo.getName());
                preferences.commit();
            }
        }

        // 内容
        if (preferences.getBoolean("no_voice", false)) {
            voiceNameText.setText("无");
        } else {
            voiceNameText.setText(preferences.getString("voice_name", "王总"));
        }

        // Ring and vibration both default to on. Each enabled flag appends its word to the label's
        // current text, ring first, the same order onSwitchOn builds.
        if (preferences.getBoolean(AppConstants.isRingKey, true)) {
            ringSwitch.setState(true);
            callRingNameText.setText(callRingNameText.getText() + "响铃");
        } else {
            ringSwitch.setState(false);
        }

        if (preferences.getBoolean(AppConstants.isVibratorKey, true)) {
            vibrationSwitch.setState(true);
            callRingNameText.setText(callRingNameText.getText() + "震动");
        } else {
            vibrationSwitch.setState(false);
        }

        // 打多少通
        preferences.put(AppConstants.countPrefixKey, preferences.getInt(AppConstants.countKey, 1));
        // The count label and chip come from countKey with 1 as the default; countPrefixKey is set
        // to the same value just before.
        callCountNumText.setText("" + preferences.getInt(AppConstants.countKey, 1));
        // A stored count outside 1..5 highlights no chip.
        switch (preferences.getInt(AppConstants.countKey, 1)) {
            case 1:
                count1Text.setText("1");
                count1Text.setTextColor(getResources().getColor(R.color.white));
                count1Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                break;
            case 2:
                count2Text.setText("2");
                count2Text.setTextColor(getResources().getColor(R.color.white));
                count2Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                break;
            case 3:
                count3Text.setText("3");
                count3Text.setTextColor(getResources().getColor(R.color.white));
                count3Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                break;
            case 4:
                count4Text.setText("4");
                count4Text.setTextColor(getResources().getColor(R.color.white));
                count4Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                break;
            case 5:
                count5Text.setText("5");
                count5Text.setTextColor(getResources().getColor(R.color.white));
                count5Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                break;
            default:
                break;
        }

        // 间隔多少秒
        if (preferences.getInt(AppConstants.countKey, 1) != 1) {
            // The interval is shown only when more than one call is set. The -1000 default divides
            // to -1, which matches no case, so no chip is highlighted; 90000 divides to 90 and
            // picks s_90.
            long intervalValue = preferences.getLong(AppConstants.intervalKey, -1000);
            int intervalValueI = (int) (intervalValue / 1000);
            switch (intervalValueI) {
                case 10:
                    s10Text.setTextColor(getResources().getColor(R.color.white));
                    s10Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                    break;
                case 30:
                    s30Text.setTextColor(getResources().getColor(R.color.white));
                    s30Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                    break;
                case 60:
                    s60Text.setTextColor(getResources().getColor(R.color.white));
                    s60Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                    break;
                case 90:
                    s90Text.setTextColor(getResources().getColor(R.color.white));
                    s90Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                    break;
                case 180:
                    s180Text.setTextColor(getResources().getColor(R.color.white));
                    s180Text.setBackgroundResource(R.drawable.text_view_background_choosed);
                    break;
                default:
                    break;
            }
        }

        // The count panel's height is set directly, without animation, from moreCallKey: open at
        // heights[4] when on, folded at 0 when off.
        if (preferences.getBoolean(AppConstants.moreCallKey, false)) {
            countSwitch.setState(true);
            callCountView.getLayoutParams().height = heights[4];
            callCountView.requestLayout();
        } else {
            countSwitch.setState(false);
            callCountView.getLayoutParams().height = 0;
            callCountView.requestLayout();
        }
    }

    /**
     * The five folding containers; bindViews fills them before measuring, so any code reading
     * heights needs bindViews to have run.
     */
    private View callTimeView, callCountView, callPersonView, voiceFrequencyView, callRingView;

    /**
     * Order matters: preferences and mContext must exist before bindViews and refreshAll, and
     * refreshAll needs the views and heights that bindViews sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_setting);

        preferences = new PrefsHelper(this);
        mContext = this;

        bindViews();

        refreshAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tracker is told of each pause here and of each resume in onResume, after the super
        // call in both.
        com.analytics.tracking.LifecycleTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.analytics.tracking.LifecycleTracker.onResume(this);
    }

    /**
     * Shared by expand and collapse so only one panel animation runs at a time; close() and open()
     * use their own local animators.
     */
    private ValueAnimator ani;

    /**
     * Ends any running panel animation first: end() jumps it to its final value so its view is not
     * left half-sized, then cancel() follows. A new 200 ms animator over 1..100 then runs, and its
     * listener receives the container, its full height, the indicator and the indicator width.
     */
    private void expand(int height, View container, View indicator, int indicatorWidth) {
        if (ani != null) {
            ani.end();
            ani.cancel();
        }

        ani = ValueAnimator.ofFloat(1, 100);
        ani.addUpdateListener(new ExpandAnimationListener(this, container, height, indicator, indicatorWidth));
        ani.setDuration(200).start();
    }

    /**
     * The parameters run container first, then height, the reverse of expand; since the types
     * differ, a mixed-up call does not compile. It ends the running animator the same way and runs
     * 200 ms with the collapse listener.
     */
    private void collapse(View container, int height, View indicator, int indicatorWidth) {
        if (ani != null) {
            ani.end();
            ani.cancel();
        }

        ani = ValueAnimator.ofFloat(1, 100);
        ani.addUpdateListener(new CollapseAnimationListener(this, container, height, indicator, indicatorWidth));
        ani.setDuration(200).start();
    }

    /**
     * This uses its own local animator rather than ani, so the share slide can run alongside a
     * panel animation without being ended by it. isShareOpen is set before the animation starts, so
     * repeated taps see the new state.
     */
    private void close() {
        isShareOpen = false;

        ValueAnimator ani = ValueAnimator.ofFloat(1, 100);
        ani.addUpdateListener(new SettingSlideShareListener(this));
        ani.setDuration(200).start();
    }

    /**
     * Mirror of close(): marks the row open before starting its own 200 ms animator with the
     * reverse slide listener.
     */
    private void open() {
        isShareOpen = true;

        ValueAnimator ani = ValueAnimator.ofFloat(1, 100);
        ani.addUpdateListener(new SettingSlideReverseListener(this));
        ani.setDuration(200).start();
    }

    /**
     * Full height of the tracked panel, or -1 when none is tracked; onClick checks it together
     * with locationView and locationIndicatorView before collapsing.
     */
    int locationHeight = -1;
    private View locationIndicatorView;

    /**
     * Registered with the dial through setOnClickStartListener in bindViews; no action is taken
     * here.
     */
    @Override
    public void call() {
    }

    /**
     * Switches the dial to hour mode with 12 steps. onRightClicked() switches it back to minute mode.
     */
    @Override
    public void onLeftClicked() {
        // With 12 steps each step spans 30 degrees, the unit onProgress divides by in hour mode.
        wakeView.setCount(12);
        isMinute = false;
    }

    /**
     * 打开
     */
    @Override
    public void onSwitchOn(SlideSwitch slideSwitch) {
        // The label is rebuilt from the other switch's current state, ring word first, so turning
        // vibration on with ring already on gives both words. Each branch writes its own flag and
        // a single commit follows.
        if (slideSwitch.getId() == R.id.vibration_switch_btn) {
            preferences.put(AppConstants.isVibratorKey, true);
            callRingNameText.setText((ringSwitch.isChecked() ? "响铃" : "") + "震动");
        } else if (slideSwitch.getId() == R.id.ring_switch_btn) {
            preferences.put(AppConstants.isRingKey, true);
            callRingNameText.setText("响铃" + (vibrationSwitch.isChecked() ? "震动" : ""));
        } else if (slideSwitch.getId() == R.id.count_switch_btn) {
            // Turning the count switch on animates the count panel open but leaves it out of the
            // tracking fields that title taps use.
            expand(heights[4], callCountView, findViewById(R.id.call_count_view), callCountText.getWidth());
            preferences.put(AppConstants.moreCallKey, true);
        }
        preferences.commit();
    }

    /**
     * 关闭
     */
    @Override
    public void onSwitchOff(SlideSwitch slideSwitch) {
        if (slideSwitch.getId() == R.id.vibration_switch_btn) {
            preferences.put(AppConstants.isVibratorKey, false);
            // Turning one off leaves only the other's word, or an empty label when both are off.
            callRingNameText.setText((ringSwitch.isChecked() ? "响铃" : ""));
        } else if (slideSwitch.getId() == R.id.ring_switch_btn) {
            preferences.put(AppConstants.isRingKey, false);
            callRingNameText.setText((vibrationSwitch.isChecked() ? "震动" : ""));
        } else if (slideSwitch.getId() == R.id.count_switch_btn) {
            // Folds the count panel from heights[4] and records the switch as off; refreshAll
            // reads the same key to size the panel on the next start.
            collapse(callCountView, heights[4], findViewById(R.id.call_count_view), callCountText.getWidth());
            preferences.put(AppConstants.moreCallKey, false);
        }
        preferences.commit();
    }

    @Override
    public void onRightClicked() {
        // Back to minute mode: 60 steps of 6 degrees each, matching the divisor in onProgress.
        wakeView.setCount(60);
        isMinute = true;
    }

    /**
     * Pads hour and minute to two digits each, giving hh:mm; hour 7 and minute 5 give 07:05, hour
     * 15 and minute 30 give 15:30.
     */
    private String formatTime() {
        String time = "";

        if (resultHour < 10) {
            time += "0";
        }
        time += resultHour + ":";

        if (resultMinute < 10) {
            time += "0";
        }
        time += resultMinute;

        return time;
    }
}
