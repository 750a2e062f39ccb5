/*
 * Hosts a HadeethFragment and hands it the buhari_key and menu_title strings from the launching
 * intent. onCreate reads both extras before showFragment runs, because showFragment copies these
 * fields into the fragment's arguments bundle and then puts the fragment in the container.
 */
package com.dravelor.tq.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dravelor.tq.R;
import com.dravelor.tq.fragments.HadeethFragment;

public class HadeethSearchActivity extends BaseActivity {

    private HadeethFragment hadeethFragment;
    private String buhari_key;
    private String menu_title;

    private void initFragment() {
        hadeethFragment = new HadeethFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hadeeth_search);
        buhari_key = getIntent().getStringExtra("buhari_key");
        menu_title = getIntent().getStringExtra("menu_title");
        initFragment();

        showFragment(hadeethFragment);

    }

    /**
     * Any fragment passed in receives the same two arguments, which are null if the intent lacked
     * them, and it replaces whatever the container held.
     */
    public void showFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("buhari_key", buhari_key);
        bundle.putString("menu_title", menu_title);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.hadeeth_search_framelayout, fragment);

        ft.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_to_left, R.anim.slide_to_right);
        ft.commit();

    }
}
