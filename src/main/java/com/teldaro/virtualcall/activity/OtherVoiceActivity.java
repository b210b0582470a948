/*
 * Shows a list of voices, made of recordings stored as JSON in preferences plus built-in
 * raw-resource voices, and switches to a script panel when one is picked. loadVoices rebuilds the
 * shared voiceItems list in place and notifies voiceAdapter; it runs at creation, on every resume,
 * and after an OK result with request code 4. VoiceListAdapter calls back into onItemSelected,
 * which starts rotation animations, hides the list panel, and fills scriptLines (shared with
 * scriptAdapter) from a hard-coded JSON array chosen by the voice's name. Playback held by
 * voiceAdapter is stopped both in finish and in onStop.
 */
package com.teldaro.virtualcall.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaro.CR.ExitHelper;
import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.adapter.BaseListAdapter;
import com.teldaro.virtualcall.adapter.VoiceListAdapter;
import com.teldaro.virtualcall.model.VoiceItem;
import com.teldaro.virtualcall.listener.OnItemSelectedListener;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.PrefsHelper;
import com.teldaro.virtualcall.view.AlphaInAnimationAdapter;
import com.teldaro.virtualcall.view.AnimatedAdapterBase;
import com.analytics.tracking.LifecycleTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherVoiceActivity extends Activity implements OnItemSelectedListener{

    /**
     * Source of the unlock flag and of the stored JSON voice list read by loadVoices.
     */
    PrefsHelper settings;
    Activity activity;
    /**
     * Hidden by onItemSelected while scriptView is shown; nothing in this class makes it visible
     * again.
     */
    View parentView;
    View scriptView;
    ListView scriptListView;
    BaseListAdapter scriptAdapter;
    /**
     * Backing list handed to scriptAdapter; onItemSelected appends one string per element of the
     * chosen JSON array.
     */
    List scriptLines;
    /**
     * Becomes true only after a script array parses without error in onItemSelected.
     */
    boolean scriptLoaded = false;

    /**
     * Backing list shared with voiceAdapter, so loadVoices clears and refills this same instance
     * instead of replacing it. When the unlock flag is false, its first element is null.
     */
    private List voiceItems = new ArrayList();
    private VoiceListAdapter voiceAdapter;

    private ListView voiceList;
    private ImageView playImage;
    private ImageView closeImage;
    private ImageView backImage;
    private ImageView addImage;
    private TextView nameText;
    /**
     * Holds the most recent play-image animator; each animateImage call replaces it with a new
     * one.
     */
    ValueAnimator animator = null;
    final Handler handler = new WxShareHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_voice);
        // Set before anything else, so the caller receives RESULT_OK however this activity is
        // closed.
        setResult(Activity.RESULT_OK);
        getApplicationContext();
        getApplication();
        activity = this;
        settings = new PrefsHelper(this);
        voiceList = (ListView)this.findViewById(R.id.list_voice);
        // Passing this as the listener routes voice selections to onItemSelected; the same adapter
        // also handles the ListView's item clicks.
        voiceAdapter = new VoiceListAdapter(this, voiceItems, this);
        voiceList.setAdapter(voiceAdapter);
        voiceList.setOnItemClickListener(voiceAdapter);

        parentView = this.findViewById(R.id.parent);
        scriptView = this.findViewById(R.id.script);
        scriptListView = (ListView)this.findViewById(R.id.list_script);
        scriptLines = new ArrayList();
        // Must run after voiceAdapter is created at the adapter step above, because loadVoices
        // ends by notifying that adapter.
        loadVoices();


        // Wraps scriptLines, so onItemSelected only has to add strings and notify this adapter.
        scriptAdapter = new ScriptListAdapter(this, this, scriptLines, R.layout.item_script);
        scriptListView.setAdapter(scriptAdapter);
        scriptListView.setOnScrollListener(new VoiceListScrollListener(this));

        // The alpha-in wrapper is given voiceAdapter plus the two long arguments 100 and 300.
        AnimatedAdapterBase animatedAdapter = new AlphaInAnimationAdapter(voiceAdapter,100L,300L);
        animatedAdapter.attachTo(voiceList);
        // Replaces the plain adapter set earlier; item clicks still go to voiceAdapter, which
        // stays the click listener.
        voiceList.setAdapter(animatedAdapter);

        playImage = (ImageView)this.findViewById(R.id.image_play);
        nameText = (TextView)this.findViewById(R.id.name);
        closeImage = (ImageView)this.findViewById(R.id.imge_close);
        // Each click listener receives this activity so it can act on its views and state.
        findViewById(R.id.image_share).setOnClickListener(new ShareDialogClickListener(this));
        closeImage.setOnClickListener(new VoiceAnimationResetClickListener(this));
        backImage = (ImageView)this.findViewById(R.id.img_back);
        backImage.setOnClickListener(new OtherVoiceFinishClickListener(this));
        addImage = (ImageView)this.findViewById(R.id.img_add);
        addImage.setOnClickListener(new OpenRecordingClickListener(this));

    }

    /**
     * Rebuilds voiceItems in a fixed order: an optional null placeholder, then stored recordings
     * newest first, then five unlock-only built-ins, then six built-ins that are always added. For
     * example, if the flag is false and two stored recordings still exist on disk, the list holds
     * 1 + 2 + 6 = 9 entries; if the flag is true, it holds 2 + 5 + 6 = 13.
     */
    private void loadVoices(){

        // Clearing first keeps the repeated calls (onCreate, every onResume, activity result) from
        // adding duplicates.
        voiceItems.clear();
        // A null placeholder is inserted at index 0 only while the unlock flag is false, so code
        // reading voiceItems sees null there in that case.
        if (!settings.getBoolean("wx_share_unlock", false)){
            voiceItems.add(null);
        }
        // This local String shadows the voiceList ListView field for the rest of the method.
        String voiceList = settings.getString("voice_list", "");
        if (!voiceList.equals("")){
            JSONArray array;
            try {
                array = new JSONArray(voiceList);
                // Newest recordings first; entries whose file is missing are skipped
                for (int i = array.length() - 1; i > -1; i--){
                    // With three stored entries, the loop reads indices 2, 1 and 0 in that order.
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null){
                        // The keys v_n, v_p and v_i supply name, path and an int; a missing key
                        // throws JSONException and stops the loop.
                        VoiceItem voiceItem = new VoiceItem(jsonObject.getString("v_n"), jsonObject.getString("v_p"), jsonObject.getInt("v_i"));
                        // Only recordings whose path still exists on disk are listed.
                        if(CallUtils.fileExists(voiceItem.getPath())){
                            voiceItems.add(voiceItem);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a parse error, items added before the failure stay in the list, and the
                // built-in voices below are still appended.
                e.printStackTrace();
            }
        }
        // Same flag as the placeholder check, so exactly one of the two branches applies on each
        // call.
        if (settings.getBoolean("wx_share_unlock", false)){
            voiceItems.add(new VoiceItem("\u5468\u661f\u9a70", "", R.raw.zhouxingchi));
            voiceItems.add(new VoiceItem("\u5927S", "", R.raw.das));
            voiceItems.add(new VoiceItem("\u9ec4\u6e24", "", R.raw.huangbo));
            voiceItems.add(new VoiceItem("\u8fde\u59c6\u00b7\u5c3c\u68ee", "", R.raw.lianmunishen));
            voiceItems.add(new VoiceItem("\u82d1\u743c\u4e39", "", R.raw.yuanqiongdan));
        }
        voiceItems.add(new VoiceItem("\u5979", "", R.raw.she));
        voiceItems.add(new VoiceItem("\u4ed6", "", R.raw.he));
        voiceItems.add(new VoiceItem("\u845b\u4f18", "", R.raw.mother));
        voiceItems.add(new VoiceItem("\u738b\u603b", "", R.raw.boss));
        voiceItems.add(new VoiceItem("\u7537\u751f\u670b\u53cb", "", R.raw.boy));
        voiceItems.add(new VoiceItem("\u5973\u751f\u670b\u53cb", "", R.raw.girl));


        // Tells the shared adapter that the list was rebuilt in place.
        voiceAdapter.notifyDataSetChanged();
    }

    /**
     * Runs a linear ValueAnimator from 1 to 100 over animationTime milliseconds;
     * RotateByDurationListener receives each frame together with the view and the duration. The
     * animator is kept in the field.
     */
    private void animateImage(int animationTime , ImageView view){
        animator = ValueAnimator.ofFloat(1.0F, 100.0F);
        animator.addUpdateListener(new RotateByDurationListener(this, view,animationTime));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(animationTime).start();
    }

    /**
     * Same 1-to-100 range but a fixed 500 ms and the default interpolator; the animator is local,
     * so nothing else can reach it afterwards.
     */
    private void animateView(ImageView view) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 100.0F);
        animator.addUpdateListener(new RotateInListener(this, view));
        animator.setDuration(500L).start();
    }

    /**
     * Called by VoiceListAdapter when a voice is chosen. An animationTime of -1 skips the
     * play-image rotation, but the close-image animation and the panel swap always run. The script
     * is chosen by exact equality with the item's name; a name with no matching branch leaves
     * jsonScript at its initial value. Each parsed element becomes one entry in scriptLines, in
     * array order.
     */
    @Override
    public void onItemSelected(VoiceItem voiceItem, int animationTime) {
        if (animationTime != -1 ){
            animateImage(animationTime, playImage);
        }
        animateView(closeImage);
        parentView.setVisibility(View.GONE);
        scriptView.setVisibility(View.VISIBLE);
        // Stays at this initial value unless one of the name branches below matches.
        String jsonScript = "";
        String name = voiceItem.getName();
        if (name.equals("\u845b\u4f18")){
            jsonScript = "[\"\u845b\u4f18\",\"\u5582\uff0c\u4e00\u76f4\u5728\u5f00\u4f1a\u2026\u2026\",\"\u6211\",\" \",\"\u845b\u4f18\",\"\u6ca1\u65f6\u95f4\u7ed9\u4f60\u6253\u7535\u8bdd\u3002\",\"\u6211\",\" \",\"\u845b\u4f18\",\"\u660e\u5929\uff0c\u554a\uff01\u660e\u5929\u7ed9\u4f60\u6253\u7535\u8bdd\u2026\u2026\",\"\u6211\",\" \"]";
        }else if (name.equals("\u7537\u751f\u670b\u53cb")){
            jsonScript = "[\"\u670b\u53cb\",\"\u5582\u22ef\u22ef\u5728\u54ea\u91cc\u554a\uff1f\",\"\u6211\",\"\u5728\u5916\u9762\u5403\u996d\u554a\uff01\",\"\u670b\u53cb\",\"\u6709\u4e2a\u4e8b\u8981\u4f60\u5e2e\u5fd9\uff0c\u4f60\u73b0\u5728\u6709\u7a7a\u5417\uff1f\",\"\u6211\",\"\u4ec0\u4e48\u4e8b\u554a\uff01\",\"\u670b\u53cb\",\"\u6211\u672c\u6765\u4eca\u5929\u4e0b\u5348\u8981\u53bb\u706b\u8f66\u7ad9\u63a5\u6211\u5988\uff0c\u7ed3\u679c\u4e34\u65f6\u51fa\u5dee\u56de\u4e0d\u6765\uff0c\u73b0\u5728\u8fd8\u5728\u5916\u5730\uff01\",\"\u6211\",\"\u51e0\u70b9\u949f\u5230\u554a\uff1f\",\"\u670b\u53cb\",\"1\u4e2a\u5c0f\u65f6\u540e\u5230\u706b\u8f66\u7ad9\u3002\",\"\u6211\",\"\u8fd9\u4e48\u8d76\uff0c\u4f60\u600e\u4e48\u65e9\u4e0d\u8bf4\u5462\uff1f\",\"\u670b\u53cb\",\"\u6211\u672c\u6765\u4ee5\u4e3a\u6211\u8d76\u5f97\u56de\u6765\u7684\u561b\u3002\",\"\u6211\",\"\u597d\u5427\u597d\u5427\u22ef\u22ef\u6211\u53bb\u63a5\u3002\",\"\u670b\u53cb\",\"\u60a3\u96be\u89c1\u771f\u60c5\u554a\u22ef\u22ef\u5927\u6069\u4e0d\u8a00\u8c22\u54c8\u22ef\u22ef\u3002\",\"\u6211\",\"\u4ec0\u4e48\u9b3c\uff0c\u5148\u6302\u4e86\uff01\"]";
        }else if (name.equals("\u5973\u751f\u670b\u53cb")){
            jsonScript = "[\"\u670b\u53cb\",\"\u5582\u22ef\u22ef\u5728\u54ea\u91cc\u554a\uff1f\",\"\u6211\",\"\u5728\u5916\u9762\u548c\u670b\u53cb\u5403\u996d\u554a\uff01\",\"\u670b\u53cb\",\"\u6211\u6709\u4e2a\u6025\u4e8b\uff0c\u4f60\u80fd\u5e2e\u4e0b\u5fd9\u5417\uff1f\",\"\u6211\",\"\u4ec0\u4e48\u4e8b\u554a\uff01\",\"\u670b\u53cb\",\"\u4e00\u4f1a\u513f\u5e2e\u6211\u53bb\u706b\u8f66\u7ad9\u63a5\u4e0b\u6211\u5988\u5427\uff0c\u6211\u5728\u5916\u5730\u51fa\u5dee\u56de\u4e0d\u53bb\u3002\",\"\u6211\",\"\u4ec0\u4e48\u65f6\u5019\u554a\uff1f\",\"\u670b\u53cb\",\"\u59791\u4e2a\u5c0f\u65f6\u540e\u5230\u706b\u8f66\u7ad9\u3002\",\"\u6211\",\"\u8fd9\u4e48\u8d76\uff0c\u4f60\u600e\u4e48\u65e9\u4e0d\u8bf4\u5462\uff1f\",\"\u670b\u53cb\",\"\u6211\u672c\u6765\u4ee5\u4e3a\u6211\u8d76\u5f97\u56de\u6765\u7684\u561b\u3002\",\"\u6211\",\"\u597d\u5427\u597d\u5427\u22ef\u22ef\u6211\u53bb\u63a5\u3002\",\"\u670b\u53cb\",\"\u592a\u611f\u8c22\u5566\uff0c\u90a3\u5148\u8fd9\u6837\uff0c\u62dc\u62dc\"]";
        }else if (name.equals("\u5979")){
            jsonScript = "[\"\u5973\u670b\u53cb\",\"\u4f60\u5728\u54ea\u5440\uff1f\",\"\u6211\",\"\u5728\u548c\u670b\u53cb\u805a\u4f1a\u3002\",\"\u5973\u670b\u53cb\",\"\u6211\u76ae\u80a4\u8fc7\u654f\u4e86\uff0c\u60f3\u53bb\u8d9f\u533b\u9662\u770b\u4e00\u4e0b\uff0c\u4f60\u966a\u6211\u53bb\u5457\u3002\",\"\u6211\",\"\u600e\u4e48\u7a81\u7136\u8fc7\u654f\u4e86\uff0c\u4e25\u91cd\u5417\u3002\",\"\u5973\u670b\u53cb\",\"\u4e00\u7247\u4e00\u7247\u7684\uff0c\u75d2\u5f97\u5389\u5bb3\u3002\",\"\u6211\",\"\u55ef\uff0c\u4f60\u5728\u5bb6\u7b49\u7740\uff0c\u6211\u73b0\u5728\u56de\u6765\u3002\",\"\u5973\u670b\u53cb\",\"\u597d\u7684\uff0c\u4e00\u4f1a\u513f\u89c1\u3002\"]";
        }
        else if (name.equals("\u4ed6")){
            jsonScript = "[\"\u7537\u670b\u53cb\",\"\u4f60\u5728\u54ea\u91cc\uff1f\",\"\u6211\",\"\u4e0b\u73ed\u4e86\u548c\u540c\u4e8b\u5403\u996d\u5462\u3002\",\"\u7537\u670b\u53cb\",\"\u6211\u4eca\u5929\u540c\u5b66\u4f1a\uff0c\u8bf4\u597d\u4e00\u8d77\u53bb\u7684\u5440\u3002\",\"\u6211\",\"\u554a\uff01\u6211\u628a\u8fd9\u4e8b\u5fd8\u4e86\uff01\u90a3\u600e\u4e48\u529e\uff1f\",\"\u7537\u670b\u53cb\",\"\u4f60\u544a\u8bc9\u6211\u5728\u54ea\uff1f\u7b49\u4e00\u4e0b\u6211\u53bb\u4f60\u90a3\u8fb9\u63a5\u4f60\u3002\",\"\u6211\",\"\u6211\u5148\u56de\u5bb6\u51c6\u5907\u4e0b\uff0c\u4f60\u6765\u6211\u5bb6\u63a5\u6211\u597d\u4e86\uff01\",\"\u7537\u670b\u53cb\",\"\u597d\u7684\uff01\u4e00\u4f1a\u513f\u89c1\uff01\",\"\u6211\",\"\u55ef\uff0c\u597d\u7684\uff0c\u62dc\u62dc\uff01\"]";
        }
        else if (name.equals("\u738b\u603b")){
            jsonScript = "[\"\u738b\u603b\",\"\u5582\uff0c\u4f60\u73b0\u5728\u5fd9\u5417\uff1f\",\"\u6211\",\"\u738b\u603b\uff0c\u6211\u5728\u548c\u670b\u53cb\u805a\u4f1a\uff0c\u738b\u603b\u60a8\u6709\u4ec0\u4e48\u4e8b\u5417\uff1f\",\"\u738b\u603b\",\"\u4eca\u5929\u6709\u51e0\u4e2a\u5ba2\u6237\u4e34\u65f6\u8981\u6765\u6211\u4eec\u516c\u53f8\u53c2\u89c2\u4e0b\u4ea7\u54c1\uff0c\u4f60\u80fd\u8fc7\u6765\u516c\u53f8\u4e00\u8d9f\u5417\uff1f\",\"\u6211\",\"\u5f88\u6025\u5417\uff1f\u6211\u73b0\u5728\u6709\u70b9\u4e8b\u60c5\u54ce\u3002\",\"\u738b\u603b\",\"\u8fd9\u4e2a\u5ba2\u6237\u4e4b\u524d\u4f60\u63a5\u89e6\u7684\u6bd4\u8f83\u591a\uff0c\u4f60\u8fd8\u662f\u6765\u4e00\u4e0b\u5427\u3002\",\"\u6211\",\"\u90a3\u597d\u5427\u3002\",\"\u738b\u603b\",\"\u597d\uff0c\u90a3\u4e00\u4f1a\u513f\u89c1\u3002\",\"\u6211\",\"\u597d\u7684\uff0c\u738b\u603b\u518d\u89c1\u3002\"]";
        }
        else if (name.equals("\u5927S")){
            jsonScript = "[\"\u5927S\",\"\u5582 \u5582 \u5148\u751f\uff0c\u6551\u547d\u554a\uff0c\u6551\u547d\u554a\",\"\u6211\",\" \",\"\u5927S\",\"\u6c42\u6c42\u4f60\uff0c\u5343\u4e07\u4e0d\u8981\u6302\u7535\u8bdd\",\"\u6211\",\" \",\"\u5927S\",\"\u6211\uff0c\u6211\u53ebGrace Wang  \u738b\u6d77\u6674\",\"\u6211\",\" \",\"\u5927S\",\"\u6211\u88ab\u4eba\u7ed1\u67b6\u4e86\",\"\u6211\",\" \",\"\u5927S\",\"\u6211\u4e0d\u77e5\u9053\u6211\u73b0\u5728\u5728\u54ea\u91cc\",\"\u6211\",\" \",\"\u5927S\",\"\u6211\u662f\u7528\u4e00\u53f0\u88ab\u6253\u70c2\u7684\u7535\u8bdd\",\"\u6211\",\" \",\"\u5927S\",\"\u597d\u4e0d\u5bb9\u6613\u63a5\u4e0a\u7ebf\u624d\u6253\u901a\u7684\",\"\u6211\",\" \",\"\u5927S\",\"\u5982\u679c\u4f60\u6302\u65ad\u4e86\",\"\u6211\",\" \",\"\u5927S\",\"\u6211\u53ef\u80fd\u6c38\u8fdc\u4e5f\u6253\u4e0d\u51fa\u53bb\u4e86\",\"\u6211\",\" \",\"\u5927S\",\"\u6211\u6c42\u6c42\u4f60\",\"\u6211\",\" \",\"\u5927S\",\"\u5343\u4e07\u4e0d\u8981\u6302\u65ad\",\"\u6211\",\" \",\"\u5927S\",\"\u6211\u53ea\u803d\u8bef\u4f60\u4e94\u5206\u949f\",\"\u6211\",\" \",\"\u5927S\",\"\u4f60\u5e2e\u6211\u628a\u7535\u8bdd\u4ea4\u7ed9\u9644\u8fd1\u7684\u8b66\u5bdf\",\"\u6211\",\" \",\"\u5927S\",\"\u6211\u81ea\u5df1\u8ddf\u4ed6\u4eec\u8bf4\u5c31\u53ef\u4ee5\u4e86\",\"\u6211\",\" \",\"\u5927S\",\"\u8c22\u8c22...\"]";
        }
        else if (name.equals("\u9ec4\u6e24")){
            jsonScript = "[\"\u9ec4\u6e24\",\"\u5582 \u5582 \u5582\u9053\u54e5\",\"\u6211\",\" \",\"\u9ec4\u6e24\",\"\u6211 \u6211\u5173\u4e95\u5e95\u4e0b\u4e86 \u6211\u4e00\u76f4\u6ca1\u51fa\u53bb\",\"\u6211\",\" \",\"\u9ec4\u6e24\",\"\u8fd9\u91cc\u624b\u673a\u6ca1\u4fe1\u53f7\",\"\u6211\",\" \",\"\u9ec4\u6e24\",\"\u6211\u4e5f\u627e\u4e0d\u7740\u4f60\",\"\u6211\",\" \",\"\u9ec4\u6e24\",\"\u5feb\u6ca1\u7535\u4e86 \u6211\",\"\u6211\",\" \",\"\u9ec4\u6e24\",\"\u6211\u597d\u51e0\u5929\u6ca1\u5403\u996d\u4e86\",\"\u6211\",\" \",\"\u9ec4\u6e24\",\"\u4f60\u8d76\u7d27\u60f3\u60f3\u529e\u6cd5\",\"\u6211\",\" \",\"\u9ec4\u6e24\",\"\u554a \u9053\u54e5\",\"\u6211\",\" \",\"\u9ec4\u6e24\",\"\u5582\u5582 \u5582\"]";
        }
        else if (name.equals("\u8fde\u59c6\u00b7\u5c3c\u68ee")){
            jsonScript = "[\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"I don\u2019t know who you are.\n\u6211\u4e0d\u77e5\u9053\u4f60\u662f\u8c01\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"I don\u2019t know what you want.\n\u4e0d\u77e5\u9053\u4f60\u60f3\u8981\u4ec0\u4e48\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"If you are looking for ransom, I can tell you, I don\u2019t have money.\n\u5982\u679c\u4f60\u662f\u8981\u8d4e\u91d1\uff0c\u6211\u53ef\u4ee5\u544a\u8bc9\u4f60\uff0c\u6211\u6ca1\u94b1\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"But what I do have are a very particular set of skills.\n\u4f46\u662f\u6211\u6709\u4e00\u4e9b\u7279\u522b\u7684\u672c\u9886\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"Skills I\u2019ve acquired over a very long career.\n\u90fd\u662f\u6211\u5728\u6f2b\u957f\u7684\u804c\u4e1a\u751f\u6daf\u4e2d\u5b66\u5230\u7684\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"Skills that make me a nightmare for people like you.\n\u800c\u6b63\u662f\u8fd9\u4e9b\u8ba9\u6211\u6210\u4e3a\u50cf\u4f60\u8fd9\u6837\u7684\u4eba\u7684\u5669\u68a6\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"If you let my daughter go now, that\u2019ll be the end of it.\n\u5982\u679c\u4f60\u73b0\u5728\u653e\u8fc7\u6211\u7684\u5973\u513f\uff0c\u90a3\u4e48\u8fd9\u4ef6\u4e8b\u5c06\u5230\u6b64\u7ed3\u675f\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"I will not look for you. I will not pursue you.\n\u6211\u4e0d\u4f1a\u53bb\u627e\u4f60\uff0c\u4e5f\u4e0d\u4f1a\u8ffd\u67e5\u4f60\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"But if you don\u2019t, I will look for you.\n\u4f46\u5982\u679c\u4f60\u4e0d\u5c31\u6b64\u7f62\u624b\uff0c\u6211\u4f1a\u53bb\u627e\u4f60\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"I will find you\u2026\n\u6211\u4f1a\u627e\u5230\u4f60\u2026\",\"\u6211\",\" \",\"\u8fde\u59c6\u00b7\u5c3c\u68ee\",\"\u2026and I will kill you.\n...\u7136\u540e\u6740\u4e86\u4f60\"]";
        }
        else if (name.equals("\u82d1\u743c\u4e39")){
            jsonScript = "[\"\u82d1\u743c\u4e39\",\"\u5148\u751f\",\"\u6211\",\" \",\"\u82d1\u743c\u4e39\",\"\u4f60\u989d\u5934\u6709\u671d\u5929\u9aa8\uff0c\u773c\u91cc\u6709\u7075\u5149\",\"\u6211\",\" \",\"\u82d1\u743c\u4e39\",\"\u4ed9\u4eba\u8f6c\u4e16\uff0c\u795e\u4ed9\u4e0b\u51e1\",\"\u6211\",\" \",\"\u82d1\u743c\u4e39\",\"\u6211\u7ec8\u4e8e\u7b49\u5230\u4f60\u5566\",\"\u6211\",\" \",\"\u82d1\u743c\u4e39\",\"\u522b\u52a8\",\"\u6211\",\" \",\"\u82d1\u743c\u4e39\",\"\u867d\u7136\u6211\u6cc4\u9732\u5929\u673a\uff0c\u707e\u7978\u96be\u514d\uff0c\u53ef\u8fd9\u662f\u6211\u547d\u4e2d\u6ce8\u5b9a\",\"\u6211\",\" \",\"\u82d1\u743c\u4e39\",\"\u5c31\u7b97\u6211\u8981\u5192\u5929\u5927\u7684\u5371\u9669\uff0c\u6211\u4e5f\u8981\u7ed9\u4f60\u770b\u4e2a\u5168\u76f8\"]";
        }
        else if (name.equals("\u5468\u661f\u9a70")){
            jsonScript = "[\"\u5468\u661f\u9a70\",\"\u5582 \u54ce\u54df \u63a5\u5230\u4f60\u7535\u8bdd\u6211\u771f\u5931\u8d25\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u56e0\u4e3a\u4f60\u7535\u8bdd\u7684\u6309\u952e\u6ca1\u6d88\u6bd2\u5168\u662f\u7ec6\u83cc\u5931\u8d25\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u7535\u8bdd\u7684\u724c\u5b50\u6ca1\u6311\u8fc7\u6742\u97f3\u592a\u591a\u5931\u8d25\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u673a\u578b\u592a\u65e7\u8ddf\u4e0d\u4e0a\u6d41\u884c\u5931\u8d25\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u8bb2\u8bdd\u7684\u58f0\u97f3\u6709\u6c14\u65e0\u529b\u4e00\u4e2a\u5b57\u90fd\u542c\u4e0d\u5230\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u66f4\u662f\u5931\u8d25\u4e2d\u7684\u5931\u8d25\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u6700\u72e0\u7684\u662f\u4f60\u65e2\u7136\u6709\u53e3\u81ed\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u7259\u7f1d\u91cc\u8fd8\u5543\u7740\u6628\u5929\u665a\u996d\u7684\u83dc\u6e23\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u8bf6 \u83dc\u6e23\u8bf6 \u4f60\u770b\u5230\u4e86\u6ca1\u6709\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u9ebb\u70e6\u4f60\u6302\u6389\u7535\u8bdd\u5148\",\"\u6211\",\" \",\"\u5468\u661f\u9a70\",\"\u597d\u597d\u5237\u73a9\u7259\u4e4b\u540e\u518d\u6253\"]";
        }
        // The title is set from the name even when no script branch matched.
        nameText.setText(name);
        try {
            // The clear runs before parsing, so a parse failure leaves no new lines added after
            // it.
            scriptAdapter.clear();
            JSONArray jsonArray = new JSONArray(jsonScript);

            // Copies elements in order, so a four-element array adds indices 0 through 3 as four
            // strings.
            for (int i = 0; i < jsonArray.length(); i++){
                scriptLines.add(jsonArray.getString(i));
            }
            // Set only after every element has been copied.
            scriptLoaded = true;
            scriptAdapter.notifyDataSetChanged();
            // The guard checks voiceItems rather than scriptLines, then jumps the script list back
            // to its first row.
            if (scriptListView != null && voiceItems.size() > 0) {
                scriptListView.setSelection(0);
            }
        } catch (JSONException e) {
            // A malformed script leaves scriptLoaded unchanged and no new lines added.
            e.printStackTrace();
        }

    }

    /**
     * Playback is stopped before the activity finishes, so audio from voiceAdapter does not
     * outlive the screen.
     */
    @Override
    public void finish() {
        voiceAdapter.stopPlayback();
        super.finish();
    }

    /**
     * Voices are reloaded only for an OK result with request code 4. Android calls
     * onActivityResult before onResume, and onResume reloads again, so loadVoices runs twice on
     * that return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 4){
            loadVoices();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back is handed to ExitHelper, and the default Activity back handling is not called here.
     */
    @Override
    public void onBackPressed() {
        ExitHelper.handle(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives the adapter the same list instance and then rebuilds its contents, so stored
     * recordings added or deleted while paused show up. The tracker is called before
     * super.onResume.
     */
    @Override
    protected void onResume() {
        voiceAdapter.setVoices(voiceItems);
        loadVoices();
        LifecycleTracker.onResume(this);
        super.onResume();
    }

    /**
     * Tracking runs after super.onPause, which is the reverse of the order used in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LifecycleTracker.onPause(this);
    }

    /**
     * Stops adapter playback each time the activity leaves the screen, not only when it finishes.
     */
    @Override
    protected void onStop() {
        voiceAdapter.stopPlayback();
        super.onStop();
    }
}
