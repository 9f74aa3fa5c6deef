/*
 * Hosts a single fragment chosen by the fragmentName extra and places it in the framelayout
 * container. Each launch overload writes the extras that one kind of fragment needs: package name
 * and id for MORE, packageVoice name and id for VOICE_CONTENT, and an edit flag with nickname and
 * signature for EDIT_INFO. initView reads all extras whatever the name, then the switch builds the
 * fragment from the ones that apply. Extras that were never written arrive as null, or 0 for the
 * flag.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.ui.home.MoreFragment;
import com.brataren.moyinbianshengqi.ui.home.VoiceContentFragment;
import com.brataren.moyinbianshengqi.ui.user.fragment.AboutMeFragment;
import com.brataren.moyinbianshengqi.ui.user.fragment.EditInfoFragment;
import com.brataren.moyinbianshengqi.ui.user.fragment.HelpFragment;
import com.brataren.moyinbianshengqi.ui.user.fragment.VipFragment;

public class FragmentActivity extends BaseActivity {

    /**
     * These constants are the values accepted as fragmentName and the only cases of the switch;
     * any other value ends in an exception.
     */
    public static final String ABOUT_ME = "ABOUT_ME";
    public static final String HELP = "HELP";
    public static final String VIP = "VIP";
    public static final String EDIT_INFO = "EDIT_INFO";
    public static final String MORE = "MORE";
    public static final String VOICE_CONTENT ="VOICE_CONTENT" ;
    private FragmentManager supportFragmentManager;
    private String fragName;
    private String  nickName;
    private String signature;
    private int editFlag;
    private String packageName;
    private String packageId;
    private String packageVoiceName;
    private String packageVoiceId;


    public static void launch(Context context, final String fragmentName) {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        context.startActivity(intent);
    }
    /**
     * Writes the names under the packageVoice keys that VOICE_CONTENT reads, not the package keys
     * that MORE reads, so passing MORE here gives MoreFragment null values.
     */
    public static void launch(Context context, final String fragmentName,final String packageName,String packageId, int i) {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        intent.putExtra("packageVoiceName", packageName);
        intent.putExtra("packageVoiceId", packageId);
        context.startActivity(intent);
    }

    /**
     * Writes packageName and packageId, which only the MORE case reads.
     */
    public static void launch(Context context, final String fragmentName,final String packageName,String packageId) {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        intent.putExtra("packageName", packageName);
        intent.putExtra("packageId", packageId);
        context.startActivity(intent);
    }

    /**
     * The extras use the short keys i, n and s, which initView must read with the same keys.
     */
    public static void launch(Context context, final String fragmentName, final int editFlag
            , final String nickName, String signature) {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        intent.putExtra("i", editFlag);
        intent.putExtra("n", nickName);
        intent.putExtra("s", signature);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
     isImmersionBar(true);
        Intent intent = getIntent();
        fragName = intent.getStringExtra("fragmentName");
        // Defaults to 0 when the edit overload was not used.
        editFlag = intent.getIntExtra("i",0);
        nickName = intent.getStringExtra("n");
        signature = intent.getStringExtra("s");
        packageName = intent.getStringExtra("packageName");
        packageId = intent.getStringExtra("packageId");

        packageVoiceName = intent.getStringExtra("packageVoiceName");
        packageVoiceId = intent.getStringExtra("packageVoiceId");

        supportFragmentManager = this.getSupportFragmentManager();
        // A missing fragmentName leaves fragName null, and a switch on a null String throws
        // NullPointerException before any case runs.
        switch (fragName){
            case HELP:
                // Each case uses replace rather than add, so the switch leaves at most one
                // fragment in the container.
                supportFragmentManager.beginTransaction().replace(R.id.framelayout,
                        new HelpFragment()).commit();
                break;
            case ABOUT_ME:
                supportFragmentManager.beginTransaction().replace(R.id.framelayout,
                        new AboutMeFragment()).commit();
                break;
            case VIP:
                supportFragmentManager.beginTransaction().replace(R.id.framelayout,
                        new VipFragment()).commit();
                break;
            case EDIT_INFO:
                // Only flags 1 and 2 create a fragment. For example, editFlag 0 (the default)
                // reaches break and the container stays empty.
                if(editFlag==1){
                    supportFragmentManager.beginTransaction().replace(R.id.framelayout,
                            new EditInfoFragment(1,nickName,signature)).commit();
                } else if(editFlag==2){
                    supportFragmentManager.beginTransaction().replace(R.id.framelayout,
                            new EditInfoFragment(2,nickName,signature)).commit();
                }
                break;
            case MORE:
                supportFragmentManager.beginTransaction().replace(R.id.framelayout,
                        new MoreFragment(packageName,packageId)).commit();

                break;
            case VOICE_CONTENT:
                supportFragmentManager.beginTransaction().replace(R.id.framelayout,
                        new VoiceContentFragment(packageVoiceName,packageVoiceId)).commit();
                break;
            default:
                // An unknown name stops the activity with an exception instead of showing an empty
                // screen.
                throw new IllegalStateException("Unexpected value: " + fragName);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_receptacle;
    }

    @Override
    protected void finishModule() {

    }
}
