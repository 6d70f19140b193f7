/*
 * Hosts the app's five main pages in a pager and switches between them from a row of radio
 * buttons, from JumpOneEvent messages on EventBus, or by default to the middle page. initViews has
 * to run before initFragment, because initFragment sets the adapter on the pager that initViews
 * looks up. The activity also starts an update check and clears the pending push count on the
 * launcher badge when it resumes. It closes only after two back presses within two seconds.
 */
package com.music.classroom;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.music.classroom.adapter.base.HomePagerAdapter;
import com.music.classroom.app.MyApplication;
import com.music.classroom.push.MyReceiver;
import com.music.classroom.utils.AppShortCutUtil;
import com.music.classroom.utils.StatusBarUtil;
import com.music.classroom.utils.update.AllDialogShowStrategy;
import com.music.classroom.utils.update.NotificationDownloadCreatorMandatory;
import com.music.classroom.utils.update.NotificationUpdateCreatorMandatory;
import com.music.classroom.utils.update.OkhttpDownloadWorker;
import com.music.classroom.view.activity.base.BaseActivity;
import com.music.classroom.view.event.JumpOneEvent;
import com.music.classroom.view.fragmen.MainFragment;
import com.music.classroom.view.fragmen.UserInfoFragment;
import com.music.classroom.view.fragmen.music.OneMusicFragment;
import com.music.classroom.view.fragmen.music.OneVSOneFragment;
import com.music.classroom.view.fragmen.music.ThreeMusicFragment;
import com.music.classroom.view.widget.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lzh.framework.updatepluginlib.UpdateBuilder;

public class MainActivity extends BaseActivity {

    private NoScrollViewPager viewPager;

    private RadioButton mRadio1;
    private RadioButton mRadio2;
    private RadioButton mRadio3;
    private RadioButton mRadio4;
    private RadioButton mRadio5;

    private ArrayList<Fragment> fragments;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Zero means no press
     * yet, so the first press shows the toast.
     */
    private long exitTime = 0;

    private boolean isShow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_main );

        //锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarUtil.setTranslucentForImageViewInFragment( this , 0 , null );

        // Registering only when not yet registered avoids the exception EventBus throws for a
        // duplicate subscriber; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
        initFragment();

        // The update check MyApplication configures: a newer version asks to be installed.
        UpdateBuilder builder = UpdateBuilder.create();
        // Both callbacks are empty, so a click on the update prompt or a non-mandatory update does
        // nothing extra here. The current version name and code are handed to the notifier.
        builder.setUpdateStrategy(new AllDialogShowStrategy())
                .setCheckNotifier(new NotificationUpdateCreatorMandatory(builder, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE,
                        new NotificationUpdateCreatorMandatory.NotificationUpdateCreatorI() {
                            @Override
                            public void onClick(int i) {
                            }

                            @Override
                            public void isNotMandatory() {
                            }
                        }))
                .setDownloadNotifier(new NotificationDownloadCreatorMandatory())
                .setDownloadWorker(OkhttpDownloadWorker.class)
                .check();
    }

    private void initViews(){
        viewPager = findViewById( R.id.viewPager );

        mRadio1 = findViewById( R.id.mRadio1 );
        mRadio2 = findViewById( R.id.mRadio2 );
        mRadio3 = findViewById( R.id.mRadio3 );
        mRadio4 = findViewById( R.id.mRadio4 );
        mRadio5 = findViewById( R.id.mRadio5 );
    }

    private void initFragment(){
        fragments = new ArrayList<>();
        // List order fixes the page indexes used by doClick and onComment: 0 ThreeMusicFragment, 1
        // OneMusicFragment, 2 MainFragment, 3 OneVSOneFragment, 4 UserInfoFragment.
        fragments.add( ThreeMusicFragment.newInstance( "" , "" ));
        fragments.add( OneMusicFragment.newInstance( "" , "" ));
        fragments.add( MainFragment.newInstance( "" , "" ) );
        fragments.add( OneVSOneFragment.newInstance( "" , "" ) );
        fragments.add( UserInfoFragment.newInstance( "" , "" ) );

        FragmentManager fragmentManager = getSupportFragmentManager();

        HomePagerAdapter homePagerAdapter = new HomePagerAdapter( fragmentManager , fragments );

        viewPager.setAdapter(  homePagerAdapter  );
        viewPager.setCurrentItem( 2 );
        // With five pages, a limit of 5 keeps all of them in memory rather than destroying the
        // distant ones.
        viewPager.setOffscreenPageLimit( 5 );//一次性加载多少个界面

    }


    /**
     * The buttons are not in list order: mRadio1 opens page 2 and mRadio3 opens page 0. Any other
     * view id does nothing.
     */
    public void doClick( View view ){
        switch ( view.getId() ){
            case R.id.mRadio1 :
                viewPager.setCurrentItem( 2 );
                break;

            case R.id.mRadio2 :
                viewPager.setCurrentItem( 1 );
                break;

            case R.id.mRadio3 :
                viewPager.setCurrentItem( 0 );
                break;

            case R.id.mRadio4 :
                viewPager.setCurrentItem( 3 );
                break;

            case R.id.mRadio5 :
                viewPager.setCurrentItem( 4 );
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter is static and shared with MyReceiver. It is reset, and the badge set to
        // zero, only when something is pending.
        if ( MyReceiver.count != 0 ) {
            MyReceiver.count = 0;
            AppShortCutUtil.setCount(MyReceiver.count , this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at 10000 ms records 10000 and shows the toast. A second press at
            // 11500 ms gives 1500, which is not over 2000, so the activity finishes; a press at
            // 12500 ms would show the toast again.
            if ( (System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                try {
                    // A failure here is only logged, so finish still runs.
                    MyApplication.getInstance().finishManager.removeActivity(MainActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.finish();
            }
            // Returning true consumes the back key, so the first press never closes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment( JumpOneEvent jumpOneEvent) {
        if( jumpOneEvent.getFlag() == 1 ) {
            viewPager.setCurrentItem( 1 );

            mRadio1.setChecked( false );
            mRadio2.setChecked( true );
            mRadio3.setChecked( false );

            mRadio4.setChecked( false );
            mRadio5.setChecked( false );

        }else if( jumpOneEvent.getFlag() == 2 ){
            viewPager.setCurrentItem( 0 );

            mRadio1.setChecked( false );
            mRadio2.setChecked( false );
            mRadio3.setChecked( true );

            mRadio4.setChecked( false );
            mRadio5.setChecked( false );
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
