package com.dormelio.hdwallpapersgolden;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.example.fragment.LatestFragment;
import com.example.fragment.SavedFragment;
import com.example.utilities.TinyDB;

/**
 * Launcher screen: a pager with the bundled wallpapers and the saved ones, and a button to the
 * About screen. The fragments reach the pager through the viewPager field.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager viewPager;
    Button about_bttn;
    private TinyDB tinydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tinydb = new TinyDB(this);

        viewPager = (ViewPager) findViewById(R.id.main_pager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

        about_bttn = (Button) findViewById(R.id.about_main);
        about_bttn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.about_main) {
            startActivity(new Intent(this, AboutActivity.class));
            // AboutActivity leaves downwards, so it comes in from below.
            overridePendingTransition(R.anim.enter_f_down, R.anim.no_slide_anim);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The slider and the editor set "image_saved" after writing to HDWallpapers; the pages are
        // rebuilt so the Saved page lists the new file.
        if (tinydb.getBoolean("image_saved")) {
            viewPager.getAdapter().notifyDataSetChanged();
            tinydb.putBoolean("image_saved", false);
        }
    }

    /**
     * The two pages. Every page reports POSITION_NONE, so notifyDataSetChanged recreates the
     * fragments' views and each grid lists its images again.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new LatestFragment();
            }
            return new SavedFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.latest_title);
            }
            return getString(R.string.saved_title);
        }
    }
}
